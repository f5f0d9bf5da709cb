/*
 * Drives the almanac screen: a month calendar pager, a floating week pager, day detail, a daily
 * task list, festival, weather and history cards, all inside a scroll view. onCreate binds the
 * views and creates an AlmanacPresenter with this activity. It then builds the calendar
 * controllers and cards, links the scroll view with the float layout and month calendar, pads the
 * title bar and sizes the scroll content. The activity acts as the presenter's view: lifecycle
 * callbacks, clicks and card callbacks are forwarded to presenter methods, and the presenter
 * pushes state back through the show methods. The presenter field, read by nearly every method, is
 * assigned only through setPresenter.
 */
package com.peltaren.calendar.UI.almanac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.Ctrl.CustomViewPager;
import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.UI.R;
import com.ralrazo.UI.customview.InScrollContainerViewPager;
import com.ralrazo.UI.huangli.HlMonthController;
import com.ralrazo.UI.huangli.WeekPagerController;
import com.ralrazo.UI.huangli.WeekHeader;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.ralrazo.utils.image.ImageLoader;
import com.peltaren.calendar.UI.almanac.cards.StickyHeaderController;
import com.peltaren.calendar.UI.almanac.cards.DailyTaskListCard;
import com.peltaren.calendar.UI.almanac.cards.DayInfoCard;
import com.peltaren.calendar.UI.almanac.dialog.DailyTaskActionDialog;
import com.peltaren.calendar.UI.almanac.fortune.FortuneDetail;
import com.peltaren.calendar.UI.huangli.model.WeatherInfo;
import com.peltaren.calendar.UI.view.MyScrollView;
import com.jalveDex.commonDialog.AlertDialog2;
import com.nd.calendar.util.AppConfig;
import com.nd.calendar.common.PreferenceHelper;

public class AlmanacActivity extends UIBaseAty implements HistoryTodayContract.View, DailyTaskListCard.OnTaskClickListener, DayInfoCard.OnFestivalClickListener, com.peltaren.calendar.UI.almanac.cards.HistoryCard.Listener {

    /**
     * Created lazily on the first tap of the year-month area and then reused, so its click handler
     * is attached only once.
     */
    private DatePickerPopup datePopWindow = null;

    @BindView(R.id.content) View content;
    @BindView(R.id.image_festival) ImageView imageFestival;
    @BindView(R.id.layout_festival) ViewGroup layoutFestival;
    @BindView(R.id.ll_festival_desc) LinearLayout festivalDescRoot;
    @BindView(R.id.tv_festival_title) TextView festivalTitle;
    @BindView(R.id.tv_festival_content) TextView festivalContent;
    @BindView(R.id.daily_task_diver) View dailyTaskDiver;
    @BindView(R.id.calendar_year_month) TextView navYearMonth;// 公历年月
    @BindView(R.id.calendar_today) TextView navToday;// 一键还原
    @BindView(R.id.ly_calendar_year_month) LinearLayout lyCalendarYearMonth;// 公历文字区
    @BindView(com.felink.ad.R.id.scrollView) MyScrollView scrollView;
    @BindView(R.id.almanac_float_layout) View floatView;
    @BindView(R.id.mouth_calendar) View mouthCalendarRoot;
    @BindView(R.id.week_layout) View monthHeader; // 大日历周
    @BindView(R.id.vf_month_week) InScrollContainerViewPager monthViewPaper;// 大日历翻页
    @BindView(R.id.float_week_view) View floatWeekHeader; // 悬浮日历周
    @BindView(R.id.vf_week) CustomViewPager floatWeekViewPaper;// 悬浮日历翻页
    @BindView(R.id.title_bar) FrameLayout titleBar;
    @BindView(R.id.almanac_history_event) View historyToday;
    @BindView(R.id.huangli_weather_view) View huangliWeatherView;
    @BindView(R.id.ll_scrollContentView) LinearLayout scrollContentView;

    /**
     * Assigned only in setPresenter. Every forwarding method below dereferences it, so it must be
     * set before the first lifecycle callback that uses it.
     */
    private HistoryTodayContract.Presenter presenter;
    private HlMonthController monthCalendar;
    private WeekPagerController weekCalendar;
    private WeekHeader monthHeaderHelper;
    private WeekHeader weekHeaderHelper;

    /**
     * These helpers are created with the activity, but they only get their root views and
     * listeners in initCalendarViews.
     */
    private StickyHeaderController scrollLinkage = new StickyHeaderController();
    private DayInfoCard contentPresenter = new DayInfoCard();
    private DailyTaskListCard huangliPresenter = new DailyTaskListCard();
    private com.peltaren.calendar.UI.almanac.cards.HistoryCard historyPresenter = new com.peltaren.calendar.UI.almanac.cards.HistoryCard();
    private com.peltaren.calendar.UI.huangli.view.WeatherCard weatherView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set and bound before any @BindView field is read,
        // and the presenter must exist before initCalendarViews passes it to the controllers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);
        new AlmanacPresenter(this).init();
        initCalendarViews();
        initScrollLinkage();
        adjustTitleBarPadding();
        setupScrollListener();
    }

    private void initCalendarViews() {
        // The presenter is passed in two argument positions here and below, so both controllers
        // take several of their collaborators from the same object.
        monthCalendar = new HlMonthController(
                this, presenter, monthViewPaper, presenter);
        weekCalendar = new WeekPagerController(
                this, presenter, floatWeekViewPaper, null, monthCalendar, presenter);
        // Both week headers compute their start day now. showProgress recomputes them later.
        monthHeaderHelper = new WeekHeader(monthHeader);
        monthHeaderHelper.updateWeekStart();
        weekHeaderHelper = new WeekHeader(floatWeekHeader);
        weekHeaderHelper.updateWeekStart();
        // The day-info card and the daily task card share the same content root, while the history
        // card works on its own container.
        contentPresenter.setRootView(content);
        huangliPresenter.setRootView(content);
        historyPresenter.setRootView(historyToday);
        weatherView = new com.peltaren.calendar.UI.huangli.view.WeatherCard(this, huangliWeatherView);
        huangliPresenter.setListener(this);
        contentPresenter.setListener(this);
        historyPresenter.setListener(this);

        // The custom font is loaded from the assets and applied to two labels. These labels are
        // looked up directly because they have no bound field.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/hlrl.ttf");
        TextView tv2 = (TextView) findViewById(R.id.tv_yi_label);
        TextView tv3 = (TextView) findViewById(R.id.tv_ji_label);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
    }

    private void initScrollLinkage() {
        // The sticky header controller watches scrolling and toggles the float layout against the
        // month calendar.
        scrollLinkage.attach(scrollView, floatView, mouthCalendarRoot);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the activity stops, the call is forwarded to presenter.reloadList.
        presenter.reloadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is called while the activity is already
        // being torn down.
        presenter.showDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Data is requested on every onStart, including each return from another screen.
        presenter.loadData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(HistoryTodayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, so the calendar is opened once the views
        // and the first load request exist. The floating header starts hidden.
        presenter.openCalendar();
        scrollLinkage.hideHeader();
    }

    @Override
    public void showFavoriteState(boolean getMore, DateInfo date) {
        // The week pager's mode is set before its date, so the date is applied in the requested
        // mode.
        weekCalendar.setCompactMode(getMore);
        weekCalendar.setDate(date);
    }

    @Override
    public void showDayState(boolean checkConfig, DateInfo date) {
        // The argument is forwarded unchanged to scrollToToday before the month pager moves to the
        // given date.
        monthCalendar.scrollToToday(checkConfig);
        monthCalendar.showDate(date);
    }

    @Override
    public void hideProgress() {
        weekCalendar.refreshPages();
        monthCalendar.refreshPages();
    }

    @Override
    public void showEmpty() {
        // Both pagers are built first, then aligned to the presenter's date, if needed, by
        // syncFloatWeek.
        monthCalendar.setupPager();
        weekCalendar.setupPager();
        syncFloatWeek();
    }

    // 选中日期不是今天时，让两个日历都定位到选中日期
    private void syncFloatWeek() {
        final DateInfo date = presenter.getDate();
        // Dates are compared by day only. If the selected date is today's date at any time of day,
        // nothing is posted and the freshly built pagers stay as they are.
        if (!date.equalByDay(presenter.getToday())) {
            // Posting to the week pager defers the moves until after the pending layout pass from
            // setupPager. The date is captured now, so a later change of the presenter's date does
            // not affect this runnable.
            floatWeekViewPaper.post(new Runnable() {
                @Override
                public void run() {
                    monthCalendar.scrollToToday(true);
                    weekCalendar.setCompactMode(true);
                    monthCalendar.showDate(date);
                    weekCalendar.setDate(date);
                }
            });
        }
    }

    @Override
    public void showAlmanacDetail(FortuneDetail info) {
        contentPresenter.bind(info);
    }

    @Override
    public void showAlmanacItem(com.peltaren.calendar.UI.almanac.fortune.FortuneTags info) {
        huangliPresenter.bind(info);
    }

    @OnClick(R.id.huangli_zejiri) void onSelectGoodDay() {
        presenter.shareDate();
    }

    @OnClick(R.id.add_task) void onAddTask() {
        presenter.scrollToTop();
    }

    @OnClick(R.id.all_task) void onShowAllTask() {
        presenter.toggleFavorite();
    }

    @OnClick(R.id.ll_yiji) void onShowHuanli() {
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_YIJI_CLICK);
        presenter.onPauseData();
    }

    @Override
    public void onItemClick(View view, int position) {
        presenter.selectTab(position);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // The anchor is the view's top edge, shifted to its horizontal centre. For example, a view
        // at screen x 100 that is 300 pixels wide gives an anchor x of 250, with y unchanged.
        int[] anchor = new int[2];
        view.getLocationOnScreen(anchor);
        anchor[0] = anchor[0] + view.getWidth() / 2;
        DailyTaskActionDialog dialog = new DailyTaskActionDialog(this, anchor);
        dialog.setListener(new DailyTaskActionDialog.OnActionListener() {
            @Override
            public void onEditRequested(DailyTaskActionDialog dialog) {
                // Editing goes through the same selectTab path as a plain tap on the item.
                presenter.selectTab(position);
            }

            @Override
            public void onDeleteRequested(DailyTaskActionDialog dialog) {
                confirmDeleteTask(position);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.solor_terms_highlight) void clickActivityJieQi() {
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_FESTIVAL_JIEQI_CLICK);
        // The solar-term click logs its own event, then shares the festival click path with
        // onFestivalClick.
        performFestivalClick();
    }

    private void confirmDeleteTask(final int position) {
        AlertDialog2 builder = new AlertDialog2(this).build();
        builder.setMessage("您确定要删除记事吗？");
        builder.setTitle("删除提示");
        // The positive button carries the cancel label and no listener. Only the negative button,
        // labelled for deletion, reaches the presenter with the item position.
        builder.setPositiveButton(R.string.cancel, null);
        builder.setNegativeButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setDayOffset(position);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the presenter unchanged, after the base class has
        // handled it.
        presenter.handleResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.calendar_today) void onBackToday() {
        presenter.onResumeData();
    }

    @Override
    public void showStatus(boolean today, String statusText) {
        navYearMonth.setText(statusText);
        // INVISIBLE rather than GONE keeps the button's space, so the year-month text does not
        // shift when today is selected.
        navToday.setVisibility(today ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showProgress() {
        monthHeaderHelper.updateWeekStart();
        weekHeaderHelper.updateWeekStart();
    }

    @OnClick(R.id.ly_calendar_year_month) void onShowSetDatePopWnd() {
        if (null == datePopWindow) {
            // 2049 matches the upper limit of the range check below.
            datePopWindow = DatePickerPopup.create(this, R.layout.datectrl, 2049);
            View contentID = datePopWindow.getContentView();
            contentID.findViewById(R.id.setdateId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DateInfo date = datePopWindow.getDate();
                    // Only years from 1900 to 2049 inclusive are accepted. A year of 2050 shows
                    // the toast and leaves the popup open, while 2049 is passed to the presenter
                    // and the popup closes.
                    if (null != date && (date.getYear() > 2049 || date.getYear() < 1900)) {
                        Toast.makeText(AlmanacActivity.this, "对不起，不支持该日期查询！", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.setDate(date);
                        datePopWindow.dismiss();
                        Analytics.submitEventForNew(AlmanacActivity.this, UserActionNew.ALMANAC_NAV_BAR_SELECT_MONTH);
                    }
                }
            });
        }
        // The popup gets a separate DateInfo holding only the year, month and day of the
        // presenter's date, not the presenter's object itself.
        DateInfo d = new DateInfo();
        DateInfo now = presenter.getDate();
        d.year = now.year;
        d.month = now.month;
        d.day = now.day;
        datePopWindow.setDate(d);
        datePopWindow.showAtLocation(lyCalendarYearMonth, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void adjustTitleBarPadding() {
        // With a translucent status bar, the title bar would sit under it. Both the height and the
        // top padding grow by the status bar height, so a 48-pixel bar with 0 top padding becomes
        // 72 pixels with 24 padding when the status bar is 24 pixels.
        if (PreferenceHelper.isTranslucentStatusBar() && titleBar != null) {
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height += AppConfig.statusBarHeight;
            titleBar.setLayoutParams(params);
            titleBar.setPadding(titleBar.getPaddingLeft(),
                    titleBar.getPaddingTop() + AppConfig.statusBarHeight,
                    titleBar.getPaddingRight(),
                    titleBar.getPaddingBottom());
        }
    }

    @Override
    public ViewGroup getContainer() {
        return layoutFestival;
    }

    @Override
    public void showTitleSpan(String url, int realWidth, int realHeight) {
        // Without a URL the festival banner is hidden and the task divider takes its place. With a
        // URL the banner is shown and the divider is hidden.
        if (TextUtils.isEmpty(url)) {
            layoutFestival.setVisibility(View.GONE);
            dailyTaskDiver.setVisibility(View.VISIBLE);
        } else {
            layoutFestival.setVisibility(View.VISIBLE);
            dailyTaskDiver.setVisibility(View.GONE);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used when the image size is unknown.
            int height = -2;
            if (realWidth != 0) {
                // The height is scaled to fill the screen width at the image's aspect ratio. With
                // a 1080-pixel screen and a 750 by 300 image, the height is 1080 * 300 / 750 =
                // 432. Multiplying before dividing keeps integer precision, and a result of 0
                // falls back to wrap content.
                height = DensityUtil.getScreenWidth(this) * realHeight / realWidth;
                if (height == 0) {
                    height = -2;
                }
            }
            ImageLoader.with(imageFestival).loadUrl(url).intoView(imageFestival);
            ViewGroup.LayoutParams params = imageFestival.getLayoutParams();
            if (null != params) {
                params.height = height;
                imageFestival.setLayoutParams(params);
            }
        }
    }

    @Override
    public void showText(String text1, String text2) {
        // The title is set only when there is content text. A title alone leaves the whole block
        // hidden.
        if (TextUtils.isEmpty(text2)) {
            festivalDescRoot.setVisibility(View.GONE);
        } else {
            festivalDescRoot.setVisibility(View.VISIBLE);
            festivalContent.setText(text2);
            festivalTitle.setText(text1);
        }
    }

    @Override
    public void onFestivalClick() {
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_FESTIVAL_JIERI_CLICK);
        performFestivalClick();
    }

    private void performFestivalClick() {
        // The click is posted through the presenter rather than performed directly. Its effect is
        // whatever click handling the festival container has.
        presenter.postTask(new Runnable() {
            @Override
            public void run() {
                getContainer().performClick();
            }
        });
    }

    @Override
    public void showHistoryToday(DateInfo date, HistoryTodayResult result) {
        historyPresenter.update(date, result);
    }

    @Override
    public void onEventClick(String targetUrl) {
        Intent intent = JumpUrlControl.resolveIntent(this, targetUrl);
        // The event is logged whether or not the URL resolved to an intent. An unresolved URL
        // simply opens nothing.
        if (null != intent) {
            startActivity(intent);
        }
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_HISTORY_TODAY_CLICK);
    }

    @Override
    public void onMoreClick() {
        HistoryTodayFullListActivity.start(this, presenter.getCurrentDate());
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_HISTORY_TODAY_MORE_CLICK);
    }

    @Override
    public void showHuangli(WeatherInfo info) {
        // weatherView is created in initCalendarViews, so the check covers calls that arrive
        // before that point.
        if (null != weatherView) {
            weatherView.showWeather(info);
        }
    }

    /**
     * 给ScrollView的内容区设置最小高度值
     */
    private void setupScrollListener() {
        mouthCalendarRoot.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // A minimum height of calendar height plus viewport minus float view height
                    // lets the content scroll by at least calendar height minus float height. For
                    // example, 600 + 1200 - 150 gives 1650.
                    int height = mouthCalendarRoot.getHeight() + scrollView.getHeight() - floatView.getHeight();
                    // This waits until the scroll view has been measured and applies only a
                    // larger, changed value. Skipping an unchanged height avoids a new layout
                    // request on each pass, which would retrigger this listener.
                    if (scrollView.getHeight() > 0
                            && height > scrollView.getHeight()
                            && height != scrollContentView.getMinimumHeight()) {
                        scrollContentView.setMinimumHeight(height);
                    }
                });
    }

    @OnClick(R.id.huangli_weather_view) void onClickWeather() {
        // A tap on the weather card calls presenter.clearCache, then logs the click.
        presenter.clearCache();
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_WEATHER_CARD_CLICK);
    }
}
