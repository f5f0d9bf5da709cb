/*
 * Declares both sides of the daily almanac page. Presenter takes the page's lifecycle callbacks,
 * serves dates and almanac items, binds card and ad containers, and opens detail and link targets.
 * View receives fortune, zodiac, hot service, funny and ad results, plus loading, error and
 * almanac states. View extends ActivityCallback, which is how HuangLiDayPresenter's constructor
 * hands itself to the page through handle().
 */
package com.peltaren.calendar.UI.huangli;

import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoResult;
import com.ralrazo.request.FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoResult;
import com.ralrazo.request.ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoResult;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.callback.ActivityCallback;
import com.peltaren.calendar.bean.ActionBean;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the daily almanac page. HuangLiDayPresenter implements Presenter, and View is the
 * page it drives.
 */
public class HuangLiContract {
    public interface Presenter {

        void onStart();

        void onAttach();

        void onDetach();

        void onPause();

        void onResume();

        void onStop();

        DayDetailItem getAlmanac(DateInfo item);

        DateInfo getDate();

        boolean isWeekStart();

        void bindCardViews(ViewGroup container);
        void bindAdViews(ViewGroup container);

        /**
         * In HuangLiDayPresenter, a null target or a target on the same year, month and day is
         * ignored. fromUser is only passed on to View.showAlmanac.
         */
        void setDate(DateInfo item, boolean fromUser);


        boolean isLoading();

        void openPersonalInfo();

        void retryFortune();

        void openDetail();

        void refreshZodiacCard();

        void openHotAct();

        void openFunnyAct();

        void openJumpUrl(String url,String navColor,String tagId);

        /**
         * Empty default, so implementers need not override it. HuangLiDayPresenter does not.
         */
        default void onDestroy() {
        }


    }

    public interface View extends ActivityCallback<Presenter> {
        void showLoading();

        /**
         * HuangLiDayPresenter also calls this when a zodiac request fails or returns an incomplete
         * result.
         */
        void showFortuneError();
        void showFortune(BasicFortuneInfoResult result);
        void showFunny(FunnyDivinationServiceInfoResult result);

        /**
         * maxRows and title come from the first hot service item, and the list holds only items
         * that converted to an ActionBean.
         */
        void showHotServices(int maxRows, String title, ArrayList<ActionBean> arrayList);

        void showAds(List<? extends NativeAdItem> data);
        void showAdsBanner();
        void showDefault();
        void hideAds();

        void showZodiac(ZodiacBasicFortuneInfoResult result);
        /**
         * Receives the same zodiac index that was sent in the request whose result went to
         * showZodiac.
         */
        void showZodiacCard(int i);

        void showZodiacLoading();

        void hideLoading();

        void hideZodiac();

        /**
         * Called from setDate before the presenter stores the new date, so getDate still returns
         * the previous day during this call.
         */
        void showAlmanac(DateInfo date, DayDetailItem item, boolean fromUser);

    }


}
