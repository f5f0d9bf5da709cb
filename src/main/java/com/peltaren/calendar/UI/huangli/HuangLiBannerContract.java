package com.peltaren.calendar.UI.huangli;

import android.view.ViewGroup;

import com.peltaren.calendar.UI.huangli.model.LunarHourItem;
import com.peltaren.calendar.callback.ActivityCallback;

import java.util.List;

/**
 * Presenter binds into a container. View receives the lunar hour list, a title, or the empty and
 * error states.
 */
public class HuangLiBannerContract {



    public interface Presenter {
        void bindView(ViewGroup container);
    }

    public interface View extends ActivityCallback<Presenter> {

         void showList(List<LunarHourItem> list) ;
         void showTitle(String title);
         void showEmpty();
         void showError(String s) ;
    }
}
