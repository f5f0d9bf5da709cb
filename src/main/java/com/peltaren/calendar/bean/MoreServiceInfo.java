/*
 * Turns one more-service response item into a plain column description: type, row limit, fetch
 * URL, ad PID and title name.
 */
package com.peltaren.calendar.bean;

import android.support.annotation.NonNull;

import com.ralrazo.request.MoreServiceInfoRequest.MoreServiceInfoResult;

public class MoreServiceInfo {
    public int type; // 栏目类型
    public String titleName; // 标题
    public int maxRows; // 最多显示个数
    public String fetchUrl; // 获取数据接口

    public String adPid; //请求广告的PID

    public static MoreServiceInfo fromItems(@NonNull MoreServiceInfoResult.Response.Result.Items receive) {
        MoreServiceInfo temp = new MoreServiceInfo();
        temp.type = receive.type;
        temp.maxRows = receive.maxRows;
        temp.fetchUrl = receive.fetchUrl;
        temp.adPid = receive.felinkAdPid;
        // With no title object, titleName becomes an empty string; otherwise title.name is passed
        // through as is and may still be null.
        if (receive.title != null) {
            temp.titleName = receive.title.name;
        } else {
            temp.titleName = "";
        }
        return temp;
    }
}
