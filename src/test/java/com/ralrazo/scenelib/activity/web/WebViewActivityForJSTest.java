/*
 * Each test builds WebViewActivityForJS with a URL and an ActCode extra, then drives the page
 * through ShadowWebView. It uses the JavaScript interfaces registered as tqweb and Android, the
 * WebViewClient's shouldOverrideUrlLoading, and the last loaded url or evaluated script. Effects
 * are read from started activities, sent broadcasts, preferences and AccountManager, after idling
 * the main looper where needed. The offline test swaps the active network around activity
 * creation, and the QR test runs with native graphics so the saved pixels can be read back.
 */
package com.ralrazo.scenelib.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.tools.UIHolidayQueryAty;
import com.peltaren.calendar.UI.huangli.zodiac.Zodiac;
import com.ralrazo.scenelib.activity.view.SystemWebView;
import com.ralrazo.sync.AccountManager;
import com.nd.calendar.common.PreferenceHelper;
import com.dragon.mobomarket.download.common.DownloadPaths;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page: its title, the JS bridge, links with a cAct, closing and signing in. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityForJSTest {
    /**
     * The title parameter is percent-encoded; the first test expects the title bar to show its
     * decoded text.
     */
    private static final String PAGE = "https://calendar.example/page.html?title=%E6%B5%8B%E8%AF%95%E9%A1%B5";

    private ActivityController<WebViewActivityForJS> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityForJS.class)
                .putExtra("URL", PAGE).putExtra("ActCode", 4);
        return Robolectric.buildActivity(WebViewActivityForJS.class, intent).setup();
    }

    @Test
    public void showsTheTitleAndAnswersParamSign() {
        WebViewActivityForJS activity = start().get();
        SystemWebView web = activity.findViewById(R.id.sys_webview);
        assertEquals(PAGE, shadowOf((WebView) web).getLastLoadedUrl());
        assertEquals("测试页", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

        TqWeb bridge = (TqWeb) shadowOf((WebView) web).getJavascriptInterface("tqweb");
        // The argument is JSON whose param field is itself a JSON string, hence the double
        // escaping, plus a requestIdentify field.
        bridge.paramSign("{\"param\":\"{\\\"city\\\":\\\"101010100\\\"}\",\"requestIdentify\":\"req-1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("assignHeaderCommon('"));
        // The evaluated call must mention sign and end with the arguments '5' and 'req-1', the
        // latter echoing requestIdentify.
        assertTrue(js, js.contains("sign") && js.endsWith("'5', 'req-1');"));
    }

    @Test
    public void cActLinkOpensItsScreenAndCloseLinkFinishes() {
        WebViewActivityForJS activity = start().get();
        SystemWebView web = activity.findViewById(R.id.sys_webview);
        ShadowWebView shadow = shadowOf((WebView) web);
        // True means the activity took the link instead of loading it; cAct=235 starts
        // UIHolidayQueryAty.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://calendar.example/x.html?cAct=235"));
        assertEquals(UIHolidayQueryAty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "action://close"));
        // Advances the main looper clock by 500 ms, so work that the close link scheduled within
        // that time runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInFromThePageReloadsItWithTheSession() {
        WebViewActivityForJS activity = start().get();
        SystemWebView web = activity.findViewById(R.id.sys_webview);
        // This is the interface registered as Android. After HdLogin and an idle, the user must be
        // logged in and the page reloaded with the new session id in its query.
        BaseJavaScript android = (BaseJavaScript) shadowOf((WebView) web).getJavascriptInterface("Android");
        android.HdLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountManager.isLoggedIn());
        String reloaded = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue(reloaded, reloaded.contains("sessionid=" + AccountManager.getSessionId()));
    }

    @Test
    public void signedInReloadStaysInThePageAndALinkWithAnotherQueryOpensWithTheSession() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityForJS.class)
                .putExtra("URL", "https://hd.weatherapp.example/draw.html?id=7&cAct=4").putExtra("ActCode", 4);
        WebViewActivityForJS activity = Robolectric.buildActivity(WebViewActivityForJS.class, intent).setup().get();
        SystemWebView web = activity.findViewById(R.id.sys_webview);
        ((BaseJavaScript) shadowOf((WebView) web).getJavascriptInterface("Android")).HdLogin();
        shadowOf(Looper.getMainLooper()).idle();
        String reloaded = shadowOf((WebView) web).getLastLoadedUrl();
        // For this host the reload carries sdktype=1 as well as the session id, and no other
        // activity is started.
        assertTrue(reloaded, reloaded.contains("sdktype=1") && reloaded.contains("sessionid=" + AccountManager.getSessionId()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A link with a different query on the same host is taken over and opens a new activity
        // rather than loading in this page; the assertion message names the failure case.
        assertTrue(shadowOf((WebView) web).getWebViewClient().shouldOverrideUrlLoading(web, "https://hd.weatherapp.example/draw.html?id=8&cAct=4"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("loaded in place", next);
        WebViewActivityForJS opened = Robolectric.buildActivity(WebViewActivityForJS.class, next).setup().get();
        String loaded = shadowOf((WebView) opened.findViewById(R.id.sys_webview)).getLastLoadedUrl();
        // The new activity appends Sdktype=3 and the session id to the link's own query, with the
        // capitalised key exactly as checked.
        assertTrue(loaded, loaded.startsWith("https://hd.weatherapp.example/draw.html?id=8&cAct=4&Sdktype=3&sessionid=" + AccountManager.getSessionId()));
        // the page opened signed in stays in place for a link to its own address
        shadowOf((WebView) opened.findViewById(R.id.sys_webview)).getWebViewClient()
                .shouldOverrideUrlLoading(opened.findViewById(R.id.sys_webview), "https://hd.weatherapp.example/draw.html?id=8&cAct=4");
        assertEquals(null, shadowOf(opened).getNextStartedActivity());
    }

    @Test
    public void startedOfflineTheErrorTapLoadsThePageWithItsZodiacAsHome() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Setting the zodiac target index to 2 makes the loaded url carry target=hu in place of
        // the intent's target=shu.
        Zodiac.setTargetIndex(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityForJS.class)
                .putExtra("URL", "https://calendar.example/zodiac.html?target=shu").putExtra("ActCode", 264);
        WebViewActivityForJS activity = Robolectric.buildActivity(WebViewActivityForJS.class, intent).setup().get();
        // The network returns only after creation, so the activity starts offline and the tap on
        // the error layout happens online.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.error_layout).performClick();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.sys_webview)).getLastLoadedUrl();
        assertEquals("https://calendar.example/zodiac.html?target=hu", loaded);
        // The url loaded on the tap also becomes the activity's homeUrl.
        assertEquals(loaded, activity.homeUrl);
    }

    @Test
    public void pageDownloadGoesToTheDownloadManager() {
        WebViewActivityForJS activity = start().get();
        SystemWebView web = activity.findViewById(R.id.sys_webview);
        BaseJavaScript android = (BaseJavaScript) shadowOf((WebView) web).getJavascriptInterface("Android");
        android.HdDownApp("com.example.app", "1.0", "1", "app.apk", "https://dl.example/files/app.apk");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one DownloadManager request is enqueued, for the url passed as the last
        // argument.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://dl.example/files/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // its completion reaches UIMainActivity as APP_DOWNLOADED, with the download's report flag file
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the last broadcast, since the list also holds the completion broadcast sent just
        // before.
        Intent downloaded = sent.get(sent.size() - 1);
        assertEquals(UIMainActivity.APP_DOWNLOADED, downloaded.getAction());
        // The flag file name swaps the extension of the given file name: app.apk gives app.txt
        // under DownloadPaths.ad.
        assertEquals(DownloadPaths.ad + "app.txt", downloaded.getStringExtra("filepath"));
    }

    @Test
    public void feedbackLinkClearsTheNewAnswerMark() {
        WebViewActivityForJS activity = start().get();
        PreferenceHelper prefs = PreferenceHelper.getInstance(activity);
        prefs.putBoolean("has_new_answer", true);
        SystemWebView web = activity.findViewById(R.id.sys_webview);
        assertTrue(shadowOf((WebView) web).getWebViewClient().shouldOverrideUrlLoading(web, "https://calendar.example/x.html?cAct=11"));
        // The default of true means a removed key would also fail here: the flag has to be stored
        // as false.
        assertFalse(prefs.getBoolean("has_new_answer", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrImageIsSavedWithTheStripOverItsBottom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivityForJS activity = start().get();
        Bitmap picture = Bitmap.createBitmap(500, 260, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        TqWeb bridge = (TqWeb) shadowOf((WebView) activity.findViewById(R.id.sys_webview)).getJavascriptInterface("tqweb");
        // A 500 by 260 red PNG is sent, with a title, as a base64 data URI through the
        // tqsaveimageqr call.
        bridge.call("tqsaveimageqr", "{\"title\":\"图\",\"image\":\"data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        Intent scan = null;
        // Polls the broadcasts up to 200 times at 25 ms; the media scanner broadcast's data uri
        // locates the saved file. If none comes, scan stays null and the decode below throws.
        for (int i = 0; i < 200 && scan == null; i++) {
            Thread.sleep(25);
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                scan = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) ? sent : scan;
            }
        }
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(scan.getData()));
        // The height stays 260, so the strip is drawn over the picture rather than added below it:
        // the top right stays red while a pixel ten rows from the bottom is white.
        assertEquals(260, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(480, 10));
        assertEquals(Color.WHITE, saved.getPixel(480, 250));
    }
}
