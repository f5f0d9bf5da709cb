package com.ralrazo.CommData;

/**
 * 引导页推荐的应用
 */
public class GuideAppItems {
    public static class AppItem {
    }
}
