/*
 * Simulates sending a screen to the background for a set time and checks when the app starts its
 * splash screen again. backgroundFor() marks the process cached, stops the screen, moves the main
 * looper's clock, marks the process foreground again and resumes the screen, so the tracker sees
 * only simulated time.
 */
package com.peltaren.calendar.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.peltaren.calendar.UI.setting.ChooseWeekFirstDayActivity;
import com.ralrazo.UI.UIWelcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/**
 * The tracker CalendarApp registers: back after more than 5 minutes in the background, the splash again.
 * Instrumented, so that its clock is the looper's simulated clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.peltaren.calendar.UI.AppLifecycleTracker")
public class AppLifecycleTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noAd() {
        // The static flag is reset so its value does not carry into other tests.
        UIWelcome.adPresented = false;
    }

    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        // The process list is faked so that the app's own process reports the given importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private void backgroundFor(ActivityController<?> screen, Duration away) {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        screen.pause().stop();
        // Only simulated time passes, which the instrumented tracker reads as its clock.
        shadowOf(Looper.getMainLooper()).idleFor(away);
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        screen.restart().resume();
    }

    @Test
    public void returnAfterMoreThanFiveMinutesShowsTheSplashAgain() {
        UIWelcome.adPresented = true;
        ActivityController<ChooseWeekFirstDayActivity> screen = Robolectric.buildActivity(ChooseWeekFirstDayActivity.class).setup();
        // Four minutes is under the limit, so nothing is started.
        backgroundFor(screen, Duration.ofMinutes(4));
        assertNull(shadowOf(app).getNextStartedActivity());
        backgroundFor(screen, Duration.ofMinutes(6));
        // Six minutes is over it, so the splash screen is the next activity started.
        assertEquals(UIWelcome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
