/*
 * Supplies both the scroll listener and the item-click listener for a list.
 */
package com.ralrazo.UI.weather.view.callback;

import android.widget.AbsListView;

public interface ListListenerProvider {
    AbsListView.OnScrollListener getOnScrollListener();
    ItemClickListener getOnItemClickListener();
}
