/*
 * Shows explanation sections for one date: a vertical tab strip of ten section titles beside a
 * RecyclerView with one row per section and a trailing blank row. onCreate binds views and reads
 * the date and a starting section index from the intent, using today and 0 when absent. It then
 * sets up listeners and starts a presenter with this activity as its callback. When onItemsLoaded
 * receives the data, it builds the tabs and the adapter and scrolls to the starting section. The
 * scroll listener moves the tab selection to the first visible row, and selecting a tab scrolls
 * its row to the top.
 */
package com.peltaren.calendar.UI.huangli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.felink.ad.R;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class ExplainActivity extends UIBaseAty implements HuangliContract.DataCallback {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.ralrazo.UI.R.id.title_bar)
    FrameLayout titleBar;
    @BindView(com.ralrazo.UI.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.ralrazo.UI.R.id.tab_layout)
    VerticalTabLayout tabLayout;

    /**
     * Adapter position to show first; it also indexes the tabs, because both are built from the
     * same title array.
     */
    private int orderIndex;
    private DateInfo dateInfo;
    private LinearLayoutManager layoutManager;
    private HuangliContract.HuangliItem presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same supportsTranslucentStatus check drives adjustTitleBarForStatusBar, so the title
        // bar is padded exactly when the status bar is drawn over it.
        if (PreferenceHelper.supportsTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(com.ralrazo.UI.R.layout.activity_explain);
        // Must run before initViews, which dereferences the bound fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            dateInfo = (DateInfo) intent.getSerializableExtra("INTENT_KEY_DATE");
            orderIndex = intent.getIntExtra("INTENT_KEY_ORDER", 0);
        }
        // Covers both a null intent and an intent without the date extra.
        if (dateInfo == null) {
            dateInfo = new DateInfo(new Date());
        }

        initViews();

        // The presenter gets this activity as its callback and is not kept in a field here.
        new HuangLiExplainPresenter(this, dateInfo).loadExplain();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(HuangliContract.HuangliItem presenter) {
        this.presenter = presenter;
    }

    /**
     * Row position doubles as an index into items, so items needs at least as many entries as the
     * ten titles; a shorter list fails in onBindViewHolder, outside any try. Entry 0 carries a
     * Pair of two vectors, and every other entry carries one vector.
     */
    @Override
    public void onItemsLoaded(List<Pair<Pair<String, String>, Object>> items) {
        int[] titleIds = {com.ralrazo.UI.R.string.explain_yiji, com.ralrazo.UI.R.string.explain_wuxing,
                com.ralrazo.UI.R.string.explain_zhishen, com.ralrazo.UI.R.string.explain_xingsu,
                com.ralrazo.UI.R.string.explain_chongsa, com.ralrazo.UI.R.string.explain_jianchu,
                com.ralrazo.UI.R.string.explain_jishen, com.ralrazo.UI.R.string.explain_taishen,
                com.ralrazo.UI.R.string.explain_xiongshen, com.ralrazo.UI.R.string.explain_pengzu};
        String[] titles = new String[titleIds.length];
        for (int i = 0; i < titleIds.length; i++) {
            titles[i] = getString(titleIds[i]);
        }
        tabLayout.setTabAdapter(new TabLabelAdapter(titles));
        //让长标签自动换行
        try {
            // Assumes the tab layout's first child holds the QTabView tabs, each with its label
            // TextView first. setEms(1) narrows each label to one character's width so long titles
            // wrap; if the structure differs, the exception is logged and the tabs keep their
            // default width.
            ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                TextView label = (TextView) ((QTabView) viewGroup.getChildAt(i)).getChildAt(0);
                label.setEms(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TabRecyclerAdapter adapter = new TabRecyclerAdapter(titles, items);
        recyclerView.setAdapter(adapter);
        // The scroll listener added in initViews then selects the tab that matches this position.
        recyclerView.scrollToPosition(orderIndex);
    }

    private void initViews() {
        adjustTitleBarForStatusBar();
        title.setText(com.ralrazo.UI.R.string.huangli_explain);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // ViewTreeObserver reports every scroll in the window, so the check against the current
        // selection avoids re-selecting the same tab on each event.
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int currentPos = layoutManager.findFirstVisibleItemPosition();
                if (currentPos != tabLayout.getSelectedTabPosition()) {
                    tabLayout.setTabSelected(currentPos, false);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // An offset of 0 pins the section's top edge to the top of the list; the trailing
                // spacer row makes this possible for the last sections too.
                layoutManager.scrollToPositionWithOffset(position, 0);
                Analytics.submitEventForNew(ExplainActivity.this, UserActionNew.HUANGLI_EXPLAIN_TAB);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
    }

    /**
     * Adds the status bar height to both the bar height and its top padding, so the content area
     * keeps its size. For example, a height of 48 with a top padding of 0 and a status bar of 24
     * becomes a height of 72 with a top padding of 24. The cast requires the title bar's parent to
     * be a LinearLayout.
     */
    private void adjustTitleBarForStatusBar() {
        if (PreferenceHelper.supportsTranslucentStatus() && titleBar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            lp.height += AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(lp);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + AppConfig2.statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /**
     * Only the back view is routed here, and it closes the activity.
     */
    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Builds one tab per label, with text size 13, white and main_orange text colours, the same
     * selector background for every tab, and no icon or badge.
     */
    private class TabLabelAdapter implements q.rorbin.verticaltablayout.adapter.TabAdapter {
        String[] labels;

        public TabLabelAdapter(String[] labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabTitle getTitle(int position) {
            return new q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder()
                    .setContent(labels[position])
                    .setTextColor(getResources().getColor(android.R.color.white),
                            getResources().getColor(com.ralrazo.UI.R.color.main_orange))
                    .setTextSize(13)
                    .build();
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public int getBackground(int position) {
            return com.ralrazo.UI.R.drawable.yiji_tabitem_selector;
        }
    }

    /**
     * Positions 0 to labels.length map to three row kinds: the first section, the ordinary
     * sections, and a final blank spacer.
     */
    public class TabRecyclerAdapter extends RecyclerView.Adapter {

        private int recyclerHeight;
        private String[] labels;
        private List<Pair<Pair<String, String>, Object>> items;

        public TabRecyclerAdapter(String[] labels, List<Pair<Pair<String, String>, Object>> items) {
            this.labels = labels;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // extra blank item for scroll
            return labels.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == labels.length) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ralrazo.UI.R.layout.explain_yiji, parent, false);
                viewHolder = new YijiViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ralrazo.UI.R.layout.explain_common, parent, false);
                // The spacer reads the height captured here. If no type-1 holder has been created
                // before the spacer's holder, recyclerHeight is still 0 and so is the spacer.
                recyclerHeight = recyclerView.getHeight();
                viewHolder = new CommonViewHolder(view);
            } else {
                View view = new View(parent.getContext());
                // Three quarters of the list height; for example, a recycler 1200 high yields a
                // spacer 900 high.
                int height = (int) (recyclerHeight / 4.0f * 3.0f);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                viewHolder = new SpacerViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The spacer row has no data and is skipped.
            if (position != labels.length) {
                if (position == 0) {
                    YijiViewHolder yijiViewHolder = (YijiViewHolder) holder;
                    yijiViewHolder.bind(position, items.get(position));
                } else {
                    CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
                    commonViewHolder.bind(position, items.get(position));
                }
            }
        }


        /**
         * Renders the first section as two lists, the first with main_orange names and the second
         * with main_backgroud_blue names. Each list shows its badge only on its first entry.
         */
        class YijiViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;
            private LayoutInflater inflater;

            public YijiViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(com.ralrazo.UI.R.id.container);
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            public void bind(int position, Pair<Pair<String, String>, Object> item) {
                try {
                    Pair<Vector<HuangLiExplainInfo>, Vector<HuangLiExplainInfo>> pair;
                    Object object = item.second;
                    if (object instanceof Pair) {
                        // Recycled holders keep old rows, so they are cleared first. The clearing
                        // happens only when the value is a Pair; any other value leaves earlier
                        // content in place.
                        container.removeAllViews();
                        // The cast is unchecked, so wrong element types surface as a
                        // ClassCastException inside the loops and are logged by the catch.
                        pair = (Pair<Vector<HuangLiExplainInfo>, Vector<HuangLiExplainInfo>>) object;
                        // The flag is true only for the first pass, so just the first entry of
                        // each list gets the badge.
                        boolean firstYi = true;
                        for (HuangLiExplainInfo info : pair.first) {
                            addItem(info, firstYi, true);
                            firstYi = false;
                        }
                        boolean firstJi = true;
                        for (HuangLiExplainInfo info : pair.second) {
                            addItem(info, firstJi, false);
                            firstJi = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void addItem(HuangLiExplainInfo info, boolean isFirst, boolean isYi) {
                // Inflated without a parent; its layout params come from the addView call below.
                View view = inflater.inflate(com.ralrazo.UI.R.layout.explain_yiji_item, null);
                TextView icon = (TextView) view.findViewById(R.id.icon);
                TextView name = (TextView) view.findViewById(com.ralrazo.UI.R.id.name);
                // A null noun becomes an empty string, so the name still ends with the full-width
                // colon.
                name.setText(((info.getNoun() != null ? info.getNoun().trim() : "")) + "：");
                if (isYi) {
                    name.setTextColor(getResources().getColor(com.ralrazo.UI.R.color.main_orange));
                } else {
                    name.setTextColor(getResources().getColor(com.ralrazo.UI.R.color.main_backgroud_blue));
                }
                if (isFirst) {
                    icon.setVisibility(View.VISIBLE);
                    if (isYi) {
                        icon.setText(com.ralrazo.UI.R.string.calendar_huangli_yi);
                        icon.setBackgroundResource(com.ralrazo.UI.R.drawable.new_huangli_yi_backgroud);
                    } else {
                        icon.setText(com.ralrazo.UI.R.string.calendar_huangli_ji);
                        icon.setBackgroundResource(com.ralrazo.UI.R.drawable.new_huangli_ji_backgroud);
                    }
                } else {
                    // GONE rather than INVISIBLE, so later entries take no space for the badge.
                    icon.setVisibility(View.GONE);
                }
                TextView detail = (TextView) view.findViewById(com.ralrazo.UI.R.id.detail);
                detail.setText(info.getDescribe());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(view, params);
            }
        }

        /**
         * Renders a section title, an optional detail line with its divider, and one
         * name-and-description row per entry in the section's vector.
         */
        class CommonViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;
            private TextView titleView;
            private TextView detailView;
            private View detailLine;
            private LayoutInflater inflater;

            public CommonViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(com.ralrazo.UI.R.id.container);
                titleView = (TextView) itemView.findViewById(R.id.title);
                detailView = (TextView) itemView.findViewById(com.ralrazo.UI.R.id.detail);
                detailLine = itemView.findViewById(com.ralrazo.UI.R.id.detail_line);
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            public void bind(int position, Pair<Pair<String, String>, Object> item) {
                try {
                    Vector<HuangLiExplainInfo> infos;
                    String title = item.first.first;
                    String detail = item.first.second;
                    titleView.setText(title);
                    // Both views are set explicitly in each branch because a recycled holder may
                    // carry the visibility from its previous section.
                    if (TextUtils.isEmpty(detail)) {
                        detailView.setVisibility(View.GONE);
                        detailLine.setVisibility(View.GONE);
                    } else {
                        detailView.setVisibility(View.VISIBLE);
                        detailLine.setVisibility(View.VISIBLE);
                        detailView.setText(detail);
                    }
                    // Without this, rebinding a recycled holder would append entries below those
                    // of its previous section.
                    container.removeAllViews();
                    // If the value is not a Vector, the cast throws and the catch logs it, leaving
                    // the title set and the list empty.
                    infos = (Vector<HuangLiExplainInfo>) item.second;
                    for (HuangLiExplainInfo info : infos) {
                        addItem(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void addItem(HuangLiExplainInfo info) {
                View view = inflater.inflate(com.ralrazo.UI.R.layout.explain_common_item, null);
                TextView name = (TextView) view.findViewById(com.ralrazo.UI.R.id.name);
                name.setText(((info.getNoun() != null ? info.getNoun().trim() : "")) + "：");
                TextView detail = (TextView) view.findViewById(com.ralrazo.UI.R.id.detail);
                // Unlike the first section's rows, the description here is null-checked and
                // trimmed.
                String text = info.getDescribe() != null ? info.getDescribe().trim() : "";
                detail.setText(text);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(view, params);
            }
        }

        /**
         * Holds the plain blank view whose fixed height is set in onCreateViewHolder.
         */
        class SpacerViewHolder extends RecyclerView.ViewHolder {
            public SpacerViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
