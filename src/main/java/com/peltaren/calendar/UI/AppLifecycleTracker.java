/*
 * Detects when the app goes to the background or behind the lock screen and, on its return after a
 * long absence, opens the UIWelcome screen. The constructor registers the instance for both
 * activity lifecycle and memory trim callbacks, so creating it once starts the tracking.
 * onTrimMemory and onActivityStopped set a flag, record stopTime and set state to 2. The next
 * onActivityResumed clears the flags, sets state to 1 and asks shouldShowWelcome whether to launch
 * the screen.
 */
package com.peltaren.calendar.UI;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrazo.UI.UIWelcome;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks,ComponentCallbacks2{

    //当应用锁屏、home键，recent键 切换到后台
    private boolean locked;
    //当应用有切换的动作
    private boolean hasStopped;
    private long stopTime,resumeTime;
    private int state;
    private final Application application;

    public AppLifecycleTracker(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        this.application.registerComponentCallbacks(this);
    }
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // The UI-hidden and background levels mark the app locked outright, the complete level
        // asks isBackgroundOrLocked, and any other level leaves locked as it was.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
            case TRIM_MEMORY_BACKGROUND:
                locked = true;
                break;
            case TRIM_MEMORY_COMPLETE:
                locked = isBackgroundOrLocked(application);
                break;
        }
        if(locked) {
            stopTime = System.currentTimeMillis();
            state = 2;
        }else
            state = 0;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Both flags are cleared first, so the welcome screen starts at most once per return, not
        // on every later resume.
        if(locked || hasStopped){
            locked = false;
            hasStopped = false;
            state = 1;
            resumeTime = System.currentTimeMillis();
            if(shouldShowWelcome(state,resumeTime,stopTime)) {
                Intent intent = new Intent(application,UIWelcome.class);
                Bundle bundle = new Bundle();
                // The activity is started from the application context, which Android requires to
                // carry FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                application.startActivity(intent);
            }
        }
        else
            state = 0;
    }

    /**
     * Stop at 1000 and resume at 301001 give 300001 ms, which passes; a gap of exactly 300000 does
     * not.
     */
    public final static boolean shouldShowWelcome(int state,long resumeTime,long stopTime){
        return state == 1 && resumeTime-stopTime>300_000L && UIWelcome.adPresented;
    }

    @Override
    public void onActivityPaused(Activity activity){

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Every stopped activity runs the check, so switching between the app's own activities
        // leaves it visible and only resets state to 0.
        if(isBackgroundOrLocked(activity)) {
            state = 2;
            stopTime = System.currentTimeMillis();
            hasStopped = true;
        }
        else
            state = 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * Returns true when the process named after the package has an importance other than
     * foreground or visible, or when the keyguard is in restricted input mode. The keyguard is
     * checked only once that process is found, and the result is false if no process matches.
     */
    public static boolean isBackgroundOrLocked(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean bAppKilled = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                bAppKilled = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                if (bAppKilled || keyguardManager.inKeyguardRestrictedInputMode()) {
                    return true;
                }
                break;
            }
        }

        return false;
    }



}
