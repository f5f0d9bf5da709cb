/*
 * Drives the daily almanac page. It keeps the shown date, resolves each day's DayDetailItem
 * through AlmanacCache and hands it to the View. When cards are enabled it also loads hot
 * services, a funny divination card, native ads, the user's fortune and a zodiac card, each
 * through a background request whose listener calls back into the View. Call order matters: the
 * constructor hands the presenter to the view, and initPreferences must run before isWeekStart and
 * performs the first card load. onAttach registers on EventBus and refreshes fortune and zodiac
 * only when something changed. onDetach unregisters and stamps pausedDate, which onStop compares
 * with today. Listeners share state such as people, lastFortuneDate, lastZodiacDate, actUrl and
 * more with the open* methods.
 */
package com.peltaren.calendar.UI.huangli;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.UI.huangli.HuangliDataLoader;
import com.ralrazo.almanac.item.header.FortuneRequestFactory;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoRequest;
import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoRequestParams;
import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoResult;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoRequest;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoRequestParams;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoResult;
import com.ralrazo.request.FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoRequest;
import com.ralrazo.request.FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoRequestParams;
import com.ralrazo.request.FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoResult;
import com.ralrazo.request.HotServiceInfoRequest.HotServiceInfoRequest;
import com.ralrazo.request.HotServiceInfoRequest.HotServiceInfoRequestParams;
import com.ralrazo.request.HotServiceInfoRequest.HotServiceInfoResult;
import com.ralrazo.request.ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoRequest;
import com.ralrazo.request.ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoRequestParams;
import com.ralrazo.request.ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoResult;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.ralrazo.sync.AccountManager;
import com.peltaren.calendar.UI.almanac.FortuneDetailActivity;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.c.DateSelectEvent;
import com.peltaren.calendar.UI.huangli.d.ZodiacSelectPopup;
import com.peltaren.calendar.UI.huangli.zodiac.Zodiac;
import com.peltaren.calendar.bean.ActionBean;
import com.peltaren.calendar.holder.StringHolder;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.OnNativeAdLoadListener;
import com.felink.adSdk.adPlatform.NativeAdItem;
import com.felink.common.app.ContextHolder;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuangLiDayPresenter implements HuangLiContract.Presenter, ZodiacSelectPopup.ZodiacSelectListener {
    //[begin] 数据
    private DateInfo date;
    //[end] 数据

    //[begin] UI相关
    private boolean cardsEnabled;

    private boolean flagI;
    private boolean flagJ;
    private boolean flagK;

    private HuangLiContract.View view;
    //[end] UI相关

    private boolean pending;

    /**
     * Set to today in onDetach, then read and reset to null in onStop, so it only ever holds the
     * stamp from the most recent detach.
     */
    private DateInfo pausedDate = null;

    /**
     * Person used for the last fortune request. refreshFortuneIfChanged compares it as JSON, and
     * openPersonalInfo picks its analytics event by whether it is null.
     */
    private PeopleInfo people;

    /**
     * Day of the last successful fortune response. It stays null until the first success, so
     * isDateChanged returns false before then.
     */
    private DateInfo lastFortuneDate;
    /**
     * Starts at -1, so the first refreshZodiac requests a card unless Zodiac.getTargetIndex itself
     * returns -1.
     */
    private int selectedZodiac;
    private DateInfo lastZodiacDate;
    /**
     * The same request object is reused for every fortune request, including retries.
     */
    private BasicFortuneInfoRequest fortuneRequest;
    private PreferenceHelper preferences;

    /**
     * Stored from the funny divination result. openFunnyAct launches its act link.
     */
    private FunnyDivinationServiceInfoResult.Response.Result.More more;
    /**
     * Act link from the last complete zodiac result, launched by openHotAct.
     */
    private String actUrl;
    /**
     * Makes onStart request the fortune only on the first start. Later refreshes go through
     * onAttach.
     */
    private boolean firstShow = true;

    /**
     * The Activity is captured once here and used later to launch intents. preferences stay null
     * until initPreferences runs.
     */
    HuangLiDayPresenter(HuangLiContract.View view, DateInfo date, boolean card) {
        flagI = true;
        flagJ = true;
        flagK = true;
        pausedDate = null;
        this.selectedZodiac = -1;

        this.view = view;
        this.date = date;
        this.activity = view.getActivity();
        this.cardsEnabled = card;
        this.view.handle(this);
        this.fortuneRequest = new BasicFortuneInfoRequest();
    }

    /**
     * Must run before isWeekStart, which reads preferences. It also triggers the first card load.
     */
    public void initPreferences() {
        this.preferences = PreferenceHelper.getInstance(ContextHolder.getContext());

        loadCards();
    }

    /**
     * The three requests are independent and may complete in any order. refreshCards re-enters
     * here on a tab refresh. Nothing happens when cards are disabled.
     */
    private void loadCards() {
        if (cardsEnabled) {
            requestHotService();
            requestFunnyDivination();
            loadAd();
        }
    }

    /**
     * Clearing firstShow even when cards are disabled means a later start never requests the
     * fortune from here.
     */
    @Override
    public void onStart() {
        if (this.firstShow && this.cardsEnabled) {
            this.requestFortune();
        }

        this.firstShow = false;
    }

    /**
     * Two-step chain. The hot service list is fetched first, then the first item's fetchUrl
     * becomes the URL of an ad service list request, whose items become ActionBeans. A failure or
     * empty result at either step leaves the hot service area untouched. The result lists are
     * created before the requests so that both nested listeners can fill and read them.
     */
    private void requestHotService() {
        final List<HotServiceInfoResult.Response.Result.Items> data = new ArrayList();
        final List<ActionBean> actionData = new ArrayList();
        HotServiceInfoRequestParams params = new HotServiceInfoRequestParams();
        HotServiceInfoRequest request = new HotServiceInfoRequest();
        request.requestBackground(params, new HotServiceInfoRequest.HotServiceInfoOnResponseListener() {
            public void onRequestSuccess(HotServiceInfoResult result) {
                // Requires a non-empty item list, so the data.get(0) calls below always have an
                // element.
                if (result != null && result.response != null && result.response.result != null && result.response.result.items != null && !result.response.result.items.isEmpty()) {
                    data.addAll(result.response.result.items);
                    HotServiceInfoResult.Response.Result.Items item = data.get(0);
                    AdServiceListInfoRequestParams params = new AdServiceListInfoRequestParams();
                    AdServiceListInfoRequest request = new AdServiceListInfoRequest();
                    // Only the first hot service item is followed. Any further items are collected
                    // but not requested.
                    request.createUrl(item.fetchUrl);
                    request.requestBackground(params, new AdServiceListInfoRequest.AdServiceListInfoOnResponseListener() {
                        public void onRequestSuccess(AdServiceListInfoResult result) {
                            if (result != null && result.response != null && result.response.result != null && result.response.result.items != null) {
                                Iterator iterator = result.response.result.items.iterator();

                                while (iterator.hasNext()) {
                                    AdServiceListInfoResult.Response.Result.Items item = (AdServiceListInfoResult.Response.Result.Items) iterator.next();
                                    // Items for which fromItems returns null are skipped, so
                                    // actionData can be empty even when the response had items.
                                    ActionBean actionBean = ActionBean.fromItems(item);
                                    if (actionBean != null) {
                                        actionData.add(actionBean);
                                    }
                                }
                                if (!data.isEmpty() && !actionData.isEmpty()) {
                                    // Default title, replaced by the first item's title name
                                    // whenever that item has a title object.
                                    String title = "热门测算";
                                    if (data.get(0).title != null) {
                                        title = data.get(0).title.name;
                                    }

                                    // The cast holds because actionData was created as an
                                    // ArrayList.
                                    HuangLiDayPresenter.this.view.showHotServices(data.get(0).maxRows, title, (ArrayList) actionData);
                                }
                            }
                        }

                        public void onRequestFail(AdServiceListInfoResult result) {
                        }
                    });
                }
            }

            public void onRequestFail(HotServiceInfoResult result) {
            }
        });
    }

    @Override
    public void onAttach() {
        // Registration has to happen before events can reach onDataInfoChange and onTabRefresh.
        // onDetach undoes it.
        EventBus.getDefault().register(this);
        setDate(this.date, false);

        if (cardsEnabled) {
            // The fortune is re-requested only if the person changed or a new day began, and the
            // zodiac only if its target or the day changed, so reattaching on the same day with
            // the same settings sends no requests.
            refreshFortuneIfChanged();
            refreshZodiac();
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        // Stamps the day the page left the screen, for onStop's comparison.
        this.pausedDate = DateUtil.getToday();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        try {
            DateInfo currentDate = DateUtil.getToday();
            // When today and the detach stamp are judged more than an hour apart, the page jumps
            // to today instead of keeping the previously shown date.
            if (HuangliDataLoader.isMoreThanOneHourApart(currentDate, this.pausedDate)) {
                this.setDate(currentDate, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a thrown exception still leaves no stale stamp for the next
            // onStop.
            this.pausedDate = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataInfoChange(DateSelectEvent event) {
        // Same-day events are ignored, as are events with position 4, the position setDate itself
        // passes to AlmanacCache.selectDate.
        if (!date.equalByDay(event.getDate()) && event.getPosition() != 4) {
            setDate(event.getDate(), false);
        }
    }

    @Override
    public void setDate(DateInfo target, boolean fromUser) {
        // A null target is ignored rather than shown.
        if (target == null) return;

        DateInfo src = getDate();
        // Compares year, month and day field by field, so a target on the same day as the current
        // date causes no redraw and no cache selection.
        if (src.getYear() != target.getYear() || src.getMonth() != target.getMonth() || src.getDay() != target.getDay()) {
            // The cache is tried first. loadDayInfo only runs on a miss.
            DayDetailItem item = AlmanacCache.getInstance().getCached(target);
            if (item == null) {
                item = AlmanacCache.getInstance().loadDayInfo(target);
            }

            view.showAlmanac(target, item, fromUser);
            // Runs after showAlmanac. this.date is assigned last, so code reached from these two
            // calls still sees the old date through getDate.
            AlmanacCache.getInstance().selectDate(target, 4);

            this.date = target;
        }
    }

    @Override
    public DayDetailItem getAlmanac(DateInfo item) {
        // Same cache-then-load lookup as setDate, but it leaves the current date and selection
        // untouched.
        if (item == null) return null;

        DayDetailItem hl = AlmanacCache.getInstance().getCached(item);
        if (hl == null) hl = AlmanacCache.getInstance().loadDayInfo(item);
        return hl;
    }

    @Override
    public DateInfo getDate() {
        return this.date;
    }

    @Override
    public boolean isWeekStart() {
        // Reads the "Week" preference, defaulting to false when it was never written.
        return this.preferences.getBoolean("Week", false);
    }

    @Override
    public void bindCardViews(ViewGroup container) {
        // Shows the zodiac popup with null as listener, whereas bindAdViews passes this presenter.
        ZodiacSelectPopup.show(container, null);
    }

    @Override
    public boolean isLoading() {
        return this.pending;
    }

    private Activity activity;

    private void loadAd() {

        // An empty or missing ad id shows the default content and makes no ad request.
        final String adid = PrefsUtil.getString("KEY_ADTOOLBANNER_ADID", "");
        if (TextUtils.isEmpty(adid)) {
            view.showDefault();
        } else {
            AdSetting adSetting = new AdSetting.Builder(adid).setContext(ContextHolder.getContext()).setFeedAdIsFirstLoad(true)
                    .setFeedAdRequestAdCount(10).build();
            FelinkAd nativeAd = new FelinkAd();
            nativeAd.loadNativeAd(adSetting, new OnNativeAdLoadListener() {

                public void onAdLoad(List<? extends NativeAdItem> listData) {
                    // Existing ads are hidden before the new list is shown, so each load replaces
                    // the previous one. A failed load changes nothing.
                    view.hideAds();
                    view.showAds(listData);
                }

                public void onAdLoadFail(String failInfo) {

                }


            });
        }
    }

    private void requestFunnyDivination() {
        FunnyDivinationServiceInfoRequestParams params = new FunnyDivinationServiceInfoRequestParams();
        FunnyDivinationServiceInfoRequest request = new FunnyDivinationServiceInfoRequest();
        request.requestBackground(params, new FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoOnResponseListener() {
            public void onRequestSuccess(FunnyDivinationServiceInfoResult result) {
                // showFunny receives the result before the null checks, so the view must cope with
                // a null or partial result.
                HuangLiDayPresenter.this.view.showFunny(result);
                if (result == null || result.response == null || result.response.result == null) {
                    return;
                }
                // more is stored only for a complete result. Until then openFunnyAct does nothing.
                HuangLiDayPresenter.this.more = result.response.result.more;
            }

            public void onRequestFail(FunnyDivinationServiceInfoResult result) {
            }
        });
    }

    public void requestFortune() {
        // Looks up the person for the current account id. The result is stored even when null,
        // which changes openPersonalInfo's analytics event.
        this.people = AdControl.getInstance(this.view.getActivity()).getPeopleData().getPeople(AccountManager.getUserId());

        if (this.people != null) {
            this.requestFortuneFor(this.people);
        } else {
            // A null result tells the view there is no person to show a fortune for.
            this.view.showFortune((BasicFortuneInfoResult) null);
        }

    }

    private void refreshFortuneIfChanged() {
        // Compares the stored and current person by JSON text, with null mapped to "" on either
        // side. For example, no person before and none now gives "" == "", so only a new day can
        // trigger a request.
        PeopleInfo people = AdControl.getInstance(this.view.getActivity()).getPeopleData().getPeople(AccountManager.getUserId());
        String jsonStringNew = "";
        if (people != null) {
            jsonStringNew = people.ToJsonObject().toString();
        }

        String jsonStringOld = "";
        if (this.people != null) {
            jsonStringOld = this.people.ToJsonObject().toString();
        }

        //切换到另一个人或者日期变化了再重新渲染。
        if (!jsonStringNew.equals(jsonStringOld) || this.isDateChanged()) {
            this.requestFortune();
        }

    }

    private boolean isDateChanged() {
        DateInfo newDate = DateUtil.getToday();
        // Returns false while lastFortuneDate is null. Otherwise it returns true only when today
        // differs from the day of the last successful response.
        return this.lastFortuneDate != null && newDate.compareByDay(this.lastFortuneDate) != 0;
    }

    protected void requestFortuneFor(PeopleInfo people) {
        BasicFortuneInfoRequestParams params = FortuneRequestFactory.toBasicFortuneParams(FortuneRequestFactory.buildBaseParams(people));
        // Loading shows before the request. A failure hides it and leaves lastFortuneDate
        // unchanged, so a later onAttach still sees no day change.
        this.view.showLoading();
        this.fortuneRequest.requestBackground(params, new BasicFortuneInfoRequest.BasicFortuneInfoOnResponseListener() {
            public void onRequestSuccess(BasicFortuneInfoResult result) {
                HuangLiDayPresenter.this.view.showFortune(result);
                HuangLiDayPresenter.this.lastFortuneDate = DateUtil.getToday();
            }

            public void onRequestFail(BasicFortuneInfoResult result) {
                HuangLiDayPresenter.this.view.hideLoading();
            }
        });
    }

    @Override
    public void openPersonalInfo() {

        Activity ac = view.getActivity();

        ac.startActivity(new Intent(ac, UIPersonalInfoAty.class));

        // Picks between two analytics events by whether the last requestFortune found a person.
        if (this.people != null) {
            Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_FORTUNE_CHANGE_PERSON);
        } else {
            Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_FORTUNE_EDIT_PERSON);
        }


    }

    @Override
    public void retryFortune() {
        // Re-sends with the person stored by the last requestFortune, without looking the person
        // up again.
        this.requestFortuneFor(this.people);
    }

    @Override
    public void openDetail() {
        FortuneDetailActivity.start(view.getActivity());
        Analytics.submitEventForNew(view.getActivity(), UserActionNew.ALMANAC_FORTUNE_DETAIL);
    }

    private void refreshZodiac() {
        int targetIndex = Zodiac.getTargetIndex();


        // Requests only when the stored target index differs from the current one or the day
        // changed since the last complete zodiac result. The index is stored before the request,
        // so a failed request is not retried on the next attach on the same day.
        if (selectedZodiac != targetIndex || this.isZodiacDateChanged()) {
            this.selectedZodiac = targetIndex;
            this.requestZodiac(selectedZodiac);
        }

    }

    private boolean isZodiacDateChanged() {
        DateInfo newDate = DateUtil.getToday();
        return this.lastZodiacDate != null && newDate.compareByDay(this.lastZodiacDate) != 0;
    }

    private void requestZodiac(final int index) {
        // Reads the "KEY_SHENGXIAO_CARD_VISIBLE" preference, defaulting to true. When it is false,
        // the card is hidden and nothing is requested, so lastZodiacDate and actUrl keep their old
        // values.
        boolean visible = PrefsUtil.getBoolean("KEY_SHENGXIAO_CARD_VISIBLE", true);
        if (!visible) {
            view.hideZodiac();
            return;
        }

        // The ad banner and zodiac loading state are shown before the request, whatever its
        // outcome.
        view.showAdsBanner();
        view.showZodiacLoading();
        ZodiacBasicFortuneInfoRequestParams params = new ZodiacBasicFortuneInfoRequestParams();
        params.setTarget(Zodiac.getName(index));
        ZodiacBasicFortuneInfoRequest request = new ZodiacBasicFortuneInfoRequest();
        request.requestBackground(params, new ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoOnResponseListener() {
            public void onRequestSuccess(ZodiacBasicFortuneInfoResult result) {
                // An incomplete result is handled like a failed request.
                if (result == null || result.response == null || result.response.result == null) {
                    HuangLiDayPresenter.this.view.showFortuneError();
                    return;
                }
                HuangLiDayPresenter.this.view.showZodiac(result);
                HuangLiDayPresenter.this.view.showZodiacCard(index);
                HuangLiDayPresenter.this.actUrl = result.response.result.act;
                // The day is stamped only on a complete result, which is what isZodiacDateChanged
                // compares against.
                HuangLiDayPresenter.this.lastZodiacDate = DateUtil.getToday();
            }

            public void onRequestFail(ZodiacBasicFortuneInfoResult result) {
                HuangLiDayPresenter.this.view.showFortuneError();
            }
        });
    }

    @Override
    public void onZodiacSelected(int zodiacIndex) {
        this.selectedZodiac = zodiacIndex;
        // Saving the index through Zodiac.setTargetIndex lets the next refreshZodiac see an
        // unchanged target and skip a duplicate request.
        Zodiac.setTargetIndex(zodiacIndex);
        this.requestZodiac(zodiacIndex);
    }

    @Override
    public void bindAdViews(ViewGroup container) {
        ZodiacSelectPopup.show(container, this);
    }

    @Override
    public void refreshZodiacCard() {
        // Requests unconditionally, unlike refreshZodiac, and leaves selectedZodiac and the stored
        // target untouched.
        requestZodiac(Zodiac.getTargetIndex());
    }

    public void openHotAct() {
        // Does nothing until a complete zodiac result has supplied a link, or when the link
        // resolves to no intent.
        if (!TextUtils.isEmpty(this.actUrl)) {
            Intent intent = JumpUrlControl.resolveIntent(this.activity, this.actUrl);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }

    }

    public void openFunnyAct() {
        if (this.more != null) {
            // Uses the captured Activity, and launches nothing when the act link resolves to no
            // intent.
            Intent intent = JumpUrlControl.resolveIntent(this.activity, this.more.act);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }

    }

    public void openJumpUrl(String jumpUrl,String navColor,String tagId) {
        Intent intent = JumpUrlControl.resolveIntent(activity, jumpUrl);

        if (intent != null) {
            ComponentName app = intent.getComponent();

            if (app != null) {

                // Only intents aimed at WebViewActivityForJS report action "D101" and get the
                // tagId extra. navColor is added only when non-empty. Any other resolved target
                // launches unchanged.
                if (WebViewActivityForJS.class.getName().equals(app.getClassName())) {
                    Reporter.getInstance().reportAction("D101");
                    intent.putExtra("tagId", tagId);
                    if(!TextUtils.isEmpty(navColor)){
                        intent.putExtra("navColor",navColor);
                    }
                }


            }

            activity.startActivity(intent);
        }
    }

    /**
     * 黄历标签页刷新时重新加载卡片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabRefresh(StringHolder holder) {
        // Reacts only to holders whose value is "Huangli". Other tab refreshes are ignored.
        if (TextUtils.equals(holder.getValue(), "Huangli")) {
            refreshCards();
        }
    }

    /**
     * Reloads only the hot service, funny and ad cards. The fortune and zodiac cards are not
     * re-requested here.
     */
    public void refreshCards() {
        loadCards();
    }
}
