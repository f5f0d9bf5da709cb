/*
 * Base for card holders: wraps one root view and offers chainable helpers that find children by id
 * and set their text, image or visibility. setRootView must be called before any other method,
 * because each of them reads rootView.
 */
package com.peltaren.calendar.UI.almanac.cards.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseHolder {
    private View rootView;

    public void setRootView(View rootView){
        this.rootView = rootView;
    }

    /**
     * The cast fails with ClassCastException if the id does not belong to a TextView; the same
     * holds for ImageView in setImageRes.
     */
    public BaseHolder setText(@IdRes int id, String text){
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public BaseHolder setTextRes(@IdRes int id, @StringRes int res){
        ((TextView) findView(id)).setText(res);
        return this;
    }

    public BaseHolder setImageRes(@IdRes int id, @DrawableRes int res){
        ((ImageView) findView(id)).setImageResource(res);
        return this;
    }

    /**
     * The result is cast to whatever type the caller expects, so a mismatch fails at the call
     * site. An unknown id returns null, and the setters then throw.
     */
    public <T extends View> T findView(@IdRes int id){
        return rootView.findViewById(id);
    }

    public BaseHolder setVisible(@IdRes int id, boolean visible){
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Unlike setVisible, hiding here uses INVISIBLE, which keeps the view's space in the layout.
     */
    public BaseHolder setInvisible(@IdRes int id, boolean visible){
        findView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public Context getContext(){
        return rootView.getContext();
    }

    public View getRootView() {
        return rootView;
    }
}
