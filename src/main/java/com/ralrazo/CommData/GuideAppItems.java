/*
 * Wrapper for the nested AppItem bean: icon, title and description text.
 */
package com.ralrazo.CommData;

/**
 * 引导页推荐的应用
 */
public class GuideAppItems {
    public static class AppItem {
        public String icon;
        public String title;
        public String desc;
    }
}
