/*
 * Turns a push record from the server into an Android notification, once per push id. showPush
 * checks preferences for an earlier delivery, an expiry date and a branch-build rule, and records
 * the push as delivered. It then strips a suffix from the image URLs, loads any images in one
 * batch and calls openPush, which picks a weather, rich, image or almanac layout by push type.
 * Each post method fills RemoteViews, styles them through bindLayoutViews, uses the notification
 * id as the PendingIntent request code, and cancels that id before posting it again. PushScheduler
 * reads back the push_time_id keys written here, and showPush reads back the push_id keys.
 */
package com.ralrazo.UI.baidu.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.crabsdk.CrabSDK;
import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.news.manager.SohuPluginManager;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.helper.NotificationHelper;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.google.gson.Gson;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.DateUtil;
import com.sohu.android.plugin.internal.SHPluginMananger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class PushNotifier {
    /**
     * Holds the last push passed to showPush; each call overwrites it, which is why the image
     * callback keeps its own reference.
     */
    PushInfo pushInfo;
    /**
     * Suffixes of the push_time_id preference keys that PushScheduler reports to the server, in
     * this order. markPushed writes "1_" plus statType for type 1 and the bare type otherwise, so
     * a type-4 push, or a type-1 push with a statType other than 1 or 3, writes a key that is not
     * listed here.
     */
    public static String[] pushTypes = {"1_1", "1_3", "2", "3"};
    private PreferenceHelper prefs;
    private NotificationHelper notifyHelper;

    private Context context;
    public String appName;

    // Waits for the Sohu plugin to be ready before showing the push
    private Handler handler = new Handler() {

        // Shared by every message this handler processes; case 0 resets it, so each new wait
        // starts counting from zero.
        int retryCount = 0;
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Message 0 starts a wait only when the push action maps to a Sohu link and Sohu is
            // enabled, and it initialises the plugin manager first if needed. Message 1 checks
            // every 200 ms until both the manager and the named channel plugin report ready, then
            // marks the push loaded and shows it.
            switch (msg.what){
                case 0:
                    if(!TextUtils.isEmpty(JumpUrlControl.Action.getAction(((PushInfo)msg.obj).action).sohuLink)
                            &&SohuInformationManager.isSohuEnabled(CalendarApp.appContext)){
                        if(SohuPluginManager.getInstance().isLoaded()==false){
                            SohuPluginManager.getInstance().init(CalendarApp.appContext,null);
                        }
                        retryCount = 0;
                        handler.sendMessageDelayed(handler.obtainMessage(1, msg.obj), 200);
                    }
                    break;
                case 1:
                    // Checks run with counts 0 through 50 and each failed check posts again, so
                    // after 51 re-posts (about ten seconds) the wait ends without showing the
                    // push.
                    if(retryCount > 50){
                        return;
                    }
                    if(SohuPluginManager.getInstance().isLoaded()
                            &&SHPluginMananger.sharedInstance(CalendarApp.appContext).loadPlugin("com.sohu.newsclient.lite.channel").isInited()){
                        PushInfo pushInfo = (PushInfo)msg.obj;
                        pushInfo.loaded=true;
                        showPush(pushInfo);
                    }else {
                        handler.sendMessageDelayed(handler.obtainMessage(1, msg.obj), 200);
                        retryCount++;
                    }
                    break;

            }
        }
    };

    /**
     * Reads the app name once; titleOrDefault and isCalendarName compare against it for every
     * notification.
     */
    public PushNotifier(Context context) {
        this.context = context;
        prefs = PreferenceHelper.getInstance(context);
        appName = this.context.getString(R.string.app_name);
    }

    /**
     * Delivery is decided in this order. An id already stored under push_id is only marked again.
     * A matching almanac action on a branch build is dropped and never recorded. An expired push
     * is marked and dropped. Any other push is marked before it is displayed, so a push whose
     * display throws still counts as delivered.
     */
    public void showPush(PushInfo push) {
        pushInfo = push;

        if (pushInfo == null) {
            return;
        }
        Date currentDate = Calendar.getInstance().getTime();
        String lastPush = prefs.getString("push_id:" + pushInfo.id, "");
        if (lastPush.equals("") == false) {
            markPushed(pushInfo);
        } else if(isHuangliAction(pushInfo)&&AppConfig.isPackageBranchVer(context)){

        } else if (pushInfo.expireDate != null && ((Boolean)(currentDate.compareTo(pushInfo.expireDate)>0))) {
            markPushed(pushInfo);
        } else {
            markPushed(pushInfo);
            List<String> urls = new ArrayList<String>();
            // Suffixes are removed before the URLs are collected, so the loader fetches the same
            // stripped strings that the callback later looks up.
            pushInfo.stat.activityIcon = stripSohuSuffix(pushInfo.stat.activityIcon);
            pushInfo.stat.adImg = stripSohuSuffix(pushInfo.stat.adImg);
            pushInfo.stat.smallIcon = stripSohuSuffix(pushInfo.stat.smallIcon);
            pushInfo.stat.bigIcon = stripSohuSuffix(pushInfo.stat.bigIcon);
            pushInfo.stat.icon = stripSohuSuffix(pushInfo.stat.icon);

            // Only non-empty URLs are queued; when there are none, openPush runs at once without
            // loading any images.
            addIfNotEmpty(urls, pushInfo.stat.activityIcon);
            addIfNotEmpty(urls, pushInfo.stat.adImg);
            addIfNotEmpty(urls, pushInfo.stat.smallIcon);
            addIfNotEmpty(urls, pushInfo.stat.bigIcon);
            addIfNotEmpty(urls, pushInfo.stat.icon);

            if (urls.size() == 0) {
                try {
                    openPush(pushInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    String desc = e.getMessage();
                    // The report puts the push, serialised as JSON, and a "====" separator in
                    // front of the exception message before it goes to CrabSDK.
                    if (pushInfo != null) {
                        desc = new Gson().toJson(pushInfo) + "====" + e.getMessage();
                    }
                    CrabSDK.uploadException(new Exception(desc, e));
                }
            } else {
                final PushInfo loadingPush = pushInfo;
                new ImageBatchLoader().loadImages(urls, new ImageBatchLoader.LoadCallback() {
                    @Override
                    public void onLoaded(HashMap<String, Bitmap> variationPool, HashMap<String, Bitmap> createPool, HashMap<String, Bitmap> urlPool) {
                        // Uses the push this batch was loaded for, so another showPush on this
                        // instance before loading finishes does not redirect this callback.
                        PushInfo pushInfo = loadingPush;
                        // A field whose URL is empty or has no entry in urlPool gets null; the
                        // post methods either skip a null bitmap or set it as it is.
                        pushInfo.stat.adImageBitmap = urlPool.get(pushInfo.stat.adImg);
                        pushInfo.stat.activityIconBitmap = urlPool.get(pushInfo.stat.activityIcon);
                        pushInfo.stat.iconBitmap = urlPool.get(pushInfo.stat.icon);
                        pushInfo.stat.smallIconBitmap = urlPool.get(pushInfo.stat.smallIcon);
                        pushInfo.stat.bigIconBitmap = urlPool.get(pushInfo.stat.bigIcon);
                        try {
                            openPush(pushInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String desc = e.getMessage();
                            if (pushInfo != null) {
                                desc = new Gson().toJson(pushInfo) + "====" + e.getMessage();
                            }
                            CrabSDK.uploadException(new Exception(desc, e));
                        }
                    }
                });
            }
        }
    }

    private void addIfNotEmpty(List<String> urls, String umlstr){
        if(TextUtils.isEmpty(umlstr)==false){
            urls.add(umlstr);
        }
    }

    /**
     * Removes a trailing "_sohu" (five characters), so "a/b.png_sohu" becomes "a/b.png"; null,
     * empty and other strings come back unchanged.
     */
    private String stripSohuSuffix(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith("_sohu")) {
            imgUrl = imgUrl.substring(0, imgUrl.length() - 5);
        }
        return imgUrl;
    }

    /**
     * Nothing is posted when action is null or when the type is outside 1 to 4. Unless a case
     * replaces it, the intent opens the main activity with the action as its "url" extra.
     */
    public void openPush(PushInfo push){
        if (push == null) {
            return;
        }

        String desc = "";
        // The read is wrapped so that a null stat leaves desc empty instead of stopping the
        // method; desc is used only as an analytics event argument.
        try {
            desc = push.stat.label;
        } catch (Exception e) {
        }
        Intent intent = new Intent(context, UIMainActivity.class);
        if (push.action != null) {
            intent.putExtra("url", push.action);

            switch (push.type) {
                case 1:
                    postWeatherNotification(context, push, intent, ComDataDef.NOTIFY_ID.WEATHER, desc);
                    break;
                case 2:
                    // API 16 is needed for the expanded view and priority that
                    // postRichNotification sets; older devices get the plain layout under the same
                    // activity id.
                    if (Build.VERSION.SDK_INT >= 16) {
                        postRichNotification(context, push, intent);
                    }else {
                        postNotification(context, push, intent, ComDataDef.NOTIFY_ID.ACTIVITY);
                    }

                    Analytics.submitEvent(context, 530108, desc);
                    break;
                case 3:
                    // Without infoAction, the default intent built above is kept. With it, a
                    // running main activity gets the intent resolved from the action plus an "act"
                    // extra. Otherwise the welcome screen gets the action as "url" and, for
                    // information_type 0, the info action as "infoAct"; any other value (default
                    // 1) sets the "show_information" intent action instead.
                    if (TextUtils.isEmpty(push.infoAction) == false) {
                        if (UIMainActivity.isRun) {
                            intent = JumpUrlControl.resolveIntent(context,push.action);
                            intent.putExtra("act", push.action);
                        } else {
                            int infomationType = prefs.getInt("information_type", 1);
                            intent = CalendarApp.getWelcomeIntent(context);
                            if (infomationType == 0) {
                                intent.putExtra("url", push.action);
                                intent.putExtra("infoAct", push.infoAction);
                            } else {
                                intent.putExtra("url", push.action);
                                if (TextUtils.isEmpty(push.infoAction) == false) {
                                    intent.setAction("show_information");
                                }
                            }
                        }
                    }
                    postImageNotification(context, push, intent, ComDataDef.NOTIFY_ID.ADVICE);
                    Analytics.submitEvent(context, 530106, desc);
                    break;

                case 4:
                    // The almanac notification ignores the server stat. It builds a fresh PushStat
                    // from today's cached almanac entry and opens the main activity with no "url"
                    // extra.
                    intent = new Intent(context, UIMainActivity.class);
                    push.stat = new PushStat();
                    DateInfo dateInfo = DateUtil.getToday();
                    DayDetailItem detailItem = AlmanacCache.getInstance().loadDayInfo(dateInfo);
                    push.stat.title2 = context.getString(R.string.notify_title_yiji, detailItem.getYjcInfo().getStrNongliMonth() + detailItem.getYjcInfo().getStrNongliDay());
                    // The text is the yi part, then the ji part, then the chongsa and zhishen
                    // strings with their values, e.g. "宜：A、B、C...；忌：D；" followed by the rest; an
                    // empty list adds nothing.
                    StringBuffer text2 = new StringBuffer();
                    text2.append(buildYiJiText(detailItem.getYjcInfo().getArrayYi(), true));
                    text2.append(buildYiJiText(detailItem.getYjcInfo().getArrayJi(), false));
                    text2.append(context.getString(R.string.chongsa)).append("：").append(detailItem.getYjcInfo().getStrChong()).append("；");
                    text2.append(context.getString(R.string.zhishen)).append("：").append(detailItem.getYjcInfo().getStrZhiShen());
                    push.stat.text2 = text2.toString();
                    postNotification(context, push, intent, ComDataDef.NOTIFY_ID.YIJI);
                    break;
            }
        }
    }

    /**
     * Lists at most three items, joined by "、" and prefixed with 宜 or 忌. With ["A","B","C","D"]
     * and isYi, it appends "A、B、C、", deletes the last separator, adds "..." because four items
     * exceed three, and ends with "；", giving "宜：A、B、C...；". Null or empty input returns "".
     */
    private String buildYiJiText(ArrayList<String> yis, boolean isYi) {
        StringBuffer sb = new StringBuffer();
        if (yis != null && !yis.isEmpty()) {
            if (isYi) {
                sb.append("宜：");
            } else {
                sb.append("忌：");
            }

            for (int i = 0; i < yis.size() && i < 3; i++) {
                sb.append(yis.get(i)).append("、");
            }

            // Drops the separator after the last listed item; the list is non-empty here, so at
            // least one item was appended.
            sb.deleteCharAt(sb.length() - 1);
            if (yis.size() > 3) {
                sb.append("...");
            }
            sb.append("；");
        }

        return sb.toString();
    }

    private boolean isHuangliAction(PushInfo pushInfo) {
        if (TextUtils.isEmpty(pushInfo.action) == false) {
            JumpUrlControl.Action action = JumpUrlControl.Action.getAction(pushInfo.action);
            // An action whose cAct is 609 counts as an almanac action; an empty action, or one
            // that getAction maps to null, returns false.
            if (action != null && action.cAct == 609) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes two keys. The push_time_id key (for type 1 it adds "_" and statType, e.g.
     * "push_time_id:1_3") holds this id for PushScheduler to send back. The push_id key plus the
     * id holds the type, so showPush can detect a repeat. Each put is committed right away.
     */
    private void markPushed(PushInfo pushInfo) {
        String pushTimeId = "push_time_id:" + pushInfo.type;
        if (pushInfo.type == 1) {
            pushTimeId = "push_time_id:" + pushInfo.type + "_" + pushInfo.stat.statType;
        }

        prefs.putString(pushTimeId, pushInfo.id + "");
        prefs.commit();
        prefs.putString("push_id:" + pushInfo.id, pushInfo.type + "");
        prefs.commit();
    }

    /**
     * Created on first use and reused for every later post by this instance.
     */
    private NotificationHelper getNotifyHelper(Context context) {
        if (notifyHelper == null) {
            notifyHelper = new NotificationHelper(context);
        }

        return notifyHelper;
    }

    /**
     * Plain layout, used by type 2 below API 16 and by type 4. The notification id is also the
     * PendingIntent request code, and FLAG_UPDATE_CURRENT replaces the extras of an earlier intent
     * under that code.
     */
    private void postNotification(Context context, PushInfo push, Intent intent, int pushType) {
        PushStat stat = push.stat;
        Notification notification = getNotifyHelper(context).buildNotification(stat.text2).setGroup("push_xinge").build();
        fillContentView(context,push,stat,notification);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = PendingIntent.getActivity(this.context, pushType, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.priority = 130;
        // Removes any notification already shown under this id before the new one is posted.
        getNotifyHelper(context).cancelNotification(pushType);
        getNotifyHelper(context).showNotification(pushType, notification);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void postRichNotification(Context context, PushInfo push, Intent intent) {
        PushStat stat = push.stat;
        NotificationCompat.Builder builder = getNotifyHelper(context).buildNotification(stat.text2).setGroup("push_xinge");
        RemoteViews contentView = new RemoteViews(context.getApplicationInfo().packageName, R.layout.notification_push_activity);
        bindLayoutViews(contentView, R.layout.notification_push_activity);

        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        Notification notification = builder.setContent(contentView).build();

        fillContentView(context,push,stat,notification);
        notification.priority = 130;
        notification.bigContentView = contentView;
        notification.bigContentView.setImageViewResource(R.id.iv_icon, R.drawable.icon);

        // The activity icon bitmap is set even when it is null.
        notification.bigContentView.setImageViewBitmap(R.id.iv_activityIcon, stat.activityIconBitmap);

        if (!TextUtils.isEmpty(stat.text2)) {
            notification.bigContentView.setTextViewText(R.id.tv_text, stat.text2);
        }

        if (!TextUtils.isEmpty(stat.title2)) {
            notification.bigContentView.setTextViewText(R.id.tv_title, titleOrDefault(stat.title2));
        }

        if (!TextUtils.isEmpty(stat.from)) {
            notification.bigContentView.setTextViewText(R.id.tv_from, stat.from);
        }

        if (push.pushDate != null) {
            String fmtdate = formatTime(push.pushDate);
            notification.bigContentView.setTextViewText(R.id.tv_time, fmtdate);
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The activity id is always used, both as the request code and for cancel and show.
        notification.contentIntent = PendingIntent.getActivity(this.context, ComDataDef.NOTIFY_ID.ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        getNotifyHelper(context).cancelNotification(ComDataDef.NOTIFY_ID.ACTIVITY);
        getNotifyHelper(context).showNotification(ComDataDef.NOTIFY_ID.ACTIVITY, notification);
    }

    /**
     * Replaces the collapsed view with the weather layout and styles it with the activity-layout
     * rules plus the remote_contain background. text2 goes into tv_day_weather always and into
     * tv_text only when non-empty; the title goes through titleOrDefault.
     */
    private void fillContentView(Context context, PushInfo push, PushStat stat, Notification notification) {
        notification.contentView = new RemoteViews(context.getApplicationInfo().packageName, R.layout.notification_push_weather);
        bindLayoutViews(notification.contentView, R.layout.notification_push_activity);
        notification.contentView.setImageViewResource(R.id.iv_icon, R.drawable.icon);
        notification.contentView.setTextViewText(R.id.tv_day_weather, stat.text2);

        if (!TextUtils.isEmpty(stat.text2)) {
            notification.contentView.setTextViewText(R.id.tv_text, stat.text2);
        }
        if (!TextUtils.isEmpty(stat.title2)) {
            notification.contentView.setTextViewText(R.id.tv_title, titleOrDefault(stat.title2));
        }
        if (push.pushDate != null) {
            String fmtdate = formatTime(push.pushDate);
            notification.contentView.setTextViewText(R.id.tv_time, fmtdate);
        }
    }

    /**
     * The reference point is 23:59:59 today. A push time that is before it by less than 24 hours
     * prints as "HH:mm"; anything else, including a time after it, prints as "MM-dd HH:mm". At
     * 10:00, a push at 08:15 today prints "08:15", while one at 23:00 yesterday is almost 25 hours
     * before the reference and prints with its date.
     */
    private String formatTime(Date pushDate) {
        SimpleDateFormat sdf = null;
        Date dayEndDate = new Date();
        dayEndDate.setHours(23);
        dayEndDate.setMinutes(59);
        dayEndDate.setSeconds(59);
        if (dayEndDate.getTime() - pushDate.getTime() > 0 && dayEndDate.getTime() - pushDate.getTime() < 1000 * 60 * 60 * 24) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        }
        return sdf.format(pushDate);
    }

    /**
     * Type-1 layout. A statType 6 push is dropped when the family_notify preference is off. The
     * incoming id is always replaced: a push with a small icon is posted under the warning id
     * whatever the settings, and one without is posted under the weather id only if weather_notify
     * is on. Each branch submits its own analytics event with desc.
     */
    private void postWeatherNotification(Context context, PushInfo push, Intent intent, int pushType, String desc) {
        PushStat stat = push.stat;
        if (stat.statType == 6 && !PreferenceHelper.getInstance(context).getBoolean("family_notify", true)) {
            return;
        }

        Notification notification = getNotifyHelper(context).buildNotification(stat.text2).setGroup("weather").build();
        notification.contentView = new RemoteViews(context.getApplicationInfo().packageName, R.layout.notification_push_normal_weather);
        bindLayoutViews(notification.contentView, R.layout.notification_push_normal_weather);
        applyTexts(notification, context, push, stat);

        // cityName and countryName are dereferenced directly, so both must be non-null. The town
        // view is hidden when the city is empty, and the country alone is never shown.
        if (!stat.cityName.isEmpty()) {
            if (!stat.countryName.isEmpty()) {
                notification.contentView.setTextViewText(R.id.tv_town, stat.cityName + " " + stat.countryName);
            } else {
                notification.contentView.setTextViewText(R.id.tv_town, stat.cityName);
            }

        } else {
            notification.contentView.setViewVisibility(R.id.tv_town, View.GONE);
        }

        if (stat.iconBitmap != null) {
            notification.contentView.setImageViewBitmap(R.id.iv_background, stat.iconBitmap);
        }

        if (stat.smallIconBitmap != null) {
            notification.contentView.setImageViewBitmap(R.id.iv_icon, stat.smallIconBitmap);
            pushType = ComDataDef.NOTIFY_ID.WARNING;
            Analytics.submitEvent(this.context, 530105, desc);
        } else {
            notification.contentView.setViewVisibility(R.id.iv_icon, View.GONE);
            pushType = ComDataDef.NOTIFY_ID.WEATHER;
            if (false == prefs.getBoolean("weather_notify", true)) {
                return;
            }

            Analytics.submitEvent(this.context, 530103, desc);
        }

        // This runs after the small-icon step, so a big icon replaces any background already taken
        // from icon.
        if (stat.bigIconBitmap != null) {
            notification.contentView.setImageViewBitmap(R.id.iv_background, stat.bigIconBitmap);
        }

        if (!TextUtils.isEmpty(stat.titleColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on anything else; the exception reaches the catch around openPush.
            int color = Color.parseColor(stat.titleColor);
            notification.contentView.setTextColor(R.id.tv_title, color);
        }

        notification.contentIntent = PendingIntent.getActivity(this.context, pushType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        getNotifyHelper(context).cancelNotification(pushType);
        getNotifyHelper(context).showNotification(pushType, notification);
    }

    /**
     * Uses title2 and text2 when present, falling back to title and text. Only the title2 path
     * goes through titleOrDefault; the fallback title is shown as it is. Sets auto-cancel, and
     * sets the numeric priority only from API 16.
     */
    private Notification applyTexts(Notification notification, Context context, PushInfo push, PushStat stat) {

        if (!TextUtils.isEmpty(stat.title2)) {
            notification.contentView.setTextViewText(R.id.tv_title, titleOrDefault(stat.title2));
        } else {
            notification.contentView.setTextViewText(R.id.tv_title, stat.title);
        }

        if (!TextUtils.isEmpty(stat.text2)) {
            notification.contentView.setTextViewText(R.id.tv_content, stat.text2);
        } else {
            notification.contentView.setTextViewText(R.id.tv_content, stat.text);
        }

        if (push.pushDate != null) {
            String fmtdate = formatTime(push.pushDate);
            notification.contentView.setTextViewText(R.id.tv_time, fmtdate + "");
        }


        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification.priority = 130;
        }
        return notification;
    }

    /**
     * Every layout gets the shared background on remote_contain. The per-layout styles match each
     * layout's own view ids, and a layout not listed here gets only the background.
     */
    private void bindLayoutViews(RemoteViews contentView, int layout) {
        NotificationStyleHelper.applyBackgroundColor(contentView, R.id.remote_contain, context);
        switch (layout) {
            case R.layout.notification_push_normal_weather:
                NotificationStyleHelper.applyTitleStyle(contentView, R.id.tv_title, context);
                NotificationStyleHelper.applyContentStyle(contentView, R.id.tv_content, context);
                NotificationStyleHelper.applyTimeStyle(contentView, R.id.tv_time, context);
                NotificationStyleHelper.applyTimeStyle(contentView, R.id.tv_town, context);
                break;
            case R.layout.notification_push_image_weather:
            case R.layout.notification_push_icon_weather:
                NotificationStyleHelper.applyTitleStyle(contentView, R.id.tv_title, context);
                NotificationStyleHelper.applyContentStyle(contentView, R.id.tv_content, context);
                NotificationStyleHelper.applyTimeStyle(contentView, R.id.tv_time, context);
                break;
            case R.layout.notification_push_activity:
                NotificationStyleHelper.applyTitleStyle(contentView, R.id.tv_title, context);
                NotificationStyleHelper.applyTitleStyle(contentView, R.id.tv_from, context);
                NotificationStyleHelper.applyContentStyle(contentView, R.id.tv_text, context);
                NotificationStyleHelper.applyTimeStyle(contentView, R.id.tv_time, context);
        }
    }

    /**
     * One image layout serves both the collapsed and the expanded state: isBig true shows the ad
     * image in iv_content, false hides it. Both the background icon and the ad image also need
     * isCalendarName to hold; otherwise they stay unset or hidden.
     */
    private RemoteViews buildImageViews(Context context, PushInfo push, Boolean isBig) {
        PushStat stat = push.stat;
        RemoteViews contentView = new RemoteViews(context.getApplicationInfo().packageName, R.layout.notification_push_image_weather);
        bindLayoutViews(contentView, R.layout.notification_push_image_weather);
        if (!TextUtils.isEmpty(stat.title)) {
            contentView.setTextViewText(R.id.tv_title, titleOrDefault(stat.title));
        }

        if (!TextUtils.isEmpty(stat.text)) {
            contentView.setTextViewText(R.id.tv_content, stat.text);
        }


        if (push.pushDate != null) {
            String fmtdate = formatTime(push.pushDate);
            contentView.setTextViewText(R.id.tv_time, fmtdate + "");
        }

        if (stat.iconBitmap != null && isCalendarName()) {
            contentView.setImageViewBitmap(R.id.iv_background, stat.iconBitmap);
        }

        if (isBig && stat.adImageBitmap != null && isCalendarName()) {
            contentView.setImageViewBitmap(R.id.iv_content, stat.adImageBitmap);
        } else {
            contentView.setViewVisibility(R.id.iv_content, View.GONE);
        }

        return contentView;
    }

    /**
     * statType 1 gets the image layout, with an expanded view from API 16; any other statType gets
     * the icon layout with no expanded view.
     */
    private void postImageNotification(Context context, PushInfo push, Intent intent, int pushType) {
        PushStat stat = push.stat;

        Notification notification = getNotifyHelper(context).buildNotification(stat.text2).setGroup("push_xinge").build();

        if (stat.statType == 1) {
            notification.contentView = buildImageViews(context, push, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = buildImageViews(context, push, true);
            }
        } else {
            notification.contentView = buildIconViews(context, push);
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = PendingIntent.getActivity(this.context, pushType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        getNotifyHelper(context).cancelNotification(pushType);
        getNotifyHelper(context).showNotification(pushType, notification);
    }

    private RemoteViews buildIconViews(Context context, PushInfo push) {
        PushStat stat = push.stat;
        RemoteViews contentView = new RemoteViews(context.getApplicationInfo().packageName, R.layout.notification_push_icon_weather);
        bindLayoutViews(contentView, R.layout.notification_push_icon_weather);
        // The ad image is used as the icon here and is set even when it is null.
        contentView.setImageViewBitmap(R.id.iv_icon, stat.adImageBitmap);

        if (!TextUtils.isEmpty(stat.title)) {
            contentView.setTextViewText(R.id.tv_title, titleOrDefault(stat.title));
        }

        if (push.pushDate != null) {
            String fmtdate = formatTime(push.pushDate);
            contentView.setTextViewText(R.id.tv_time, "" + fmtdate);
        }

        if (!TextUtils.isEmpty(stat.text)) {
            contentView.setTextViewText(R.id.tv_content, stat.text);
        }
        return contentView;
    }

    /**
     * Keeps the given title only when it is non-empty and isCalendarName holds. Otherwise,
     * including under any other app name, the app name is shown.
     */
    private String titleOrDefault(String title) {
        if (TextUtils.isEmpty(title)) {
            title = appName;
        } else if (!isCalendarName()) {
            title = appName;
        }

        return title;
    }

    /**
     * Exact comparison with the app_name string resource read in the constructor.
     */
    private boolean isCalendarName() {
        return appName.equals("黄历日历");
    }

}
