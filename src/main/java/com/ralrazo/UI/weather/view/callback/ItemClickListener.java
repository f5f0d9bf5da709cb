/*
 * Receives a click on an item view along with that item's position.
 */
package com.ralrazo.UI.weather.view.callback;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);
}
