/*
 * Shows one period's fortune reading for a person: four header ratings, a lucky direction, number
 * and colour, an overall text, and love, career and wealth detail cards. newInstance packs the
 * period type and the person, as JSON, into the arguments. onCreateView binds the views, and
 * loadFortuneDetail reads the arguments back, sets titles and card mode for the type, and starts
 * the matching presenter. The presenter reports through the AlmanacView methods: showLoading,
 * showError and showNoNetwork drive the loading view, and showFortune fills every field. A tap on
 * the loading view asks the presenter given through setPresenter to refresh.
 */
package com.peltaren.calendar.UI.almanac.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import android.support.v4.view.ViewCompat;
import com.ralrazo.utils.UrlUtils;
import com.peltaren.calendar.UI.almanac.AlmanacContract;
import com.peltaren.calendar.UI.almanac.FortunePresenterBase;
import com.peltaren.calendar.UI.almanac.fortune.FortuneInfo;
import com.peltaren.calendar.UI.almanac.view.FutuneDetailCardView;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;

public class FortuneDetailFragment extends Fragment implements AlmanacContract.AlmanacView {
    @BindView(R.id.fortune_comprehensive)
    RatingBar headerComprehensive;
    @BindView(R.id.CareerRatingBar)
    RatingBar headerCareer;
    @BindView(R.id.LoveRatingBar)
    RatingBar headerLove;
    @BindView(R.id.WealthRatingBar)
    RatingBar headerWealth;

    @BindView(R.id.fortune_direction)
    TextView headerFortuneDirection;
    @BindView(R.id.fortune_color)
    TextView headerFortuneColor;
    @BindView(R.id.fortune_color_image)
    ImageView headerFortuneColorImage;
    @BindView(R.id.fortune_number)
    TextView headerFortuneNumber;


    @BindView(R.id.comprehensiveContent)
    TextView comprehensiveContent;
    @BindView(R.id.comprehensiveTitle)
    TextView comprehensiveTitle;
    @BindView(R.id.fortune_love_detail)
    FutuneDetailCardView loveDetailCardView;
    @BindView(R.id.fortune_career_detail)
    FutuneDetailCardView careerDetailCardView;
    @BindView(R.id.fortune_wealth_detail)
    FutuneDetailCardView wealthDetailCardView;
    @BindView(R.id.loadingRefreshView)
    LoadingRefreshView loadingRefreshView;

    /**
     * True for types 1 and 2, false for 3 and 4; written in loadFortuneDetail and read later in
     * showFortune to decide whether card rows two and three are filled.
     */
    private boolean otherGone;

    /**
     * Set only through setPresenter; onClick uses it to request a refresh.
     */
    private AlmanacContract.Callback presenter;

    /**
     * type is expected to be 1 to 4, since any other value leaves the page with no titles and no
     * presenter. The person goes in through ToJsonObject and comes back through SetJsonString, so
     * those two must agree.
     */
    static public FortuneDetailFragment newInstance(int type, PeopleInfo peopleInfo) {
        Bundle args = new Bundle();
        args.putInt("FORTUNE_DETAIL_TYPE_KEY", type);
        args.putString("FORTUNE_DETAIL_PERSON_INFO", peopleInfo.ToJsonObject().toString());
        FortuneDetailFragment fragment = new FortuneDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fortune_detail, container, false);
        // Binding must come before loadFortuneDetail, which writes titles into the bound card
        // views.
        ButterKnife.bind(this, view);
        loadFortuneDetail();
        return view;
    }

    @Override
    public void setPresenter(AlmanacContract.Callback presenter) {

        this.presenter = presenter;

    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void showLoading() {
        loadingRefreshView.setVisibility(View.VISIBLE);
        loadingRefreshView.startLoading("努力刷新中...");
        // Disabled while loading, so taps cannot start a second refresh; showError and
        // showNoNetwork enable it again so a tap retries.
        loadingRefreshView.setEnabled(false);
    }

    @Override
    public void showError() {
        // The animation stops but the view stays visible with a hint, as a tap target for
        // retrying.
        loadingRefreshView.stopAnimation();
        loadingRefreshView.setHintText("网络获取失败");
        loadingRefreshView.setEnabled(true);
    }

    @Override
    public void showNoNetwork() {
        loadingRefreshView.stopAnimation();
        loadingRefreshView.setHintText("无网络\n请连接网络重新刷新下试试");
        loadingRefreshView.setEnabled(true);
    }


    private void loadFortuneDetail() {
        FortunePresenterBase presenterBase = null;
        Bundle arguments = getArguments();
        // Bundle.getInt gives 0 for a missing key, which matches no case below.
        int type = arguments.getInt("FORTUNE_DETAIL_TYPE_KEY");
        String objectStr = arguments.getString("FORTUNE_DETAIL_PERSON_INFO");
        PeopleInfo peopleInfo = new PeopleInfo();
        peopleInfo.SetJsonString(objectStr);
        // Types 1 and 2 set otherGone to true and types 3 and 4 to false; any other value skips
        // both steps and creates no presenter, so nothing loads.
        switch (type) {
            case 1:
                bindPeriodTitles("今天");
                setOtherCardsGone(true);
                presenterBase = new FortunePresenterBase.TodayFortunePresenter(this, peopleInfo);
                break;
            case 2:
                bindPeriodTitles("明天");
                setOtherCardsGone(true);
                presenterBase = new FortunePresenterBase.TomorrowFortunePresenter(this, peopleInfo);
                break;
            case 3:
                bindPeriodTitles("本月");
                setOtherCardsGone(false);
                presenterBase = new FortunePresenterBase.MonthFortunePresenter(this, peopleInfo);
                break;
            case 4:
                bindPeriodTitles("本年");
                setOtherCardsGone(false);
                presenterBase = new FortunePresenterBase.YearFortunePresenter(this, peopleInfo);
                break;
            default:
        }
        if (presenterBase != null) {
            presenterBase.refresh();
        }
    }

    private void bindPeriodTitles(String periodTitle) {
        // Each title resource is a format string that takes the period label, so one label fills
        // all ten titles.
        comprehensiveTitle.setText(getString(R.string.luck_detail_comprehensive_label, periodTitle));
        loveDetailCardView.setTitle1(getString(R.string.luck_detail_love_label, periodTitle));
        loveDetailCardView.setTitle2(getString(R.string.luck_detail_love_label_1, periodTitle));
        loveDetailCardView.setTitle3(getString(R.string.luck_detail_love_label_2, periodTitle));
        careerDetailCardView.setTitle1(getString(R.string.luck_detail_career_label, periodTitle));
        careerDetailCardView.setTitle2(getString(R.string.luck_detail_career_label_1, periodTitle));
        careerDetailCardView.setTitle3(getString(R.string.luck_detail_career_label_2, periodTitle));
        wealthDetailCardView.setTitle1(getString(R.string.luck_detail_wealth_label, periodTitle));
        wealthDetailCardView.setTitle2(getString(R.string.luck_detail_wealth_label_1, periodTitle));
        wealthDetailCardView.setTitle3(getString(R.string.luck_detail_wealth_label_2, periodTitle));
    }

    private void setOtherCardsGone(boolean gone) {
        // Stored because showFortune runs later and must know whether to fill rows two and three.
        otherGone = gone;
        loveDetailCardView.setOtherGone(gone);
        careerDetailCardView.setOtherGone(gone);
        wealthDetailCardView.setOtherGone(gone);
    }

    @Override
    public void showFortune(FortuneInfo fortuneInfo) {
        // A null result only changes the hint: the animation keeps running and the loading view
        // stays visible.
        if (fortuneInfo == null) {
            Log.d("QZS", "updateContent: null param");
            loadingRefreshView.setHintText("数据加载出错");
        } else {

            loadingRefreshView.stopAnimation();
            // INVISIBLE rather than GONE, so the loading view keeps its space in the layout.
            loadingRefreshView.setVisibility(View.INVISIBLE);

            // Each index string passes through parseIntSafe before it becomes a star rating.
            headerComprehensive.setRating(UrlUtils.parseIntSafe(fortuneInfo.overallIndex));
            headerCareer.setRating(UrlUtils.parseIntSafe(fortuneInfo.workIndex1));
            headerLove.setRating(UrlUtils.parseIntSafe(fortuneInfo.loveIndex1));
            headerWealth.setRating(UrlUtils.parseIntSafe(fortuneInfo.moneyIndex));
            headerFortuneDirection.setText(fortuneInfo.luckyDirection);
            headerFortuneNumber.setText(fortuneInfo.luckyNumbers);
            headerFortuneColor.setText(fortuneInfo.colorName);
            // Example: "3a7bd5" has six characters and becomes "#ff3a7bd5", an opaque ARGB value;
            // "#3a7bd5" has seven and stays as is, which parseColor reads as RGB.
            if (fortuneInfo.colorCode != null && fortuneInfo.colorCode.length() < 7) {
                fortuneInfo.colorCode = "#ff" + fortuneInfo.colorCode;
            }
            Context context = getContext();
            // getContext is null once the fragment is detached, and the application context can
            // still supply resources.
            if (context == null) context = CalendarApp.appContext;

            // The cast needs this resource to be a GradientDrawable; any other drawable type
            // throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_fortune_lucky);
            // If the code is missing or still not a valid color string, the drawable keeps its
            // default color.
            if (fortuneInfo.colorCode != null) {
                try {
                    gradientDrawable.setColor(Color.parseColor(fortuneInfo.colorCode));
                } catch (IllegalArgumentException e) {
                    Log.d("QZS", "updateContent: bad color code");
                }
            }

            // ViewCompat.setBackground chooses the platform call that suits the running API level.
            ViewCompat.setBackground(headerFortuneColorImage, gradientDrawable);

            comprehensiveContent.setText(fortuneInfo.overallDesc);

            // The first row of every card is filled whatever the type.
            loveDetailCardView.setContent1(fortuneInfo.loveDesc1);
            loveDetailCardView.setRating1(UrlUtils.parseIntSafe(fortuneInfo.loveIndex1));

            careerDetailCardView.setContent1(fortuneInfo.workDesc1);
            careerDetailCardView.setRating1(UrlUtils.parseIntSafe(fortuneInfo.workIndex1));

            wealthDetailCardView.setContent1(fortuneInfo.moneyDesc);
            wealthDetailCardView.setRating1(UrlUtils.parseIntSafe(fortuneInfo.moneyIndex));


            // Example: type 1 set otherGone to true, so rows two and three get their love and work
            // texts plus the invest and consume fields on the wealth card; for type 3 those rows
            // are left untouched.
            if (otherGone) {
                loveDetailCardView.setContent2(fortuneInfo.loveDesc2);
                loveDetailCardView.setRating2(UrlUtils.parseIntSafe(fortuneInfo.loveIndex2));

                careerDetailCardView.setContent2(fortuneInfo.workDesc2);
                careerDetailCardView.setRating2(UrlUtils.parseIntSafe(fortuneInfo.workIndex2));

                wealthDetailCardView.setContent2(fortuneInfo.investDesc);
                wealthDetailCardView.setRating2(UrlUtils.parseIntSafe(fortuneInfo.investIndex));

                loveDetailCardView.setContent3(fortuneInfo.loveDesc3);
                loveDetailCardView.setRating3(UrlUtils.parseIntSafe(fortuneInfo.loveIndex3));

                careerDetailCardView.setContent3(fortuneInfo.workDesc3);
                careerDetailCardView.setRating3(UrlUtils.parseIntSafe(fortuneInfo.workIndex3));

                wealthDetailCardView.setContent3(fortuneInfo.consumeDesc);
                wealthDetailCardView.setRating3(UrlUtils.parseIntSafe(fortuneInfo.consumeIndex));
            }
        }
    }

    @OnClick({R.id.loadingRefreshView})
    void onClick() {
        // While showLoading has the loading view disabled, taps never reach this method.
        presenter.onRefresh();
    }


}
