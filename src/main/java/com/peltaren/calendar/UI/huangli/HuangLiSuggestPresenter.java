/*
 * Fetches the lucky category groups from AlmanacCache through TaskRunner's deferred manager and
 * passes them to the view's showSuggestions when done. The constructor first hands the presenter
 * to the view with handle().
 */
package com.peltaren.calendar.UI.huangli;

import com.ralrazo.CommData.DateInfo;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.model.LuckyCategory;
import com.peltaren.calendar.util.TaskRunner;

import java.util.List;

import org.jdeferred.DoneCallback;

class HuangLiSuggestPresenter implements HuangLiSuggestContract.Presenter {
    private HuangLiSuggestContract.View view;
    private DateInfo date;

    HuangLiSuggestPresenter(HuangLiSuggestContract.View view, DateInfo date) {
        this.view = view;
        this.date = date;
        view.handle(this);
    }

    public void loadSuggestions() {
        TaskRunner.getDeferredManager()
                .when(() -> AlmanacCache.getInstance().getGroups())
                .done((DoneCallback<List<LuckyCategory>>) results -> view.showSuggestions(results))
        ;

    }

}
