/*
 * Fetches news articles in batches from a fixed endpoint and keeps the non-ad ones on a stack for
 * callers to pop. buildUrl must run first, since requestNews sends url as built, and canLoad
 * combines that with the isSohuEnabled gate. startLoading sets the target count and chains
 * background requests from the success callback until enough articles are stacked or the attempt
 * cap is reached. The nested request and listener classes parse the JSON reply into
 * SohuNewsCardResult and route it to success or failure.
 */
package com.ralrazo.UI.news.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.news.bean.SohuNewsList;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestParams;
import com.ralrazo.request.RequestResult;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;

import java.util.List;
import java.util.Stack;

public class SohuInformationManager {

    /**
     * Last in, first out: popNews hands out the most recently pushed article first and returns
     * null once empty.
     */
    private Stack<SohuNewsList.SohuNewsBean> articleStack = new Stack<>();
    /**
     * Articles still wanted; can go below zero because a whole page is pushed, e.g. a limit of 3
     * and 20 non-ad articles leaves -17 with 20 stacked.
     */
    private int remaining;
    private SohuNewsRequest request = new SohuNewsRequest();
    private int requestAttempts = 0;
    private String p1Value;
    private String url;
    public SohuNewsList.SohuNewsBean popNews() {
        if(articleStack.isEmpty()) return null;
        else return articleStack.pop();
    }

    public int cachedCount(){
        return articleStack.size();
    }

    /**
     * Resets the attempt budget each call but keeps anything already stacked; a limit of 0 or less
     * sends nothing.
     */
    public void startLoading(int limit){
        remaining = limit;
        requestAttempts = 0;
        if(remaining > 0) requestNews();
    }

    public void buildUrl(String stickyDate){
        // Both branches build the same URL except for the final apiId parameter, which takes
        // AppConfig2.apiId when set and AppConfig2.channel otherwise.
        if(!TextUtils.isEmpty(AppConfig2.apiId)){
            url = "http://api.k.sohu.com/api/channel/v5/news.go?action=1&cdma_lat=39.98144&cdma_lng=116.320711&channelId=1&cursor=0&focusPosition=3&from=newslite&gid=02ffff1106111113a73d608e3bdea07bebfd6ae25041f6&imgTag=1&mainFocalId=5354174&mode=1&net=wifi&num=20&apiVersion=29&page=1&picScale=11&rt=json&showPic=1%C3%97=2&viceFocalId=5353851&supportSohuAd=1&h=2033&u=1030&p1=NjAzNzc4NTgxMjU4NTA2NjUwNQ==&supportFocusAd=1&isFilterAd=0&n=7&apiId=" + AppConfig2.apiId;
        }else{
            url = "http://api.k.sohu.com/api/channel/v5/news.go?action=1&cdma_lat=39.98144&cdma_lng=116.320711&channelId=1&cursor=0&focusPosition=3&from=newslite&gid=02ffff1106111113a73d608e3bdea07bebfd6ae25041f6&imgTag=1&mainFocalId=5354174&mode=1&net=wifi&num=20&apiVersion=29&page=1&picScale=11&rt=json&showPic=1%C3%97=2&viceFocalId=5353851&supportSohuAd=1&h=2033&u=1030&p1=NjAzNzc4NTgxMjU4NTA2NjUwNQ==&supportFocusAd=1&isFilterAd=0&n=7&apiId=" + AppConfig2.channel;
        }
    }

    public boolean canLoad(){
        return !TextUtils.isEmpty(url) && isSohuEnabled(CalendarApp.appContext);
    }

    private void requestNews(){
        // The counter starts at 0 and rises before each send, so sends happen while it is 0 to 5:
        // at most six requests per startLoading.
        if(requestAttempts > 5) return;
        RequestParams params = new RequestParams();
        p1Value = PreferenceHelper.getInstance(CalendarApp.appContext).getString("p1", "");
        request.setUrl(url);
        requestAttempts++;
        request.setAddHeadParams(false).requestBackground(params, new SohuNewsRequest.SohuNewsOnResponseListener() {
            @Override
            public void onRequestSuccess(SohuNewsCardResult result) {
                if(result != null && result.articles != null) {
                    for(SohuNewsList.SohuNewsBean article:result.articles){
                        if(article.adType == 0){
                            articleStack.push(article);
                            remaining--;
                        }
                    }
                }else if(requestAttempts == 5){
                    Analytics.submitEvent(CalendarApp.appContext, 602002);
                }
                // Loops by calling requestNews again; 602001 is submitted once the target is met.
                if(remaining > 0) requestNews();
                else{
                    Analytics.submitEvent(CalendarApp.appContext, 602001);
                }
            }
            @Override
            public void onRequestFail(SohuNewsCardResult result) {
                // A failed request ends the chain: no retry is made and remaining stays as it was.
                Analytics.submitEvent(CalendarApp.appContext, 602002);
                if(result != null && !TextUtils.isEmpty(result.getErrorMsg())){
                    Log.e("xxx", result.getErrorMsg());
                }
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public static boolean isSohuEnabled(Context activity){
        // Needs API level 16 or higher and neither the AppConfig style flag nor a package branch
        // build; then stored settings decide. With defaults (information_type 1, crash count 0 of
        // max 3, no stop flag) it returns true; a stored crash count of 3 against the default max
        // turns it off.
        if(Build.VERSION.SDK_INT >= 16 && !AppConfig.GetInstance().VERSION_FOR_91DESK_CHANGE_STYLE
                && !AppConfig.isPackageBranchVer(activity)){
            PreferenceHelper pref = PreferenceHelper.getInstance(activity);
            int informationType = pref.getInt("information_type", 1);
            int maxCrashCount = pref.getInt("sohu_crash_count", 3);
            int currentCrashCount = pref.getInt("sohu_current_crash_time", 0);
            boolean isStop = pref.getBoolean("sohu_sdk_is_crash", false);

            return informationType == 1 && currentCrashCount < maxCrashCount && !isStop;
        }else{
            return false;
        }
    }

    public static class SohuNewsRequest extends BaseRequest {
        public SohuNewsRequest()
        {
            super();
            // GET request whose result starts as an empty SohuNewsCardResult; loadResponse
            // replaces it with the JSON-parsed body.
            this.requestByGet = true;
            this.result = new SohuNewsCardResult();
        }

        @Override
        public void loadResponse(String n)
        {
            result = fromJson(n, SohuNewsCardResult.class);
        }

        public static abstract class SohuNewsOnResponseListener extends OnResponseListener
        {
            @Override
            public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result)
            {
                if(isSuccess)
                {
                    onRequestSuccess((SohuNewsCardResult) result);
                }
                else
                {
                    onRequestFail((SohuNewsCardResult) result);
                }
            }
            public abstract void onRequestSuccess(SohuNewsCardResult result);
            public abstract void onRequestFail(SohuNewsCardResult result);
        }
    }

    public static class SohuNewsCardResult extends RequestResult{
        public List<SohuNewsList.SohuNewsBean> articles;
    }
}
