/*
 * Builds one shared set of app services tied to the application context and hands them out through
 * many alias getters that return the same objects: a city store, a calendar engine, a people store
 * and an in-memory ad-place store. getInstance rebuilds the whole set when it is called with a
 * different application context. initConfig writes the install date to preferences only on the
 * first run.
 */
package com.ralrazo.Control;

import android.content.Context;

import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.data.CityWeatherStore;
import com.nd.calendar.module.PeopleInfoManager;
import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.CommData.CityWeatherInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的服务入口：黄历引擎、人员资料、城市列表与广告位记录，每样只有一个实例。
 */
public class AdControl {
	private static AdControl instance;

	private final Context context;
	private final CalendarManager calendarManager;
	private final PeopleInfoManager peopleInfoManager;
	private final CityWeatherStore cityWeatherStore;
	private final AdStore adStore = new AdStore();

	private AdControl(Context context) {
		// Only the application context is kept, and getInstance compares against it to decide
		// whether to rebuild.
		this.context = context.getApplicationContext();
		this.cityWeatherStore = new CityWeatherStore(this.context);
		// The city store has to exist first because the calendar engine is given it and uses it
		// for getCurrentCity.
		this.calendarManager = new CalendarManager(this.context, cityWeatherStore);
		this.peopleInfoManager = new PeopleInfoManager(this.context);
	}

	/** 应用 Context 换了（重新启动的进程）时重建 */
	public static synchronized AdControl getInstance(Context context) {
		// A different application context replaces the whole instance, including the in-memory
		// AdStore, so ad places saved earlier are dropped.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdControl(context);
		}
		return instance;
	}

	/**
	 * Creates the instance ahead of first use and discards the returned object.
	 */
	public static void init(Context context) {
		getInstance(context);
	}

	/** 首次启动时记下安装日期 */
	public static void initConfig(Context context, PreferenceHelper prefs) {
		// The key is written only when it is absent, so later launches keep the first install
		// date. commit makes the write persistent.
		if (prefs.getString("install_date", null) == null) {
			prefs.putString("install_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			prefs.commit();
		}
	}

	public static CalendarManager getManager(Context context) {
		return getInstance(context).calendarManager;
	}

	/** 黄历引擎（各处用不同的名字取，都是同一个） */
	public CalendarManager getDataProvider() {
		return calendarManager;
	}

	public CalendarManager getCalendarModule() {
		return calendarManager;
	}

	public CalendarManager getAlmanacData() {
		return calendarManager;
	}

	public CalendarManager getHuangLiProvider() {
		return calendarManager;
	}

	public CalendarManager getCalendarMgr() {
		return calendarManager;
	}

	/** 人员资料库（各处用不同的名字取，都是同一个） */
	public PeopleInfoManager getPeopleInfoManager() {
		return peopleInfoManager;
	}

	public PeopleInfoManager getPeopleData() {
		return peopleInfoManager;
	}

	public PeopleInfoManager getPeopleInfoStore() {
		return peopleInfoManager;
	}

	public PeopleInfoManager getUserInfoManager() {
		return peopleInfoManager;
	}

	public CityWeatherStore getCityWeatherStore() {
		return cityWeatherStore;
	}

	/** 保存的城市；列表总是从城市库读出，refresh 不改变结果 */
	public List<CityWeatherInfo> getCityList(Context context, boolean refresh) {
		// A new list is filled from the store on every call, so a caller can change it without
		// affecting other callers.
		List<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
		cityWeatherStore.loadCityList(context, cities);
		return cities;
	}

	/** 广告位记录（各处用不同的名字取，都是同一个） */
	public AdStore getAdManager() {
		return adStore;
	}

	public AdStore getAdDataManager() {
		return adStore;
	}

	public AdStore getController() {
		return adStore;
	}

	public AdStore getSoftAdManager() {
		return adStore;
	}

	/** 服务器下发的广告位，按 placeId 记在内存中 */
	public static class AdStore {
		/**
		 * LinkedHashMap keeps places in first-insertion order. Putting an existing placeId
		 * replaces the value but keeps its position.
		 */
		private final Map<Integer, AdPlaceInfo> places = new LinkedHashMap<Integer, AdPlaceInfo>();

		public synchronized void setAdPlaces(ArrayList<AdPlaceInfo> list) {
			// Replaces the whole set. If the list holds two places with the same placeId, the
			// later one wins.
			places.clear();
			for (AdPlaceInfo place : list) {
				places.put(place.placeId, place);
			}
		}

		public synchronized void saveAdPlaceInfo(AdPlaceInfo place) {
			places.put(place.placeId, place);
		}

		/** 新取到的广告位：保留同一广告位记下的关闭时间 */
		public synchronized void saveAdInfo(AdPlaceInfo place) {
			AdPlaceInfo saved = places.get(place.placeId);
			if (saved != null) {
				// Keeps the later of the two close times: a new place with closeTime 0 saved over
				// a stored 1500 ends with 1500, so a recorded close time survives re-saving.
				place.closeTime = Math.max(place.closeTime, saved.closeTime);
			}
			// This re-enters the same monitor, which Java allows for synchronized methods.
			saveAdPlaceInfo(place);
		}

		public synchronized void clear() {
			places.clear();
		}
	}
}
