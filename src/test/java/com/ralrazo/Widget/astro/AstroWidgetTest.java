package com.ralrazo.Widget.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.WeatherPrefs;
import com.ralrazo.Waits;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.Widget.weather.WeatherState;
import com.ralrazo.Widget.weather.WidgetWeatherService;
import com.ralrazo.stub.BackendServer;
import com.nd.calendar.data.CityWeatherStore;
import com.nd.calendar.util.DateUtil;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AstroWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Today's almanac record; the expected lunar date, yi, ji and chong texts are built from it.
     */
    private YjcInfo today;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        today = AlmanacCache.getInstance().loadDayInfo(DateUtil.getToday()).getYjcInfo();
    }

    /**
     * Finds the view with the given id in an applied widget view and returns its text; it throws
     * if the id is missing or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void updateFillsTheFourByThreeWidgetWithTodaysAlmanac() {
        int id = widgets.createWidget(AstroWidgetProvider_4x3.class, R.layout.widget_astro_4x3);
        View view = widgets.getViewFor(id);
        // The expected text is month and day without zero padding, two spaces, then the week name;
        // for month 1 day 7 it begins 1月7日 followed by two spaces.
        assertEquals(DateUtil.getToday().month + "月" + DateUtil.getToday().day + "日  " + DateUtil.getWeekName(DateUtil.getToday()),
                text(view, R.id.txt_date));
        assertEquals(today.getStrNongliMonth() + today.getStrNongliDay(), text(view, R.id.txt_old_date));
        // Only the first yi item is checked, as a prefix, so the widget may append further items
        // or separators.
        assertTrue(text(view, R.id.txt_yi).startsWith(today.getArrayYi().get(0)));
        assertTrue(text(view, R.id.txt_ji).startsWith(today.getArrayJi().get(0)));
        assertEquals(today.getStrChong(), text(view, R.id.txt_chong));
        // Only the suffix 时 is checked, so the test does not depend on which two-hour period the
        // clock is in.
        assertTrue(text(view, R.id.txt_time_shicheng).endsWith("时"));
    }

    @Test
    public void updateFillsTheFourByTwoWidgetWithTodaysAlmanac() {
        int id = widgets.createWidget(CalendarAstroWidgetProvider_4x2.class, R.layout.calendar_widget_astro_4x2);
        View view = widgets.getViewFor(id);
        // A zero-padded dotted date: year 2025, month 1, day 7 gives 2025.01.07.
        assertEquals(String.format("%d.%02d.%02d", DateUtil.getToday().year, DateUtil.getToday().month, DateUtil.getToday().day),
                text(view, R.id.tv_date));
        assertTrue(text(view, R.id.tv_week_year_month_day).contains(today.getStrTianGanDay()));
        assertTrue(text(view, R.id.tv_yi).startsWith(today.getArrayYi().get(0)));
        assertTrue(text(view, R.id.tv_ji).startsWith(today.getArrayJi().get(0)));
    }

    @Test
    public void weatherServiceFillsTheFourByTwoWidgetForTheDevicesLocation() throws Exception {
        BackendServer.start();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location wuhan = new Location(LocationManager.GPS_PROVIDER);
        wuhan.setLatitude(30.5928);
        wuhan.setLongitude(114.3055);
        // Without this the fix's time would stay 0.
        wuhan.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, wuhan);
        // The widget is placed before the service runs, so the service's update has an instance to
        // write to.
        int id = widgets.createWidget(CalendarAstroWidgetProvider_4x2.class, R.layout.calendar_widget_astro_4x2);

        // Robolectric creates the service and delivers the intent through onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(WidgetWeatherService.class, new Intent("ACTION_UPDATE_WEATHER")).create()
                .startCommand(0, 1);
        // Polls at most 200 times at 25 ms, about five seconds, and idles the main looper each
        // round so that results posted from background threads are applied; the assertions below
        // run even if the loop ran out.
        for (int i = 0; i < 200 && !WeatherState.hasWeather(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("6℃", text(widgets.getViewFor(id), R.id.widget_astro_weather));
        // 多云 is code 1 of the app's table: the cloudy icon
        int icon = shadowOf(((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_astro_weather_icon)).getDrawable()).getCreatedFromResId();
        assertTrue(icon == R.drawable.weather_icon_cloudy || icon == R.drawable.weather_icon_cloudy_night);
    }

    @Test
    public void fourByThreeWidgetShowsTheTemperatureTheWeatherPageKeptForTheSavedCity() throws Exception {
        BackendServer.start();
        CityWeatherInfo shanghai = new CityWeatherInfo();
        shanghai.cityCode = "101020100";
        shanghai.cityName = "上海";
        // The city list is saved and the page update started first; the wait ends once the weather
        // page's stored data for code 101020100 is in WeatherPrefs.
        new CityWeatherStore(app).saveCityList(Collections.singletonList(shanghai));
        UpdateWeatherService.startUpdate(app, 1, "101020100");
        Waits.waitUntil(() -> WeatherPrefs.getString(app, UpdateWeatherService.KEY_PAGE + "101020100") != null);

        // The widget is created only after that data exists, since createWidget renders the widget
        // once at creation and getViewFor reads that result.
        View view = widgets.getViewFor(widgets.createWidget(AstroWidgetProvider_4x3.class, R.layout.widget_astro_4x3));
        assertEquals("上海 5~11℃", text(view, R.id.widget_astro_city_name));
        assertEquals("8°", text(view, R.id.widget_astro_weather));
    }

    @Test
    public void clickOnAnAreaOpensItsScreen() {
        // onReceive is called directly with the click intent that WidgetUpdater builds for the
        // view id and provider class, so no tap through RemoteViews is needed.
        new CalendarAstroWidgetProvider_4x2().onReceive(app,
                WidgetUpdater.createClickIntent(R.id.layout_weather_jieqi, CalendarAstroWidgetProvider_4x2.class.getName()));
        // getNextStartedActivity removes the intent it returns, so the second lookup below sees
        // only the 4x3 widget's launch.
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals("show_weather", weather.getAction());

        new AstroWidgetProvider_4x3().onReceive(app,
                WidgetUpdater.createClickIntent(R.id.layout_synthesize, AstroWidgetProvider_4x3.class.getName()));
        Intent almanac = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralrazo.UI.UIWelcome", almanac.getComponent().getClassName());
        assertEquals("show_huli", almanac.getAction());
        // This only checks that some launch flag is set; Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-activity context such as a receiver's.
        assertFalse(almanac.getFlags() == 0);
    }
}
