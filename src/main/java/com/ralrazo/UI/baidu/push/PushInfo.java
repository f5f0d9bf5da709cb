/*
 * Holds one push parsed from JSON. String fields use optString, so a missing key becomes an empty
 * string, and stat is parsed only when its key is present and not null.
 */
package com.ralrazo.UI.baidu.push;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

public class PushInfo {

    /**
     * id : 标识一个Push实例
     */
    public String id;

    /**
     * act : 点击后的操作
     */
    public String action;

    /**
     * pushTime : 开始时间，单位秒
     */
    public String pushTime;

    public Date pushDate;

    /**
     * expireTime : 到期时间，单位秒
     */
    public String expireTime;

    public Date expireDate;

    public String infoAction;

    public boolean loaded = false;

    public int type;

    public PushStat stat = new PushStat();

	public void parse(JSONObject json) {
		loaded = false;
		id = json.optString("id");
		type = json.optInt("type");
		action = json.optString("act");
		pushTime = json.optString("pushTime");
		expireTime = json.optString("expireTime");
		infoAction = json.optString("infoAct");
        // Times are in seconds since the epoch, so multiplying by 1000 gives milliseconds; a
        // non-numeric value throws NumberFormatException out of parse.
        if (!TextUtils.isEmpty(pushTime)) {
            pushDate = new Date(Long.parseLong(pushTime) * 1000);
        }
        if (!TextUtils.isEmpty(expireTime)) {
            expireDate = new Date(Long.parseLong(expireTime) * 1000);
        }
		if (!json.isNull("stat")) {
			JSONObject statJson = json.optJSONObject("stat");
			stat.parse(statJson);
		}
	}
}
