/*
 * Declares two callback interfaces: one receives loaded items as pairs of string pairs with an
 * attached object, and the other asks an item to load its explanation.
 */
package com.peltaren.calendar.UI.huangli;

import android.util.Pair;

import com.peltaren.calendar.callback.ActivityCallback;

import java.util.List;

public class HuangliContract {

    public interface DataCallback extends ActivityCallback<HuangliItem>{
        void onItemsLoaded(List<Pair<Pair<String, String>, Object>> items);
    }

    public interface HuangliItem {
        void loadExplain();
    }
}
