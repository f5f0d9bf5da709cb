/*
 * Wraps one row of a sectioned, multi-type list, and the constructor used fixes the row type. A
 * section header keeps the default 0, a single ActionBean is 1, a titled list of actions is 2, and
 * a list of native ads is 3. getItemType returns that number, and the two predicates test for
 * types 1 and 2.
 */
package com.peltaren.calendar.UI.moreservice.model;

import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.peltaren.calendar.bean.ActionBean;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.List;

public class ServiceAdapter extends SectionMultiEntity<ActionBean> {

    private int type;

    public String title;

    public List<ActionBean> actions;

    public List<? extends NativeAdItem> ads;

    public ServiceAdapter(boolean isHeadViewType, String title) {
        super(isHeadViewType, title);
        this.title = title;
    }

    public ServiceAdapter(ActionBean actionBean) {
        super(actionBean);
        type = 1;
    }

    public ServiceAdapter(List<ActionBean> actionBeanList, String title) {
        super(null);
        this.actions = actionBeanList;
        this.title = title;
        type = 2;
    }

    public ServiceAdapter(List<? extends NativeAdItem> ads) {
        super(null);
        this.ads = ads;
        type = 3;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public boolean isSingleItem() {
        return type == 1;
    }

    public boolean isActionList() {
        return type == 2;
    }
}
