/*
 * Shows lucky-date categories as an expandable list: each category is one group header with
 * exactly one child row, a GridView holding all of its items. Tapping a grid item opens
 * YijiActivity with the item name as title, the yi or ji mode, and the date when one was given.
 * The isYi flag picks the text color and background of every item. setYi can switch it later and
 * rebinds the visible rows.
 */
package com.peltaren.calendar.UI.huangli.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.R;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.YijiActivity;
import com.peltaren.calendar.UI.huangli.model.LuckyCategory;
import com.peltaren.calendar.UI.huangli.model.LuckyItem;

import java.util.List;

public class LuckyDateAdapter extends BaseExpandableListAdapter {
    private Context context;

    /**
     * Read at bind time for styling and at click time for the intent, so a setYi change affects
     * both.
     */
    private boolean isYi;
    private List<LuckyCategory> categories;
    private DateInfo date;

    private LayoutInflater inflater;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group has one child, so childPosition is 0 here and this returns the category's
        // first item, not the grid.
        return getLuckyItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    public LuckyDateAdapter(Context context, List<LuckyCategory> categories, boolean isYi, DateInfo date) {
        this.context = context;
        this.categories = categories;
        this.isYi = isYi;
        this.date = date;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setYi(boolean isYi) {
        this.isYi = isYi;
        // Rebinding makes getChildView build new grid adapters, which apply applyTextStyle again
        // with the new flag.
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, because the whole item list lives inside one GridView row.
        return 1;
    }

    public LuckyCategory getCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    public LuckyItem getLuckyItem(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are the positions themselves, so they stay stable only while categories keep
        // their order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lucky_date_title, null);
        }

        TextView title = (TextView) convertView.findViewById(com.felink.ad.R.id.title);
        View line = convertView.findViewById(com.felink.ad.R.id.line);
        // The divider line is hidden above the first group only.
        if (groupPosition == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        title.setText(categories.get(groupPosition).getName());

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.item_lucky_date_gridview, null);
        }

        GridView gridView = (GridView) view;

        // A new grid adapter is set on every bind, even for a recycled row. It reads categories
        // live through the captured groupPosition.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return categories.get(groupPosition).getItems().size();
            }

            @Override
            public Object getItem(int position) {
                return categories.get(groupPosition).getItems().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_lucky_date_gridview_item, null);
                }

                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(categories.get(groupPosition).getItems().get(position).getName());
                applyTextStyle(name);
                return view;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Analytics.submitEventForNew(context, UserActionNew.HUANGLI_ZEJIRI_ITEM);
                LuckyItem item = categories.get(groupPosition).getItems().get(position);

                Intent intent = new Intent(context, YijiActivity.class);
                Bundle bundle = new Bundle();

                if (date != null) {
                    // The date key is left out entirely when no date was given.
                    bundle.putSerializable("INTENT_KEY_DATE", date);
                }
                bundle.putBoolean("INTENT_KEY_IS_YI", isYi);
                bundle.putString("INTENT_KEY_TITLE", item.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Color 0 is fully transparent, so grid items show no selection highlight.
        gridView.setSelector(new ColorDrawable(0));

        return view;
    }

    /**
     * Yi items get orange text on the yi background; ji items get gray text on the ji background.
     */
    private void applyTextStyle(TextView name) {
        if (isYi) {
            name.setTextColor(context.getResources().getColor(R.color.main_orange));
            name.setBackground(context.getResources().getDrawable(R.drawable.shape_yi_backgroud));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.main_gray));
            name.setBackground(context.getResources().getDrawable(R.drawable.shape_ji_backgroud));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
