/*
 * Binds each weather card to a bean that Gson parses from inline JSON and reads back the inflated
 * views, with no backend involved. Each test gets a fresh Activity and a detached LinearLayout
 * from setUp as the parent. Clicks are checked through the Intents the Activity started.
 */
package com.ralrazo.UI.weather.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.bean.AdEntity;
import com.ralrazo.UI.weather.bean.DaysAqiEntity;
import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.UI.weather.bean.NewWeatherEntity;
import com.ralrazo.UI.weather.bean.ShortTermRainFallEntity;
import com.ralrazo.UI.weather.detail.WeatherDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherCardsTest {

    private Activity activity;
    private LinearLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent is never attached to a window; cards inflate against it and their views are
        // found by id.
        parent = new LinearLayout(activity);
    }

    @Test
    public void aqiCardShowsEachDayWithItsLevelColourAndGreysYesterday() {
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted strings parse.
        DaysAqiEntity entity = new Gson().fromJson("{type:130,title:'空气质量',items:["
                + "{date:'2026-12-16',dateName:'昨天',color:'#7EC13A',title:'良',aqi:60},"
                + "{date:'2026-12-17',dateName:'今天',color:'#FF7E00',title:'轻度',aqi:120}]}", DaysAqiEntity.class);
        AqiCard card = new AqiCard(activity, parent);
        card.bindData(entity);

        ViewGroup days = (ViewGroup) card.getView().findViewById(R.id.layoutDay);
        assertEquals(2, days.getChildCount());
        // Day entries become children of layoutDay in input order, so child 0 is the 昨天 entry.
        TextView yesterday = (TextView) days.getChildAt(0).findViewById(R.id.tvDay);
        assertEquals("昨天", yesterday.getText().toString());
        // The past day's label takes the hint colour resource; the later day, checked below, takes
        // the normal one.
        assertEquals(activity.getResources().getColor(R.color.news_item_text_color_hint_new), yesterday.getCurrentTextColor());
        View today = days.getChildAt(1);
        // The year is dropped from the yyyy-MM-dd date, leaving month-day.
        assertEquals("12-17", ((TextView) today.findViewById(R.id.tvDate)).getText().toString());
        TextView level = (TextView) today.findViewById(R.id.tvAqi);
        assertEquals("轻度", level.getText().toString());
        // The level text takes the colour string from its own entry, parsed with Color.parseColor.
        assertEquals(Color.parseColor("#FF7E00"), level.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.news_item_text_color_right_new),
                ((TextView) today.findViewById(R.id.tvDay)).getCurrentTextColor());
    }

    @Test
    public void fifteenDayCardOpensTheClickedDaysDetail() {
        DaysWeatherEntity entity = new Gson().fromJson("{type:200,future:["
                + "{date:'2026-12-17',dateName:'今天',high:3,low:-7,dayClimate:'晴',act:'http://d/1'},"
                + "{date:'2026-12-18',high:4,low:-6,dayClimate:'多云',act:'http://d/2'}]}", DaysWeatherEntity.class);
        DaysCurveCard card = new DaysCurveCard(activity, "北京", parent);
        card.bind(entity, "101010100");

        // The day columns sit inside the first child of ll_curve_infoss_parent, one column per
        // future entry.
        ViewGroup columns = (ViewGroup) ((ViewGroup) card.getView().findViewById(R.id.ll_curve_infoss_parent)).getChildAt(0);
        assertEquals(2, columns.getChildCount());
        // Each column's first child is its date text, again in month-day form.
        assertEquals("12-18", ((TextView) ((ViewGroup) columns.getChildAt(1)).getChildAt(0)).getText().toString());
        // Clicking column 1 must send that day's act URL, not the first day's.
        columns.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WeatherDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://d/2", intent.getStringExtra("act"));
        // The city name given to the constructor is passed on as the city extra.
        assertEquals("北京", intent.getStringExtra("city"));
    }

    @Test
    public void rainFallCardIsHiddenWithoutRain() {
        ShortTermRainFallCard card = new ShortTermRainFallCard(activity, parent);
        // Precipitation that is all zero hides the card; the second list, which has values above
        // zero, shows it with its title.
        card.bindRainFall(new Gson().fromJson("{title:'两小时内无雨',precipitation:[0,0,0]}", ShortTermRainFallEntity.class));
        assertEquals(View.GONE, card.getView().getVisibility());

        card.bindRainFall(new Gson().fromJson("{title:'20分钟后有小雨',precipitation:[0,0.2,0.5]}", ShortTermRainFallEntity.class));
        assertEquals(View.VISIBLE, card.getView().getVisibility());
        assertEquals("20分钟后有小雨", ((TextView) card.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void mainCardWithoutTodaysWeatherStillShowsTheRest() {
        // This JSON has no part for today, only windHumidity and tomorrow, so binding must cope
        // with the missing part.
        NewWeatherEntity entity = new Gson().fromJson("{type:110,windHumidity:{humidity:'湿度 40%',wind:'北风 2级'},"
                + "tomorrow:{tWeather:{dateName:'明天',temp:'4°/-6°',climate:{name:'多云'}}}}", NewWeatherEntity.class);
        // inflate with a non-null parent attaches the layout to that parent and returns the
        // parent, which is why the views are later found through parent.
        WeatherMainCard card = new WeatherMainCard(LayoutInflater.from(activity).inflate(R.layout.new_weather_card_layout, parent));
        card.bindWeather(entity, false, -1);

        assertEquals("湿度 40%", ((TextView) parent.findViewById(R.id.tv_current_dampness)).getText().toString());
        assertEquals("多云", ((TextView) parent.findViewById(R.id.tv_tomorrow_weather_description)).getText().toString());
    }

    @Test
    public void tappingABannerWithoutItemsOpensNothing() {
        NewBannerCard card = new NewBannerCard(activity, parent);
        // With an empty items list, a tap must start nothing.
        card.setData(new Gson().fromJson("{placeId:9012,items:[]}", AdEntity.class));
        card.getView().findViewById(R.id.banner).performClick();
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
