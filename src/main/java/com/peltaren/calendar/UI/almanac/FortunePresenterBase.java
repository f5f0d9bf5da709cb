/*
 * Loads one person's fortune for a single period and shows it on an AlmanacView. The base class
 * owns the flow: load checks connectivity, skips the call if a request is already running, shows
 * loading and calls fetch. Each nested subclass (year, month, tomorrow, today) implements fetch
 * the same way. It builds base params from the stored PeopleInfo, converts them with
 * FortuneRequestFactory, sends a background request, and maps the result through the matching
 * FortuneInfo factory. Every callback ends in showResult or reset, and both clear the in-flight
 * flag so the next load fetches again.
 */
package com.peltaren.calendar.UI.almanac;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.almanac.item.header.FortuneRequestFactory;
import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoRequest;
import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoRequestParams;
import com.ralrazo.request.MonthFortuneInfoRequest.MonthFortuneInfoResult;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequest;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequestParams;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoResult;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoRequest;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoRequestParams;
import com.ralrazo.request.TomorrowFortuneInfoRequest.TomorrowFortuneInfoResult;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoRequest;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoRequestParams;
import com.ralrazo.request.YearFortuneInfoRequest.YearFortuneInfoResult;
import com.peltaren.calendar.UI.almanac.fortune.FortuneInfo;
import com.nd.calendar.net.util.ConnectionUtils;

public abstract class FortunePresenterBase implements AlmanacContract.Callback {
    private PeopleInfo people;
    private AlmanacContract.AlmanacView view;
    /**
     * Set just before fetch and cleared by showResult or reset, so it means "request in flight"
     * rather than "data loaded". While it is true, load starts no second fetch.
     */
    private boolean loaded;

    public FortunePresenterBase(AlmanacContract.AlmanacView view, PeopleInfo people) {
        this.view = view;
        this.people = people;
        // Hands this presenter to the view from the base constructor. This runs before the
        // subclass's request field initializer.
        view.handle(this);
    }

    /**
     * Goes through the same guard as load, so a refresh during a running request only repeats the
     * network check.
     */
    public void refresh() {
        load();
    }

    @Override
    public void load() {
        // Checked before the in-flight guard, so the no-network state is shown even while a
        // request is pending.
        if (!ConnectionUtils.isConnected(view.getActivity())) {
            view.showNoNetwork();
            return;
        }
        if (loaded) {
            return;
        }
        view.showLoading();
        // Set before fetch rather than after it, so a callback that runs immediately and clears
        // the flag is not overwritten back to true.
        loaded = true;
        fetch();
    }

    public PeopleInfo getPeople() {
        return people;
    }

    /**
     * Failure path: after the error is shown, the cleared flag lets the next load or refresh
     * retry.
     */
    protected void reset() {
        view.showError();
        loaded = false;
    }

    protected void showResult(FortuneInfo fortunePeople) {
        view.showFortune(fortunePeople);
        loaded = false;
    }

    /**
     * Implementations must end in showResult or reset. Otherwise the flag stays true and every
     * later load returns early.
     */
    protected abstract void fetch();

    /**
     * The other three subclasses follow this same pattern. They differ only in the request type,
     * the params converter and the FortuneInfo factory.
     */
    public static class YearFortunePresenter extends FortunePresenterBase {
        YearFortuneInfoRequest request = new YearFortuneInfoRequest();

        public YearFortunePresenter(AlmanacContract.AlmanacView view, PeopleInfo people) {
            super(view, people);
        }

        @Override
        protected void fetch() {
            // Period-neutral params built from the person are converted into the year request's
            // own params type.
            YearFortuneInfoRequestParams params = FortuneRequestFactory.toYearFortuneParams(FortuneRequestFactory.buildBaseParams(getPeople()));
            request.requestBackground(params, new YearFortuneInfoRequest.YearFortuneInfoOnResponseListener() {
                @Override
                public void onRequestSuccess(YearFortuneInfoResult result) {
                    showResult(FortuneInfo.fromYear(result));
                }

                @Override
                public void onRequestFail(YearFortuneInfoResult result) {
                    // The failure result is not read; any failure shows the error state.
                    reset();
                }
            });
        }
    }

    public static class MonthFortunePresenter extends FortunePresenterBase {
        MonthFortuneInfoRequest request = new MonthFortuneInfoRequest();

        public MonthFortunePresenter(AlmanacContract.AlmanacView view, PeopleInfo people) {
            super(view, people);
        }

        @Override
        protected void fetch() {
            MonthFortuneInfoRequestParams params = FortuneRequestFactory.toMonthFortuneParams(FortuneRequestFactory.buildBaseParams(getPeople()));
            request.requestBackground(params, new MonthFortuneInfoRequest.MonthFortuneInfoOnResponseListener() {
                @Override
                public void onRequestSuccess(MonthFortuneInfoResult result) {
                    showResult(FortuneInfo.fromMonth(result));
                }

                @Override
                public void onRequestFail(MonthFortuneInfoResult result) {
                    reset();
                }
            });
        }
    }

    public static class TomorrowFortunePresenter extends FortunePresenterBase {
        private TomorrowFortuneInfoRequest request = new TomorrowFortuneInfoRequest();

        public TomorrowFortunePresenter(AlmanacContract.AlmanacView view, PeopleInfo people) {
            super(view, people);
        }

        @Override
        protected void fetch() {
            TomorrowFortuneInfoRequestParams params = FortuneRequestFactory.toTomorrowFortuneParams(FortuneRequestFactory.buildBaseParams(getPeople()));
            request.requestBackground(params, new TomorrowFortuneInfoRequest.TomorrowFortuneInfoOnResponseListener() {
                @Override
                public void onRequestSuccess(TomorrowFortuneInfoResult result) {
                    showResult(FortuneInfo.fromTomorrow(result));
                }

                @Override
                public void onRequestFail(TomorrowFortuneInfoResult result) {
                    reset();
                }
            });
        }
    }

    public static class TodayFortunePresenter extends FortunePresenterBase {
        private TodayFortuneInfoRequest request = new TodayFortuneInfoRequest();

        public TodayFortunePresenter(AlmanacContract.AlmanacView view, PeopleInfo people) {
            super(view, people);
        }

        @Override
        protected void fetch() {
            TodayFortuneInfoRequestParams params = FortuneRequestFactory.toTodayFortuneParams(FortuneRequestFactory.buildBaseParams(getPeople()));
            request.requestBackground(params, new TodayFortuneInfoRequest.TodayFortuneInfoOnResponseListener() {
                @Override
                public void onRequestSuccess(TodayFortuneInfoResult result) {
                    showResult(FortuneInfo.fromToday(result));
                }

                @Override
                public void onRequestFail(TodayFortuneInfoResult result) {
                    reset();
                }
            });
        }
    }
}
