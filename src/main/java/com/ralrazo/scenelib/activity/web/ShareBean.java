/*
 * Plain holder of share fields. All fields are public and may be null.
 */
package com.ralrazo.scenelib.activity.web;

/**
 * 网页通过tqweb.call传入的分享内容
 */
public class ShareBean {
    public String title;
    public String desc;
    public String icon;
    public String link;
    public String image;
}
