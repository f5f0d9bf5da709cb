/*
 * Builds one WeatherPageView per saved city in a ViewPager, shows each page's stored JSON at once,
 * and asks UpdateWeatherService to refresh it. The service's broadcast returns the city code and
 * result code to onWeatherUpdated. With no saved city, a single placeholder page waits while the
 * device is located. The found city is then looked up, saved as the GPS city, and loaded into page
 * 0. RefreshHelper's set of refreshing city codes decides the title text.
 */
package com.ralrazo.UI.weather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.logic.location.LocationClient;
import com.nd.calendar.logic.location.LocationResult;
import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.UI.R;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.news.manager.VideoCardLoader;
import com.ralrazo.UI.weather.bean.AdIconEntity;
import com.ralrazo.UI.weather.bean.BaseWeatherEntity;
import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.UI.weather.detail.WeatherDetailActivity;
import com.ralrazo.UI.weather.view.WeatherPageView;
import com.ralrazo.UI.weather.view.card.presenter.AdCardPresenter;
import com.ralrazo.ad.popup.PopAdManager;
import com.ralrazo.request.CityInfoRequest.CityInfoRequest;
import com.ralrazo.request.CityInfoRequest.CityInfoRequestParams;
import com.ralrazo.request.CityInfoRequest.CityInfoResult;
import com.ralrazo.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 城市天气页：每个保存的城市一页 WeatherPageView。
 * 静态标记由主界面和跳转设置：打开时显示预警、显示明天、定位到第几个城市、是否来自桌面小部件。
 * 每页先显示上次保存的数据，同时由 UpdateWeatherService 更新，更新结果以广播送回。
 */
public class UIWeatherHomeAty extends Activity {

    /**
     * Set before launch; onCreate copies it into openWarning and clears it, so it affects a single
     * opening only.
     */
    public static boolean isShowWarning = false;
    public static boolean isShowTomorrow = false;
    /**
     * Only set in this class; it stays public for other code to read.
     */
    public static boolean openWarning = false;
    public static boolean isFirstShow = true;

    /**
     * The page shown first. An index past the last page falls back to page 0.
     */
    private static int cityIndex = 0;
    private static boolean fromWidget = false;

    public static void setCityIndex(int index) {
        cityIndex = index;
    }

    public static void setCurrentCityIndex(int index) {
        cityIndex = index;
    }

    public static void setFromWidget() {
        fromWidget = true;
    }

    public final RefreshHelper refreshHelper = new RefreshHelper();
    private final List<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
    private final List<WeatherPageView> pages = new ArrayList<WeatherPageView>();
    /** 已经显示了数据的城市：之后更新失败时保留原来的数据 */
    private final Set<String> shownCities = new HashSet<String>();
    /** 主界面要求显示明天：当前城市的数据显示后打开明天的详情 */
    private boolean openTomorrow = false;
    private ViewPager pager;
    private View titleBar;
    private TextView titleText;
    private LocationClient locationClient;
    /** 定位等待的最长时间：到时还没有城市就显示错误状态 */
    private static final long LOCATE_TIMEOUT = 10000;
    /**
     * Runs LOCATE_TIMEOUT milliseconds after a location request if no location has arrived. It
     * stops the client and shows the failed state on page 0 with code -1. It is removed in
     * onLocated and in onDestroy.
     */
    private final Runnable locateFailed = new Runnable() {
        @Override
        public void run() {
            locationClient.stop();
            pages.get(0).showWeatherData(-1, LoadResult.FAILED, null);
        }
    };

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the code extra is missing it becomes -1, which is handled as a failed update.
            onWeatherUpdated(intent.getStringExtra("cityCode"), intent.getIntExtra("code", -1));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_home);
        titleBar = findViewById(R.id.weather_title_bar);
        titleText = (TextView) findViewById(R.id.weather_title_city);
        pager = (ViewPager) findViewById(R.id.weather_pager);
        // 主界面要求显示预警时，页面数据到达后打开预警详情
        if (isShowWarning) {
            openWarning = true;
            isShowWarning = false;
        }
        if (isShowTomorrow) {
            openTomorrow = true;
            isShowTomorrow = false;
        }
        // Registered before showCities starts any update, and unregistered in onDestroy.
        registerReceiver(updateReceiver, new IntentFilter(UpdateWeatherService.ACTION_UPDATED));
        // 弹窗广告位（配置同步存下的地址）先载入 PopAdManager，页面露出15日天气时 showPopAd 弹出
        String popAdUrl = PreferenceHelper.getInstance(this).getString(ComDataDef.ConfigSet.CONFIG_KEY_POP_AD_URL, "");
        if (!TextUtils.isEmpty(popAdUrl)) {
            new AdCardPresenter(this, PopAdManager.getInstance()).loadUrl(popAdUrl);
        }
        // loadCityList fills the cities list in place; showCities depends on it being filled
        // first.
        AdControl.getInstance(this).getCityWeatherStore().loadCityList(this, cities);
        showCities();
        // With no city, showCities has built one empty page, which shows the default state until
        // location finishes.
        if (cities.isEmpty()) {
            pages.get(0).showDefaultState();
            locateCity();
        }
    }

    /**
     * 没有保存的城市时定位（同黄历页），定位到的城市存为 GPS 城市后显示在第一页；
     * 定位不到或查不到城市时第一页显示错误状态，点重试再定位
     */
    private void locateCity() {
        if (locationClient == null) {
            locationClient = new LocationClient(this);
        }
        // Cancelling any pending timeout lets each retry start a fresh ten-second window.
        pager.removeCallbacks(locateFailed);
        pager.postDelayed(locateFailed, LOCATE_TIMEOUT);
        locationClient.requestLocation(this, new LocationClient.LocationCallback() {
            @Override
            public void onLocated(LocationResult.Coordinate location) {
                locationClient.stop();
                pager.removeCallbacks(locateFailed);
                CityInfoRequestParams params = new CityInfoRequestParams();
                params.setLat(String.valueOf(location.latitude));
                params.setLng(String.valueOf(location.longitude));
                new CityInfoRequest().requestBackground(params, new CityInfoRequest.CityInfoOnResponseListener() {
                    @Override
                    public void onRequestSuccess(final CityInfoResult result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result is used only while there is still no city and the
                                // activity is not finishing, so a late answer cannot add a second
                                // city. The new city gets id 1 and uses situs as its city code.
                                if (result.code == 0 && result.response != null && result.response.result != null
                                        && cities.isEmpty() && !isFinishing()) {
                                    CityWeatherInfo city = new CityWeatherInfo();
                                    city.id = 1;
                                    city.cityCode = result.response.result.situs;
                                    city.cityName = result.response.result.name;
                                    city.fromGps = CityWeatherInfo.FROM_GPS;
                                    cities.add(city);
                                    // The list is saved before the page loads, so the next launch
                                    // finds this city.
                                    AdControl.getInstance(UIWeatherHomeAty.this).getCityWeatherStore().saveCityList(cities);
                                    pages.get(0).setCityInfo(city);
                                    loadPage(pages.get(0));
                                } else if (cities.isEmpty()) {
                                    pages.get(0).showWeatherData(-1, LoadResult.FAILED, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRequestFail(CityInfoResult result) {
                        // A failure takes the same path. Because the code is nonzero, it reaches
                        // the failed branch while there is still no city.
                        onRequestSuccess(result);    // 结果码不为 0：第一页显示错误状态
                    }
                });
            }
        });
    }

    /** 每个城市一页（没有城市时一页等定位到的城市）：先显示保存的数据，再更新 */
    private void showCities() {
        // Math.max builds one page even when the list is empty; locateCity fills that page later.
        for (int i = 0; i < Math.max(cities.size(), 1); i++) {
            WeatherPageView page = new WeatherPageView(this, new NewsAdManager(this), new SohuInformationManager(),
                    new VideoCardLoader());
            if (i < cities.size()) {
                page.setCityInfo(cities.get(i));
            }
            // pageIndex lets showTomorrow compare a page with the pager's current item.
            page.pageIndex = i;
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Falls back to the first page when cityIndex is past the last page.
        pager.setCurrentItem(cityIndex < pages.size() ? cityIndex : 0);
        showTitle(pager.getCurrentItem());
        // Only real city pages load here; the placeholder page waits for location.
        for (int i = 0; i < cities.size(); i++) {
            loadPage(pages.get(i));
        }
    }

    private void loadPage(WeatherPageView page) {
        // The stored JSON is keyed by KEY_PAGE plus the city code, the same key onWeatherUpdated
        // reads after an update.
        WeatherPageData data = WeatherPageData.parse(WeatherPrefs.getString(this,
                UpdateWeatherService.KEY_PAGE + page.cityCode));
        if (data != null) {
            // Marking the city as shown lets a later failed update keep this data on screen.
            shownCities.add(page.cityCode);
            page.showWeatherData(0, LoadResult.SUCCESS, data);
            showTomorrow(page, data);
        } else {
            page.showDefaultState();
        }
        // The title shows the refreshing text until this city's broadcast removes its code.
        refreshHelper.markRefreshing(page.cityCode, page.cityName, page.fromGps);
        // A null city id is sent as 0.
        UpdateWeatherService.startUpdate(this, page.cityId == null ? 0 : page.cityId.intValue(), page.cityCode);
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        pager.removeCallbacks(locateFailed);
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /** 更新成功时显示保存的新数据；失败时没有显示过数据的页面显示错误状态 */
    private void onWeatherUpdated(String cityCode, int code) {
        // The code is removed first so the showTitle call at the end shows the plain city name.
        refreshHelper.refreshing.remove(cityCode);
        // With no city, any update broadcast counts as a retry and starts location again.
        if (cities.isEmpty()) {    // 没有城市时的重试：再定位
            locateCity();
            return;
        }
        for (WeatherPageView page : pages) {
            // Every page with this city code is updated, not just the first one.
            if (page.cityCode.equals(cityCode)) {
                page.onRefreshComplete();
                // Stored data is read only when the code is 0; any other code is handled as a
                // failure.
                WeatherPageData data = code == 0 ? WeatherPageData.parse(WeatherPrefs.getString(this,
                        UpdateWeatherService.KEY_PAGE + cityCode)) : null;
                if (data != null) {
                    shownCities.add(cityCode);
                    page.showWeatherData(0, LoadResult.SUCCESS, data);
                    showTomorrow(page, data);
                } else if (!shownCities.contains(cityCode)) {
                    page.showWeatherData(code, LoadResult.FAILED, null);
                }
            }
        }
        showTitle(pager.getCurrentItem());
    }

    /** 打开明天的详情，同15日天气卡片点明天那一天 */
    private void showTomorrow(WeatherPageView page, WeatherPageData data) {
        // Acts only while the request is pending and only for the page on screen; otherwise it
        // waits for later data.
        if (!openTomorrow || !isCurrentPage(page.pageIndex)) {
            return;
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Formats the date as a four-digit year, two-digit month and two-digit day joined by
        // hyphens, to match Day.date.
        String date = String.format(Locale.US, "%1$tY-%1$tm-%1$td", tomorrow);
        for (BaseWeatherEntity card : data.entities) {
            List<DaysWeatherEntity.Day> days = card instanceof DaysWeatherEntity ? ((DaysWeatherEntity) card).future : null;
            for (int i = 0; days != null && i < days.size(); i++) {
                // openTomorrow is cleared on a match so later data does not open the detail again;
                // a day without act is skipped.
                if (date.equals(days.get(i).date) && !TextUtils.isEmpty(days.get(i).act)) {
                    openTomorrow = false;
                    startActivity(new Intent(this, WeatherDetailActivity.class)
                            .putExtra("act", days.get(i).act).putExtra("city", page.cityName));
                }
            }
        }
    }

    private void showTitle(int position) {
        // The placeholder page has no city, so the title stays unchanged.
        if (position < cities.size()) {
            CityWeatherInfo city = cities.get(position);
            titleText.setText(refreshHelper.refreshing.contains(city.getCityCode())
                    ? getString(R.string.weather_refreshing, city.getCityName()) : city.getCityName());
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    public boolean isCurrentPage(int index) {
        // Returns false before the pager is set up.
        return pager != null && pager.getCurrentItem() == index;
    }

    /** 标题栏右侧的图标广告，只显示第一项 */
    public void setTopIconAd(AdIconEntity ad) {
        ImageView icon = (ImageView) findViewById(R.id.weather_top_icon);
        if (ad != null && ad.items != null && !ad.items.isEmpty()) {
            // Only the first item's logo is loaded; any other items are ignored.
            ImageLoader.with(icon).loadUrl(ad.items.get(0).logo).intoView(icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /** 记下正在更新的城市，标题显示更新中，更新结果到达时清除 */
    public class RefreshHelper {
        /**
         * Codes of cities with an update in progress. onWeatherUpdated removes each code when its
         * broadcast arrives.
         */
        private final Set<String> refreshing = new HashSet<String>();

        public void markRefreshing(String cityCode, String cityName, int fromGps) {
            // The title is redrawn for the current page, which may belong to another city.
            refreshing.add(cityCode);
            showTitle(pager.getCurrentItem());
        }
    }
}
