/*
 * Wraps a list of DetailBean channels; items is null until assigned.
 */
package com.ralrazo.UI.information.bean;

import java.util.ArrayList;

/**
 * 资讯频道列表
 */
public class InformationBean {
    public ArrayList<DetailBean> items;
}
