/*
 * Fills a HorizontalFlowView with child views made by a subclass and rebuilds them when told the
 * data changed. attach() binds the view and schedules a rebuild. notifyDataSetChanged posts the
 * rebuild to a Handler, so several calls before it runs collapse into one. A rebuild moves every
 * current cell into a recycle list, then asks getView for each index and hands back recycled views
 * for reuse. Clicks on cells are mapped back to their index for the cell click listener.
 */
package com.peltaren.calendar.widget;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.UI.CalendarApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平流式布局适配器
 */
public abstract class FlowViewAdapter<T extends View> implements
		View.OnClickListener {

	/**
	 * 水平流式布局
	 */
	private HorizontalFlowView flowView;
	/**
	 * 子项集合
	 */
	private List<T> cells = new ArrayList<>();
	/**
	 * 已回收的子项
	 */
	private List<T> recycledCells = new ArrayList<>();
	/**
	 * 是否可点击
	 */
	private boolean clickable;
	private OnCellClickListener cellClickListener;
	/**
	 * 消息处理器
	 */
	private Handler handler = new Handler();

	/**
	 * UI任务
	 */
	private Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			updateCells();
		}
	};

	public FlowViewAdapter(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * 挂接上流式布局
	 */
	public void attach(HorizontalFlowView flowView) {
		// Re-attaching the same view does nothing. A different view first detaches the old one, so
		// its cells move to the recycle list.
		if (this.flowView != flowView) {
			detach();
			this.flowView = flowView;
			notifyDataSetChanged();
		}
	}

	/**
	 * 与流式布局卸载
	 */
	public void detach() {
		// Dropping a pending rebuild keeps it from running after the view is released.
		handler.removeCallbacks(updateRunnable);
		if (flowView != null) {
			clearCells();
			flowView = null;
		}
	}

	/**
	 * 清除所有子项，将子项缓存起来
	 */
	private void clearCells() {
		if (flowView != null) {
			flowView.removeAllViews();
		}
		for (T cell : cells) {
			// Cells are also removed from any other parent, so a recycled view can be added again
			// without already having one.
			if (cell.getParent() != null
					&& cell.getParent() instanceof ViewGroup) {
				((ViewGroup) cell.getParent()).removeView(cell);
			}
			// The contains check keeps a view from being queued twice.
			if (!recycledCells.contains(cell)) {
				recycledCells.add(cell);
			}
		}
		cells.clear();
	}

	/**
	 * 更新子项
	 */
	private void updateCells() {
		clearCells();
		T convertView = null;
		LayoutInflater inflater = getInflater();
		int count = getItemCount();
		for (int i = 0; i < count; i++) {
			convertView = null;
			if (!recycledCells.isEmpty()) {
				// Recycled views are reused from the front. Once they run out, getView receives
				// null and must create a new view.
				convertView = recycledCells.remove(0);
			}
			// getView must not return null, since addCell throws IllegalArgumentException for a
			// null cell.
			T cell = getView(i, convertView, inflater);
			addCell(cell);
		}
	}

	/**
	 * 布局数据更改，重新生成子项
	 */
	public void notifyDataSetChanged() {
		if (flowView != null) {
			// Removing before posting coalesces calls, so three calls in a row produce one
			// rebuild.
			handler.removeCallbacks(updateRunnable);
			handler.post(updateRunnable);
		}
	}

	/**
	 * 添加子项
	 */
	private void addCell(T cell) {
		if (flowView != null && cell != null) {
			flowView.addView(cell);
			if (clickable) {
				cell.setOnClickListener(this);
			}
			cells.add(cell);
		} else {
			throw new IllegalArgumentException(flowView == null ? "flowView couldn't be null when addCell"
					: "cell couldn't be null when addCell");
		}
	}

	@Override
	public void onClick(View v) {
		// A cell's index is its position in cells. This matches the getView index because cells
		// are added in index order.
		if (cellClickListener != null && cells.contains(v)) {
			int index = cells.indexOf(v);
			cellClickListener.onCellClick(this, index);
		}
	}

	public void setOnCellClickListener(OnCellClickListener cellClickListener) {
		this.cellClickListener = cellClickListener;
	}

	public HorizontalFlowView getFlowView() {
		return flowView;
	}

	private LayoutInflater getInflater() {
		// The application context is used when no view is attached.
		return flowView != null ? LayoutInflater.from(flowView.getContext())
				: LayoutInflater.from(CalendarApp.appContext);
	}

	public interface OnCellClickListener {

		void onCellClick(FlowViewAdapter adapter, int index);
	}

	public abstract int getItemCount();

	public abstract T getView(int index, T convertView, LayoutInflater inflater);
}
