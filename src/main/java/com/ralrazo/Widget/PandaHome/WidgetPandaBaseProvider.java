/*
 * Receives broadcasts for a panda-home widget of one size. The field sizeIndex chooses the
 * matching entries of the parallel arrays sizeNames and widgetIdKeys. Widget ids are stored for
 * each size as a JSON object in the "widgeFileName" preferences, and whether any id is stored
 * decides if refreshing and the time service go on. Refresh and click actions are posted to the
 * Handler. A click is mapped to a view through the skin's ClickHandler. A refresh wakes the
 * WidgetUpdateThread or starts a new one, and that thread's listener loads the skin and writes the
 * background and message into the widget.
 */
package com.ralrazo.Widget.PandaHome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIWidgetCityMgr;
import com.ralrazo.Widget.TimeService;
import com.ralrazo.Widget.WidgetServiceManager;
import com.ralrazo.Widget.WidgetUpdateThread;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.Widget.skin.ClickHandler;
import com.ralrazo.Widget.skin.SkinLoader;
import com.nd.calendar.util.AnalyticsLabelHelper;
import com.nd.calendar.util.LuckyDayPresenterImpl;

import java.util.UUID;

import org.json.JSONObject;

public abstract class WidgetPandaBaseProvider extends BroadcastReceiver {

	static final String TAG = WidgetPandaBaseProvider.class.getSimpleName();
	/**
	 * Replaced on every onReceive with a wrapped context, because handler messages run later and
	 * read this field rather than the receiver's argument.
	 */
	protected Context context;
	/**
	 * Parallel to widgetIdKeys: index 0 is 4x1 and index 1 is 4x2.
	 */
	protected static final String[] sizeNames = new String[] { "4x1", "4x2" };
	protected static final String[] widgetIdKeys = new String[] { "panda_widget_4x1_ids", "panda_widget_4x2_ids" };
	/**
	 * Stays 0 (4x1) unless changed, and indexes both size arrays.
	 */
	protected int sizeIndex = 0;
	/**
	 * Set only by setForceRefresh and never cleared here. Once it is true, every later
	 * refreshWeather on this instance forces the worker to update.
	 */
	private boolean forceRefresh = false;

	/**
	 * True when either size has at least one stored widget id.
	 */
	public static boolean hasPandaWidgets(Context context) {
		SharedPreferences prefs = WidgetUpdater.getPreferences(context, "widgeFileName");
		boolean has4x1 = hasWidgetIds(prefs, widgetIdKeys[0]);
		boolean has4x2 = hasWidgetIds(prefs, widgetIdKeys[1]);
		return has4x1 || has4x2;
	}

	/**
	 * Returns whether any panda widget id is stored at all. It removes the given id only through
	 * each provider class whose size has stored ids. When nothing is stored it returns false
	 * without calling anything.
	 */
	public static boolean removeWidgets(Context context, int widgetId) {
		SharedPreferences prefs = WidgetUpdater.getPreferences(context, "widgeFileName");
		boolean has4x1 = hasWidgetIds(prefs, widgetIdKeys[0]);
		boolean has4x2 = hasWidgetIds(prefs, widgetIdKeys[1]);
		boolean removeAll = has4x1 || has4x2;
		if (removeAll) {
			if (has4x1) {
				WidgetUpdater.removeWidget(context, widgetId, WidgetPandaProvider_4x1.class);
			}
			if (has4x2) {
				WidgetUpdater.removeWidget(context, widgetId, WidgetPandaProvider_4x2.class);
			}
			WidgetUpdater.notifyDesk(context, "WidgetDesk_Panda");
		}
		return removeAll;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored in the field so that the handler and callback code running later uses the same
		// wrapped context.
		this.context = AnalyticsLabelHelper.wrapContext(context);
		try {
			int widgetId;
			int actionType;
			if (intent != null) {
				String action = intent.getAction();
				if ("com.nd.weahter.action.PANDAWIDGET_UPDATE".equals(action)) {
					// Action codes are 3 for widget added, 2 for deleted, 6 for click and 1 for
					// refresh; other codes are ignored. A missing widget_id is read as -1.
					actionType = intent.getIntExtra("action_type", 0);
					widgetId = intent.getIntExtra("widget_id", -1);
					switch (actionType) {
					case 3:
						onWidgetUpdated(widgetId);
						break;
					case 2: {
						onWidgetDeleted(widgetId);
						break;
					}
					case 6: {
						int clickX = intent.getIntExtra("click_x", -1);
						int clickY = intent.getIntExtra("click_y", -1);
						// Message 7 carries the click coordinates in arg1 and arg2 for
						// handleClick.
						handler.sendMessage(handler.obtainMessage(7, clickX, clickY));
						break;
					}
					case 1: {
						int ref_action = intent.getIntExtra("ref_action", 0);
						// A ref_action of -1 skips the force-refresh check, but the refresh is
						// still posted. arg2 reaches refreshWeather as its ref_action.
						if (ref_action != -1) {
							setForceRefresh(ref_action);
						}
						handler.sendMessage(handler.obtainMessage(1, widgetId, ref_action));
						break;
					}
					default:
						break;
					}
				} else {
					// A time-service refresh or a user unlock acts only when this size has stored
					// ids. Only the time-service broadcast reads ref_action; USER_PRESENT uses 0.
					boolean fromTimeService = "com.ralrazo.appwidget.refresh".equals(action);
					if (fromTimeService || Intent.ACTION_USER_PRESENT.equals(action)) {
						SharedPreferences prefs = WidgetUpdater.getPreferences(this.context,
								"widgeFileName");
						boolean has = hasWidgetIds(prefs, widgetIdKeys[this.sizeIndex]);
						if (has) {
							TimeService.refresh(this.context);
							int ref_action = 0;
							if (fromTimeService) {
								ref_action = intent.getIntExtra("ref_action", 0);
							}
							Log.d("WidgetPandaBaseProvider", "[" + sizeNames[this.sizeIndex] + "] refTpye= " + ref_action);
							// ref_action 1 reschedules the time service but requests no widget
							// update.
							if (ref_action != 1){
								PandaWidgetView.requreWidgetUpdate(this.context, -1, getAppWidgetId(), ref_action);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "onReceive failed", e);
		}
	}

	/**
	 * Only refType 7 turns forcing on; every other value leaves the flag as it is.
	 */
	void setForceRefresh(int refType) {
		switch (refType) {
		case 7: {
			this.forceRefresh = true;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Message codes are 1 for refresh (ref_action in arg2), 7 for click (x and y) and 5 for the
	 * skin-load result in arg1.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				int ref_action = msg.arg2;
				WidgetPandaBaseProvider.this.refreshWeather(WidgetPandaBaseProvider.this.context, ref_action);
				break;
			}
			case 7:
				WidgetPandaBaseProvider.this.handleClick(msg.arg1, msg.arg2);
				break;
			case 5: {
				WidgetUpdater.applySkinResult(WidgetPandaBaseProvider.this.context, msg.arg1);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Records the id, stops the widget service if it is running, reschedules the time service and
	 * refreshes with ref_action 0.
	 */
	void onWidgetUpdated(int widgetId) {
		updateWidgetIds(this.context, sizeIndex, widgetId, true);
		if (WidgetServiceManager.isRunning(context)) {
			WidgetServiceManager.stop(context);
		}
		TimeService.refresh(context);
		refreshWeather(context, 0);
	}

	void onWidgetDeleted(int widgetId) {
		updateWidgetIds(this.context, this.sizeIndex, widgetId, false);
		// The time service is cancelled only when neither size has any stored id.
		if (!hasPandaWidgets(context)) {
			TimeService.cancel(context);
		}
	}

	/**
	 * Codes from ClickHandler.onClick mean 1 for city manager, 2 for weather, 3 for time, 4 for
	 * the calendar and 5 for yi/ji. Nothing happens if the skin loader or its click handler is
	 * null, or if the code is not matched.
	 */
	void handleClick(int clickX, int clickY) {
		SkinLoader skinLoader = getSkinLoader();
		if (skinLoader != null) {
			ClickHandler clickHandler = skinLoader.clickHandler;
			if (clickHandler != null) {
				int viewId = clickHandler.onClick(clickX, clickY);
				switch (viewId) {
				case 1: {
					try {
						Intent intent = new Intent(context, UIWidgetCityMgr.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					reportEvent("widget_panda_city");
					break;
				}
				case 2:
					WidgetUpdater.openWeather(context);
					reportEvent("widget_panda_weather");
					break;
				case 3:
					WidgetUpdater.openTime(context);
					reportEvent("widget_panda_time");
					break;
				case 4: {
					try {

						Intent mainIntent = CalendarApp.getWelcomeIntent(context);
						// The prefix names the screen to show. The random UUID suffix makes each
						// launch's action string distinct.
						mainIntent.setAction("show_calendar" + UUID.randomUUID().toString());
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mainIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					reportEvent("widget_panda_date");
					break;
				}
				case 5: {
					try {
						Intent mainIntent = CalendarApp.getWelcomeIntent(context);
						mainIntent.setAction("show_huli" + UUID.randomUUID().toString());
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mainIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					reportEvent("widget_panda_yi_ji");
					break;
				}
				default:
					break;
				}
			}
		}
	}

	private void reportEvent(String event) {
	}

	/**
	 * Ids are keys of a JSON object, each with the value -1. Adding creates the object or replaces
	 * the key. Removing the last key deletes the preference and clears the "widget_panda_<size>"
	 * cache; for example, removing 12 from {"12":-1} leaves length 0. A parse failure writes
	 * nothing, but TimeService.schedule still runs.
	 */
	public static void updateWidgetIds(Context context, int size, int appWidgetId, boolean add) {
		JSONObject jsonobj = null;
		SharedPreferences prefs = WidgetUpdater.getPreferences(context, "widgeFileName");
		final String nameKey = Integer.toString(appWidgetId);
		final String widgetIdsSaved = prefs.getString(widgetIdKeys[size], "");
		try {
			jsonobj = LuckyDayPresenterImpl.parseJson(widgetIdsSaved);
			if (add) {
				if (jsonobj == null) {
					jsonobj = new JSONObject();
				} else {
					if (jsonobj.has(nameKey)) {
						jsonobj.remove(nameKey);
					}
				}
				jsonobj.put(nameKey, -1);
			} else {
				if (jsonobj != null && jsonobj.has(nameKey)) {
					jsonobj.remove(nameKey);
					if (jsonobj.length() == 0) {
						prefs.edit().remove(widgetIdKeys[size]).commit();
						WidgetUpdater.saveCache(context, "widget_panda_" + sizeNames[size], null);
						jsonobj = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// jsonobj is null after the last id is removed or after a parse failure, so neither case
		// writes back.
		if (jsonobj != null)
			prefs.edit().putString(widgetIdKeys[size], jsonobj.toString()).commit();
		TimeService.schedule(context);
	}
	
	/**
	 * Unparsable or missing text counts as no widgets.
	 */
	protected static boolean hasWidgetIds(SharedPreferences prefs, String widgetKey) {
		String widgetIdsStr = prefs.getString(widgetKey, "");
		JSONObject jsonobj = null;
		try {
			jsonobj = LuckyDayPresenterImpl.parseJson(widgetIdsStr);
		} catch (Exception e) {
		}
		int widgetCount = (jsonobj == null) ? 0 : jsonobj.length();
		return widgetCount > 0;
	}

	/**
	 * getSkinLoader must return non-null here. The load result code is posted as message 5 so that
	 * applySkinResult runs on the handler's thread.
	 */
	SkinLoader createSkin(Context context, int sizeIndex) {
		SkinLoader skinLoader = getSkinLoader();
		final int width = WidgetServiceManager.getWidgetWidth(context);
		final int height = WidgetServiceManager.getWidgetHeight(context);
		int ret = skinLoader.loadSkin(context, width, height, sizeNames[sizeIndex], "skin2/");
		handler.sendMessage(handler.obtainMessage(5, ret, 0));
		return skinLoader;
	}

	/**
	 * Keeps its own context and sizeIndex, set through setContext; getSkinLoader and getSkinName
	 * read them.
	 */
	protected WidgetUpdateThread.WidgetUpdateListener callback = new WidgetUpdateThread.WidgetUpdateListener() {

		private Context context;
		private int sizeIndex;

		@Override
		public boolean onPathLoaded(String panPath) {
			final int widgetId = getAppWidgetId();
			final int defaultBg = getDefaultBackground();
			// A non-empty path sets the background from that file and clears the message. An empty
			// path shows a load-failure message over the default background. The method returns
			// false in both cases.
			if (!TextUtils.isEmpty(panPath)) {
				PandaWidgetView.setImageViewFile(context, -1, widgetId, R.id.IdImageViewBk, panPath);
				PandaWidgetView.setTextView(context, -1, widgetId, R.id.TextViewMessage,
						"");
			} else {
				PandaWidgetView.setTextView(context, -1, widgetId, R.id.TextViewMessage, "皮肤载入失败");
				PandaWidgetView.setImageViewResource(context, -1, widgetId, R.id.IdImageViewBk, defaultBg);
			}
			return false;
		}

		@Override
		public boolean onBitmapLoaded(Bitmap bmp) {
			return false;
		}

		@Override
		public void onLoadStart() {
		}

		@Override
		public SkinLoader getSkinLoader() {
			return WidgetPandaBaseProvider.this.createSkin(this.context, this.sizeIndex);
		}

		@Override
		public String getSkinName() {
			return "widget_panda_" + sizeNames[this.sizeIndex];
		}

		@Override
		public void setContext(Context context, int sizeIndex) {
			this.context = context;
			this.sizeIndex = sizeIndex;
		}

		@Override
		public boolean isRefreshNeeded() {
			return true;
		}

		@Override
		public void onWeatherLoaded(CityWeatherInfo info) {
		}

	};

	protected abstract SkinLoader getSkinLoader();

	protected abstract int getDefaultBackground();

	protected abstract void setWorker(WidgetUpdateThread worker);

	protected abstract WidgetUpdateThread getWorker();

	protected abstract int getAppWidgetId();

	/**
	 * A live worker is reused. With forceRefresh it is forced and update() is called. Otherwise
	 * ref_action 5 or 10 forces it before notifyUpdate(). With no live worker, a new one is
	 * initialised with this sizeIndex and callback, stored through setWorker, given the same force
	 * rules and started. For example, ref_action 5 with no worker starts a new forced thread.
	 */
	void refreshWeather(Context context, int ref_action) {
		WidgetUpdateThread worker = getWorker();
		if (worker != null && worker.isAlive()) {
			if (forceRefresh) {
				worker.setForceUpdate(true);
				worker.update();
			} else {
				if ((ref_action == 5) || (ref_action == 10)) {
					worker.setForceUpdate(true);
				}
				worker.notifyUpdate();
			}

		} else {
			worker = new WidgetUpdateThread();
			worker.init(context, sizeIndex, callback);
			setWorker(worker);
			if (forceRefresh) {
				worker.setForceUpdate(true);
			} else {
				if ((ref_action == 5) || (ref_action == 10)) {
					worker.setForceUpdate(true);
				}
			}
			worker.start();
		}
	}
}
