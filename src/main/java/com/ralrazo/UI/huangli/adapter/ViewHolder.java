package com.ralrazo.UI.huangli.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of BaseYiJiAdapter: caches the row's child views and keeps keyed values. It sets
 * itself as the convert view's tag, where getView reads it back.
 */
public class ViewHolder
{
	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();
	private SparseArray<Object> tags = new SparseArray<Object>();

	public ViewHolder(View convertView)
	{
		this.convertView = convertView;
		convertView.setTag(this);
	}

	public View getView(int id)
	{
		View view = views.get(id);
		if (view == null)
		{
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public void setTag(int key, Object value)
	{
		tags.put(key, value);
	}

	public Object getTag(int key)
	{
		return tags.get(key);
	}

	public View getConvertView()
	{
		return convertView;
	}
}
