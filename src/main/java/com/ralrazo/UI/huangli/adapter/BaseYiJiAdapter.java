/*
 * Generic list adapter base that keeps its own copy of a list of items and passes each row's view
 * and item to a subclass's bindView. getView inflates layoutId only when the list offers no view
 * to recycle, then reads a ViewHolder from the view's tag and hands it, the position and the item
 * to bindView.
 */
package com.ralrazo.UI.huangli.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseYiJiAdapter<T> extends BaseListAdapter
{
	/**
	 * Owned list: setData clears and refills it, so later changes to the list passed in do not
	 * reach the adapter.
	 */
	protected List<T> data = new ArrayList<T>();
	protected int layoutId;
	protected LayoutInflater inflater;

	public BaseYiJiAdapter(List<T> items)
	{
		setData(items);
	}

	public BaseYiJiAdapter(List<T> items, int resId)
	{
		this(items);
		layoutId = resId;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public T getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids change whenever setData reorders or replaces
		// items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled convertView is reused as is, so bindView must reset every field it sets.
		if (convertView == null)
		{
			convertView = createView(position, parent);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		bindView(holder, position, data.get(position));

		return convertView;
	}

	protected View createView(int position, ViewGroup parent)
	{
		// The inflater is created once, from the first parent's context, and reused for every
		// later row.
		if (inflater == null)
		{
			inflater = LayoutInflater.from(parent.getContext());
		}

		// Inflated with a null root, so the layout's own root layout params are not applied
		// against the parent.
		View convertView = inflater.inflate(layoutId, null);
		ViewHolder holder = new ViewHolder(convertView);

		return convertView;
	}

	protected abstract void bindView(ViewHolder holder, int position, T item);

	/**
	 * A null list leaves the adapter empty, and notifyDataSetChanged runs in every case so the
	 * list view redraws.
	 */
	public void setData(List<T> items)
	{
		data.clear();
		if (items != null)
		{
			data.addAll(items);
		}
		notifyDataSetChanged();
	}
}
