/*
 * Shows a "history today" card. update() stores a request result and a date title, then schedules
 * refresh() through TaskRunner. refresh() rebuilds the card's LinearLayout with a title row, one
 * header for each run of equal years, and one row per event. Header and event TextViews are kept
 * in two pools across refreshes and reused by position, so a rebuild inflates only the rows beyond
 * what earlier refreshes already created. Taps on event rows and on the more button go to the
 * optional Listener.
 */
package com.peltaren.calendar.UI.almanac.cards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.peltaren.calendar.UI.almanac.cards.base.BaseHolder;
import com.peltaren.calendar.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class HistoryCard extends BaseHolder implements View.OnClickListener {
    /**
     * Optional; both click paths check it for null before calling back.
     */
    private Listener listener;
    private View moreButton;
    private LinearLayout historyContainer;
    private TextView titleView;
    private HistoryTodayResult historyResult;
    private String titleText;

    /**
     * A single shared instance, so scheduleRefresh cancels and posts the same Runnable.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * Pools indexed by position in populate. They only grow, so each size is the largest header or
     * event count shown so far.
     */
    private List<TextView> groupViews = new ArrayList<>();
    private List<TextView> eventViews = new ArrayList<>();

    @Override
    public void setRootView(View rootView) {
        // Must run first, because getRootView and getContext below read the view stored by the
        // base class.
        super.setRootView(rootView);
        moreButton = rootView.findViewById(R.id.tv_more);
        historyContainer = (LinearLayout) rootView.findViewById(R.id.history);
        // historyResult is still null on first attachment, so this hides the card and empties the
        // container until update supplies data.
        refresh();
        moreButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {  //点击更多
                if(listener != null){
                    listener.onMoreClick();
                }
            }
        });
    }

    /**
     * Only changes visibility. historyResult is left as is, so a later refresh with data shows the
     * card again.
     */
    public void hide(){
        getRootView().setVisibility(View.GONE);
    }

    public void update(DateInfo dateInfo, HistoryTodayResult historyResult){
        // Any missing level, down to an empty items list, counts as no data. The card is hidden
        // and the stored result cleared, so a refresh already queued also keeps it hidden.
        if(historyResult == null || historyResult.response == null
                || historyResult.response.result == null
                || historyResult.response.result.items == null
                || historyResult.response.result.items.isEmpty()){
            hide();
            this.historyResult = null;
        } else if(this.historyResult != historyResult){
            this.historyResult = historyResult;
            // The title comes from the format string with dateInfo's month and day, so dateInfo
            // must be non-null whenever there is data.
            titleText = getContext().getString(R.string.history_title, dateInfo.month, dateInfo.day);
            scheduleRefresh();
        }
    }

    private void scheduleRefresh(){
        // Cancel and post both act on the one refreshTask instance, so a later update re-queues
        // that same Runnable.
        TaskRunner.cancel(refreshTask);
        TaskRunner.post(refreshTask);
    }

    private void refresh(){
        getRootView().setVisibility(historyResult == null ? View.GONE : View.VISIBLE);
        // Every child must be removed first because the pooled views are added again below, and
        // Android refuses to add a view that still has a parent.
        historyContainer.removeAllViews();
        if(historyResult != null){
            populate();
        }
    }

    private void populate(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(titleView == null){
            // Inflated with a null parent, so the XML layout params are not applied and the
            // MATCH_PARENT width is set by hand; group and event rows do the same.
            titleView = (TextView) inflater.inflate(R.layout.cell_history_title, null);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        titleView.setText(titleText);
        historyContainer.addView(titleView);

        // The first item opens a group unless its year is exactly this text. For example, years
        // 1990, 1990, 2001 give headers for 1990 and 2001 and three event rows. Equal years that
        // are not adjacent get separate headers.
        String lastYear = "unset";
        int groupIndex = 0;
        int eventIndex = 0;
        for(HistoryTodayResult.Response.Result.Items it : historyResult.response.result.items){
            if(!TextUtils.equals(lastYear, it.year)){
                TextView groupView;
                // Reuses the pooled view at this position if one exists; otherwise inflates a new
                // one and appends it to the pool.
                if(groupViews.size() > groupIndex){
                    groupView = groupViews.get(groupIndex);
                } else {
                    groupView = (TextView) inflater.inflate(R.layout.cell_history_group, null);
                    groupView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    groupViews.add(groupView);
                }
                groupIndex++;
                groupView.setText(getContext().getString(R.string.history_group_title, it.year));
                historyContainer.addView(groupView);
                lastYear = it.year;
            }

            TextView eventView;
            if(eventViews.size() > eventIndex){
                eventView = eventViews.get(eventIndex);
            } else {
                eventView = (TextView) inflater.inflate(R.layout.cell_history_event, null);
                eventView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                eventViews.add(eventView);
            }
            eventView.setText(it.title);
            eventView.setOnClickListener(this);
            // The item itself is stored on the view, so onClick can read its act string back.
            eventView.setTag(R.id.tag_history_item, it);
            historyContainer.addView(eventView);
            eventIndex++;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Reads the item stored by populate. The catch logs any failure, such as a view
            // without that tag, for which item is null and item.act throws.
            HistoryTodayResult.Response.Result.Items item = (HistoryTodayResult.Response.Result.Items) v.getTag(R.id.tag_history_item);
            if (listener != null) {
                listener.onEventClick(item.act);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    public interface Listener{
        /**
         * Receives the act string of the tapped event item.
         */
        void onEventClick(String action);
        void onMoreClick();
    }
}
