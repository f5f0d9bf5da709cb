/*
 * Turns an action string into an Android Intent, or performs the action directly and returns null.
 * Action.getAction accepts either a JSON-encoded Action or a plain URL whose cAct query parameter
 * picks the target. resolveIntent asks that Action for its final URL through getUrl, then switches
 * on cAct to build the Intent, using the private create* helpers for several screens. Some codes
 * start a download, a login, a message send or an image fetch instead of opening a screen, and
 * return null. createAdIntent builds an Action from an ad payload and feeds it back into
 * resolveIntent as JSON.
 */
package com.ralrazo.Control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.baidu.ufosdk.UfoSDK;
import com.baidu91.account.login.model.AccountInfo;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiInfo;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.UIWarningDetailAty;
import com.ralrazo.UI.calendar.UICalendarTaskListAty;
import com.ralrazo.UI.detail.index.DetailIndexAty;
import com.ralrazo.UI.detail.pm.DetailPmAty;
import com.ralrazo.UI.detail.tip.DetailTipAty;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.UI.huangli.hlAll.UICalendarHuLiAllAty;
import com.ralrazo.UI.information.InformationListActivity;
import com.ralrazo.UI.information.SohuDetailInfoActivity;
import com.ralrazo.UI.news.NewsListActivity;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.news.manager.SohuPluginManager;
import com.ralrazo.UI.tools.UIGregorianLunarSwitchAty;
import com.ralrazo.UI.tools.UIHolidayQueryAty;
import com.ralrazo.UI.weather.UIWeatherHomeAty;
import com.ralrazo.request.RequestManager;
import com.ralrazo.scenelib.activity.SceneHotActivity;
import com.ralrazo.scenelib.activity.SceneTopicActivity;
import com.ralrazo.scenelib.activity.sceneDetail.SceneDetailActivity;
import com.ralrazo.scenelib.activity.web.BaseJavaScript;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.ralrazo.scenelib.model.SceneInfo;
import com.ralrazo.scenelib.model.SceneInfoIntentHelper;
import com.ralrazo.sync.AccountManager;
import com.ralrazo.utils.IntentUtil;
import com.peltaren.calendar.UI.almanac.FortuneDetailActivity;
import com.peltaren.calendar.UI.huangli.CompassActivity;
import com.peltaren.calendar.UI.huangli.ExplainActivity;
import com.peltaren.calendar.UI.huangli.LuckyDayActivity;
import com.peltaren.calendar.UI.huangli.LunarHourDetailActivity;
import com.peltaren.calendar.UI.huangli.YijiActivity;
import com.peltaren.calendar.UI.moreservice.MoreServiceActivity;
import com.crypto.core.util.CipherUtils;
import com.dragon.mobomarket.download.core.DownloadInitializer;
import com.felink.ad.FelinkExtField;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.jdwx.sdk.MessageSdk;
import com.nd.android.snsshare.ShareChannel;
import com.nd.calendar.net.util.ConnectionUtils;
import com.nd.calendar.net.http.HttpRequest;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.AnalyticsLabelHelper;
import com.sohu.android.plugin.internal.SHPluginMananger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

/**
 * Stateless apart from sdkInitialized; every entry point is static and takes the Context it needs.
 */
public class JumpUrlControl {

    /**
     * Set once by sendSdkMessage after the first successful MessageSdk init, so later sends skip
     * the init call.
     */
    private static Boolean sdkInitialized = false;

    /**
     * Parsed form of one action string, either deserialized by Gson from JSON or filled field by
     * field from a plain URL in getAction.
     */
    public static class Action {
        /**
         * The action code that resolveIntent switches on; -1 means none was found, and
         * resolveIntent then returns null.
         */
        public int cAct = -1;
        public String url;
        /**
         * Together with rewrite, decides in getUrl whether a JSON-derived action gets the
         * cAct-specific URL building or a plain URL back.
         */
        public boolean common = true;
        public boolean rewrite = true;
        /**
         * Passed to buildUrlWithPrefix or to filterUrlParams when getUrl builds the final URL;
         * plain URLs always get an empty prefix.
         */
        public String prefix;
        public static final int CONTENT_DEFAULT = 0;
        public static final int CONTENT_HIDE_NAVIGATION = 3;
        /**
         * Forwarded to WebViewActivityForJS as the "content" extra; CONTENT_HIDE_NAVIGATION is the
         * other defined value.
         */
        public int content = CONTENT_DEFAULT;
        public String browser;
        public String videoDecode;
        /**
         * True when the action came from a plain URL rather than JSON; getUrl then ignores the
         * rewrite/common shortcuts.
         */
        public boolean isOldProtocolData = false;
        public String sohuLink;
        public String deepLink;

        public String wxMiniUsername;
        public String wxMiniPath;
        /**
         * Parsed view of url, set in both branches of getAction and used by getUrl and by
         * resolveIntent for parameter lookups.
         */
        private HttpRequest urlParse;

        public HttpRequest getUrlParse() {
            return urlParse;
        }

        /**
         * Returns null for an empty string, so resolveIntent treats empty input and a missing
         * action the same way.
         */
        public static Action getAction(String url) {
            if (!TextUtils.isEmpty(url)) {

                // JSON is detected only by the presence of both key fragments url": and cAct": in
                // the text, not by parsing; anything else is handled as a URL.
                if ((url.indexOf("url\":") != -1) && (url.indexOf("cAct\":") != -1)) {
                    Gson gson = new Gson();
                    Action action = gson.fromJson(url, Action.class);
                    // Gson does not fill urlParse from its constructor, so it is rebuilt here from
                    // the deserialized url.
                    action.urlParse = new HttpRequest(action.url);
                    action.isOldProtocolData = false;
                    return action;
                } else {
                    Action action = new Action();
                    HttpRequest httpRequest = new HttpRequest(url);
                    // For example "...?cAct=2&x=1" yields 2; a missing or non-numeric cAct leaves
                    // -1.
                    action.cAct = getCActParam(httpRequest);
                    action.rewrite = true;
                    action.url = url;
                    action.common = true;
                    action.prefix = "";
                    action.isOldProtocolData = true;
                    action.urlParse = httpRequest;
                    action.deepLink = "";
                    action.sohuLink = "";
                    // Only code 609 gets a sohuLink, which is the URL with its cAct=609 parameter
                    // cut out by stripCActParam.
                    if (action.cAct == 609) {
                        action.sohuLink = stripCActParam(url);
                    }

                    // These four values are read with takeParam from the parsed request before any
                    // URL is rebuilt from it.
                    action.browser = httpRequest.takeParam("browser");
                    action.videoDecode = httpRequest.takeParam("videoDecode");
                    action.wxMiniUsername = httpRequest.takeParam("wxMiniUsername");
                    action.wxMiniPath = httpRequest.takeParam("wxMiniPath");

                    // Web-view actions get url rebuilt from the parsed request, so it reflects the
                    // request state after the takeParam calls.
                    if (isJavaScriptAction(action.cAct)) {
                        action.url = httpRequest.toString();
                    }
                    return action;
                }
            }

            return null;
        }

        /**
         * Produces the URL that resolveIntent passes to the target screen; the result depends on
         * the protocol flags first and then on cAct.
         */
        public String getUrl(Context context) {
            String ret;

            // The shortcuts apply only to JSON actions with common false: rewrite false returns
            // the raw url, rewrite true returns the parsed URL unchanged. With common true, both
            // fall through to the cAct rules below.
            if (!isOldProtocolData) {

                if (rewrite == false && common == false) {
                    return url;
                }
                if (rewrite == true && common == false) {
                    return urlParse.getUrl();
                }
            }

            // Code 5 strips the parameters listed in del and adds the common parameters; code 20
            // keeps the raw url, because sendSdkMessage appends data to it.
            if (cAct == 5) {
                ret = filterUrlParams(urlParse, prefix);
            } else if (cAct == 20) {
                ret = url;
            } else {
                // Web-view actions get the event parameters set on the parsed request before the
                // prefixed URL is built.
                if (isJavaScriptAction(cAct)) {
                    BaseJavaScript.setEventsUrlParam(urlParse, context);
                }
                ret = urlParse.buildUrlWithPrefix(prefix);
            }


            return ret;

        }
    }

    /**
     * Mutates the given request in place, so a later toString or getUrl on it also lacks the
     * removed parameters. For example, with del=a,b the parameters a, b and del are dropped, then
     * the common parameters are appended using prefix.
     */
    public static String filterUrlParams(HttpRequest httpRequest, String prefix) {
        //删除 del 参数中列出的参数（以逗号分隔）以及 del 本身
        String delStr = httpRequest.getParam("del");
        if (!TextUtils.isEmpty(delStr)) {
            String[] delArr = delStr.split(",");
            for (int i = 0; i < delArr.length; i++) {
                httpRequest.removeParam(delArr[i]);
            }
            httpRequest.removeParam("del");
        }
        // Common parameters are appended after the removals, so a name listed in del cannot remove
        // one of them.
        ConnectionUtils.appendCommonParams(httpRequest, prefix);

        return httpRequest.getUrl();
    }

    /**
     * These five codes are handled by WebViewActivityForJS; resolveIntent also routes 264 to the
     * web view, but 264 is not counted here.
     */
    public static boolean isJavaScriptAction(int cAct) {
        return cAct == 9 || cAct == 4 || cAct == 21 || cAct == 522 || cAct == 24;
    }

    /**
     * Returns -1 for a null request, a missing or empty cAct, or a value that Integer.valueOf
     * rejects; surrounding spaces are trimmed first, so " 7 " gives 7.
     */
    public static int getCActParam(HttpRequest httpRequest) {
        int cAct = -1;

        try {
            if (null != httpRequest) {
                String temp = httpRequest.getParam("cAct");
                if (!TextUtils.isEmpty(temp)) {
                    cAct = Integer.valueOf(temp.trim());
                }
            }
        } catch (Exception ex) {
            // A parse failure is only printed, and the -1 default is returned.
            ex.printStackTrace();
        }

        return cAct;
    }

    /**
     * Returns null for empty input, for input with no usable cAct, and for codes that act directly
     * instead of opening a screen.
     */
    public static Intent resolveIntent(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        //1. 解析url
        Action action = Action.getAction(url);

        if (null == action) {
            return null;
        }
        // httpRequest is the same object that getUrl reads, so removing a parameter from it
        // changes what a later getUrl call returns.
        HttpRequest httpRequest = action.getUrlParse();
        int cAct = action.cAct;
        //2. 根据不同的cAct值生成Intent
        Intent intent = null;

        if (cAct != -1) {
            // url now holds the rewritten URL; several cases use action.url instead when they need
            // the URL as it was received.
            url = action.getUrl(context);
            switch (cAct) {
                case 1:
                    //tips
                    intent = new Intent(context, DetailTipAty.class);
                    intent.putExtra("detailUrl", url);
                    break;
                case 2:
                    //指数
                    intent = new Intent(context, DetailIndexAty.class);
                    intent.putExtra("detailUrl", url);
                    break;
                case 3:
                    //污染
                    intent = new Intent(context, DetailPmAty.class);
                    intent.putExtra("detailUrl", url);
                    break;
                case 4:
                    //html
                case 9:
                case 21:
                case 24:
                case 264:
                case 522:
                    //deeplink 优先
                    if (IntentUtil.isDeepLink(action.deepLink)) {
                        intent = IntentUtil.parseDeepLink(context, action.deepLink);
                    } else {
                        intent = null;
                    }
                    if (intent == null) {
                        intent = new Intent(context, WebViewActivityForJS.class);

                        intent.putExtra("ActCode", cAct);
                        // URL carries the unrewritten action URL and srcUrl the rewritten one, so
                        // the web view receives both forms.
                        intent.putExtra("URL", action.url);
                        intent.putExtra("srcUrl", url);
                        intent.putExtra("content", action.content);
                        intent.putExtra("browser", action.browser);
                        intent.putExtra("videoDecode", action.videoDecode);
                    }
                    break;
                case 5: {
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                }
                case 6:
                    //Alert
                    intent = new Intent(context, UIWarningDetailAty.class);
                    intent.putExtra("URL", url);
                    break;
                case 7:
                    // cityCode is declared in this case, but Java switch scoping also lets the
                    // default branch assign it.
                    String cityCode = httpRequest.getParam("city");
                    if (!TextUtils.isEmpty(cityCode)) {
                        intent = new Intent(context, UIMainActivity.class);
                        intent.setAction("show_notify_city#11");
                        intent.putExtra("URL", url);
                        // The city code is stored in preferences before the main screen opens with
                        // the show_notify_city action.
                        PreferenceHelper mConfigHelper = PreferenceHelper.getInstance(context);
                        mConfigHelper.putString("notify_cityCode", cityCode);
                        mConfigHelper.commit();
                    } else {
                        // Without a city, the weather screen is reset to its first city and the
                        // app's welcome intent is used.
                        UIWeatherHomeAty.setCurrentCityIndex(0);
                        intent = CalendarApp.getWelcomeIntent(context);
                        intent.setAction("show_first_city#11");
                        intent.putExtra("URL", url);
                    }
                    break;
                case 11:
                    //用户反馈
                    intent = createFaqIntent(context);
                    break;
                case 17:
                    //DownLoad
                    boolean alertReconnect = false;
                    // The reconnect dialog is suppressed only when isShowDialog is exactly
                    // "false"; a missing parameter or any other value shows it.
                    if (httpRequest.hasParam("isShowDialog")) {
                        if (httpRequest.getParam("isShowDialog").equals("false")) {//表示不提示
                            httpRequest.removeParam("isShowDialog");
                            // Removing the parameter and calling getUrl again keeps isShowDialog
                            // out of the URL passed to DownloadInitializer.
                            url = action.getUrl(context);
                        } else {
                            alertReconnect = true;
                        }
                    } else {
                        alertReconnect = true;
                    }
                    DownloadInitializer.startDownload(url, context,
                            alertReconnect);
                    intent = null;
                    break;
                // Code 20 sends the raw url through sendSdkMessage and opens nothing.
                case 20: {
                    sendSdkMessage(url, context);
                    intent = null;
                    break;
                }
                case 25: {
                    // Returns null directly, whether or not the app is installed; when it is
                    // installed, the mini program is launched with the user name and path read
                    // from the action.
                    if (!AnalyticsLabelHelper.isAppInstalled(context, "com.tencent.mm")) {
                        Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                    } else {
                        /*launch mini program cact page*/
                        ShareChannel.launchMiniProgram(context, action.wxMiniUsername, action.wxMiniPath);
                    }
                    return null;
                }
                // Opens the fortune detail when user info exists for the current account id, and
                // otherwise the personal info page with mode 1.
                case 106:
                    /*
                 *  如果保存了用户信息直接进入帮抽签历史详情,否则进入个人信息页面
                 * */
                    if (AdControl.getInstance(context).getUserInfoManager().getUserInfo(AccountManager.getUserId()) != null) {
                        intent = FortuneDetailActivity.createIntent(context);
                    } else {
                        intent = UIPersonalInfoAty.createIntent(context, 1);
                    }
                    break;
                case 201:
                    //主界面－老黄历
                    intent = createMainIntent(context);
                    intent.setAction("show_huli");
                    intent.putExtra("URL", url);
                    break;
                case 211:
                    intent = createHuLiAllIntent(context, httpRequest);
                    break;

                case 212:
                    intent = createHuangliYiJiIntent(context, httpRequest);
                    break;

                case 213:
                    intent = createHliToolsIntent(context, httpRequest);
                    break;
                case 231:
                    intent = new Intent(context, LunarHourDetailActivity.class);
                    // The date parameter is parsed as yyyy-MM-dd; without it, the activity gets no
                    // date extra.
                    if (httpRequest.getParam("date") != null) {
                        intent.putExtra("INTENT_KEY_DATE", new DateInfo(httpRequest.getParam("date"), "yyyy-MM-dd"));
                    }
                    break;
                case 232:
                    intent = new Intent(context,
                            ExplainActivity.class);
                    break;
                case 233:
                    intent = new Intent(context,
                            YijiActivity.class);
                    intent.putExtra("INTENT_KEY_DATE", new DateInfo(new Date()));
                    intent.putExtra("INTENT_KEY_TITLE", "嫁娶");
                    intent.putExtra("INTENT_KEY_IS_YI", true);
                    break;
                case 234: {
                    intent = new Intent(context, CompassActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case; cases 261,
                    // 262 and 263 do the same.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                }
                case 235: {
                    //假期查询
                    intent = new Intent(context, UIHolidayQueryAty.class);
                    break;
                }
                case 236: {
                    intent = new Intent(context, UIGregorianLunarSwitchAty.class);
                    break;
                }
                case -234:
                    intent = new Intent(context, CompassActivity.class);
                    if (httpRequest.getParam("date") != null) {
                        intent.putExtra("INTENT_KEY_DATE", new DateInfo(httpRequest.getParam("date"), "yyyy-MM-dd"));
                    }
                    break;
                case 261:
                    intent = new Intent(context, LuckyDayActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 262:
                    intent = new Intent(context, ExplainActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 263: {
                    intent = new Intent(context, UICalendarTaskListAty.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                }
                case 301:
                    //拍照
                    intent = createMainIntent(context);
                    intent.setAction("show_scene_camera");
                    intent.putExtra("URL", url);
                    break;
                case 311:
                    //微话题－热门
                    intent = new Intent(context, SceneHotActivity.class);
                    break;
                case 312:
                    //微话题－话题
                    intent = new Intent(context, SceneTopicActivity.class);
                    intent.putExtra("ActionUrl", url);
                    intent.putExtra("PARAM_SHOW_HISTORY", true);
                    break;
                case 321:
                    //照片详情
                    intent = createSceneDetailIntent(context, httpRequest);
                    break;
                case 401:
                    intent = createMainIntent(context);
                    intent.setAction("show_calendar");
                    intent.putExtra("URL", url);
                    break;
                case 410:
                    intent = new Intent(context, ExplainActivity.class);
                    break;
                case 501:
                    intent = createMainIntent(context);
                    intent.setAction("show_more");
                    intent.putExtra("URL", url);
                    break;
                // These codes deliberately resolve to no intent.
                case 502:
                    intent = null;
                    break;
                case 510:
                    intent = null;
                    break;
                case 511:
                    intent = null;
                    break;
                case 512:
                    intent = null;
                    break;
                case 521:
                    intent = null;
                    break;
                case 601:
                    // 601 hands over the parsed request's string form, while 602 hands over the
                    // rewritten URL.
                    intent = NewsListActivity.createIntent(context, httpRequest.toString());
                    break;
                case 602:
                    intent = NewsListActivity.createIntent(context, url);
                    break;
                case 603:
                    intent = new Intent(context, InformationListActivity.class);
                    intent.putExtra("infoAct", url);
                    break;
                // All four conditions must hold: a non-empty sohuLink, the feature enabled, the
                // plugin manager loaded and the named plugin initialized. Otherwise intent stays
                // null.
                case 609:
                    if (!TextUtils.isEmpty(action.sohuLink)
                            && SohuInformationManager.isSohuEnabled(context)
                            && SohuPluginManager.getInstance().isLoaded()
                            && SHPluginMananger.sharedInstance(context).loadPlugin("com.sohu.newsclient.lite.channel").isInited()) {
                        intent = new Intent(context, SohuDetailInfoActivity.class);
                        intent.putExtra("sohu_link", action.sohuLink);
                    } else {
                        Log.e("xxx", "push empty 4");
                    }
                    break;
                case 702:
                    // The login result does not affect the return value. On success with an
                    // account, a calling WebViewActivityForJS reloads its page, and a failure is
                    // ignored.
                    AccountManager.login(context, new AccountManager.LoginCallback() {
                        @Override
                        public void success(AccountInfo accountInfo, boolean isNewlyRegistered) {
                            if (accountInfo != null) {
                                if (context instanceof WebViewActivityForJS) {
                                    ((WebViewActivityForJS) context).reloadUrl();
                                }
                            }
                        }

                        @Override
                        public void fail(int errStatus) {

                        }
                    });
                    intent = null;
                    break;
                case 703: {
                    if (!AnalyticsLabelHelper.isAppInstalled(context, "com.tencent.mm")) {
                        Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses action.url, the URL as received, as the image address for the
                        // fetch.
                        loadQrAndOpenWeChat(context, action.url);
                    }
                    // Returns null directly; any follow-up happens inside the Volley callbacks.
                    return null;
                }

                case 801:
                    intent = createMainIntent(context);
                    intent.setAction("show_circle");
                    intent.putExtra("URL", url);
                    break;

                // Any unlisted code is treated like code 7, except that the welcome intent's URL
                // extra is the parsed request's string form.
                default: {
                    cityCode = httpRequest.getParam("city");
                    if (!TextUtils.isEmpty(cityCode)) {
                        intent = new Intent(context, UIMainActivity.class);
                        intent.setAction("show_notify_city#11");
                        intent.putExtra("URL", url);

                        PreferenceHelper mConfigHelper = PreferenceHelper.getInstance(context);
                        mConfigHelper.putString("notify_cityCode", cityCode);
                        mConfigHelper.commit();
                    } else {
                        UIWeatherHomeAty.setCurrentCityIndex(0);
                        intent = CalendarApp.getWelcomeIntent(context);
                        intent.setAction("show_first_city#11");
                        intent.putExtra("URL", httpRequest.toString());
                    }
                    break;
                }
            }
        }
        return intent;
    }


    /**
     * Fetches the image at url through Volley with no size limit (0, 0) and RGB_565 decoding. On
     * success it saves the image to the gallery, then launches the installed app by package name.
     * A fetch error only shows a toast.
     */
    public static void loadQrAndOpenWeChat(final Context context, String url) {
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        JumpUrlControl.saveBitmapToGallery(context, bitmap);
                        try {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            if (intent == null) {
                                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                            } else {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // A launch failure falls back to the same not-installed toast.
                            e.printStackTrace();
                            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "下载二维码失败", Toast.LENGTH_SHORT).show();
                    }
                });


        // The request is queued without the session check that other requests may go through.
        RequestManager.getInstance().addRequestWithoutSessionCheck(request);

    }

    /**
     * Returns true only after the file is written, inserted into MediaStore and announced to the
     * media scanner; any file error returns false at that step.
     */
    private static boolean saveBitmapToGallery(Context context, Bitmap bmp) {
        // The folder is created if it is missing; mkdir creates only the last level, so the
        // storage root must already exist.
        File wc = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!wc.exists()) {
            wc.mkdir();
        }
        // File names use the current millisecond time, so saves in the same millisecond reuse the
        // same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File temp = new File(wc, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(temp);
            // JPEG at quality 100, the highest the encoder accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // insertImage adds the saved file to the system image store under fileName as its
            // title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), temp.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // The scanner broadcast asks the system to index the file at its own path as well.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + temp.getPath())));
        return true;
    }


    /**
     * Configures UfoSDK's user identity and title colours, then returns its FAQ intent. Building
     * the intent also clears the has_new_answer preference flag.
     */
    public static Intent createFaqIntent(Context context) {
        // Logged-in users are identified by nickname and user id; guests get an empty name and
        // AppConfig2.guestId.
        if (AccountManager.isLogin()) {
            UfoSDK.setUserName(AccountManager.getNickName());
            UfoSDK.setUserId(AccountManager.getUserId() + "");
        } else {
            UfoSDK.setUserName("");
            UfoSDK.setUserId(AppConfig2.guestId);
        }
        UfoSDK.setTitleBarColor(context.getResources().getColor(R.color.weather_home_title));
        UfoSDK.setTitleTextColor(context.getResources().getColor(R.color.title_txt_color));
        UfoSDK.setRightBtnTextColor(context.getResources().getColor(R.color.title_txt_color));
        UfoSDK.setFaceBottomEntrance(0);

        // The returned intent is built only after the identity and colours above are set.
        Intent intent = UfoSDK.getStartFaqIntent(context, 0, 0);
        PreferenceHelper mConfigHelper = PreferenceHelper.getInstance(context);
        mConfigHelper.putBoolean("has_new_answer", false);
        mConfigHelper.commit();
        return intent;
    }

    /**
     * Returns null unless all three of id, creator_id and photo_id are present. A creator_id that
     * Integer.valueOf rejects throws a NumberFormatException, which leaves resolveIntent as well.
     */
    private static Intent createSceneDetailIntent(Context context, HttpRequest httpRequest) {
        String origin_id = httpRequest.getParam("id");
        String user_id = httpRequest.getParam("creator_id");
        String cur_id = httpRequest.getParam("photo_id");
        Intent intent = null;
        if (origin_id != null && user_id != null && cur_id != null) {
            SceneInfo info = new SceneInfo();
            info.creator = Integer.valueOf(user_id);
            // The scene is described as a single network photo, with photo_id used as the cover.
            info.photos = 1;
            info.id = origin_id;
            info.cover = cur_id;
            info.from_net = SceneInfo.FROM_NET;
            intent = new Intent(context, SceneDetailActivity.class);
            SceneInfoIntentHelper.putSceneInfo(intent, info);
        }
        return intent;
    }

    /**
     * Returns null when the title parameter is missing; date and tag are optional.
     */
    private static Intent createHuangliYiJiIntent(Context context, HttpRequest httpRequest) {
        Intent intent = null;
        if (!httpRequest.hasParam("title")) {
            return intent;
        }

        Intent resultIntent = null;
        DateInfo calDateInfo = new DateInfo(new Date());
        DateInfo toSetDateInfo = null;
        String date = httpRequest.getParam("date");
        int calType = 1;
        String title = null;
        // tag defaults to 1. Tag 1 means calType 1 and a yi list, and any other value means
        // calType 2, so tag=0 sets INTENT_KEY_IS_YI to false.
        int tag = httpRequest.getIntParam("tag", 1);
        title = httpRequest.getParam("title");
        if (title != null) {
            try {
                // The title is URL-decoded as UTF-8; if decoding fails, the raw title is kept.
                title = URLDecoder.decode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // A missing date falls back to today; a present one must be yyyy-MM-dd.
        toSetDateInfo = date != null ? new DateInfo(date, "yyyy-MM-dd") : calDateInfo;
        calType = (tag == 1 ? 1 : 2);
        HuangLiInfo huangLiInfo = new HuangLiInfo();
        if (title != null) {
            huangLiInfo.setTitle(title);
        }
        huangLiInfo.setHuangliType(calType);
        resultIntent = new Intent(context, YijiActivity.class);
        Bundle bd = new Bundle();
        // hlType here is always 0, unlike createHuLiAllIntent, which passes calType.
        bd.putInt("hlType", 0);
        bd.putSerializable("INTENT_KEY_DATE", toSetDateInfo);
        bd.putString("INTENT_KEY_TITLE", huangLiInfo.getTitle());
        bd.putBoolean("INTENT_KEY_IS_YI", calType == 1);
        resultIntent.putExtras(bd);
        return resultIntent;
    }

    /**
     * The request is ignored; this always returns the more-services screen.
     */
    private static Intent createHliToolsIntent(Context context, HttpRequest httpRequest) {
        return new Intent(context, MoreServiceActivity.class);
    }

    /**
     * Uses the same date and tag rules as createHuangliYiJiIntent, but puts calType (1 or 2) into
     * hlType and needs no title.
     */
    private static Intent createHuLiAllIntent(Context context, HttpRequest httpRequest) {
        Intent intent = new Intent(context, UICalendarHuLiAllAty.class);
        DateInfo calDateInfo = new DateInfo(new Date());
        DateInfo toSetDateInfo = null;
        String date = httpRequest.getParam("date");
        int calType = 1;
        int tag = httpRequest.getIntParam("tag", 1);
        toSetDateInfo = date != null ? new DateInfo(date, "yyyy-MM-dd") : calDateInfo;
        calType = (tag == 1 ? 1 : 2);
        intent.putExtra("dateInfo", toSetDateInfo);
        intent.putExtra("hlType", calType);
        return intent;
    }


    /**
     * Targets the running main activity directly when UIMainActivity.isRun is set; otherwise it
     * goes through the app's welcome intent.
     */
    private static Intent createMainIntent(Context context) {
        Intent intent;
        if (UIMainActivity.isRun) {
            intent = new Intent(context, UIMainActivity.class);
        } else {
            intent = CalendarApp.getWelcomeIntent(context);
        }
        return intent;
    }

    /**
     * 初始化消息Sdk，并把加密后的设备信息拼接到url后发送
     *
     * @param url
     */
    public static void sendSdkMessage(String url, Context context) {
        // The plain device string is a device type line and a quoted device id line, separated by
        // a newline.
        String deviceStr = "device_type:8\ndevice_id:\"" + AppConfig2.deviceId + "\"";

        try {
            // The init runs at most once per process while the flag stays true; a failure before
            // the flag is set leaves it false, so the next call tries again.
            synchronized (sdkInitialized) {
                if (!sdkInitialized) {
                    MessageSdk.getInstance().init(context, "YOUR_WX_APP_ID", "YOUR_APP_SECRET", true);
                    sdkInitialized = true;
                }
            }

            // The device string is encrypted with CipherUtils and then appended directly to url,
            // with no separator, before sending.
            deviceStr = CipherUtils.encrypt(deviceStr, "YOUR_PUBLIC_KEY");
            deviceStr = url + deviceStr;
            MessageSdk.getInstance().send(context, deviceStr);
        } catch (Exception e) {
            // Any failure in init, encryption or send is only printed, and nothing is reported to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * Cuts the first cAct=609 parameter out of url, matching case-insensitively. The &-form is
     * tried first and the ?-form second. Both patterns are nine characters long, so one length
     * serves both.
     */
    private static String stripCActParam(String url) {
        int index = url.toLowerCase().indexOf("&cact=609");
        if (index == -1) {
            index = url.toLowerCase().indexOf("?cact=609");
        }

        if (index != -1) {
            String rest = url.substring(index + "&cact=609".length());
            // For "a?cAct=609&b=2", index points at '?', rest is "&b=2", and the result is
            // "a?b=2", which keeps the '?' and drops the extra '&'.
            if (url.charAt(index) == '?' && rest.startsWith("&")) {
                return url.substring(0, index + 1) + rest.substring(1);
            }
            // For "a?x=1&cAct=609&b=2", the result is "a?x=1&b=2"; a URL without the parameter is
            // returned unchanged.
            return url.substring(0, index) + rest;
        }

        return url;
    }

    /**
     * Returns null if fieldObj cannot be read as a FelinkExtField, or if an ad payload yields no
     * positive cAct.
     */
    public static Intent createAdIntent(Context context, String url, Object fieldObj) {
        Intent intent = null;
        Gson gson = new Gson();
        FelinkExtField f = null;
        try {

            // Converting through a JSON tree lets any Gson-serializable object be read as a
            // FelinkExtField.
            JsonElement je = gson.toJsonTree(fieldObj);

            f = gson.fromJson(je, FelinkExtField.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        }
        if (f != null) {
            // Boolean.parseBoolean is case-insensitive and gives false for null, so only isAdType
            // equal to "true" in any case takes the ad branch.
            if (!Boolean.parseBoolean(f.isAdType)) {
                intent = resolveIntent(context, url);
            } else {

                Action action = new Action();
                // The cAct field wins when it is positive; otherwise the URL's own cAct parameter
                // is used, and zero or less from both gives null.
                int cAct = AnalyticsLabelHelper.parseInt(f.cAct, 0);
                if (cAct <= 0) {
                    HttpRequest httpRequest = new HttpRequest(url);

                    cAct = httpRequest.getIntParam("cAct", 0);
                    if (cAct <= 0) {
                        return intent;
                    }
                }

                // An empty browser value becomes "default" before being passed on to the web view.
                if (!TextUtils.isEmpty(f.browser)) {

                    action.browser = f.browser;
                } else {

                    action.browser = "default";
                }
                // rewrite keeps its default true. With isAddCommon false, getUrl returns the
                // parsed URL unchanged; with true, the cAct rules apply.
                action.common = Boolean.parseBoolean(f.isAddCommon);
                action.cAct = cAct;
                action.url = url;
                // The serialized Action contains both url and cAct keys, so getAction takes its
                // JSON branch and rebuilds urlParse from url.
                intent = JumpUrlControl.resolveIntent(context, gson.toJson(action));
            }
        }

        return intent;
    }

}
