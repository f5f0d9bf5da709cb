/*
 * Holds the article entry type of a news list: ad type, id, title and link.
 */
package com.ralrazo.UI.news.bean;

/**
 * 新闻插件的文章列表
 */
public class SohuNewsList {

    public static class SohuNewsBean {
        public int adType;
        public long newsId;
        public String title;
        public String link;
    }
}
