/*
 * Base for scene grids that show the list three to a row. Subclasses supply the row view and fill
 * each cell. getCount turns the scene count into a row count. getView reuses a row whose tag is a
 * RowHolder, or asks createItemView for a new one, then binds each cell i to scene position*3+i.
 */
package com.ralrazo.scenelib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.scenelib.activity.sceneDetail.SceneDetailActivity;
import com.ralrazo.scenelib.model.SceneInfo;
import com.ralrazo.scenelib.model.SceneInfoIntentHelper;
import com.ralrazo.utils.image.ImageConfig;

import java.util.ArrayList;

/**
 * 实景列表的基类: 每行三个实景, 点击打开实景详情
 */
public abstract class SceneBaseAdapter extends BaseAdapter {
    protected static final int COLUMNS = 3;

    protected LayoutInflater inflater;
    protected Context context;
    protected ImageConfig imageOptions;
    protected boolean showCover = true;
    protected ArrayList<SceneInfo> data;

    /**
     * Subclasses can attach this listener to cells. It reacts only when the view's tag is a
     * SceneInfo, and then opens SceneDetailActivity with that scene; otherwise a click does
     * nothing.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof SceneInfo) {
                Intent intent = new Intent(context, SceneDetailActivity.class);
                SceneInfoIntentHelper.putSceneInfo(intent, (SceneInfo) tag);
                context.startActivity(intent);
            }
        }
    };

    public static class ItemHolder {
        public View root;
        public ImageView image;
        public TextView content;
    }

    public static class RowHolder {
        public ItemHolder[] items;
    }

    public SceneBaseAdapter(Context context, ArrayList<SceneInfo> data, ImageConfig imageOptions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getView never meet null.
        this.data = data == null ? new ArrayList<SceneInfo>() : data;
        this.imageOptions = imageOptions == null ? new ImageConfig() : imageOptions;
    }

    /**
     * Must return a view whose tag is a RowHolder, because getView casts the tag without checking.
     */
    protected abstract View createItemView(View convertView);

    /**
     * item is null for the empty cells at the end of the last row, so implementations must handle
     * null.
     */
    protected abstract void bindItemView(SceneInfo item, ItemHolder holder);

    @Override
    public int getCount() {
        // Rounds up. For example, 7 scenes give (7+2)/3 = 3 rows, the last holding one scene and
        // two empty cells. 0 scenes give 0 rows.
        return (data.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // A row has no single item, so the position itself is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null && convertView.getTag() instanceof RowHolder
                ? convertView : createItemView(convertView);
        RowHolder holder = (RowHolder) view.getTag();
        for (int i = 0; i < holder.items.length; i++) {
            // A null holder slot is skipped and left unbound.
            if (holder.items[i] == null) {
                continue;
            }
            // For example, row 2, cell 1 maps to scene 2*3+1 = 7. An index past the end of the
            // list passes null.
            int index = position * COLUMNS + i;
            bindItemView(index < data.size() ? data.get(index) : null, holder.items[i]);
        }
        return view;
    }
}
