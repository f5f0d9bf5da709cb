/*
 * Channel entry; InformationDetailPagerAdapter titles pages with title and reports the first
 * selected entry's index.
 */
package com.ralrazo.UI.information.bean;

import java.io.Serializable;

/**
 * 资讯频道: 列表地址act, 标题, 是否默认选中
 */
public class DetailBean implements Serializable {
    public String act;
    public String title;
    public boolean selected;
}
