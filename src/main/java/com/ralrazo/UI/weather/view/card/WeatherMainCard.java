/*
 * Drives the main weather card. bindWeather fills the current, wind/humidity and tomorrow texts
 * and the weather icon, rebuilds the container with a living-index card followed by a banner card,
 * hides the float ad and video views, and asks an AdCardPresenter to load the background-ad and
 * weather-icon URLs. As a LoadableView, toShowView sends JSON containing placeId to the banner and
 * the background image, and any other JSON to a float ad icon. The fields adItem, floatAdView and
 * bannerCard are shared between bindWeather, these callbacks and the click listeners, so
 * bindWeather must run first. Click handlers open a video or an ad action, fall back to network
 * settings when offline, and report each ad click at most once.
 */
package com.ralrazo.UI.weather.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.ralrazo.CommData.AdItem;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.ActivityLauncher;
import com.ralrazo.UI.R;
import com.ralrazo.UI.news.video.VideoPlayer;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.UI.weather.bean.AdEntity;
import com.ralrazo.UI.weather.bean.AdIconEntity;
import com.ralrazo.UI.weather.bean.NewWeatherEntity;
import com.ralrazo.UI.weather.bean.WeatherEntity;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.presenter.AdCardPresenter;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.utils.image.ImageLoader;
import com.ralrazo.analytics.Analytics;
import com.felink.common.test.TestConfig;
import com.google.gson.Gson;
import com.nd.calendar.util.net.NetworkUtils;
import com.nd.calendar.data.CityWeatherStore;

import java.lang.ref.WeakReference;

/**
 * 天气主界面卡片
 */
public class WeatherMainCard extends AbstractCard implements LoadableView {

    /**
     * Display names used only in test mode, 42 entries indexed by the same weather id passed to
     * CityWeatherStore.getWeatherIcon. The modulo 42 in bindWeatherCycle keeps every index inside
     * this array.
     */
    private static final String[] weatherNames = new String[]{
            " 晴天",
            " 多云",
            " 阴",
            "雾",
            " 大雾",
            " 霾",
            " 小雨",
            " 中雨",
            " 大雨",
            " 暴雨",
            " 大暴雨",
            " 特大暴雨",
            " 阵雨",
            " 冻雨",
            " 雷阵雨",
            " 雷阵雨伴有冰雹",
            " 冰雹",
            " 雨夹雪",
            " 小雪",
            " 中雪",
            " 大雪",
            " 暴雪",
            " 阵雪",
            " 浮尘",
            " 扬沙",
            " 沙尘暴",
            " 强沙尘暴",
            " 小到中雨",
            " 中到大雨",
            " 大到暴雨",
            " 暴雨到大暴雨",
            " 大暴雨到特大暴雨",
            " 小到中雪",
            " 中到大雪",
            "大到暴雪",
            " 风",
            " 大风",
            " 飓风",
            " 热带风暴",
            " 龙卷风",
            " 热",
            " 冷"
    };
    /**
     * Assigned by showAdIcon and read by showFloatAd, so it is only set once a float ad has been
     * shown.
     */
    private ImageView floatAdView;
    private LinearLayout containerLayout;

    /**
     * The float ad currently on screen. It is cleared on every bindWeather, replaced in
     * toShowView, and read at click time by adClickListener.
     */
    private AdItem adItem;

    /**
     * Both cards are recreated on each bindWeather. bannerCard is null until the first bind, and
     * showFailedError relies on it being set.
     */
    private LivingIndexCard detailCard;
    private NewBannerCard bannerCard;

    //打开一个视频
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When online, the view's tag, set in showVideoIcon, must be an IconVideo, and the
            // instanceof check also rejects a null tag. When offline, the user is sent to network
            // settings, which needs an Activity context.
            if (NetworkUtils.isNetworkAvailable(v.getContext())) {
                Object o = v.getTag();
                if (o != null && o instanceof WeatherEntity.IconVideo) {
                    WeatherEntity.IconVideo video = (WeatherEntity.IconVideo) o;
                    VideoPlayer.play(v.getContext(), video);
                    //上报统计
                    video.reportStatistics();
                }
            } else {
                Context context = mView.getContext();
                if(context != null && context instanceof Activity) {
                    ActivityLauncher.openNetworkSetting((Activity) context);
                }
            }
        }
    };

    /**
     * 点击图标时进入对应的地址
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Navigation happens on every online click, but the isClick guard below means each
            // AdItem reports at most one click.
            if (NetworkUtils.isNetworkAvailable(mView.getContext())) {
                if (adItem != null) {
                    String act = adItem.act;
                    if (!TextUtils.isEmpty(act)) {
                        //进行浮标点击跳转
                        Intent intent = JumpUrlControl.resolveIntent(mView.getContext(), act);
                        if (intent != null) {
                            mView.getContext().startActivity(intent);
                        }
                    }

                    //对item进行打点
                    if (!adItem.isClick) {
                        // The flag is set before reporting, so a later click on the same item
                        // skips both the click report and the analytics event.
                        adItem.isClick = true;
                        if (adItem.webView != null) {
                            AdClickReporter.reportClick(adItem.webView.html, adItem.onClick);
                        }
                        if (adItem.stat != null) {
                            Analytics.submitEvent(mView.getContext(), 460011, adItem.stat.label);
                        }
                    }
                }
            } else {
                Context context = mView.getContext();
                if(context != null && context instanceof Activity) {
                    ActivityLauncher.openNetworkSetting((Activity) context);
                }
            }
        }
    };

    /**
     * Takes an already inflated view that must contain R.id.container as a LinearLayout. Nothing
     * is filled in until bindWeather is called.
     */
    public WeatherMainCard(View view) {
        mView = view;
        initContainer();
    }

    private void initContainer() {
        containerLayout = (LinearLayout) mView.findViewById(R.id.container);
    }

    /**
     * 对详细的天气进行绑定
     */
    public void bindWeather(NewWeatherEntity entity, boolean night, int weatherId) {
        // 当前天气
        setWeatherTexts(entity);
        // 当前天气图标
        ImageView icon = (ImageView) mView.findViewById(R.id.weather_card_icon);
        // A negative weatherId leaves the current icon image unchanged. Otherwise the light or
        // full icon set is chosen, with !night passed as the daytime flag.
        if (weatherId >= 0) {
            if (AppConfig.isLightVer()) {
                icon.setImageResource(CityWeatherStore.getLightWeatherIcon(!night, weatherId));
            } else {
                icon.setImageResource(CityWeatherStore.getWeatherIcon(!night, weatherId));
            }
        }
        // 轻简版天气背景
        if (AppConfig.isLightVer()) {
            ImageView bg = (ImageView) mView.findViewById(R.id.weather_card_bg);
            bg.setImageResource(R.drawable.main_bg_new);
        }


        // Clearing first keeps repeated binds from stacking cards. The detail card is added before
        // the banner, which fixes their order in the container.
        containerLayout.removeAllViews();
        //添加天气小卡片的
        addDetailCard(entity);
        //添加banner的
        addBannerCard();

        // Dropping the old ad and hiding both float views keeps a previous ad or video off screen.
        // They reappear only when new data shows them.
        adItem = null;
        //隐藏FloatAd和videoIcon
        mView.findViewById(R.id.weather_float_ad).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.weather_float_video_item).setVisibility(View.INVISIBLE);


        //加载图标（背景\气象）
        loadImages(entity);

        //显示视频图标
        showVideoIcon(entity.weather != null ? entity.weather.iconVideo : null);

        //测试模式下点击图标切换天气
        bindWeatherCycle(icon);
    }


    //加载两张图片
    private void loadImages(NewWeatherEntity weatherEntity) {
        // A new presenter is created for each bind and given this card as its LoadableView. Each
        // non-empty URL is requested on its own, so either, both or neither may load.
        AdCardPresenter adCardPresenter = new AdCardPresenter(mView.getContext(), this);
        //背景图
        if (!TextUtils.isEmpty(weatherEntity.bgAdUrl)) {
            adCardPresenter.loadUrl(weatherEntity.bgAdUrl);
        }
        //气象图标
        if (weatherEntity.weather != null && !TextUtils.isEmpty(weatherEntity.weather.icoUrl)) {
            adCardPresenter.loadUrl(weatherEntity.weather.icoUrl);
        }
    }

    /**
     * Banner界面
     */
    private void addBannerCard() {
        bannerCard = new NewBannerCard(containerLayout.getContext(), containerLayout);
        containerLayout.addView(bannerCard.getView());
    }


    /**
     * 添加详细天气卡片
     */
    private void addDetailCard(NewWeatherEntity entity) {
        // Bound right away with the entity, then centred horizontally in the container.
        detailCard = new LivingIndexCard(containerLayout.getContext(), containerLayout);
        detailCard.bind(entity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        containerLayout.addView(detailCard.getView(), params);
    }


    /**
     * 设置当前界面的所有文本
     */
    private void setWeatherTexts(NewWeatherEntity entity) {
        // All texts are cleared first. A missing nested field stops only its own group (today,
        // wind/humidity, tomorrow), and the texts it leaves unset stay empty.
        for (int id : new int[]{R.id.tv_current_temperature, R.id.tv_weather_description, R.id.tv_current_dampness,
                R.id.tv_current_wind_info, R.id.tv_tomorrow_dateName, R.id.tv_tomorrow_weather_description,
                R.id.tv_tomorrow_weather_temperature}) {
            ((TextView) mView.findViewById(id)).setText("");
        }
        try {
            // 当前温度
            TextView tvTemp = (TextView) mView.findViewById(R.id.tv_current_temperature);
            tvTemp.setText(entity.weather.today.temp);
            // 当前天气描述
            TextView tvWeather = (TextView) mView.findViewById(R.id.tv_weather_description);
            tvWeather.setText(entity.weather.today.climate);
        } catch (NullPointerException exc) {
            Log.e("xxx", exc.toString());
        }
        try {
            // 湿度
            TextView tvDampness = (TextView) mView.findViewById(R.id.tv_current_dampness);
            tvDampness.setText(entity.windHumidity.humidity);
            // 风向风力
            TextView tvWind = (TextView) mView.findViewById(R.id.tv_current_wind_info);
            tvWind.setText(entity.windHumidity.wind);
        } catch (NullPointerException exc) {
            Log.e("xxx", exc.toString());
        }
        try {
            // 明天日期名称
            TextView tvDateName = (TextView) mView.findViewById(R.id.tv_tomorrow_dateName);
            tvDateName.setText(entity.tomorrow.tWeather.dateName);
            // 明天的气候描述
            TextView tvTomorrowWeather = (TextView) mView.findViewById(R.id.tv_tomorrow_weather_description);
            // climate.name adds one more level that can be null. If it is null, the date name is
            // already set, but the description and the temperature stay empty.
            tvTomorrowWeather.setText(entity.tomorrow.tWeather.climate.name);
            // 明天的温度
            TextView tvTomorrowTemp = (TextView) mView.findViewById(R.id.tv_tomorrow_weather_temperature);
            tvTomorrowTemp.setText(entity.tomorrow.tWeather.temp);
        } catch (NullPointerException exc) {
            Log.e("xxx", exc.toString());
        }
    }

    @Override
    public void setHeight(int height) {
        // Writes straight into the existing layout params, so the view must already have them.
        mView.getLayoutParams().height = height;
    }

    /**
     * This card shows no loading state. hideLoading is empty as well.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showFailedError() {
        // A failed load clears the banner by passing null. This needs bindWeather to have created
        // bannerCard first.
        bannerCard.setData(null);
    }

    /**
     * 处理加载完毕的数据
     */
    @Override
    public void toShowView(String json) {
        if (TextUtils.isEmpty(json)) return;

        // JSON containing the substring placeId anywhere is treated as a banner AdEntity. Anything
        // else is parsed as an AdIconEntity float ad.
        if (json.indexOf("placeId") != -1) {
            //banner图
            if (bannerCard != null && AppConfig.GetInstance().isNeedShowAd()) {
                // Reached only when a banner card exists and AppConfig allows ads. A parse or bind
                // failure is logged and otherwise ignored.
                try {
                    final AdEntity adEntity = new Gson().fromJson(json, AdEntity.class);
                    bannerCard.setData(adEntity);
                    //如果有效的话加载底图
                    loadBackground(adEntity.backgroundLogo);
                } catch (Exception exc) {
                    Log.e("xxx", exc.toString());
                }
            }
        } else {
            //FloatView广告
            try {
                AdIconEntity entity = new Gson().fromJson(json, AdIconEntity.class);
                if (entity != null && entity.items != null && entity.items.size() > 0) {
                    // Only the first item is used. showAdIcon must run before showFloatAd because
                    // it assigns floatAdView, which the show report needs.
                    showAdIcon(entity.items.get(0));
                    adItem = entity.items.get(0);
                    //floatview广告的展示打点
                    showFloatAd(adItem);
                }
            } catch (Exception exc) {
                Log.e("xxx", exc.toString());
            }
        }
    }

    private void loadBackground(String url) {
        // An empty backgroundLogo leaves the current background as it is.
        if (TextUtils.isEmpty(url)) return;

        ImageView bg = (ImageView) mView.findViewById(R.id.weather_card_bg);
        // Caching is disabled for this image. When the resource arrives, it is set on the
        // background view and that view is made visible.
        ImageLoader.with(bg).disableCache().loadUrl(url).intoTarget(new ImageViewTarget(bg) {
            @Override
            protected void setResource(@Nullable Object resource) {
                applyDrawable((Drawable) resource);
            }

            protected void applyDrawable(@Nullable Drawable resource) {
                ( (ImageView) getView() ).setImageDrawable(resource);
                mView.findViewById(R.id.weather_card_bg).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * FloatView广告的展示打点
     */
    private void showFloatAd(AdItem adItem) {
        // The show is reported once per item through isShow, and only when both the report HTML
        // and the onShow URL are present. The view is passed as a WeakReference, so holding the
        // params does not keep it reachable.
        if (adItem != null && !adItem.isShow && adItem.webView != null && !TextUtils.isEmpty(adItem.webView.html) && !TextUtils.isEmpty(adItem.onShow)) {
            //进行展示打点
            adItem.isShow = true;
            //进行统计的提交
            AdSubmitTask.AdSubmitParams params = new AdSubmitTask.AdSubmitParams();
            params.viewRef = new WeakReference<>(floatAdView);
            floatAdView.setTag("floatview");
            params.html = adItem.webView.html;
            params.reportUrl = adItem.onShow;
            FloatViewManager.getInstance().submit(params);
        }
    }


    /**
     * 显示视频图标
     */
    private void showVideoIcon(WeatherEntity.IconVideo iconVideo) {
        // The icon needs both an image URL and a play URL. Otherwise it stays hidden, as
        // bindWeather left it.
        if (iconVideo != null && !TextUtils.isEmpty(iconVideo.icon) && !TextUtils.isEmpty(iconVideo.playUrl)) {
            ImageView iconView = (ImageView) mView.findViewById(R.id.weather_float_video_item);
			/*设置高度和宽度*/
            int width;
            int height;
            // Sizes are in dp. If either one is zero or negative, both fall back to 28 dp, so
            // width 40 with height 0 gives a 28 by 28 dp icon.
            if (iconVideo.height > 0 && iconVideo.width > 0) {
                width = DensityUtil.dip2px(mView.getContext(), iconVideo.width);
                height = DensityUtil.dip2px(mView.getContext(), iconVideo.height);
            } else {
                width = DensityUtil.dip2px(mView.getContext(), 28.0F);
                height = DensityUtil.dip2px(mView.getContext(), 28.0F);
            }
            // The cast assumes the icon sits in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            params.width = width;
            params.height = height;
            iconView.setLayoutParams(params);

            ImageLoader.with(iconView).loadUrl(iconVideo.icon).intoView(iconView);
            // The tag carries the IconVideo that videoClickListener reads on click.
            iconView.setTag(iconVideo);
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(videoClickListener);
        }
    }

    /**
     * 在天气卡片上显示小广告
     */
    private void showAdIcon(AdItem adItem) {
        // Assigned here for showFloatAd to use. Sizing follows the same dp rule and 28 dp fallback
        // as the video icon.
        floatAdView = (ImageView) mView.findViewById(R.id.weather_float_ad);
        int width, height;
        if (adItem.height > 0f && adItem.width > 0f) {
            width = DensityUtil.dip2px(mView.getContext(), adItem.width);
            height = DensityUtil.dip2px(mView.getContext(), adItem.height);
        } else {
            width = DensityUtil.dip2px(mView.getContext(), 28.0F);
            height = DensityUtil.dip2px(mView.getContext(), 28.0F);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatAdView.getLayoutParams();
        params.width = width;
        params.height = height;
        floatAdView.setLayoutParams(params);

        ImageLoader.with(floatAdView).loadUrl(adItem.logo).intoView(floatAdView);
        floatAdView.setVisibility(View.VISIBLE);

        floatAdView.setOnClickListener(adClickListener);
    }

    /**
     * 测试模式下，点击图标时循环切换天气图标和描述
     */
    private void bindWeatherCycle(ImageView iconView) {
        // Active only in test mode. Each bind installs a new listener, so the cycle starts again
        // at index 0.
        if (TestConfig.getInstance().isEnabled()) {
            iconView.setOnClickListener(new View.OnClickListener() {
                int index = 0;

                @Override
                public void onClick(View v) {
                    ImageView iconView = (ImageView) v;
                    // index / 42 % 2 switches between day and night every 42 clicks, and index %
                    // 42 picks the weather. For example, index 43 gives the night icon for id 1
                    // and the text weatherNames[1] followed by the night label.
                    iconView.setImageResource(CityWeatherStore.getWeatherIcon(index / 42 % 2 == 0, index % 42));

                    TextView tvWeather = (TextView) mView.findViewById(R.id.tv_weather_description);
                    tvWeather.setText(weatherNames[index % 42] + (index / 42 % 2 == 0 ? " 白天 " : " 晚上 "));
                    index++;
                }
            });
        }
    }
}
