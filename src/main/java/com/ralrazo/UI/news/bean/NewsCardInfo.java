/*
 * Holds the data for one news-feed card, with nested holders for the more bar, bottom line, ad
 * badge, HTML body, size extras and a stats label. A card can be copied with clone, classified by
 * the source named in fetchSrc, and can report tracking: a labelled analytics event from stat and
 * a hit on each URL in statistics. Each nested type clones through Object.clone, so it copies its
 * own fields and nothing deeper.
 */
package com.ralrazo.UI.news.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.UI.tools.UrlReporter;
import com.ralrazo.UI.weather.bean.BaseWeatherEntity;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.GetVideoListRequestRequest.GetVideoListRequestResult;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻卡片item
 *
 */
public class NewsCardInfo extends BaseWeatherEntity implements Cloneable{

	public int types;
	public int style;
	/** 卡片图片 */
    public String image;
    /** 卡片标题 */
    public String title;
    /** 卡片LOGO */
    public String logo;
    /** 卡片专题 */
    public String tagId;

    /** 更多栏 */
    public MoreInfo more;
    public static class MoreInfo implements Serializable ,Cloneable{
        /** 更多栏显示像站图片 */
        public String logo;
        /** 更多栏描述文字 */
        public String title;
        /** 更多栏点击动作 */
        public String act;
        /** 更多栏描述文字颜色 */
        public String color;
        /** 更多栏描述文字是否居中显示，是：true；否：false */
        public boolean isCenter;
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public String body;

    /** 导航色 */
    public String navColor;
    /** 导航文字 */
    public String text;

    /** 底端新闻来源 */
    public BottomInfo bottom;
    public static class BottomInfo implements Serializable ,Cloneable{
        /** 底端左侧 */
        public String left;
        /** 底端右侧 */
        public String right;
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /** 点击跳转地址 */
    public String act;
    public String onClick;

    public String link;
    public String onShow;

    public AdInfo ad;
    public static class AdInfo implements Serializable, Cloneable{

        /**广告来源*/
        public String source;
        /**广告角标*/
        public String corner;
        /** 广告LOGO*/
        public String logo;
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /** 图片广告items*/
    public List<String> imageExtra;

    public MyWebView webView;
    public static class MyWebView implements Cloneable{
        public String html;
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /** 视频时长*/
    public int duration;
    public int adIndex;

    public Ext ext;
    public static class Ext implements Cloneable{
        public int width;
        public int height;
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public int imageCount;
    public String uuid;
    public long sohuNewsId; // 搜狐新闻id

    /**
     * fetchSrc decides the card kind in isAdCard, isSohuCard and isVideoCard, which lower-case it
     * before comparing, so "Video" and "video" both match SRC_VIDEO.
     */
    public String fetchSrc;// 该卡片数据来源
    public String fetchUrl;
    public String onDownloaded;
    public String onInstalled;

    /**
     * Tracking URLs; reportStatistics hits each non-empty entry in list order.
     */
    public List<String> statistics;
    /**
     * Only its label is read, by reportLabel; a null stat or an empty label means nothing is
     * reported.
     */
    public StatInfo stat;
    public static class StatInfo implements Serializable, Cloneable{
        /** CTA统计*/
        public String label;
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public String ctaText;//按钮文字
    public GetVideoListRequestResult.Response.Data.List_Style_7 videoItem;

    /**
     * The first three are matched against the lower-cased fetchSrc by the isAdCard, isSohuCard and
     * isVideoCard checks below.
     */
    public static final String SRC_SOHU = "souhuapi";
    public static final String SRC_AD = "felinkad";
    public static final String SRC_VIDEO = "video";
    public static final String SRC_KNOWLEDGESDK = "knowledgesdk";

    public boolean isShow;
    public boolean isClick;
    public boolean isAdClosed = false;

    /**
     * Object.clone copies every field of the card, then more, bottom, ad, webView and ext are
     * replaced by their own copies when set, so editing those on the copy leaves the original
     * alone; imageExtra, statistics, stat and videoItem still point at the same objects as the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        NewsCardInfo item = (NewsCardInfo)super.clone();
        if(more != null) item.more = (MoreInfo) more.clone();
        if(item.bottom != null) item.bottom = (BottomInfo) bottom.clone();
        if(item.ad != null) item.ad = (AdInfo) ad.clone();
        if(item.webView != null) item.webView = (MyWebView) webView.clone();
        if(item.ext != null) item.ext = (Ext) ext.clone();
        return item;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    /**
     * With no fetchSrc the card is an ad exactly when an ad block is present; once fetchSrc is set
     * only its value counts, so fetchSrc "video" with a non-null ad is not an ad card.
     */
    public boolean isAdCard(){
        if(TextUtils.isEmpty(fetchSrc)){
            return ad != null;
        }else return fetchSrc.toLowerCase().equals(SRC_AD);
    }
    /**
     * An empty or null fetchSrc gives false; otherwise the match ignores case, so "SouhuApi"
     * passes.
     */
    public boolean isSohuCard(){
        if(TextUtils.isEmpty(fetchSrc)){
            return false;
        }else return fetchSrc.toLowerCase().equals(SRC_SOHU);
    }

    public boolean isVideoCard(){
        if(TextUtils.isEmpty(fetchSrc)){
            return false;
        }else return fetchSrc.toLowerCase().equals(SRC_VIDEO);
    }
    //流量统计开始

    /**
     * 流量统计
     */
    public void reportLabel(Context context, int eventId) {
        // Submits eventId with stat.label as its value only when both exist, so cards without stat
        // data are skipped silently.
        if(stat != null && !TextUtils.isEmpty(stat.label)) {
            Analytics.submitEvent(context, eventId, stat.label);
        }
    }

    public void reportClickLabel(Context context) {
        // Fixed event id 470001, routed through reportLabel's null and empty checks.
        reportLabel(context, 470001);
    }

    public void reportStatistics() {
        // A null or empty list returns at once; in the loop empty URLs are skipped and the rest go
        // to UrlReporter one by one.
        if(statistics == null || statistics.size() == 0) return;
        for (String url:statistics){
            if(!TextUtils.isEmpty(url))UrlReporter.report(url);
        }
    }

    //流量统计结束
}
