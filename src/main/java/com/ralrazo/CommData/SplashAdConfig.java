/*
 * Mutable holder of splash-screen ad settings with public fields and a no-argument constructor;
 * sdkCountDown starts at zero.
 */
package com.ralrazo.CommData;

public class SplashAdConfig {
    public int countDown;
    public String appId;
    public String felinkAdPid;
    public boolean showCountDown;
    public int loadingType;
    public int orderType;
    public String adId;
    public int loadingTimeout;


    //闪屏页跳过按钮倒计时秒数
    public int sdkCountDown = 0;

    public SplashAdConfig() {
    }
}
