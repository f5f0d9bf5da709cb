/*
 * Renders one city's weather page inside the home screen. The page is a pull-to-refresh news list
 * whose header is a vertical container holding a fixed main weather card followed by cards built
 * from WeatherPageData. The host calls setCityInfo, then showWeatherData with each load result,
 * which either rebuilds the cards and reloads the news list or switches to an error or loading
 * layout. Scroll callbacks drive the title bar and header fading, the floating news tabs, exposure
 * reports for cards scrolled past an exposure line, and a popup ad once the daily card is fully
 * shown. Refreshing needs a logged-in user and hands the work to UpdateWeatherService.
 */
package com.ralrazo.UI.weather.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.Ctrl.MainScrollView;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.R;
import com.ralrazo.UI.ActivityLauncher;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.UI.tools.DateKeyUtil;
import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.UI.tools.UrlReporter;
import com.ralrazo.UI.weather.LoadResult;
import com.ralrazo.UI.weather.NewsAdManager;
import com.ralrazo.UI.weather.NewsListAdapter;
import com.ralrazo.UI.weather.UIWeatherHomeAty;
import com.ralrazo.UI.detail.util.WeatherHelper;
import com.ralrazo.UI.weather.WeatherPageData;
import com.ralrazo.UI.weather.bean.AdEntity;
import com.ralrazo.UI.weather.bean.BaseWeatherEntity;
import com.ralrazo.UI.weather.bean.DaysAqiEntity;
import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.UI.weather.bean.HoursWeatherEntity;
import com.ralrazo.UI.weather.bean.NewWeatherEntity;
import com.ralrazo.UI.weather.bean.NewsEntity;
import com.ralrazo.UI.weather.bean.ShortTermRainFallEntity;
import com.ralrazo.UI.weather.bean.TomorrowWeatherEntity;
import com.ralrazo.UI.weather.view.callback.RefreshCallback;
import com.ralrazo.UI.weather.view.card.MainAdCard;
import com.ralrazo.UI.weather.view.card.HoursCurveCard;
import com.ralrazo.UI.weather.view.card.WeatherMainCard;
import com.ralrazo.UI.weather.view.card.ShortTermRainFallCard;
import com.ralrazo.ad.popup.PopAdManager;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.common.DisplayUtil;
import com.ralrazo.scenelib.customeview.RoundLoadView;
import com.ralrazo.scenelib.customeview.RoundRefreshView;
import android.support.v4.view.ViewCompat;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.user.account.UserAccount;
import com.nd.calendar.util.DateUtil;
import com.ralrazo.helper.DensityUtil;
import com.pullrefresh.lib.Widget.PullRefreshLibListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * pageState is 0 after reset or new city info, 1 while a refresh is running, 2 once data is shown
 * and 3 after a failed or pending load; errorState is 0 with no error layout, 1 while the refresh
 * button shows and 2 while the loading spinner shows.
 */
public class WeatherPageView implements MainScrollView.ScrollCallback
{

    private CityWeatherInfo cityInfo = null;
    WeatherPageData weatherData = null;
    /**
     * The city identity fields are filled by setCityInfo and cleared by reset; refreshes pass
     * cityId and cityCode to the update service.
     */
    public Integer cityId = 0;
    public String cityCode = "";
    public String cityName = "";
    public int fromGps = 0;
    public int pageIndex = 0;

    /**
     * The main card fills the screen height less 129 dp; for example a 1920 px screen at density 3
     * gives 1920 - 387 = 1533 px.
     */
    private int cardHeight = AppConfig2.screenSize[1] - DensityUtil.dp2px(129);
    private int screenWidth=AppConfig2.screenSize[0];
    com.ralrazo.UI.weather.view.card.DaysCurveCard weatherCard = null;
    private boolean showKnowledge = true;

    int pageState = 0;
    int errorState = 0;
    /**
     * Static, so it is shared by every page; a refresh on a page whose fromGps is 2 sets it.
     */
    public static boolean  forceRefresh = false;

    /**
     * Maps a weak reference to a card view to the URL reported when that view first scrolls above
     * the exposure line; each entry is removed after it is checked and passes, so it is reported
     * once per build.
     */
    private Map<WeakReference<View>,String> cardReportMap = new HashMap<WeakReference<View>,String>();
    /**
     * View of the type-200 card, used to decide when the popup ad may show; buildCards clears it
     * first.
     */
    private View dailyCard = null;
    private ViewGroup rootView;
    private  LinearLayout cardContainer;
    private View headerView;

    /**
     * Holds the non-main cards of the last build so reloadAdCards can find ad cards that have not
     * loaded yet.
     */
    private ArrayList<com.ralrazo.UI.weather.view.card.AbstractCard> cards =new ArrayList<com.ralrazo.UI.weather.view.card.AbstractCard>();
    private PullRefreshWeatherNewsListView listView;
    private WeatherMainCard mainCard;
    /**
     * The first news load passes cardContainer so the list takes it as its header; later loads
     * pass null so the header is not added twice.
     */
    private boolean newsLoaded = false;
    /**
     * Keeps adjustCardLayout to at most one run per instance.
     */
    private boolean adLoaded = false;
    /**
     * lastScrollPos and reportedPos stop the same first visible item from being reported twice;
     * each successful showWeatherData resets both to -1.
     */
    private int lastScrollPos = -1;
    private int reportedPos = -1;
    private PullRefreshLibListView.OnScrollChangeListener scrollChangeListener =new PullRefreshLibListView.OnScrollChangeListener()
    {
        @Override
        public void onScrollChanged(int firstVisibleItem, int visibleItemCount)
        {
            // Only the page the activity currently shows reacts to scrolling, so hidden pages send
            // no reports.
            if(shouldLoadPage(cityCode)){
                // While the error layout is visible the title bar is left as the error state set
                // it.
                if(errorLayout.getVisibility()!=View.VISIBLE){
                    updateTitleAlpha(visibleItemCount);
                }
                reportDailyCardExposure();

                FloatViewManager.getInstance().onScroll();

                PreferenceHelper ph = PreferenceHelper.getInstance(getContext());
                // Card exposure reports can be turned off by a preference that defaults to on.
                if(ph.getBoolean("card_report", true)){
                    reportClickedCards();
                }
            }
        }


    };

    /**
     * visible refers to the floating news tabs: true pins them into rootView and hides the header,
     * false hides them and shows the header fully opaque.
     */
    private void setTitleVisible(boolean visible){
        if(headerView!=null){
            if(visible){
                listView.showFloatTabs(rootView);
                headerView.setVisibility(View.GONE);
            }else{
                headerView.setVisibility(View.VISIBLE);
                headerView.setAlpha(1);
                listView.hideFloatTabs();
            }
        }
    }



    /**
     * Each message plays the refresh animation once and queues the next in 3.5 s, so one message
     * starts a repeating loop for as long as the error state shows its refresh button on an
     * attached page; attaching the page again restarts it.
     */
    private Handler refreshHandler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            // The button is looked up by id each time, so the loop stops as soon as it is hidden,
            // the error state clears or the page leaves the window.
            if(rootView!=null && errorState==1 && rootView.findViewById(R.id.refresh_btn).getVisibility()==View.VISIBLE
                    && ViewCompat.isAttachedToWindow(rootView)){
                RoundRefreshView roundRefreshView = (RoundRefreshView) rootView.findViewById(R.id.refresh_btn);
                roundRefreshView.playAnimation();
                refreshHandler.sendEmptyMessageDelayed(0, 3500);
            }
        }

    };

    private com.ralrazo.UI.news.manager.VideoCardLoader videoInformationManager;
    /**
     * A no-op observer; the adapter just needs a non-empty listener.
     */
    private NewsListAdapter.OnGetViewObserver newsObserver = new NewsListAdapter.OnGetViewObserver(){

        @Override
        public void onGetView(int postion)
        {
        }
    };

    private NewsAdManager newsAdManager;

    private SohuInformationManager sohuManager;
    int topOffset = -1;
    /**
     * Pull-to-refresh callbacks. A refresh needs a logged-in user; otherwise the login screen
     * opens and the pull animation is ended at once.
     */
    private RefreshCallback refreshCallback = new RefreshCallback(){

        @Override
        public void onRefresh() {
            if (UserAccount.getCurrent(getContext()) != null) {

                if (fromGps == 2) {
                    forceRefresh = true;
                }
                // The refresh helper is told which city is in flight before the service starts, so
                // the result can be matched to this page.
                homeActivity.refreshHelper.markRefreshing(cityCode, cityName, fromGps);
                UpdateWeatherService.startUpdate(homeActivity, cityId.intValue(), cityCode);
                // pageState 1 stops pauseLoading from starting a second automatic refresh.
                pageState = 1;
            } else {
                ActivityLauncher.showLogin((Activity) getContext());
                onLoginRequired();
            }
        }

        @Override
        public void setRefreshing(boolean value) {
            // Each time the list enters the refreshing state the news ad reloads with the current
            // page's parameters, so weatherData must already be set.
            if(value) {
                newsAdManager.loadAd(weatherData.getAdParams());
            }
        }
    };

    /**
     * initViews must run before bindListeners because the listeners are attached to views it
     * creates; scrollThreshold is the 100 dp scroll over which the title background fades in.
     */
    public WeatherPageView(UIWeatherHomeAty homeActivity, NewsAdManager newsAdManager,SohuInformationManager sohuManager,com.ralrazo.UI.news.manager.VideoCardLoader videoManager)
    {


        this.newsAdManager = newsAdManager;
        this.videoInformationManager = videoManager;
        this.sohuManager = sohuManager;
        initViews(homeActivity);
        bindListeners();
        this.homeActivity = homeActivity;


        scrollThreshold = DisplayUtil.dip2px(getContext(),100);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }




    /**
     * Starts an automatic pull-to-refresh unless one is already marked running.
     */
    public void pauseLoading() {
        if(pageState != 1) {
            pageState = 1;
            listView.autoRefresh();
        }
    }

    /**
     * Clears only the city identity and page index; views, cards and weatherData stay until the
     * next showWeatherData.
     */
    public void reset() {
        pageState = 0;
        this.cityCode="";
        cityName = "";
        fromGps = 0;
        cityId = 0;
        pageIndex = 0;
    }

    /**
     * Null info, or info whose string form is empty, is ignored and keeps the previous city;
     * otherwise the page goes back to state 0.
     */
    public void setCityInfo(CityWeatherInfo cityInfo) {
        if (cityInfo == null || cityInfo.toString().equals("")) {
            return;
        }

        pageState = 0;
        this.cityInfo = cityInfo;
        cityCode = cityInfo.getCityCode();
        cityName = cityInfo.getCityName();
        fromGps = cityInfo.getFromGps();
        cityId = cityInfo.getId();
    }


    private UIWeatherHomeAty homeActivity;

    /**
     * errorCode 0 with non-null data renders the page; anything else hides the list and shows the
     * error layout for FAILED, ERROR or null data, the loading layout for LOADING, and no layout
     * change for other faultTolerant values.
     */
    public void showWeatherData(int errorCode,int faultTolerant, WeatherPageData data) {
        // Report targets belong to the old cards, so they are dropped before buildCards adds new
        // ones.
        cardReportMap.clear();
        FloatViewManager.getInstance().attach(cardContainer);
        if(errorCode == 0 && data != null)
        {
            listView.setVisibility(View.VISIBLE);
            onShowData();

            // buildCards reads weatherData, so it must be assigned first.
            weatherData = data;
            pageState = 2;

            sohuManager.buildUrl(weatherData.getSohuInfo());
            videoInformationManager.setPageUrl(weatherData.getVideoInfo());
            buildCards();
            String newsUrl = data.getNewsUrl();
            if (!TextUtils.isEmpty(newsUrl)) {
                // Appends the knowledge flag with the right separator: "a?b=1" becomes
                // "a?b=1&knowledge=true" and "a" becomes "a?knowledge=true"; an empty URL is
                // passed on unchanged.
                StringBuilder buf = new StringBuilder(newsUrl);
                if (showKnowledge) {
                    if (newsUrl.contains("?")) {
                        buf.append("&");
                    } else {
                        buf.append("?");
                    }
                    buf.append("knowledge=true");
                }
                newsUrl = buf.toString();
            }
            Log.e("_data_210.getNewsUrl()",newsUrl+"--");
            listView.setNewsTabs(data.getNewsTabs());

            if(newsLoaded){
                listView.loadNews(newsUrl, null, null);
            }else{
                listView.loadNews(newsUrl, null, cardContainer);
            }
            newsLoaded = true;


            hideErrorLayout();

            // A new data set restarts scroll depth reporting from the top.
            lastScrollPos = -1;
            reportedPos = -1;

        }else {
            pageState = 3;
            listView.setVisibility(View.GONE);

            if (faultTolerant == LoadResult.FAILED || faultTolerant == LoadResult.ERROR || data == null) {
                showErrorState();
            }else if(faultTolerant==LoadResult.LOADING){
                showLoadingState();

            }

        }

    }

    /**
     * Wires the refresh button, attach and detach handling, list scrolling and the one-time card
     * layout adjustment.
     */
    private void bindListeners(){


        rootView.findViewById(R.id.refresh_btn).setOnClickListener(refreshClickListener);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                // Reattaching a page that is in the error state restarts the refresh button
                // animation loop after 1 s.
                if(errorState==1){
                    refreshHandler.removeMessages(0);
                    refreshHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                // Detaching stops the animation loop so no messages target a page off screen.
                refreshHandler.removeMessages(0);
                // a fling ended by closing the page never reports idle: let image loading go on
                com.ralrazo.utils.image.ImageLoader.with(v).resumeRequests();
            }
        });

        listView.setOnScrollListener(new  AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Image loading follows the list's scroll state.
                com.ralrazo.utils.image.ImageLoader.handleScrollState(view, scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount)
            {




                // Releases video players whose rows have scrolled out of view.
                cn.jzvd.JZVideoPlayer.onScrollReleaseAllVideos(
                        view, firstVisibleItem,
                        visibleItemCount, totalItemCount
                );
                // Reports scroll depth in steps of ten rows: a first visible item of 20 sends W3
                // with 2; items that are not multiples of ten, or are 300 or more, send nothing
                // but still update lastScrollPos.
                synchronized (listView) {
                    if (visibleItemCount > 1 && lastScrollPos != firstVisibleItem && reportedPos != firstVisibleItem) {
                        lastScrollPos = firstVisibleItem;

                        for(int i = 0; i < 30; ++i){
                            if(i * 10 == firstVisibleItem){
                                Reporter.getInstance().reportAction("W3", i);
                                reportedPos = firstVisibleItem;
                            }
                        }
                    }
                }

                // Finds the first visible row holding the view with id vpWebs; its screen position
                // decides whether the header or the floating tabs show.
                ListView realList = listView.getListView();
                View targetFloatView = null;
                for (int i = 0; i < realList.getChildCount(); ++i) {
                    targetFloatView = realList.getChildAt(i);
                    if (targetFloatView.findViewById(R.id.vpWebs) != null) {
                        break;
                    }
                    targetFloatView = null;
                }

                if (targetFloatView != null) {
                    ViewGroup floatView = (ViewGroup)targetFloatView;
                    int[] location = new int[2];
                    floatView.getLocationOnScreen(location);
                    int yAxis = location[1];
                    // Below the float limit the header fades with distance above the status bar
                    // over 55 dp: with a 60 px status bar and a 165 px threshold, a row at y 142
                    // gives alpha about 0.5, and under 0.1 (y below 76.5) the header is hidden; at
                    // or above the status bar the tabs are pinned.
                    if(yAxis <= com.ralrazo.UI.weather.view.card.FloatAdView.getTopLimit()) {

                        int endY = AppConfig2.statusBarHeight;
                        int threshold = DisplayUtil.dip2px(getContext().getApplicationContext(), 55f);
                        if (yAxis > endY && threshold > 0) {
                            float position = (yAxis-endY) * 1f / threshold;
                            // setTitleVisible(false) sets alpha to 1, so the computed alpha must
                            // be applied after it.
                            setTitleVisible(false);
                            if(headerView!=null){

                                    headerView.setAlpha(position);
                                    if(position<0.1){
                                        headerView.setVisibility(View.GONE);
                                    }
                            }
                        } else if (yAxis <= endY) {
                            setTitleVisible(true);
                        }else{
                            setTitleVisible(false);
                        }
                    }else{
                        setTitleVisible(false);
                    }
                }else{
                    setTitleVisible(false);
                }

            }
        });

        listView.setOnScrollChangeListener(scrollChangeListener);

        // After the first layout that has data with no main card ad, the main card is resized
        // once; in the light version the flag is still set but nothing is resized.
        cardContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                if(adLoaded==false&&weatherData!=null&&!weatherData.hasMainCardAd())
                {
                    adLoaded = true;
                    if(!AppConfig.isLightVer()){
                        adjustCardLayout();
                    }
                }

            }
        });


    }



    /**
     * The daily card's bottom is relative to cardContainer, so adding the container's top gives
     * its bottom in list coordinates; below the list bottom means the card is fully on screen, and
     * a bottom of 100 or less is treated as not laid out yet.
     */
    private void reportDailyCardExposure(){
        if(dailyCard != null && dailyCard.getBottom() > 100) {

            int listViewHeight = cardContainer.getTop() + dailyCard.getBottom();
            if ( listViewHeight < listView.getBottom()) {
                PopAdManager.getInstance().showPopAd(homeActivity);
            }
        }
    }

    /**
     * Each scroll pass sends the URL of every card whose screen top is above the exposure line and
     * removes that entry, so each card view is reported once per build.
     */
    private void reportClickedCards(){
        if(cardReportMap == null || cardReportMap.size() == 0) return;

        int loc[] = {0, 0};
        Set<Map.Entry<WeakReference<View>, String>> entries = cardReportMap.entrySet();
        if(entries != null) {
            Iterator<Map.Entry<WeakReference<View>, String>> iter = entries.iterator();
            while (iter.hasNext()) {
                Map.Entry<WeakReference<View>, String> entry = iter.next();
                View view = entry.getKey().get();
                view.getLocationOnScreen(loc);
                if (loc[1] < FloatViewManager.getInstance().getExposureLine()) {
                    String url = entry.getValue();
                    if(!TextUtils.isEmpty(url)) {
                        UrlReporter.report(url);
                        reportUrlClick(url);
                    }
                    iter.remove();
                }
            }
        }
    }

    /**
     * Two card URLs also get an action code; any other URL is only sent through UrlReporter.
     */
    private void reportUrlClick(String url) {
        if (url.equals("http://url.shortlink.example/f6vaUn")) {
            Reporter.getInstance().reportAction("W101");
        } else if (url.equals("http://url.shortlink.example/YnY7Br")) {
            Reporter.getInstance().reportAction("W104");
        }


    }

    /**
     * Builds the page views; the main weather card is always child 0 of cardContainer, which
     * buildCards relies on when it removes the other cards.
     */
    public void initViews(final Context context) {

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.city_weather_page, null);
        listView=(PullRefreshWeatherNewsListView)rootView.findViewById(R.id.weather_refresh_root);
        listView.setCallBack(refreshCallback);
        listView.setNewsAdManager(newsAdManager);
        listView.setSohuInformationManager(sohuManager);
        listView.setVideoInformationManager(videoInformationManager);
        listView.setOnGetViewObserver(newsObserver);
        errorLayout = rootView.findViewById(R.id.error_layout);

        weatherHelper = new WeatherHelper(context);

        //main card's list (first item);
        {
            cardContainer = new LinearLayout(context);
            cardContainer.setOrientation(LinearLayout.VERTICAL);

            // Inflating with a parent attaches the layout and returns the parent, so
            // weatherMainCard is cardContainer itself and the inflated card is its child 0.
            final View weatherMainCard = LayoutInflater.from(context).inflate(R.layout.new_weather_card_layout, cardContainer);
            mainCard = new WeatherMainCard(weatherMainCard);

            if(!AppConfig.isLightVer()){
                // Outside the light version the main card and its background are fixed to
                // cardHeight so the first screen shows only the main card.
                cardContainer.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cardHeight));
                weatherMainCard.findViewById(R.id.weather_card_bg).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,cardHeight));
            }

        }
        applyTopMargin();
    }

    private int scrollThreshold;
    /**
     * The argument is the visible item count and only its zero case is used. topOffset is found
     * once: 0 in immersive mode, else the title bar's window y; while it stays -1 nothing changes.
     * Once the card reaches the top, alpha grows with scroll: with a 300 px threshold and the card
     * 150 px above topOffset, alpha is (1 - 150/300) * 255 = 127, reaching 255 past 300 px.
     */
    private void updateTitleAlpha(int scrolledY){
        int[] loc = {0, 0};
        if(topOffset == -1) {
            if(PreferenceHelper.isImmersive()){
                topOffset = 0;
            }else if(homeActivity!=null&&homeActivity.getTitleBar()!=null){
                homeActivity.getTitleBar().getLocationInWindow(loc);
                topOffset = loc[1];
            }
        }
        if(cardContainer!=null){
            cardContainer.getLocationInWindow(loc);
            int mainCardY = loc[1];
            // A window y of 0 means the container is not placed yet, so its layout top is used
            // instead.
            if(mainCardY == 0) {
                mainCardY = cardContainer.getTop();
            }

            // With the list hidden the scroll offset counts as 0, which leaves the title
            // background fully clear.
            if(listView.getVisibility() != View.VISIBLE) {
                mainCardY = topOffset;
            }

            //reset alpha
            if(topOffset != -1) {
                if(mainCardY <= topOffset || scrolledY==0) {
                    if(mainCardY > -100) {
                        showTitleBar();
                    }
                    int MaxScrollOffset = topOffset - mainCardY;
                    if(MaxScrollOffset > scrollThreshold) {
                        setTitleBackgroundAlpha(255);
                    } else {
                        float percent = (float)(scrollThreshold - MaxScrollOffset) / scrollThreshold;

                        int alpha = (int)((1.0f - percent) * 255);
                        alpha = alpha < 0 ? 0 : alpha;

                        setTitleBackgroundAlpha(alpha);
                    }
                } else {
                    // Below the top by more than the status bar height the title bar is hidden;
                    // closer than that it keeps a faint alpha of 15.
                    if(mainCardY > topOffset + AppConfig2.statusBarHeight) {
                        hideTitleBar();
                    } else {
                        setTitleBackgroundAlpha(15);
                    }
                }
            }
        }
    }

    /**
     * Reuses the title bar's own background when it has one, otherwise a drawable in the title
     * color, and sets the alpha on it before reapplying.
     */
    private void setTitleBackgroundAlpha(int alpha) {
        Drawable background= homeActivity.getTitleBar().getBackground();
        if(background==null){
            int colorId = homeActivity.getResources().getColor(R.color.weather_home_title);
            background = new ColorDrawable(colorId);
        }
        background.setAlpha(alpha);
        ViewCompat.setBackground(homeActivity.getTitleBar(),background);
    }

    private void showTitleBar() {
        if(homeActivity!=null&&homeActivity.getTitleBar()!=null){
            if(homeActivity.getTitleBar().getVisibility() != View.VISIBLE) {
                homeActivity.getTitleBar().setVisibility(View.VISIBLE);
            }}
    }

    private void hideTitleBar() {
        if(homeActivity!=null&&homeActivity.getTitleBar()!=null){
        homeActivity.getTitleBar().setVisibility(View.GONE);
    }}

    /**
     * Swaps the refresh button and hint for the loading spinner, then starts the update for this
     * page's city.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(!checkLogin()) return;

            rootView.findViewById(R.id.refresh_tip).setVisibility(View.GONE);
            rootView.findViewById(R.id.refresh_btn).setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_btn).setVisibility(View.VISIBLE);
            ((RoundLoadView)rootView.findViewById(R.id.loading_btn)).startLoading();
            homeActivity.refreshHelper.markRefreshing(cityCode, cityName, fromGps);
            UpdateWeatherService.startUpdate(homeActivity, cityId.intValue(), cityCode);
            // Posted so the check runs after the new visibility takes effect; GPS-located pages
            // (fromGps 2) still loading with the GPS provider off open the GPS settings screen.
            rootView.post(new Runnable() {

                @Override
                public void run() {
                    if (fromGps == 2 &&
                            rootView.findViewById(R.id.loading_btn).getVisibility() == View.VISIBLE &&
                            !isGpsEnabled()) {
                        ActivityLauncher.showGpsSetting(getContext());
                    }
                }

            });
        }
    };


    /**
     * onRefreshComplete and onLoginRequired both end the list's refresh animation.
     */
    public void onRefreshComplete() {
        listView.onRefreshComplete();
    }


    public void onLoginRequired(){
        listView.onRefreshComplete();
    }


    private WeatherHelper weatherHelper;
    private View errorLayout;

    /**
     * 广告加载
     */
    public void reloadAdCards(){
        // Only ad cards that have not loaded are retried, each told whether this page is the
        // current one.
        for (com.ralrazo.UI.weather.view.card.AbstractCard card :cards) {
            if(card instanceof MainAdCard && ! ((MainAdCard)card).isLoaded()) {
                ((MainAdCard) card).setCurrentPageCard(shouldLoadPage(cityCode));
                ((MainAdCard) card).reLoad();
            }
        }
    }

    /**
     * 创建卡片
     */
    public void buildCards(){
        // cards is cleared even when there is no data, so reloadAdCards then finds nothing.
        cards.clear();
        if(weatherData == null || weatherData.entities == null){
            return;
        }
        // The container is submitted before its old cards are removed below.
        AdSubmitTask.getInstance().submit(cardContainer);

        // Every child after index 0 is a card from the last build; the main card at index 0 is
        // kept and rebound.
        if (cardContainer.getChildCount() > 1) {
            cardContainer.removeViews(1, cardContainer.getChildCount() - 1);
        }

        weatherCard = null;
        dailyCard = null;
        for(int i=0;i<this.weatherData.entities.size();i++)
        {
            BaseWeatherEntity cardEntity = this.weatherData.entities.get(i);

            if (cardEntity == null){
                continue;
            }
            // Type 110 feeds the main card, type 201 adds nothing, and every other type goes
            // through createCard.
            if (cardEntity.type == 110) {
                NewWeatherEntity newWeatherEntity = (NewWeatherEntity) cardEntity;
                homeActivity.setTopIconAd(newWeatherEntity.topIconAd);
                // The pending warning link opens only when the data belongs to this page's city,
                // and the one-shot flag is cleared even when there is no warning.
                if(UIWeatherHomeAty.openWarning && cityCode.equals(weatherData.cityCode)) {
                    if(newWeatherEntity.weather != null && newWeatherEntity.weather.warning != null) {
                        String actionUrl = newWeatherEntity.weather.warning.act;
                        Context context = cardContainer.getContext();
                        Intent viewIntent = JumpUrlControl.resolveIntent(context, actionUrl);
                        if(viewIntent != null) {
                            context.startActivity(viewIntent);
                        }
                    }
                    UIWeatherHomeAty.openWarning = false;
                }
                mainCard.bindWeather(newWeatherEntity, isNight(), this.getBackgroundIndex(newWeatherEntity));
                mainCard.setLoaded(true);
                mainCard.setCurrentPageCard(shouldLoadPage(cityCode));
                cardReportMap.put(new WeakReference<View>(mainCard.getView()), "http://url.shortlink.example/f6vaUn");

            }  else if (cardEntity.type == 201) {
                TomorrowWeatherEntity tomorrowEntity = (TomorrowWeatherEntity)cardEntity;
            }  else {
                com.ralrazo.UI.weather.view.card.AbstractCard card = this.createCard(cardEntity);
                if(card != null) {
                    cards.add(card);
                    if(card.getView()!=null) {
                        cardContainer.addView(card.getView());
                        if (cardEntity.type == 200) {
                            dailyCard = card.getView();
                        }
                    }
                }
            }
        }
        // The default lunar layout is hidden once cards exist.
        hideDefaultLayout();
    }



    /**
     * Converts the 1-based weather id to a 0-based background index: day uses the day id, night
     * before dawn uses the dawn weather id, later night uses the night id; a day id of 3 gives 2.
     * Any exception, such as a missing field, leaves -1.
     */
    private int getBackgroundIndex(NewWeatherEntity newWeatherEntity) {
        int id = -1;
        try {
            if(!cityInfo.isNight()) {
                id = newWeatherEntity.weather.today.dayid - 1;
            } else {
                if(cityInfo.isBeforeDawn()) {
                    id = weatherData.getDawnWeatherId() - 1;
                } else {
                    id = newWeatherEntity.weather.today.nightid - 1;
                }
            }

        } catch (Exception ex){}
        return id;
    }

    private boolean isNight() {
        return cityInfo.isNight();
    }

    /**
     * 创建子卡片.
     */
    private com.ralrazo.UI.weather.view.card.AbstractCard createCard(BaseWeatherEntity cardEntity){
        // Unknown types fall through and return null, which buildCards skips.
        com.ralrazo.UI.weather.view.card.AbstractCard card = null;
        switch (cardEntity.type){
            case 120:   {
                ShortTermRainFallCard cardRainFall=new ShortTermRainFallCard(getContext(),cardContainer);
                cardRainFall.bindRainFall((ShortTermRainFallEntity) cardEntity);
              card=   cardRainFall ;
                break;
            }
            case 130:{//空气质量
                com.ralrazo.UI.weather.view.card.AqiCard cardAqi=new com.ralrazo.UI.weather.view.card.AqiCard((Activity) (getContext()),cardContainer);
                cardAqi.bindData((DaysAqiEntity)cardEntity) ;
                card=   cardAqi ;
                break;
            }
            case 300:{//小时曲线图
                HoursCurveCard curveCard =new HoursCurveCard((Activity) (getContext()),cardContainer);
                curveCard.bind((HoursWeatherEntity) cardEntity,cityCode);
                card=   curveCard ;
                cardReportMap.put(new WeakReference<View>(card.getView()), "http://url.shortlink.example/QrUNVj");
                break;
            }
            case 200:{//天气卡片
                weatherCard =new com.ralrazo.UI.weather.view.card.DaysCurveCard((Activity) (getContext()),cityName,cardContainer);
                card=   weatherCard ;
                // A 640 x 960 screen gets 78% of cardHeight, others 68%, plus 40 dp; with
                // cardHeight 1533 at density 3 that is 1042 + 120 = 1162 px.
                if (AppConfig2.screenSize[0] == 640 && AppConfig2.screenSize[1] == 960) {
                    card.setHeight ((int) (cardHeight *0.78+ DensityUtil.dp2px(40)));
                } else {
                    card.setHeight((int) (cardHeight * 0.68 + DensityUtil.dp2px(40)));
                }
                ((com.ralrazo.UI.weather.view.card.DaysCurveCard)card).bind((DaysWeatherEntity) cardEntity,this.cityCode);
                cardReportMap.put(new WeakReference<View>(card.getView()), "http://url.shortlink.example/YnY7Br");
                break;
            }
            case 600: {//广告卡片
                // Ad cards are flagged as loaded, so reloadAdCards leaves them alone.
                card=   new MainAdCard (getContext(),"") ;
                ((MainAdCard) card).setFromType(1);
                ((MainAdCard) card).setLoaded(true);
                ((MainAdCard) card).setCurrentPageCard(shouldLoadPage(cityCode));
                ((MainAdCard) card).setData((AdEntity)cardEntity);
                ((MainAdCard)card).setReportAction("W201");
                break;
            }
            case 700: {//news
                card=new com.ralrazo.UI.weather.view.card.NewsCard(getContext());
                card.setLoaded(true);
                card.setCurrentPageCard(shouldLoadPage(cityCode));
                ((com.ralrazo.UI.weather.view.card.NewsCard)card).bind((NewsEntity) cardEntity);
                break;
            }
        }
        return card;
    }



    /**
     * Shows the refresh button and hint, starts the button animation loop after 1 s, sets
     * errorState 1 and hides the title bar.
     */
    private void showErrorState() {
        errorLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_btn).setVisibility(View.GONE);
        rootView.findViewById(R.id.refresh_btn).setVisibility(View. VISIBLE);
        rootView.findViewById(R.id.refresh_tip).setVisibility(View. VISIBLE);
        listView.setVisibility(View.GONE);
        hideDefaultLayout();

        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, 1000);

        errorState = 1;
        hideTitleBar();
    }

    /**
     * Shows the spinner without changing the title bar; the list is already hidden by
     * showWeatherData.
     */
    private void showLoadingState() {
        errorLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loading_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.refresh_btn).setVisibility(View.GONE);
        rootView.findViewById(R.id.refresh_tip).setVisibility(View.GONE);
        hideDefaultLayout();

        errorState = 2;
    }

    /**
     * Does nothing when no error or loading layout was shown.
     */
    void hideErrorLayout() {
        if(errorState != 0) {
            errorLayout.setVisibility(View.GONE);
            errorState = 0;
        }
    }

    /**
     * Opens the login screen and returns false when no user is logged in.
     */
    private boolean checkLogin() {
        if (UserAccount.getCurrent(getContext()) != null) {
            return true;
        } else {
            ActivityLauncher.showLogin((Activity) getContext());
            return false;
        }
    }

    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void onShowData() {
    }

    private Context getContext() {
        return rootView.getContext();
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onScrollChanged(int scrollY)
    {

    }

    @Override
    public void onScrollStopped()
    {
        if(weatherCard==null){

        }
    }

    /**
     * The argument is ignored; only pageIndex against the activity's current page decides.
     */
    public boolean shouldLoadPage(String cityCode2) {
        return homeActivity.isCurrentPage(pageIndex);
    }

    public void showDefaultState(){
        showLunarDefault();
    }


    private void hideDefaultLayout(){
        rootView.findViewById(R.id.weather_default_layout).setVisibility(View.GONE);
    }
    /**
     * INVISIBLE keeps the list's space while the default layout shows today's lunar date; if the
     * text cannot be built, the line is hidden.
     */
    private void showLunarDefault(){
        listView.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.weather_default_layout).setVisibility(View.VISIBLE) ;
        DateInfo curInfo = DateUtil.getToday();
        View view= rootView.findViewById(R.id.weather_default_layout);

        try {
            String lunarDateStr = DateKeyUtil.getLunarText(curInfo);
            TextView inLunar = ((TextView) view.findViewById(R.id.tv_nongli_default));
            inLunar.setText("农历" + lunarDateStr);
            rootView.findViewById(R.id.tv_nongli_default).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            view.findViewById(R.id.tv_nongli_default).setVisibility(View.INVISIBLE);
        }

    }

    public void clearReports() {
        if(cardReportMap != null) {
            cardReportMap.clear();
        }
    }



    /**
     * Splits the space left under the main card. For example a 1800 px root, a 1200 px card, two 8
     * dp gaps of 24 px and a 100 px title give 452 px; added to an existing 30 px margin that
     * makes 482, under the 200 dp (600 px) cap, so the info margin becomes 482 and the background
     * 1652 px.
     */
    private void adjustCardLayout()
    {
        if(mainCard == null || mainCard.getView() == null){
            return;
        }
        View viewWeatherMainCard = mainCard.getView().findViewById(R.id.weather_main_card);
        View txtQuality=mainCard.getView().findViewById(R.id.twentyfourth_title_layout);
        if(viewWeatherMainCard == null||txtQuality==null){
            return;
        }
        View  viewWeatherInfo=mainCard.getView().findViewById(R.id.weather_info);
        RelativeLayout.LayoutParams infoParams=(RelativeLayout.LayoutParams)viewWeatherInfo.getLayoutParams();

        int weatherMainCardHeight=viewWeatherMainCard.getHeight();

        int adHeight= rootView.getHeight()- weatherMainCardHeight-DisplayUtil.dip2px(getContext(), 8f) - txtQuality.getHeight()-DisplayUtil.dip2px(getContext(), 8f);
        int weatherMainCardBottom=adHeight;
        int weatherInfoMarginBottom=infoParams.bottomMargin+weatherMainCardBottom;
        // Above 200 dp the margin is cut to 100 dp and the background growth shrinks by the same
        // amount: an existing 300 px margin gives 752, so the margin becomes 300 and the growth 0.
        if(weatherInfoMarginBottom> DisplayUtil.dip2px(getContext(),200))
        {
            weatherMainCardBottom=weatherMainCardBottom-weatherInfoMarginBottom+ DisplayUtil.dip2px(getContext(),100);
            weatherInfoMarginBottom= DisplayUtil.dip2px(getContext(),100);

        }

        Log.e("xxx", "weatherInfoMarginBottom " + weatherInfoMarginBottom);
        if (weatherInfoMarginBottom > DisplayUtil.dip2px(getContext(), 4) && infoParams.bottomMargin != weatherInfoMarginBottom)
        {
            infoParams.bottomMargin = weatherInfoMarginBottom;
            weatherMainCardHeight += weatherMainCardBottom;
            viewWeatherInfo.setLayoutParams(infoParams);
        }
        RelativeLayout.LayoutParams pm=(RelativeLayout.LayoutParams)rootView.findViewById(R.id.weather_card_bg).getLayoutParams();

        // The background always takes the main card height, grown only when the new margin was
        // applied.
        if(pm.height != weatherMainCardHeight)
        {
            pm.height = weatherMainCardHeight;
            rootView.findViewById(R.id.weather_card_bg).setLayoutParams(pm);

        }



    }



    /**
     * In immersive mode the main card is pushed below the status bar; the margin is added to its
     * current value, so this runs once from initViews.
     */
    private void applyTopMargin(){
        if(PreferenceHelper.isImmersive())
        {
            if(mainCard != null){
                View cardView = mainCard.getView().findViewById(R.id.weather_main_card);
                ViewGroup.MarginLayoutParams lptm = (ViewGroup.MarginLayoutParams)cardView.getLayoutParams();
                lptm.topMargin =lptm.topMargin+AppConfig2.statusBarHeight;
                cardView.setLayoutParams(lptm);
            }

            View defaultLayout = rootView.findViewById(R.id.weather_default_layout);
            ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)defaultLayout.getLayoutParams();
            lp1.topMargin = AppConfig2.statusBarHeight;
            defaultLayout.setLayoutParams(lp1);
        }
    }

}
