/*
 * Fills a titled grid of tool entries from ActionBean items, each showing a logo and title and
 * opening its action when tapped. showTools hides the card when the list is empty; otherwise it
 * caps the item count and installs a new ToolAdapter. The "more" link posts a TextEvent with
 * "More" on the default EventBus and logs an analytics event.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.Ctrl.MyGridView;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.adapter.BaseYiJiAdapter;
import com.ralrazo.UI.huangli.adapter.ViewHolder;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.utils.image.ImageLoader;
import com.peltaren.calendar.UI.huangli.c.TextEvent;
import com.peltaren.calendar.bean.ActionBean;
import com.nd.calendar.util.AnalyticsLabelHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ToolsCard {

    View rootView;
    TextView titleView;
    MyGridView toolGrid;

    private Context context;

    private ToolAdapter adapter = null;

    public ToolsCard(Context context, View rootView) {
        this.context = context;
        bindViews(rootView);
    }

    public void bindViews(View rootView){
        this.rootView = rootView;
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        toolGrid = (MyGridView) rootView.findViewById(R.id.grid_view);
        // The "more" handler posts the event and logs it, but starts no screen itself.
        rootView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TextEvent("More"));
                Analytics.submitEventForNew(context, UserActionNew.HUANGLI_SERVICE_MORE);
            }
        });
    }

    /**
     * toolItems must be non-null because isEmpty is called on it here. The title is set even when
     * the card ends up hidden.
     */
    public void showTools(int gridNumFracUnit, String title, ArrayList<ActionBean> toolItems){
        titleView.setText(title);
        if(toolItems.isEmpty()){
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            // A new adapter replaces the previous one on every non-empty call.
            adapter = new ToolAdapter(buildToolItems(gridNumFracUnit, toolItems));
            toolGrid.setAdapter(adapter);
        }
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it wraps the beans in order up to
     * the cap.
     */
    private List<ToolItem> buildToolItems(int gridNum, ArrayList<ActionBean> toolItems){
        List<ToolItem> items = new ArrayList<ToolItem>();
        if(toolItems == null || toolItems.isEmpty()){
            return items;
        }

        // With a positive grid count the cap is 4 * gridNum - 1; for example, gridNum 2 allows 7
        // tools. Zero or a negative count means no cap.
        int fixedNumb = gridNum > 0 ? 4 * gridNum - 1 : Integer.MAX_VALUE;
        for (ActionBean toolItem: toolItems) {
            if(items.size() >= fixedNumb){
                break;
            }

            ToolItem item = new ToolItem();
            item.bean = toolItem;
            items.add(item);
        }

        return items;
    }


    /**
     * Wraps one ActionBean for the grid adapter.
     */
    private static class ToolItem{
        public ActionBean bean;
    }


    static class ToolAdapter extends BaseYiJiAdapter<ToolItem> {
        public ToolAdapter(List<ToolItem> toolItems) {
            super(toolItems, R.layout.almanac_layout_tools_item);
        }

        /**
         * Items whose bean is null get no logo, title, tag or click listener.
         */
        @Override
        protected void bindView(ViewHolder holder, int position, final ToolItem item) {
            ImageView icon = (ImageView) holder.getView(R.id.ivIcon);
            TextView name = (TextView) holder.getView(R.id.tvName);
            if(item.bean != null){
                ImageLoader.with(icon)
                        .loadUrl(item.bean.logo)
                        .intoView(icon);
                name.setText(item.bean.title);
                // The action string is stored in tag slot 0 of the holder. The click handler reads
                // it back through the convert view's tag, which it casts to ViewHolder.
                holder.setTag(0, item.bean.act);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception in the handler, such as a failed cast or a null tag, is
                        // caught and printed, so the tap does nothing further.
                        try {
                            ViewHolder holder = (ViewHolder) view.getTag();
                            String act = holder.getTag(0).toString();
                            // The analytics label is the tool title, an underscore, and a label
                            // extracted from the action string.
                            String label = item.bean.title+"_"+ AnalyticsLabelHelper.extractLabel(act);
                            Analytics.submitEventForNew(CalendarApp.getInstance(),
                                    UserActionNew.HUANGLI_SERVICE_ITEM, label);

                            openTool(view.getContext(), act);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Starts an activity only when JumpUrlControl resolves the action to an intent. Otherwise
         * the tap has no visible effect.
         */
        private void openTool(Context context, String act){
            Intent intent = JumpUrlControl.resolveIntent(context, act);
            if(intent != null){
                context.startActivity(intent);
            }
        }
    }
}
