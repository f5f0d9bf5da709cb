/*
 * Contract for reporting a click on a view inside a given RecyclerView.
 */
package com.ralrazo.UI.customview.CircleRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view,RecyclerView parent);
}
