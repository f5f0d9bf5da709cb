/*
 * Drives the almanac (huangli) page: a swipeable day pager, a title with the current date, "today"
 * buttons and a date picker. Below these sit cards for stems and branches, suitable and unsuitable
 * activities, tools, divination news, a native-ad banner, a personal fortune and a zodiac fortune.
 * A HuangLiContract presenter owns the selected date and the data. User input goes to the
 * presenter through setDate and the open* and retry methods, and the presenter pushes results back
 * through the show* and hide* view methods. onCreate binds the views, builds the presenter from
 * the date and slide fields, and then builds the cards in setupViews, so those two fields must be
 * set before onCreate runs. A static needRefresh flag lets another screen request a fortune reload
 * the next time this page resumes.
 */
package com.peltaren.calendar.UI.huangli;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.HuangliDataLoader;
import com.ralrazo.UI.huangli.page_adapter;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoResult;
import com.ralrazo.request.FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoResult;
import com.ralrazo.request.ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoResult;
import com.peltaren.calendar.UI.almanac.cards.FortuneCard;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.day.DayPageAdapter;
import com.peltaren.calendar.UI.huangli.day.DayPageHolder;
import com.peltaren.calendar.UI.huangli.view.AlmanacDetailCard;
import com.peltaren.calendar.UI.huangli.view.HuangliViewHolder;
import com.peltaren.calendar.UI.huangli.view.NativeAdSection;
import com.peltaren.calendar.UI.huangli.view.NewsCardSection;
import com.peltaren.calendar.UI.huangli.view.ToolsCard;
import com.peltaren.calendar.UI.huangli.view.ZodiacFortuneView;
import com.peltaren.calendar.UI.view.ViewPagerSlide;
import com.peltaren.calendar.bean.ActionBean;
import com.peltaren.calendar.widget.HorizontalFlowView;
import com.felink.adSdk.adPlatform.NativeAdItem;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HuangliActivity extends UIBaseAty implements HuangLiContract.View, NewsCardSection.CardActionListener {
    @BindView(R.id.iv_settings)
    ImageView shareView;
    @BindView(R.id.shareContent)
    LinearLayout shareContentView;
    @BindView(com.felink.ad.R.id.back)
    ImageView backView;
    @BindView(R.id.calendar_year_month)
    TextView calendarYearMonth;
    @BindView(R.id.ly_calendar_year_month)
    LinearLayout lyCalendarYearMonth;
    @BindView(R.id.huangli_other)
    LinearLayout lyOther;
    @BindView(R.id.calendar_today)
    TextView calendarToday;
    @BindView(R.id.calendar_today_right)
    TextView calendarTodayRight;
    @BindView(R.id.title_bar)
    FrameLayout titleBar;
    @BindView(R.id.dayViewPager)
    ViewPagerSlide dayViewPager;//上一日，下一日
    @BindView(R.id.dayLayout)
    RelativeLayout dayLayout;//上一日，下一日
    @BindView(R.id.huanliLayout)
    LinearLayout huanliLayout;//天干地支布局
    @BindView(R.id.huangli_tgdz_view)
    View huangliTgdzView;//天干地支，标题天干地支在里面
    @BindView(R.id.huangli_yiji_view)
    View huangliYijiView;//黄历宜忌
    @BindView(R.id.huangli_hotservice_view)
    View huangliHotServiceView;//生活工具
    @BindView(R.id.dayLeft) //上一日的图片
    ImageView dayLeft;
    @BindView(R.id.dayRight)//下一日的图片
    ImageView dayRight;
    @BindView(R.id.huangli_funny_divination)//分类分布View
    View funyDivinationView;
    @BindView(R.id.hl_banner)
    HorizontalFlowView banner;
    @BindView(R.id.hl_banner_dividing)
    View bannerDividing;
    @BindView(R.id.almanac_fortune)//今天运势，八字算命
    View fortune;
    @BindView(R.id.zodiac_fortune)
    View zodiacFortune;//每日运势相关的view
    @BindView(R.id.zodiac_fortune_dividing)
    View zodiacFortuneDividing;
    protected AlmanacDetailCard tgdzView;//天干地支
    protected HuangliViewHolder yijiView;//黄历宜忌View
    private ToolsCard hotServiceView;
    private NewsCardSection funnyDivinationView;
    private NativeAdSection bannerView;
    /**
     * The controllers exist before onCreate, but they only get their root views in setupViews, so
     * they must not be used before that.
     */
    private FortuneCard fortuneController = new FortuneCard();
    private ZodiacFortuneView zodiacController = new ZodiacFortuneView();
    private DatePickerPopup datePicker = null;
    /**
     * The default date is the almanac cache's today; a subclass can replace it with setDate before
     * calling super.onCreate.
     */
    private DateInfo date = new DateInfo(AlmanacCache.getInstance().getToday());
    /**
     * Passed to the presenter in onCreate and read again in onResume; false marks a page with
     * swiping turned off.
     */
    private boolean slide = true;
    private Context context = null;
    /**
     * Assigned only through setPresenter; onCreate relies on it being set by the time setupViews
     * runs.
     */
    private HuangLiContract.Presenter presenter;
    protected DayPageAdapter pageAdapter;
    // 个人信息修改后置位，下次回到本页时重新请求运势
    private static boolean needRefresh = false;

    /**
     * Static, so it is shared by every instance of this page and its subclasses; only onResume of
     * a page whose slide is true reads and clears it.
     */
    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    // 从推送设置进入个人信息页时调用；本页不读这个标记
    public static void setFromPushSetting(boolean fromSetting) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: ButterKnife needs the inflated layout, and setupViews needs both the
        // bound views and the presenter.
        setContentView(R.layout.activity_huangli);
        ButterKnife.bind(this);
        context = getApplicationContext();
        //presenter是一个操作黄历数据的类
        new HuangLiDayPresenter(this, date, slide).initPreferences();
        //页面布局相关
        setupViews();
        // The presenter's lifecycle hooks do not follow the activity's callback names: onCreate
        // calls onPause, onPostCreate calls onStart, onStart calls onAttach, onResume calls onStop
        // and onStop calls onDetach.
        getPresenter().onPause();
    }


    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so setupViews has already created the cards and pager
        // before the presenter starts.
        presenter.onStart();
    }

    private void setupViews() {
        // Must run before content is laid out, since it changes the title bar's height and
        // padding.
        applyStatusBarPadding();//The fill area below the status bar

        shareView.setVisibility(View.VISIBLE);
        //share icon
        shareView.setImageResource(R.drawable.share_main);
        // The share icon hands the share content container to the presenter's bindCardViews.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.bindCardViews(shareContentView);

            }
        });
        // Hidden on this page; the one-day subclass shows it again as a back button.
        backView.setVisibility(View.GONE);
        // The date and almanac are read from the presenter, not the date field, so any date the
        // presenter normalised is the one displayed.
        final DateInfo info = presenter.getDate();
        final DayDetailItem almanac = presenter.getAlmanac(info);

        pageAdapter = new DayPageAdapter(this, dayViewPager, presenter);

        dayViewPager.setAdapter(pageAdapter);
        // Starts at the adapter's CENTER_POSITION so that swipes in either direction land on
        // existing pages.
        dayViewPager.setCurrentItem(page_adapter.CENTER_POSITION);

        dayViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The true flag marks a swipe; when it comes back through showAlmanac, the adapter
                // is not re-centred under the user's finger.
                DayPageHolder holder = pageAdapter.obtainHolder(arg0);

                //每滑动一次就重新加载一次数据
                presenter.setDate(holder.getDateInfo(), true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        //天干地支布局
        tgdzView = new AlmanacDetailCard(this, huangliTgdzView);
        //宜忌View
        yijiView = new HuangliViewHolder(this, huangliYijiView);
        hotServiceView = new ToolsCard(this, huangliHotServiceView);
        // The divination section reports its clicks back to this activity through onMoreClick and
        // onCardAction.
        funnyDivinationView = new NewsCardSection(this, funyDivinationView);
        funnyDivinationView.setListener(this);
        bannerView = new NativeAdSection(this, banner);

        //今日运势，八字算命
        fortuneController.setRootView(fortune);
        //每日运势相关
        zodiacController.setRootView(zodiacFortune);

        // swiped is false here, so the adapter is updated with the initial date once the cards
        // exist.
        showAlmanac(info, almanac, false);
    }

    public void setDate(DateInfo date) {
        this.date = date;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(HuangLiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called by setupViews and by the presenter whenever the date changes; it updates the title,
     * the today buttons and the two almanac cards, without loading data.
     */
    @Override
    public void showAlmanac(DateInfo info, DayDetailItem almanac, boolean swiped) {//显示黄历的天干地值，宜忌内容（不加载数据）
        // Only a non-swipe change (arrow, today button, picker or first display) re-centres the
        // pager on the new date; a swipe has already moved it.
        if (!swiped && pageAdapter != null) {
            pageAdapter.updateDate(info);
        }

        //年月日信息
        calendarYearMonth.setText(info.getDateTime("%4d年%2d月%2d日"));
        // The month and day are padded to width 2 with spaces, so single-digit values get a
        // leading space in the title.
        updateTodayButtonState(info);
        // The guards let this run before setupViews has built the cards and the adapter.
        if (tgdzView != null && yijiView != null && presenter.getDate() != null) {

            //天干地支布局
            tgdzView.showAlmanac(almanac);
            //宜忌布局
            yijiView.setAlmanacInfo(almanac);
        }
    }

    @Override
    public void showHotServices(int action, String title, ArrayList<ActionBean> list) {
        if (hotServiceView != null) {
            hotServiceView.showTools(action, title, list);
        }
        // lyOther is turned visible by showHotServices, showFunny, showFortune and showZodiac,
        // whichever result arrives first.
        lyOther.setVisibility(View.VISIBLE);
    }


    private void applyStatusBarPadding() {
        // Only applies under a translucent status bar, where the title bar would otherwise sit
        // under it. For example, with a 48px bar and a 24px status bar, the height becomes 72px
        // and the top padding grows by 24px, leaving 48px for the bar's content.
        if (PreferenceHelper.isTranslucentStatusBar() && titleBar != null) {
            // The cast assumes the title bar's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = params.height + AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
            //获取顶部高度
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + AppConfig2.statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    @Override
    public void showFunny(FunnyDivinationServiceInfoResult data) {
        if (funnyDivinationView != null) {
            funnyDivinationView.showData(data);
        }
        lyOther.setVisibility(View.VISIBLE);
    }

    public HuangLiContract.Presenter getPresenter() {
        return presenter;
    }

    @OnClick({R.id.ly_calendar_year_month, R.id.dayLeft, R.id.dayRight, R.id.calendar_today,R.id.calendar_today_right})
    public void onViewClicked(View view) {
        // Clicks come only from the five ids bound to onViewClicked; any other id falls through
        // the switch and does nothing.
        switch (view.getId()) {
            case R.id.dayLeft:
                //上一日
                DateInfo preDate = HuangliDataLoader.shiftDate(-1, presenter.getDate(), 5);
                // false is the non-swipe path, so showAlmanac will re-centre the pager on the
                // shifted date.
                presenter.setDate(preDate, false);
                Analytics.submitEventForNew(this, UserActionNew.HUANGLI_VIEWPAGE_CHOOSE_DATE);
                break;
            case R.id.dayRight:
                //下一日
                DateInfo nextDate = HuangliDataLoader.shiftDate(1, presenter.getDate(), 5);
                presenter.setDate(nextDate, false);
                Analytics.submitEventForNew(this, UserActionNew.HUANGLI_VIEWPAGE_CHOOSE_DATE);
                break;
            case R.id.calendar_today:
            case R.id.calendar_today_right:
                //回到今天
                Analytics.submitEvent(context, 160001);
                // Both today buttons share this case; only one of them is visible at a time,
                // depending on updateTodayButton.
                DateInfo date = DateUtil.getToday();
                presenter.setDate(date, false);
                break;
            case R.id.ly_calendar_year_month://日期选择器相关逻辑
                Analytics.submitEvent(context, 160003);
                // The popup is anchored to the title's date container.
                showDatePicker(lyCalendarYearMonth);
                break;
        }
    }

    /**
     * The date picker prompt box
     */
    private void showDatePicker(View view) {
        Analytics.submitEventForNew(this, UserActionNew.HUANGLI_CHOOSE_DATE);
        // The popup is created once and reused; the confirm listener reads from datePicker, so it
        // always reflects the picker's current selection.
        if (datePicker == null) {
            //日期选择器实现的主体
            datePicker = DatePickerPopup.create(this, R.layout.datectrl, 2049);
            datePicker.getContentView().findViewById(R.id.setdateId)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateInfo d = datePicker.getDate();
                            // Years outside 1900 to 2049 only raise a toast and leave the popup
                            // open so the user can pick again.
                            if (d != null && (d.getYear() > 2049 || d.getYear() < 1900)) {
                                Toast.makeText(HuangliActivity.this, "对不起，不支持该日期查询！", Toast.LENGTH_SHORT).show();
                            } else {
                                presenter.setDate(d, false);
                                datePicker.dismiss();
                            }
                        }
                    });

        }
        //设置选择好的日期
        DateInfo date = new DateInfo();
        // The picker gets a separate DateInfo holding only year, month and day, so it never works
        // on the presenter's own object.
        DateInfo old = presenter.getDate();
        date.year = old.year;
        date.month = old.month;
        date.day = old.day;

        datePicker.setDate(date);
        // Shown at the bottom of the screen, horizontally centred, with no offset.
        datePicker.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onStop();
        // The flag is cleared before the request, so the reload happens once per request; the cast
        // assumes the presenter is a HuangLiDayPresenter.
        if (needRefresh && slide) {
            // A page whose slide is false leaves the flag set for the next sliding page to
            // consume.
            needRefresh = false;
            ((HuangLiDayPresenter) presenter).requestFortune();
        }
        //刷新天干地支数据
        tgdzView.showAlmanac(presenter.getAlmanac(presenter.getDate()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Two today buttons share one slot; INVISIBLE keeps their layout space, so the title does not
     * shift when they toggle.
     */
    protected void updateTodayButton(boolean show) {

        if (show) {
            // While the presenter is loading, the right-side button is shown; otherwise the
            // regular one is.
            if (presenter.isLoading()) {
                calendarTodayRight.setVisibility(View.VISIBLE);
                calendarToday.setVisibility(View.INVISIBLE);
            } else {
                calendarToday.setVisibility(View.VISIBLE);
                calendarTodayRight.setVisibility(View.INVISIBLE);
            }
        } else {

            calendarToday.setVisibility(View.INVISIBLE);
            calendarTodayRight.setVisibility(View.INVISIBLE);
        }

    }

    private void updateTodayButtonState(DateInfo info) {
        // Only year, month and day are compared, so both buttons hide exactly when the shown date
        // is today.
        DateInfo today = DateUtil.getToday();
        if (info.day == today.day && info.year == today.year && info.month == today.month) {
            updateTodayButton(false);
        } else {
            updateTodayButton(true);
        }
    }

    @Override
    public void showFortune(BasicFortuneInfoResult data) {
        fortuneController.bindFortune(data);
        lyOther.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        fortuneController.showLoading();

    }

    /**
     * Puts the fortune card into its error state; a successful load is shown through showFortune
     * instead.
     */
    @Override
    public void hideLoading() {
        fortuneController.showError();
    }

    @OnClick(R.id.fortune_retry_btn)
    void onFortuneRetry() {
        presenter.retryFortune();
    }

    @OnClick({R.id.calendar_edit, R.id.calendar_today_fortune_unload_layout})
    void onFortuneEntry() {
        presenter.openPersonalInfo();
    }

    @OnClick(R.id.calendar_today_fortune_content_layout)
    void onFortuneDetail() {
        presenter.openDetail();
    }

    @Override
    public void showZodiacLoading() {
        zodiacController.showLoading();
    }

    /**
     * Despite its name, this sets the zodiac card to its error state, not the personal fortune
     * card.
     */
    @Override
    public void showFortuneError() {
        zodiacController.showLoadError();
    }

    @Override
    public void showZodiac(ZodiacBasicFortuneInfoResult data) {
        zodiacController.showFortuneInfo(data);
        lyOther.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.zodiac_fortune_retry_btn)
    void onZodiacFortuneRetry() {
        presenter.refreshZodiacCard();
    }

    @OnClick(R.id.zodiac_fortune_content_layout)
    void onZodiacFortuneDetail() {
        this.presenter.openHotAct();
        Analytics.submitEventForNew(context, UserActionNew.HUANGLI_ZODIAC_CARD_CLICK);
    }

    @OnClick(R.id.iv_zodiac_change)
    void onZodiacFortuneChange() {
        presenter.bindAdViews(shareContentView);
    }

    @Override
    public void showZodiacCard(int zodiacIndex) {
        zodiacController.showZodiac(zodiacIndex);
    }

    /**
     * The zodiac card and its divider are always hidden together.
     */
    @Override
    public void hideZodiac() {
        zodiacFortune.setVisibility(View.GONE);
        zodiacFortuneDividing.setVisibility(View.GONE);
    }

    /**
     * This makes the zodiac card and its divider visible, not the banner.
     */
    @Override
    public void showAdsBanner() {
        zodiacFortune.setVisibility(View.VISIBLE);
        zodiacFortuneDividing.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreClick() {
        presenter.openFunnyAct();
    }

    @Override
    public void onCardAction(final String jumpMethod, String jumpName, String jumpUrl) {
        // Jump details from a divination card are passed to the presenter unchanged.
        presenter.openJumpUrl(jumpMethod, jumpName, jumpUrl);
    }

    @Override
    public void showAds(List<? extends NativeAdItem> list) {
        bannerView.showAds(list);

    }

    /**
     * This hides the banner and its divider; hideAds below is what shows them.
     */
    @Override
    public void showDefault() {
        banner.setVisibility(View.GONE);
        bannerDividing.setVisibility(View.GONE);
    }

    @Override
    public void hideAds() {
        banner.setVisibility(View.VISIBLE);
        bannerDividing.setVisibility(View.VISIBLE);
    }
}
