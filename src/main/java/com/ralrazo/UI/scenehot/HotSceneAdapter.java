/*
 * List adapter that shows scenes three per row, each cell with a cover thumbnail and location
 * text. createItemView inflates a row and stores a holder for its child cells as the view tag.
 * bindItemView fills one cell from a SceneInfo, or blanks the cell when the item is null.
 */
package com.ralrazo.UI.scenehot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.scenelib.adapter.SceneBaseAdapter;
import com.ralrazo.scenelib.model.SceneInfo;
import com.ralrazo.scenelib.util.SceneUrlHelper;
import com.ralrazo.utils.image.ImageLoader;
import com.ralrazo.utils.image.ImageConfig;

import java.util.ArrayList;

public class HotSceneAdapter extends SceneBaseAdapter {

	public HotSceneAdapter(Context context, ArrayList<SceneInfo> data, ImageConfig imageOptions) {
		super(context, data, imageOptions);
	}

	@Override
	protected View createItemView(View vi) {
		// Each child of the row layout becomes one cell holder with the shared click listener;
		// when showCover is set, each cell is forced visible.
		View view = inflater.inflate(R.layout.scene_hot_item_list_col3, null);
		RowHolder holder = new RowHolder();
		holder.items = new ItemHolder[3];
		ViewGroup container = (ViewGroup) view;
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			ItemHolder item = new ItemHolder();
			item.root = child;
			item.image = (ImageView) child.findViewById(R.id.ivScene);
			item.content = (TextView) child.findViewById(R.id.tvContent);
			child.setOnClickListener(clickListener);
			if (showCover)
				item.root.setVisibility(View.VISIBLE);
			holder.items[i] = item;
		}
		view.setTag(holder);

		return view;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	protected void bindItemView(SceneInfo item, ItemHolder holder) {
		if (item != null) {
			// The image tag holds the last URL bound to this view, so the placeholder is reset
			// only when the cell receives a different cover.
			Object imgTag = holder.image.getTag();
			String url = item.cover;
			if (imgTag == null || !(imgTag.equals(url))) {
				// A missing placeholder is set on the shared imageOptions, so it applies to every
				// later load that uses that config.
				if (!imageOptions.hasPlaceholder())
					imageOptions.setPlaceholder(R.color.transparent);
				holder.image.setImageResource(imageOptions.getPlaceholder());
				holder.image.setTag(url);
			}
			SceneUrlHelper.init(context);
			// The thumbnail URL is derived from the cover with size 200 and loaded into the cell's
			// image view.
			String thumbUrl = SceneUrlHelper.getThumbUrl(item.cover, 200);
			ImageLoader.with((View) holder.image).setConfig(imageOptions).loadUrl(thumbUrl).intoView(holder.image);
			holder.content.setText(item.location);
			holder.content.setVisibility(View.VISIBLE);
			holder.root.setOnClickListener(clickListener);
			// Stores the bound SceneInfo on the cell root.
			holder.root.setTag(item);
		} else {
			// A null item removes the click handler and shows a blank placeholder cell with its
			// text hidden and cleared.
			holder.root.setOnClickListener(null);
			if (!imageOptions.hasPlaceholder())
				imageOptions.setPlaceholder(R.color.transparent);
			holder.image.setImageResource(imageOptions.getPlaceholder());
			holder.image.setBackgroundResource(R.color.transparent);
			holder.content.setVisibility(View.GONE);
			holder.content.setText("");
		}
	}

}
