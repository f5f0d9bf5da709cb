/*
 * Holds one service entry's result: the entry info, plus its fetched actions or its native ads.
 */
package com.peltaren.calendar.UI.moreservice.model;

import com.peltaren.calendar.bean.ActionBean;
import com.peltaren.calendar.bean.MoreServiceInfo;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.List;

public class ServiceItem {
    private MoreServiceInfo info;
    private List<ActionBean> actions;
    private List<? extends NativeAdItem> ads;

    public MoreServiceInfo getInfo() {
        return info;
    }

    /**
     * A null info marks the slot as still loading; MoreServiceManager sets it last, once the data
     * is in place.
     */
    public void setInfo(MoreServiceInfo info) {
        this.info = info;
    }

    public List<ActionBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionBean> actions) {
        this.actions = actions;
    }

    public List<? extends NativeAdItem> getAds() {
        return ads;
    }

    public void setAds(List<? extends NativeAdItem> ads) {
        this.ads = ads;
    }

    /**
     * True when neither list has entries, including when both are null.
     */
    public boolean isEmpty() {
        return (actions == null || actions.isEmpty()) && (ads == null || ads.isEmpty());
    }
}
