/*
 * Queues video items of the List_Style_7 kind fetched page by page from a paged listing.
 * setPageUrl gives the first page; each successful reply moves pageUrl to the reply's nextPage,
 * and requestVideos chains requests until the queue holds the wanted count or the attempt cap is
 * hit. pollVideo hands items out in arrival order.
 */
package com.ralrazo.UI.news.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.request.GetVideoListRequestRequest.GetVideoListRequestRequest;
import com.ralrazo.request.GetVideoListRequestRequest.GetVideoListRequestRequestParams;
import com.ralrazo.request.GetVideoListRequestRequest.GetVideoListRequestResult;
import com.ralrazo.request.GetVideoListRequestRequest.GetVideoListRequestResult.Response.Data.List_Style_7;
import com.nd.calendar.common.AppConfig2;

import java.util.LinkedList;

/**
 * 视频卡片加载器
 */

public class VideoCardLoader {

    /**
     * Sent as vi on every request and never reset, so it keeps rising across calls to
     * requestVideos.
     */
    private int viCounter = 0;
    private int remaining;
    private LinkedList<List_Style_7> videoQueue = new LinkedList<>();
    private GetVideoListRequestRequest videoRequest = new GetVideoListRequestRequest();

    private int attempts = 0;
    private String pageUrl;

    public List_Style_7 pollVideo(){
        if(videoQueue.isEmpty()) return null;
        else return videoQueue.removeFirst();
    }

    public int size(){
        return videoQueue.size();
    }

    /**
     * Asks only for the shortfall: a limit of 5 with 2 queued sets remaining to 3; a limit not
     * above the queue size sends nothing.
     */
    public void requestVideos(int limit){
        attempts = 0;
        if(limit > size()){
            remaining = limit - size();
            requestPage();
        }
    }

    public void setPageUrl(String url){
        pageUrl = url;
    }
    public String  getPageUrl(){
        return pageUrl;
    }
    public boolean hasPageUrl(){
        return !TextUtils.isEmpty(pageUrl);
    }

    private void requestPage(){
        // attempts rises before each send, so at most six requests go out per requestVideos call.
        if (attempts <= 5) {
            GetVideoListRequestRequestParams param = new GetVideoListRequestRequestParams();
            param.setSerialNo(AppConfig2.serialNo);
            param.setVi(viCounter + "");
            viCounter++;
            videoRequest.setUrl(pageUrl);
            attempts++;
            videoRequest.requestBackground(param, new GetVideoListRequestRequest.GetVideoListRequestOnResponseListener() {
                @Override
                public void onRequestSuccess(GetVideoListRequestResult result) {
                    // A reply without a list keeps pageUrl and remaining, so the same page is
                    // asked again while attempts last.
                    if (result.response == null || result.response.data == null || result.response.data.listList == null) {
                        // 响应中没有视频列表
                    } else {
                        pageUrl = result.response.data.nextPage;
                        int counter = 0;
                        for (GetVideoListRequestResult.Response.Data.List list : result.response.data.listList) {
                            if (list instanceof List_Style_7) {
                                List_Style_7 videoVi = (List_Style_7) list;
                                counter++;
                                videoQueue.add(videoVi);
                            }
                        }
                        // Other entry kinds are dropped and do not count toward remaining.
                        remaining -= counter;
                    }
                    if(remaining > 0) {
                        requestPage();
                    }
                }

                @Override
                public void onRequestFail(GetVideoListRequestResult result) {
                    // A failure ends the chain without a retry.
                    if (result != null && !TextUtils.isEmpty(result.getErrorMsg())) {
                        Log.e("xxx", result.getErrorMsg());
                    }
                }
            });
        }
    }
}
