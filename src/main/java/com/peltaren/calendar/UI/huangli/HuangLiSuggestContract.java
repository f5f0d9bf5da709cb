package com.peltaren.calendar.UI.huangli;

import com.peltaren.calendar.UI.huangli.model.LuckyCategory;
import com.peltaren.calendar.callback.ActivityCallback;

import java.util.List;

/**
 * Presenter has no methods. It serves only as the type View receives in handle().
 */
public class HuangLiSuggestContract {

    public interface Presenter {

    }

    public interface View extends ActivityCallback<Presenter> {

        void showSuggestions(List<LuckyCategory> list);

    }
}
