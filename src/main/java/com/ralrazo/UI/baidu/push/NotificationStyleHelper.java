/*
 * Reads the text colors and sizes that a default system notification uses, so custom RemoteViews
 * notifications can match them. Detection builds a sample notification with the texts "title",
 * "content" and the formatted current time, inflates its content view, and finds the TextViews
 * showing those texts. The results go into static fields shared by every caller. Each getter runs
 * detection first, but detection does its work at most once per process, and the apply methods
 * copy the cached values into a RemoteViews. The class also checks whether notifications are
 * enabled and offers a dialog that opens the app's notification settings.
 */
package com.ralrazo.UI.baidu.push;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.jalveDex.commonDialog.AlertDialog2;
import com.nd.calendar.common.DeviceInfo;
import com.nd.calendar.util.DisplayUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class NotificationStyleHelper {

	private static int backgroundColor = 0; // 表示透明
    /**
     * -1 is opaque white as an ARGB int, and it stays so when detection finds no matching
     * TextView.
     */
    private static int titleColor = -1;
    private static int contentColor = -1;
    private static int timeColor = -1;
    /**
     * Sizes are in sp and stay 0 until detection fills them; applyTextSize ignores 0.
     */
    private static float titleTextSize;
    private static float contentTextSize;
    private static float timeTextSize;

	private static volatile boolean initialized = false;
	
	public static void applyBackgroundColor(RemoteViews view, int id, Context context) {
		view.setInt(id, "setBackgroundColor", NotificationStyleHelper.getBackgroundColor(context));
	}

	public static void applyTitleStyle(RemoteViews view, int id, Context context) {
		view.setTextColor(id, NotificationStyleHelper.getTitleColor(context));
		// The color getter runs detection, so titleTextSize is read only after detection has had
		// its chance to fill it; the content and time methods keep the same order.
		applyTextSize(view, id, titleTextSize);
	}

	public static void applyContentStyle(RemoteViews view, int id, Context context) {
		view.setTextColor(id, NotificationStyleHelper.getContentColor(context));
		applyTextSize(view, id, contentTextSize);
	}
	
	public static void applyTimeStyle(RemoteViews view, int id, Context context) {
		view.setTextColor(id, NotificationStyleHelper.getTimeColor(context));
		applyTextSize(view, id, timeTextSize);
	}

	public static void applyTextSize(RemoteViews view, int id, float timeTextSize2) {
		// A size of 1 or less, including the 0 left by failed or missed detection, leaves the
		// view's own size unchanged.
		if (timeTextSize2 > 1) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, timeTextSize2);
				} else {
					// Before Jelly Bean there is no setTextViewTextSize, so the converted size is
					// set by calling setTextSize by name.
					view.setFloat(id, "setTextSize", DisplayUtils.convertTextSize(timeTextSize2));
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static int getBackgroundColor(Context context) {
		detectStyles(context);
		return backgroundColor;
	}
	public static int getTitleColor(Context context) {
		detectStyles(context);
		return titleColor;
	}
	public static int getContentColor(Context context) {
        detectStyles(context);
		return contentColor;
	}
	public static int getTimeColor(Context context) {
        detectStyles(context);
        return timeColor;
	}
	
	/**
	 * Builds the same string the notification shows for its when time, so the time TextView can be
	 * found by its text: seconds are dropped and the locale's time format is applied.
	 */
	private static String formatTime(long time, Context context) {
		Time T = new Time();
		T.set(time);
		T.second = 0;
		Date newDate = new Date(T.year-1900, T.month, T.monthDay, T.hour, T.minute, 0);
		return DateFormat.getTimeFormat(context).format(newDate);
	}

	// 构造一个系统默认样式的通知，从中读取标题、内容和时间的颜色与字号
	public static void detectStyles(Context context) {
		if (!initialized) {
			if (context == null) {
				return;
			}
			// The flag is set before the work, so a failing detection is never retried; a null
			// context returns before the flag is set, so a later call can still detect.
			initialized = true;
			Context appContext = context.getApplicationContext();
			try {
                long now = System.currentTimeMillis();
				String timeString = formatTime(now, appContext);
				Notification nof = (new NotificationCompat.Builder(appContext, "default"))
		                .setContentTitle("title")
		                .setContentText("content")
		                .setShowWhen(true)
                        .setWhen(now)
		                .build();
				RemoteViews view = nof.contentView;
				// On newer platforms the built notification may carry no contentView, so the
				// builder is recovered and asked to create one.
				if (view == null) {
					Notification.Builder builder = Notification.Builder.recoverBuilder(appContext, nof);
					view = builder.createContentView();
				}
				LinearLayout layout = new LinearLayout(appContext);
				View root = view.apply(appContext, layout);
				if (root instanceof ViewGroup) {
					TextView target = findTextViewByText((ViewGroup)root, "title");
					if (target != null) {
                        titleColor = target.getCurrentTextColor();
						titleTextSize = target.getTextSize();
						titleTextSize = DisplayUtils.pxToSp(context, titleTextSize);
						// Dark title text implies a light notification background, so the
						// background is set to white, except on the listed manufacturers where it
						// stays transparent.
						if (isSimilarColor(Color.BLACK, titleColor) && !isSpecialRom()) {
							backgroundColor = Color.WHITE;
						}else {
							backgroundColor = 0;
						}
					}
					
					target = findTextViewByText((ViewGroup)root, "content");
					if (target != null) {
                        contentColor = target.getCurrentTextColor();
						contentTextSize = target.getTextSize();
						contentTextSize = DisplayUtils.pxToSp(context, contentTextSize);
                        Log.e("xxx", "contentTextSize text size " + contentTextSize);
					}
					
					target = findTextViewByText((ViewGroup)root, timeString);
					if (target != null) {
                        timeColor = target.getCurrentTextColor();
						timeTextSize = target.getTextSize();
						timeTextSize = DisplayUtils.pxToSp(context, timeTextSize);
						Log.e("xxx", "timeTextSize text size " + timeTextSize);
					}

				}
				
			} catch (Throwable t) {
				// Any failure falls back to black text on white with sizes of 0, so text sizes are
				// left as the layout defines them.
				backgroundColor = Color.WHITE;
				titleColor = Color.BLACK;
				contentColor = Color.BLACK;
				timeColor = Color.BLACK;

				titleTextSize = 0;
				contentTextSize = 0;
				timeTextSize = 0;
			}
		}
	}
	
	/**
	 * Searches depth-first in child order, so a match inside an earlier nested group wins over a
	 * later sibling; returns null when nothing matches.
	 */
	private static TextView findTextViewByText(ViewGroup view, String text) {		
		if (view == null) {
			return null;
		}
		
		int N = view.getChildCount();
		for (int i = 0; i < N; i++) {
			View child = view.getChildAt(i);
			if (child instanceof ViewGroup) {
				TextView tv = findTextViewByText((ViewGroup)child, text);
				if (tv != null) {
					return tv;
				}
			} else if (child instanceof TextView) {
				TextView tv = (TextView)child;
				if (TextUtils.equals(tv.getText(), text)) {
					return tv;
				}
			}
		}
				
		return null;
	}

	private static boolean isSimilarColor(int color1, int color2) {
		// Forcing full alpha makes the comparison ignore transparency. The distance is Euclidean
		// over RGB: black against 0xFF333333 gives sqrt(3 × 51²) ≈ 88, which counts as similar,
		// while black against white gives about 442, which does not.
		color1 = color1 | 0xff000000;
		color2 = color2 | 0xff000000;
		int deltaRed = Color.red(color1) - Color.red(color2);
		int deltaGreen = Color.green(color1) - Color.green(color2);
		int deltaBlue = Color.blue(color1) - Color.blue(color2);
		double distance = Math.sqrt(deltaRed * deltaRed + deltaGreen * deltaGreen + deltaBlue * deltaBlue);
		return distance < 180;
	}
	
	public static boolean isSpecialRom() {
		// Returns true only for the two manufacturers named below, compared in lower case.
		String manufacturer = DeviceInfo.getManufacturer().toLowerCase();
		if (!TextUtils.isEmpty(manufacturer)) {
			if (manufacturer.equals("xiaomi") || manufacturer.equals("meizu")) {
				return true;
			}
		}
		return false;
	}
	
	//判断当前手机消息权限是否打开
	@SuppressLint("NewApi")
	public static boolean areNotificationsEnabled(Context context) {
		boolean isOpened = true;
		// Android N and later has a direct check. From KitKat, the hidden AppOpsManager operation
		// for posting notifications is queried by reflection, where a result of 0 means allowed.
		// Below KitKat the method returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NotificationManagerCompat manager = NotificationManagerCompat.from(context);
			isOpened = manager.areNotificationsEnabled();
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			Class appOpsClass = null;
			try {
				
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

				// The field is static, so the object passed to get is ignored. Any reflection
				// failure counts as notifications disabled.
				int value = (Integer)opPostNotificationValue.get(Integer.class);
				isOpened = ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
				
			} catch (Exception e) {
				e.printStackTrace();
				isOpened = false;
			}
		}
		return isOpened;
	}
	
	public static void showNotificationGuide(final Context context) {
		AlertDialog2 xd = new AlertDialog2(context).build();
		String description = "开启"+context.getResources().getString(R.string.app_name)+"消息通知权限，每日轻松获得天气预报。点击确认前往系统设置，开启"+context.getResources().getString(R.string.app_name)+"推送权限。";
		// From Android O, one manufacturer gets an extra note appended to the message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String mr = DeviceInfo.getManufacturer().toLowerCase();
			if (!TextUtils.isEmpty(mr)) {
				if (mr.equals("oppo")) {
					description = description+"(需要同时开启‘通知栏天气’中的权限)";
				}
				
			}
		}
		xd.setTitle("开启消息通知").setMessage(description).setPositiveButton("确认",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());

				// The settings screen is started only when an activity resolves for the intent,
				// which avoids an exception on devices that lack it.
				if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
				    context.startActivity(intent);
				}
			}
		})
		.setNegativeButton("取消",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
}
