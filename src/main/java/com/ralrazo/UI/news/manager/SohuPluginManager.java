/*
 * Keeps one process-wide instance that starts the news plugin once the feature gate and storage
 * permission allow it. init reports start-up counts, asks the plugin manager to load or download
 * the plugin, and on the first success ever sets a persisted flag and reports the plugin cache
 * files as analytics events. The caller's callback gets the plugin's success flag after those
 * reports.
 */
package com.ralrazo.UI.news.manager;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.ralrazo.UI.tools.UrlReporter;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.util.ConfigReader;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.util.ChannelHelper;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.rj.common.helper.PhoneStateHelper;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 搜狐插件管理
 */
public class SohuPluginManager {
    private SohuPluginManager(){
        loaded = false;
    }

    private static class InstanceHolder{
        /**
         * Built the first time InstanceHolder is touched, which the JVM's class initialization
         * does exactly once.
         */
        private static SohuPluginManager instance = new SohuPluginManager();
    }

    public static SohuPluginManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Set to true when loading starts, before the plugin reports back, and never reset here, so
     * isLoaded tells that loading began, not that it worked.
     */
    private boolean loaded = false;

    /**
     * 插件是否已经开始加载
     */
    public boolean isLoaded(){
        return loaded;
    }

    public interface PluginInitCallback{
        void onPluginInited(boolean result);
    }

    /**
     * 初始化搜狐插件
     */
    public void init(final Context context, final PluginInitCallback callback){
        // These early returns, including a false AndPermission.hasPermissions check, leave loaded unchanged and never
        // call the callback.
        if(!SohuInformationManager.isSohuEnabled(context)) {
            return;
        }
        if (!AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // Either the phone-state permission or an optional-permission setting lets loading start;
        // with neither, init also ends without touching loaded or the callback.
        if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE) || PhoneStateHelper.isPermissionOptional()) {
            loaded = true;
            //1 描述插件初始化请求数
            UrlReporter.report("http://stats.example/plugin-init");

            //2 按照wifi，gprs分类描述插件初始化请求数
            Analytics.submitEvent(context, 470110, (ChannelHelper.getNetworkType(context) == 0 ? "wifi" : "gprs") + AppConfig2.channel);

            // 加载搜狐新闻所需插件
            SHPluginLoader pluginLoader = SHPluginMananger
                    .sharedInstance(context)
                    .loadPlugin("com.sohu.newsclient.lite.channel");

            pluginLoader.initOrDownloadPluginFromServer(false, new SHPluginLoader.OnPluginInitCallback() {

                @Override
                public void onPluginInited(SHPluginLoader loader, boolean success) {
                    // On success only the very first run, tracked by the persisted loaded_sohu_sdk
                    // flag, reports the load and the cached plugin files; a failure submits 470112
                    // every time.
                    if(success) {

                        // 第一次成功加载搜狐sdk
                        loader.getApplication();
                        PreferenceHelper pref = PreferenceHelper.getInstance(context);
                        if(!pref.getBoolean("loaded_sohu_sdk", false)) {

                            // 1 描述加载sdk
                            UrlReporter.report("http://stats.example/sdk-loaded");

                            // 2 以每个渠道进行统计
                            pref.putBoolean("loaded_sohu_sdk", true);
                            Analytics.submitEvent(context, 470111, AppConfig2.channel);
                            reportCachedPlugins(context);
                        }
                    }else {

                        // 3 初始化失败
                        Analytics.submitEvent(context, 470112, AppConfig2.channel);
                    }

                    // Called for success and failure alike, after the analytics above.
                    if(callback != null) callback.onPluginInited(success);
                }
            });
        }
    }

    /**
     * Stores the cache folder's modification time under last_commit_time, then submits event
     * 470107 once per listed file with the file name, an underscore and the encoded content; a
     * file that fails to read is logged and skipped while the rest go on.
     */
    private static void reportCachedPlugins(Context context){
        File cacheFile = new File(ConfigReader.getCacheRoot(), ".SohuPluginCache");
        if(cacheFile.exists()){
            PreferenceHelper pref = PreferenceHelper.getInstance(context);
            long lastCommitTime = cacheFile.lastModified();
            pref.putLong("last_commit_time", lastCommitTime);
            List<File> names = ConfigReader.listFiles(cacheFile, true);
            if(names == null || names.size() == 0) return;
            for(File file:names){
                if(file.exists()){
                    try {
                        String value = file.getName() + "_" + ConfigReader.encode(ConfigReader.readFile(file));
                        Analytics.submitEvent(context, 470107, value);
                    } catch (Exception e) {
                        Log.e("e", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
