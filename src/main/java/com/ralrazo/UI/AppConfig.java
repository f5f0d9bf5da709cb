/*
 * Holds one shared instance of release switches. Its fields are public and mutable, so any code
 * holding the instance can read or change them. The static checks report that this build is
 * neither the light version nor a branch package.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.content.Context;

/**
 * 版本（发行版）开关。这里是完整版：不是轻量版，也不是分支包。
 */
public class AppConfig {
    /**
     * Created eagerly, so GetInstance never returns null.
     */
    private static final AppConfig sInstance = new AppConfig();

    /** 桌面定制版的样式 */
    public boolean VERSION_FOR_91DESK_CHANGE_STYLE = false;
    /** 首次启动后一个月内不提示更新 */
    public boolean DISABLE_UPDATE_ONE_MONTH = true;
    /** 永不提示更新 */
    public boolean DISABLE_UPDATE_FOREVER = false;
    /** 新版本首次启动时显示引导页 */
    public boolean SHOW_VERSION_GUIDE = true;
    /**
     * Sharing stays enabled in this build.
     */
    public boolean DISABLE_SHARE = false;
    /** 启动页（UIWelcome 的加载页）：0 一直显示，-1 从不显示、直接进入，n 为安装后 n 天内不显示、之后显示 */
    public int DISABLE_LOADING_DAY = 0;

    public static AppConfig GetInstance() {
        return sInstance;
    }

    /** 完整版不需要额外的广告 */
    public boolean isNeedShowAd() {
        return false;
    }

    /** 打开应用时各发行版的处理；完整版没有 */
    public void onOpenApp(Activity activity) {
    }

    public static boolean isLightVer() {
        return false;
    }

    public static boolean isPackageBranchVer(Context context) {
        return false;
    }
}
