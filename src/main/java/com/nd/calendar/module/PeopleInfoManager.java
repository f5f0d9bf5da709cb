/*
 * Keeps one JSON-serialised PeopleInfo per account in a private SharedPreferences file, under a
 * key built from the account id. A separate entry holds the guid of the current person. Saving
 * gives the record a random UUID guid when it has none. Deleting also clears the current-person
 * entry when that entry points at the deleted record. Reads rebuild a fresh PeopleInfo from the
 * stored JSON each time.
 */
package com.nd.calendar.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoRequest;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoRequestParams;
import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoRequest;
import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoRequestParams;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequest;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequestParams;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoRequest;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoRequestParams;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoRequest;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoRequestParams;

import java.util.UUID;

/**
 * 个人资料库：每个账号一份资料，存在 SharedPreferences 中。
 * 未登录时账号为 0 或 -1，两者都记在同一个游客键下。
 */
public class PeopleInfoManager {
	private static final String PREFS = "people_info";
	private static final String KEY_CURRENT = "current_people";
	private final SharedPreferences prefs;

	public PeopleInfoManager(Context context) {
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Any id not above zero maps to the same key, so 0, -1 and every other negative id share one
	 * record; for example, key(42) is "people_42" and key(-1) is "people_0".
	 */
	private static String key(long uid) {
		return "people_" + (uid > 0 ? uid : 0);
	}

	/** 账号的资料，没有时为 null */
	public PeopleInfo getPeopleInfo(long uid) {
		String json = prefs.getString(key(uid), null);
		if (json == null) {
			return null;
		}
		// A new object is built on every call, so edits to the returned info are not stored until
		// it is passed to savePeopleInfo.
		PeopleInfo info = new PeopleInfo();
		info.SetJsonString(json);
		return info;
	}

	public PeopleInfo getPeople(long uid) {
		return getPeopleInfo(uid);
	}

	public PeopleInfo getUserInfo(long uid) {
		return getPeopleInfo(uid);
	}

	/** 按 lUid 保存；没有 sGuid 时先分配一个 */
	public boolean savePeopleInfo(PeopleInfo info) {
		// The guid is assigned before serialising, so it is written into the stored JSON; the
		// caller's object is changed as well.
		if (info.sGuid == null || info.sGuid.length() == 0) {
			info.sGuid = UUID.randomUUID().toString();
		}
		// commit writes synchronously and returns whether the write succeeded; a later save with
		// the same lUid replaces the earlier record.
		return prefs.edit().putString(key(info.lUid), info.ToJsonObject().toString()).commit();
	}

	public boolean setCurrentPeople(String guid) {
		return prefs.edit().putString(KEY_CURRENT, guid).commit();
	}

	public void deletePeopleInfo(PeopleInfo info) {
		if (info == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit().remove(key(info.lUid));
		// The current-person entry goes into the same editor only when it holds this record's
		// guid, so both removals are committed together.
		if (info.sGuid.equals(prefs.getString(KEY_CURRENT, null))) {
			editor.remove(KEY_CURRENT);
		}
		editor.commit();
	}

	/** 清掉基本、今日、明日、本月、本年运程请求保存的返回内容：它们的地址不带个人资料，换人后不能再用 */
	public void clearFortuneCache() {
		// Each of the five fortune requests removes its cache using default, empty parameter
		// objects.
		new BasicFortuneInfoRequest().removeCache(new BasicFortuneInfoRequestParams());
		new TodayFortuneInfoRequest().removeCache(new TodayFortuneInfoRequestParams());
		new TomorrowFortuneInfoRequest().removeCache(new TomorrowFortuneInfoRequestParams());
		new MonthFortuneInfoRequest().removeCache(new MonthFortuneInfoRequestParams());
		new YearFortuneInfoRequest().removeCache(new YearFortuneInfoRequestParams());
	}
}
