/*
 * Pairs the view and presenter interfaces of the more-services screen: the presenter loads data
 * and registers or unregisters for events, and the view shows loading, items and toasts.
 */
package com.peltaren.calendar.UI.moreservice;

import com.peltaren.calendar.UI.moreservice.model.ServiceItem;
import com.peltaren.calendar.callback.ActivityCallback;

import java.util.ArrayList;

public class MoreServiceContract {

    public interface View extends ActivityCallback<Presenter> {

        void showLoading(String msg);

        void showItems(ArrayList<ServiceItem> items);

        void hideLoading();

        void showToast(String msg);
    }

    public interface Presenter {

        void loadData();

        void register();

        void unregister();
    }
}
