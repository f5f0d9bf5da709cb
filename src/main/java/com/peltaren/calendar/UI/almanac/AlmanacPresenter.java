/*
 * Drives an almanac page that shows day details, festival ads, tasks, a daily history entry and
 * local weather. init must run first: it sets reminder settings, currentDate and todayDate,
 * creates the HuangliDataLoader, then starts ad loading, the daily entry and location. Date
 * changes arrive as DateSelectEvent through EventBus and update currentDate, then refresh the ad,
 * day detail, task list, today flag and daily entry. loadData registers the date-change receiver
 * and the EventBus subscription, and reloadList unregisters both, so the two calls have to
 * alternate. Location feeds a city lookup, whose address feeds a weather request that ends in
 * view.showHuangli.
 */
package com.peltaren.calendar.UI.almanac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.calendar.UICalendarSetTaskAty;
import com.ralrazo.UI.calendar.UICalendarTaskListAty;
import com.ralrazo.UI.huangli.HuangliDataLoader;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.ralrazo.UI.huangli.callback.Loadable;
import com.ralrazo.UI.huangli.model.DayCell;
import com.ralrazo.almanac.item.CalendarEvents;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.CityInfoRequest.CityInfoRequest;
import com.ralrazo.request.CityInfoRequest.CityInfoRequestParams;
import com.ralrazo.request.CityInfoRequest.CityInfoResult;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequest;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequestParams;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult.Response.Result.Weather.Alarms;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult.Response.Result.Weather.Daily.Items;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.ralrazo.sync.TaskManager;
import com.ralrazo.utils.UrlUtils;
import com.peltaren.calendar.UI.almanac.logic.FestivalAdManager;
import com.peltaren.calendar.UI.almanac.logic.HistoryTodayCache;
import com.peltaren.calendar.UI.almanac.fortune.FortuneDetail;
import com.peltaren.calendar.UI.almanac.fortune.FortuneTags;
import com.peltaren.calendar.UI.huangli.LuckyDayActivity;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.UI.huangli.model.WeatherInfo;
import com.peltaren.calendar.UI.huangli.c.DateSelectEvent;
import com.peltaren.calendar.UI.huangli.c.TextEvent;
import com.peltaren.calendar.holder.IntHolder;
import com.peltaren.calendar.setting.CalendarPrefs;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.logic.AlarmLevelHelper;
import com.nd.calendar.logic.location.LocationClient;
import com.nd.calendar.logic.location.LocationResult;
import com.nd.calendar.util.DateUtil;
import com.nd.calendar.util.FestivalFormatter;
import com.nd.todo.task.entity.AlmanacTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlmanacPresenter implements HuangLiDataSource, Loadable, CalendarEvents.Listener,
		HistoryTodayContract.Presenter {
	/**
	 * Tasks of the selected day as filled by loadTasks; the indexes passed to selectTab and
	 * setDayOffset are positions in this list, in the same order showTaskList displays them.
	 */
	private List<AlmanacTask> tasks = new ArrayList<AlmanacTask>();
	private HistoryTodayContract.View view;
	private DateInfo currentDate;
	/**
	 * Today's date as of init, updated by refreshSelectedDate when the system day changes; also
	 * handed to HuangliDataLoader and used as the fallback festival date.
	 */
	private DateInfo todayDate;
	/**
	 * True until openCalendar first runs; openCalendar and loadData both branch on it.
	 */
	private boolean firstLoad = true;

	private HuangliDataLoader huangliHelper;
	private CalendarPrefs reminderHelper;
	/**
	 * Festival ad for currentDate, or null; recomputed after ads load and on each date change,
	 * cleared by showDetail.
	 */
	private FestivalAdManager.FestivalAd almanacData;

	/**
	 * Kept in a field so the same receiver object can later be unregistered.
	 */
	private ReceiveDateChangedEventBroadcast receiveDateChangedEventBroadcast = new ReceiveDateChangedEventBroadcast();

	private class ReceiveDateChangedEventBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Safe to call on any broadcast, since refreshSelectedDate acts only when the stored
			// today differs from the system's today.
			refreshSelectedDate();
		}
	}

	private void registerDateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		intentFilter.setPriority(20);
		this.view.getActivity().registerReceiver(receiveDateChangedEventBroadcast, intentFilter);
	}

	private void unregisterDateReceiver() {
		// Android throws IllegalArgumentException for a receiver that is not registered, so this
		// depends on registerDateReceiver having run first.
		this.view.getActivity().unregisterReceiver(receiveDateChangedEventBroadcast);
	}

	private FestivalAdManager almanacLogic;

	/**
	 * Only builds helpers and binds itself to the view; currentDate and huangliHelper stay null
	 * until init runs.
	 */
	public AlmanacPresenter(HistoryTodayContract.View view) {
		almanacLogic = new FestivalAdManager();
		dailyWordLogic = new HistoryTodayCache();
		this.view = view;
		this.view.setPresenter(this);
		reminderHelper = new CalendarPrefs();
	}

	/**
	 * Order matters: reminderHelper must be initialised before updateAlmanacView reads its week
	 * setting, and both dates must exist before the loader and the async loads use them.
	 */
	public void init() {
		Activity activity = this.view.getActivity();
		reminderHelper.init(activity);
		currentDate = new DateInfo();
		currentDate.load(AlmanacCache.getInstance().getToday());
		this.todayDate = new DateInfo();
		this.todayDate = DateUtil.getToday();
		huangliHelper = new HuangliDataLoader(activity, this, todayDate);
		loadAlmanacData();
		loadDailyWord();
		locateCity();
	}

	/**
	 * An ad keyed to the exact date wins; otherwise the ad whose show date matches is used; null
	 * when neither matches.
	 */
	private FestivalAdManager.FestivalAd resolveAlmanacData() {
		FestivalAdManager.FestivalAd ad = almanacLogic.getAdByDate(currentDate);
		if (ad == null) {
			ad = almanacLogic.getAdByShowDate(currentDate);
		}
		return ad;
	}

	private void loadAlmanacData() {
		almanacLogic.loadAds(this.view.getActivity(), new FestivalAdManager.AdLoadCallback() {
			@Override
			public void onLoaded(boolean success) {
				// On failure nothing is redrawn and almanacData keeps its previous value.
				if (success) {
					// Resolved before updateAlmanacView and showAlmanacInfo, because both read
					// almanacData.
					almanacData = resolveAlmanacData();
					updateAlmanacView();
					showAlmanacInfo();
					view.showFavoriteState(true, currentDate);
					view.showDayState(true, currentDate);
				}
			}
		});
	}

	@Override
	public boolean isLoading() {
		// Returns the reminder setting getShowWeek, which updateAlmanacView passes to
		// getWeekLabel.
		return reminderHelper.getShowWeek();
	}

	@Override
	public void loadRange(DateInfo start, DateInfo end, Handler handler) {
		huangliHelper.loadTasksAsync(start, end, handler);
	}

	@Override
	public void loadDates(DateInfo date, ArrayList<DateInfo> dates, Handler handler) {
		huangliHelper.loadPageData(date, dates, handler);
	}

	@Override
	public int fillMonthCells(DayCell[] cells, DateInfo date) {
		// The loader fills the cells and its return value is passed through; festival-ad marks are
		// then applied on top.
		int i = huangliHelper.fillMonthCells(cells, date);
		updateReminderFlags(cells);
		return i;
	}

	@Override
	public void loadCells(DayCell[] cells, DateInfo date) {
		huangliHelper.fillCells(cells, date);
		updateReminderFlags(cells);
	}

	@Override
	public DateInfo getDate() {
		// Returns the loader's selectedDate, which is separate from currentDate.
		return huangliHelper.selectedDate;
	}

	@Override
	public void onSelectDate(int position, DateInfo date) {
		// Positions 1, 2 and 3 are forwarded to AlmanacCache.selectDate unchanged, and only 2 also
		// records analytics; any other position, such as the 4 sent by openCalendar, does nothing.
		if (position == 2) {
			AlmanacCache.getInstance().selectDate(date, 2);
			Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_SLIDE_MONTH);
		} else if (position == 1) {
			AlmanacCache.getInstance().selectDate(date, 1);
		} else if (position == 3) {
			AlmanacCache.getInstance().selectDate(date, 3);
		}
	}

	@Override
	public DateInfo getCurrentDate() {
		return this.currentDate;
	}

	@Override
	public DateInfo getToday() {
		return this.todayDate;
	}

	@Override
	public void openCalendar() {
		// The first call draws the empty state, day detail, tasks and today flag; later calls go
		// to onSelectDate with 4, which has no branch, so they have no effect. firstLoad is
		// cleared in both cases.
		if (firstLoad) {
			this.view.showEmpty();
			updateAlmanacView();
			loadTasks();
			updateTodayState();
		} else {
			onSelectDate(4, null);
		}
		this.firstLoad = false;
	}

	@Override
	public void shareDate() {

		Activity activity = this.view.getActivity();
		Intent intent = new Intent(activity, LuckyDayActivity.class);
		intent.putExtra("INTENT_KEY_DATE_INFO", currentDate);
		activity.startActivity(intent);
		Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_CHOOSE_GOOD_DAY);
	}

	@Override
	public void toggleFavorite() {
		Activity activity = this.view.getActivity();
		Intent intent = new Intent(activity, UICalendarTaskListAty.class);
		// Request code 1001 makes handleResult reload tasks whatever the result code.
		activity.startActivityForResult(intent, 1001);

		Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_SHOW_ALL_TASK);
	}

	@Override
	public void scrollToTop() {
		Activity activity = this.view.getActivity();
		Intent intent = new Intent(activity, UICalendarSetTaskAty.class);
		// Request 1002 reloads tasks only when the editor returns -1, Android's RESULT_OK.
		intent.putExtra("time", new DateInfo(this.currentDate));
		activity.startActivityForResult(intent, 1002);
		Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_ADD_NEW_TASK);
	}

	@Override
	public void selectTab(int index) {
		// Indexes at or beyond the list size are ignored; a failure to launch the editor is
		// printed and analytics are still submitted.
		if (index < tasks.size()) {
			AlmanacTask task = tasks.get(index);
			try {
				Activity activity = this.view.getActivity();
				Intent intent = new Intent(activity, UICalendarSetTaskAty.class);
				intent.putExtra("task", task);
				activity.startActivityForResult(intent, 1003);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_TASK_EDIT);
		}
	}

	@Override
	public void setDayOffset(int index) {
		if (index < tasks.size()) {
			AlmanacTask task = tasks.get(index);
			// The list and view change only when deleteTask returns true, so a failed delete
			// leaves the list and the shown tags as they were.
			if (TaskManager.getInstance().deleteTask(this.view.getActivity(), task)) {
				tasks.remove(index);
				showTaskList();
				this.view.hideProgress();
			}
		}
	}

	@Override
	public void loadData() {
		// Paired with reloadList; EventBus rejects a second register of the same subscriber.
		registerDateReceiver();
		EventBus.getDefault().register(this);

		// After the first openCalendar, resyncs to AlmanacCache's today with position 5, which is
		// neither 1 nor 2, so both showFavoriteState and showDayState run with false, unless that
		// day is already selected.
		if (!firstLoad) {
			onDataInfoChange(new DateSelectEvent(AlmanacCache.getInstance().getToday(), 5));
		}
		// Reminder settings are reloaded only when isChanged reports a change.
		if (reminderHelper.isChanged()) {
			refreshReminder();
		}
	}

	@Override
	public void handleResult(int requestCode, int resultCode, android.content.Intent data) {
		// Exceptions from reloading are printed and swallowed, so a failed reload leaves the
		// current task list on screen.
		if (requestCode == 1001 || (requestCode == 1002 && resultCode == -1)
                || requestCode == 1003) {
			try {
				loadTasks();
				this.view.hideProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void reloadList() {
		unregisterDateReceiver();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread. Re-selecting the day already shown only checks for a day rollover
	 * and returns. Otherwise the position decides which parts are redrawn: 1 skips
	 * showFavoriteState, 2 skips showDayState, and any other value, such as 5 from loadData,
	 * redraws both with false.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataInfoChange(DateSelectEvent event) {
		if (currentDate.equalByDay(event.getDate())) {
			refreshSelectedDate();
			return;
		}

		currentDate.load(event.getDate());

		// Must be recomputed before updateAlmanacView and showAlmanacInfo below, which read
		// almanacData.
		almanacData = this.resolveAlmanacData();
		if (event.getPosition() != 1) {
			this.view.showFavoriteState(false, this.currentDate);
		}
		if (event.getPosition() != 2) {
			this.view.showDayState(false, this.currentDate);
		}

		updateAlmanacView();
		loadTasks();
		updateTodayState();
		showAlmanacInfo();

        // 切换日期时需要再加载一次
        loadDailyWord();
	}

	/**
	 * Example: the receiver fires after midnight, todayDate no longer matches, so it is updated,
	 * both parts are redrawn with true and tasks reload; a second broadcast the same day finds a
	 * match and does nothing.
	 */
	private void refreshSelectedDate() {
		DateInfo tody = DateUtil.getToday();
		if (!todayDate.equalByDay(tody)) {
			todayDate.load(tody);
			view.showFavoriteState(true, currentDate);
			view.showDayState(true, currentDate);
			loadTasks();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCalendarChange(IntHolder event) {
		refreshReminder();
	}

	private void showAlmanacInfo() {
		// Without an ad the title span is cleared with an empty URL and zero size, and the text is
		// hidden.
		if (almanacData == null) {
			this.view.showTitleSpan("", 0, 0);
			this.view.showText(null, null);
		} else {
			this.view.showTitleSpan(almanacData.adItem.getImageUrl(), almanacData.adItem.getImageWidth(),
					almanacData.adItem.getImageHeight());
			almanacData.adItem.recordImpression(this.view.getContainer(), null);
			// An empty dailyWord hides the text even when an ad image is shown.
			if (TextUtils.isEmpty(almanacData.extField.dailyWord)) {
				this.view.showText(null, null);
			} else {
				// The lunar label is computed once and stored on the ad's extField, so later calls
				// skip parsing and lookup.
				if (almanacData.extField.lunarDay == null) {
					DateInfo festivalDate = null;
					try {
						// Expects the form yyyy-MM-dd; any parse error, including a missing value,
						// is printed and todayDate is used instead.
						Date date = new SimpleDateFormat("yyyy-MM-dd").parse(almanacData.extField.festivalDate);
						festivalDate = new DateInfo(date);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (festivalDate == null) {
						festivalDate = todayDate;
					}
					// If no day info is found, lunarDay stays null, the label is shown as null and
					// the lookup is retried on the next call.
					DayDetailItem item = AlmanacCache.getInstance().loadDayInfo(festivalDate);
					if (item != null) {
						YjcInfo yjc = item.getYjcInfo();
						almanacData.extField.lunarDay = yjc.getStrNongliMonth() + yjc.getStrNongliDay();
					}
				}
				this.view.showText(almanacData.extField.lunarDay, almanacData.extField.dailyWord);
			}
		}
	}

	/**
	 * Unlike refreshSelectedDate, this redraws both parts whether or not the day changed.
	 */
	private void refreshReminder() {
		reminderHelper.load();
		this.view.showProgress();

		this.view.showFavoriteState(true, currentDate);
		this.view.showDayState(true, currentDate);
	}

	/**
	 * Builds the day detail from AlmanacCache: the title is lunar month plus day, and the tip
	 * joins five date and stem strings with spaces, with nulls turned into empty strings; the
	 * summary, detail text and festival note follow.
	 */
	private void updateAlmanacView() {
		DayDetailItem item = AlmanacCache.getInstance().loadDayInfo(currentDate);
		FortuneDetail detail = new FortuneDetail();

		YjcInfo yjc = item.getYjcInfo();
		if (yjc != null) {
			detail.setTitle(yjc.getStrNongliMonth() + yjc.getStrNongliDay());
			String title1 = DateUtil.getDateText(currentDate);
			String title2 = HuangliDataLoader.getWeekLabel(isLoading(), currentDate);
			String yuejian = yjc.getStrTianGanMonth();
			String rigan = yjc.getStrTianGanDay();
			// Puts the day item's title in brackets before the first 年, so a year text "X年" with
			// title T becomes "X[T]年"; text without 年 is unchanged.
			String suisui = yjc.getStrTianGanYear().replaceFirst("年", "[" + item.getTitle() + "]年");
			detail.setTip(String.format("%s %s %s %s %s", UrlUtils.nullToEmpty(title1), UrlUtils.nullToEmpty(title2), UrlUtils.nullToEmpty(suisui), UrlUtils.nullToEmpty(yuejian), UrlUtils.nullToEmpty(rigan)));
		}

		String summary = FestivalFormatter.format(DateUtil.getInstance().getFestivalInfo(currentDate), currentDate, true);
		detail.setSummary(summary);

		String detailTxt = DateUtil.getInstance().getDetailText(currentDate);
		detail.setDetail(detailTxt);

		// A note is added only when the ad names a festival, and it is highlighted only when the
		// summary text contains that name.
		if (almanacData != null && !TextUtils.isEmpty(almanacData.extField.festivalName)) {
			boolean isHighLight = summary.contains(almanacData.extField.festivalName);
			detail.setHighlighted(isHighLight);
			detail.setNote(almanacData.extField.festivalName);
		}
		this.view.showAlmanacDetail(detail);
	}

	@SuppressLint("HandlerLeak")
	private void loadTasks() {
		// Cleared at once so index-based edits and deletes cannot act on the previous day's tasks
		// while the load is pending.
		tasks.clear();
		DateInfo date = new DateInfo(currentDate);
		huangliHelper.loadDayTasksAsync(date, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.arg1) {
					// Only replies whose arg1 is 1021 are handled; any other message is ignored.
					case 1021: {
						ArrayList<AlmanacTask> list = (ArrayList<AlmanacTask>) msg.getData().getSerializable(
								"tasks");
						// Cleared again on reply so that when two loads overlap, the last reply
						// replaces the list instead of adding to it.
						tasks.clear();
						if (list != null && !list.isEmpty()) {
							tasks.addAll(list);
						}
						showTaskList();
						break;
					}
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tag i is the name of tasks[i], which keeps the indexes from the view aligned with the list.
	 */
	private void showTaskList() {
		ArrayList<String> strings = new ArrayList<String>();
		Iterator<AlmanacTask> iterator = tasks.iterator();
		while (iterator.hasNext()) {
			AlmanacTask task = iterator.next();
			strings.add(task.getName());
		}

		FortuneTags tags = new FortuneTags();
		tags.setTags(strings);
		this.view.showAlmanacItem(tags);
	}

	@Override
	public void clearCache() {
		// todayAction is set only by a successful weather response; when resolveIntent yields no
		// intent nothing is opened.
		Intent intent = JumpUrlControl.resolveIntent(view.getActivity(), todayAction);
		if (intent != null) {
			intent.putExtra("content", 3);
			view.getActivity().startActivity(intent);
		}
	}

	@Override
	public void setDate(DateInfo date) {
		// Goes through AlmanacCache with position 6, which onSelectDate has no branch for.
		AlmanacCache.getInstance().selectDate(date, 6);
	}

	private void updateTodayState() {
		DateInfo now = DateUtil.getToday();
		// True only when currentDate's year, month and day all equal the system's today; the label
		// is the year and month of currentDate.
		boolean tomorrow = currentDate.day == now.day && currentDate.year == now.year
				&& currentDate.month == now.month;
		view.showStatus(tomorrow, currentDate.getDateTime("%04d年%02d月"));
	}

	@Override
	public void onResumeData() {
		// Selects the system's today through setDate, using position 6.
		setDate(DateUtil.getToday());
	}

	@Override
	public void showDetail() {
		// Releases ads and clears almanacData, then stops location; the location client stays
		// assigned, so a later locateCity reuses it.
		almanacLogic.destroyAds();
		almanacData = null;
		stopLocating();
	}

	// 有节日广告的日期打上标记
	private void updateReminderFlags(DayCell[] cells) {
		// Each cell is marked only for an ad keyed to its exact date; show-date matches used by
		// resolveAlmanacData are not checked here.
		for (int i = 0; i < cells.length; i++) {
			DayCell cell = cells[i];
			FestivalAdManager.FestivalAd ad = almanacLogic.getAdByDate(cell.date);
			cell.isMarked = ad != null;
		}
	}

	@Override
	public void postTask(Runnable action) {
		if (action != null) {
			// 运行期间关闭统计
			almanacLogic.setAnalyticsEnabled(false);
			action.run();
			almanacLogic.setAnalyticsEnabled(true);
		}
	}

	@Override
	public void onPauseData() {
		// Posts a TextEvent named "Huangli" to EventBus subscribers.
		EventBus.getDefault().post(new TextEvent("Huangli"));
	}

	// ----》 历史上的今天
	HistoryTodayCache dailyWordLogic;

    /**
     * Called from init and from every date change; each result is shown together with currentDate.
     */
    public void loadDailyWord() {
        dailyWordLogic.load(currentDate, new HistoryTodayCache.HistoryTodayCallback() {
            @Override
            public void onResult(HistoryTodayResult result) {
               view.showHistoryToday(currentDate, result);
            }
        });
    }


    /***
     * 天气和 黄历
     */
    private LocationClient locationManager;
    /**
     * City address from the coordinate lookup, passed as the location for the weather request.
     */
    private String cityAddress;
    private String cityName; //城市名称
    /**
     * Set from the weather response and later resolved into an intent by clearCache.
     */
    private String todayAction;

    /**
     * The client is created lazily with the application context. The first non-null fix is stored
     * globally in AppConfig2, the client is stopped and dropped so a later call builds a new one,
     * and the city lookup starts. A null location is ignored and the client keeps running.
     */
    private void locateCity() {
        if (locationManager == null) {
            locationManager = new LocationClient(CalendarApp.appContext);
        }
        locationManager.requestLocation(CalendarApp.appContext, new LocationClient.LocationCallback() {
            @Override
            public void onLocated(LocationResult.Coordinate location) {
                if (location != null) {
                    AppConfig2.latitude = location.latitude;
                    AppConfig2.longitude = location.longitude;
                    if (locationManager != null) {
                        locationManager.stop();
                    }
                    locationManager = null;
                    requestCityInfo(location.latitude, location.longitude);
                }
            }
        });
    }

    /**
     * 根据经纬度获取城市信息
     */
    private void requestCityInfo(double la, double lg) {
        // Coordinates are sent as decimal strings; only code 0 stores the city and requests
        // weather, while other codes and failures only log. Missing response fields raise an
        // exception that is caught and printed.
        CityInfoRequest request = new CityInfoRequest();
        CityInfoRequestParams param = new CityInfoRequestParams();
        param.setLat(String.valueOf(la));
        param.setLng(String.valueOf(lg));
        request.requestBackground(param, new CityInfoRequest.CityInfoOnResponseListener() {

            @Override
            public void onRequestSuccess(CityInfoResult result) {
                try {
                    if (result.code == 0) {
                        cityAddress = result.response.result.situs;
                        cityName = result.response.result.name;

                        requestWeather(cityAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(CityInfoResult result) {
                Log.d("LMN", "onRequestFail:");
            }
        });
    }

    /**
     * 获取城市天气
     */
    private void requestWeather(String city) {
        CityWeatherInfoRequest requst = new CityWeatherInfoRequest();
        // The city goes into the request URL, so the params object carries no fields.
        requst.createUrl(city);
        CityWeatherInfoRequestParams params = new CityWeatherInfoRequestParams();
        requst.requestBackground(params, new CityWeatherInfoRequest.CityWeatherInfoOnResponseListener() {

            @Override
            public void onRequestSuccess(CityWeatherInfoResult result) {

                try {
                    // Only code 0 is processed; a missing nested field throws and is caught, and
                    // in that case nothing is shown.
                    if (result.code == 0) {
                        todayAction = result.response.result.weather.todayAct;
                        WeatherInfo weatherInfo = new WeatherInfo();

                        CityWeatherInfoResult.Response.Result.Weather.Air air
                                = result.response.result.weather.air;
                        weatherInfo.aqi = air.aqi;
                        weatherInfo.quality = air.quality;

                        CityWeatherInfoResult.Response.Result.Weather.Now now = result.response.result.weather.now;

                        weatherInfo.weatherCode = now.code;

                        weatherInfo.temperature = now.temperature;  //实时温度
                        weatherInfo.description = now.description;
                        weatherInfo.cityName = cityName;

                        ArrayList<Alarms> weather_alarms = result.response.result.weather.alarms;
                        // Sorts alarms by level, highest first, so index 0 is the most severe.
                        // Example: levels 1 and 3 give compare(a1, a2) = 3 - 1 = 2, so the level-3
                        // alarm sorts first. A level lookup that throws makes the pair compare
                        // equal. A single alarm is not sorted.
                        if (weather_alarms != null && !weather_alarms.isEmpty()) {
                            if (weather_alarms.size() > 1) {
                                Collections.sort(weather_alarms, new Comparator() {

                                    @Override
                                    public int compare(Object object, Object other) {

                                        return compareLevel((Alarms) object, (Alarms) other);
                                    }

                                    public int compareLevel(Alarms alarm1, Alarms alarm2) {
                                        int ret = 0;
                                        try {
                                            ret = AlarmLevelHelper.getInstance(view.getActivity()).getLevelValue(alarm2.level)
                                                    - AlarmLevelHelper.getInstance(view.getActivity()).getLevelValue(alarm1.level);
                                        } catch (Exception e) {
                                            //忽略警告级别错误
                                        }
                                        return ret;
                                    }
                                });
                            }

                            // Title and code come from the first alarm after sorting.
                            weatherInfo.alarmTitle = weather_alarms.get(0).title;  //气象预警

                            weatherInfo.alarmCode = weather_alarms.get(0).code;
                        }

                        ArrayList<Items> items = result.response.result.weather.daily.items;
                        if (items != null && !items.isEmpty()) {
                            // Item 0 is read as today and item 1 as tomorrow; for example a low of
                            // 12 and a high of 20 give "今天12/20°". Tomorrow is filled only when
                            // there are at least two items.
                            weatherInfo.todayWeatherCode = items.get(0).code_day;
                            weatherInfo.todayTemperature = "今天" + items.get(0).low + "/" + items.get(0).high + "°";
                            if (items.size() > 1) {
                                weatherInfo.tomorrowWeatherCode = items.get(1).code_day;
                                weatherInfo.tomorrowTemperature = "明天" + items.get(1).low + "/" + items.get(1).high + "°";
                            }
                        }
                        // Called even when there are no alarms or daily items; those fields keep
                        // their defaults.
                        view.showHuangli(weatherInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFail(CityWeatherInfoResult result) {

            }
        });
    }

    /**
     * Stops the client but keeps the reference, so locateCity will reuse it.
     */
    private void stopLocating() {
        if (locationManager != null) {
            locationManager.stop();
        }
    }
}
