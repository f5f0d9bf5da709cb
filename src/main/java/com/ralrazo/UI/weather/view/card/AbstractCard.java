/*
 * Base for weather-screen cards. It holds the card's root view and two flags, loaded and
 * current-page, which subclasses such as MainAdCard use to put off loading until their page is
 * shown.
 */
package com.ralrazo.UI.weather.view.card;

import android.view.View;

public abstract class AbstractCard {

    /**
     * Source codes passed to setFromType; in the shown cards only FROM_WHEATHER changes behaviour.
     */
    public final static int FROM_WHEATHER = 1 ;
    public final static int FROM_HUANGLI = 2 ;
    public final static int FROM_DISCOVERY = 3 ;

    protected View mView; //卡片对应的view
    protected boolean isLoaded;//是否已经加载
    protected boolean isCurrentPageCard;//是否是当前展示页面的card

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isCurrentPageCard() {
        return isCurrentPageCard;
    }

    public void setCurrentPageCard(boolean isCurrentPageCard) {
        this.isCurrentPageCard = isCurrentPageCard;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setHeight(int height){};

    public View getView(){
        return mView;
    }

    private void addViewToShowSubmit() {
    }
}
