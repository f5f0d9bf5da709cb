/*
 * Shows a titled list of cards from a divination-service result inside a LinearLayout and handles
 * taps on them. showData hides the section for empty results. Otherwise it converts the items to
 * NewsCardInfo through a Gson round trip, creates or updates the adapter, and schedules a rebuild
 * 200 ms later. The rebuild empties the container, moves the previous views into a pool and reuses
 * them by view type. Taps on "more" and on cards go to an optional CardActionListener, and card
 * taps also fire click tracking once per card.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.news.adapter.NewsCardAdapter;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.request.FunnyDivinationServiceInfoRequest.FunnyDivinationServiceInfoResult;
import com.peltaren.calendar.util.TaskRunner;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class NewsCardSection implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView titleView;
    private LinearLayout listContainer;
    private CardActionListener listener;

    private ArrayList<NewsCardInfo> cards;
    private NewsCardAdapter adapter;

    /**
     * Views currently in the container, in adapter order.
     */
    private List<RecycledCardView> activeViews;
    /**
     * Pool of views detached by earlier rebuilds. takeRecycledView draws from it by view type, and
     * views that are never taken stay in it.
     */
    private List<RecycledCardView> recycledViews;

    public NewsCardSection(Context context, View rootView) {
        this.context = context;
        this.activeViews = new ArrayList<>();
        this.recycledViews = new ArrayList<>();

        bindViews(rootView);
    }

    private void bindViews(View rootView){
        this.rootView = rootView;
        // The section stays hidden until showData receives at least one item.
        this.rootView.setVisibility(View.GONE);
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.listContainer = (LinearLayout) rootView.findViewById(R.id.ll_list);
        rootView.findViewById(R.id.tv_more).setOnClickListener(this);
    }

    public void showData(FunnyDivinationServiceInfoResult resultInfo){
        if (resultInfo == null || resultInfo.response == null || resultInfo.response.result == null
                || resultInfo.response.result.items == null
                || resultInfo.response.result.items.isEmpty()) {
            this.rootView.setVisibility(View.GONE);
            return;
        }

        this.rootView.setVisibility(View.VISIBLE);
        this.titleView.setText(resultInfo.response.result.title);

        // toCards returns null if Gson fails to parse, and that null is what the adapter receives.
        this.cards = this.toCards(resultInfo.response.result.items);
        if(this.adapter == null){
            this.adapter = new NewsCardAdapter(this.context, this.cards);
        }else {
            this.adapter.updateCards(this.cards);
        }
        this.scheduleRefresh();
    }

    /**
     * Serializes the server items to JSON and parses them back as NewsCardInfo, so fields are
     * matched by JSON name and fields without a counterpart keep their defaults.
     */
    private ArrayList<NewsCardInfo> toCards(ArrayList<FunnyDivinationServiceInfoResult.Response.Result.Items> items){
        Gson gsonTool = new Gson();
        String json = gsonTool.toJson(items);
        Type type = new TypeToken<ArrayList<NewsCardInfo>>(){}.getType();
        ArrayList<NewsCardInfo> sections = null;
        try {
            sections = gsonTool.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return sections;
    }

    /**
     * Download and click tracking fire only for valid cards and only on the first tap, guarded by
     * isClick. reportStatistics runs on every call and needs a non-null card, which onCardClick
     * guarantees.
     */
    private void reportCardClick(NewsCardInfo card){
        if(isCardValid(card) && !card.isClick){
            card.isClick = true;
            String adVisible = card.webView.html;
            String adNotify = card.onDownloaded;
            String adEmpty = card.onInstalled;
            String adJumpUrl = JumpUrlControl.Action.getAction(card.act)
                    .getUrl(this.context);
            AdClickReporter.trackDownload(adVisible, adNotify, adEmpty, adJumpUrl);
            AdClickReporter.trackClick(adVisible, card.onClick);
        }

        card.reportStatistics();
    }

    /**
     * A card is valid only when it is non-null, has a webView with non-empty html, and has
     * non-empty onDownloaded and onInstalled values.
     */
    private boolean isCardValid(NewsCardInfo card){
        boolean isValid = card != null
                && card.webView != null
                && !TextUtils.isEmpty(card.webView.html)
                && !TextUtils.isEmpty(card.onDownloaded)
                && !TextUtils.isEmpty(card.onInstalled);
        return isValid;
    }


    /**
     * One shared Runnable instance, so TaskRunner.cancel can remove a rebuild that is still
     * pending.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            NewsCardSection.this.refreshCards();
        }
    };

    private void scheduleRefresh(){
        // Cancel-then-post restarts the delay on each call. For example, calls at 0 ms and 100 ms
        // cause a single rebuild at 300 ms.
        TaskRunner.cancel(refreshTask);
        TaskRunner.postDelayed(refreshTask, 200);
    }


    // 重建列表，按类型复用之前的卡片视图
    private void refreshCards(){
        this.listContainer.removeAllViews();
        // Inserting at index 0 puts the views just detached at the front of the pool, where
        // takeRecycledView's front-to-back scan finds them first.
        this.recycledViews.addAll(0, this.activeViews);
        this.activeViews.clear();

        // The adapter is set here because the rebuild is only scheduled from showData after the
        // adapter exists.
        for (int i = 0; i < this.adapter.getCount(); i++) {
            int viewType = this.adapter.getItemViewType(i);
            RecycledCardView view = this.takeRecycledView(viewType);
            if(view == null){
                view = new RecycledCardView();
            }
            view.viewType = viewType;
            // The recycled view, or null, is passed as the convert view. The adapter may return
            // that view or a new one.
            view.view = this.adapter.getView(i, view.view, this.listContainer);
            view.view.setOnClickListener(this);
            this.activeViews.add(view);

            // removeAllViews detached the earlier views, so reused views pass this check and are
            // added again. A view that still has a parent is not added.
            if(view.view.getParent() == null) {
                this.listContainer.addView(view.view,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Removes and returns the first pooled view of the same type, or returns null so the caller
     * creates a new holder.
     */
    private RecycledCardView takeRecycledView(int viewType){
        RecycledCardView take = null;
        ListIterator<RecycledCardView> iterator = this.recycledViews.listIterator();
        while (iterator.hasNext()){
            RecycledCardView recycledCardView = iterator.next();
            if(recycledCardView.viewType == viewType){
                take = recycledCardView;
                iterator.remove();
                break;
            }
        }
        return take;
    }

    @Override
    public void onClick(View v) {
        if(R.id.tv_more == v.getId()){
            if(NewsCardSection.this.listener != null) {
                NewsCardSection.this.listener.onMoreClick();
            }
            Analytics.submitEventForNew(this.context, UserActionNew.HUANGLI_FUNNY_MORE_CLICK);
        }else {
            // The child index is used as the adapter position, which relies on views having been
            // added in adapter order.
            int index = this.listContainer.indexOfChild(v);
            Object obj = this.adapter.getItem(index);
            if(obj == null){
                return;
            }
            this.onCardClick((NewsCardInfo) obj);
        }
    }

    /**
     * A card with a non-empty link is opened through the adapter. Otherwise its act, navColor and
     * tagId go to the listener along with a "D101" action report. With neither, only the reports
     * are made.
     */
    private void onCardClick(NewsCardInfo cardInfo) {
        if(cardInfo == null){
            return;
        }
        this.reportCardClick(cardInfo);
        cardInfo.reportClickLabel(this.rootView.getContext());
        if(!TextUtils.isEmpty(cardInfo.link)){
            adapter.openLink(this.context, cardInfo);
        }else if(NewsCardSection.this.listener != null) {
            Reporter.getInstance().reportAction("D101");
            NewsCardSection.this.listener.onCardAction(cardInfo.act,
                    cardInfo.navColor, cardInfo.tagId);
        }
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }


    /**
     * Pairs a card view with the view type it was built for, so it is reused only for the same
     * type.
     */
    private static class RecycledCardView{
        public int viewType;
        public View view;
    }

    /**
     * Receives card actions that have no link, and taps on "more".
     */
    public interface CardActionListener{
        void onCardAction(String action, String navColor, String tagId);
        void onMoreClick();
    }


}
