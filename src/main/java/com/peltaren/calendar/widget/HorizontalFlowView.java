/*
 * A ViewGroup that places children left to right and wraps to a new line when the next one would
 * not fit. It supports optional horizontal and vertical gaps and an optional limit on the line
 * count, all read from XML attributes. onMeasure walks the children to total line widths and
 * heights. onLayout places them with its own wrap test against the width it was given. An attached
 * FlowViewAdapter supplies the children.
 */
package com.peltaren.calendar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.UI.R;

/**
 * 水平流式布局
 */
public class HorizontalFlowView extends ViewGroup {

	private int horizontalMargin = 0;
	private int verticalMargin = 0;
	private int maxLines = 0;
	private FlowViewAdapter adapter;

	public HorizontalFlowView(Context context) {
		this(context, null);
	}

	public HorizontalFlowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			// The attributes are read by position in HorizontalFlowAttr: 0 is the horizontal gap,
			// 1 the vertical gap and 2 the maximum number of lines, where 0 means no limit. The
			// array is recycled because TypedArray instances are pooled.
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.HorizontalFlowAttr);
			horizontalMargin = (int) a.getDimension(0, 0);
			verticalMargin = (int) a.getDimension(1, 0);
			maxLines = a.getInteger(2, 0);
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = this.getChildCount();

		final int specSize = MeasureSpec.getSize(widthMeasureSpec);
		// The width available to children is the parent's size minus horizontal padding.
		final int maxWidth = specSize - this.getPaddingLeft()
				- this.getPaddingRight();

		int currentLineWidth = 0;
		int totalLineHeight = 0;
		int currentLineHeight = 0;
		int lineNumer = 1;
		int measuredWidth = 0;
		for (int i = 0; i < count; i++) {
			final View subView = this.getChildAt(i);
			measureChild(subView, widthMeasureSpec, heightMeasureSpec);
			// A child that would overflow starts a new line. The finished line's height plus the
			// vertical gap is added to the total, and its width counts toward the widest line.
			if (currentLineWidth + subView.getMeasuredWidth() > maxWidth) {
				lineNumer++;
				// Once maxLines is exceeded the loop stops, so the remaining children add nothing
				// to the measured size.
				if (maxLines > 0 && lineNumer > maxLines) {// 超过最大行数则不再绘制
					break;
				}

				totalLineHeight += currentLineHeight + verticalMargin;
				measuredWidth = Math.max(measuredWidth, currentLineWidth);
				currentLineHeight = 0;
				currentLineWidth = 0;
			}

			currentLineWidth += subView.getMeasuredWidth();
			currentLineHeight = Math.max(currentLineHeight,
					subView.getMeasuredHeight());

			if (i != count - 1) {
				if (currentLineWidth + horizontalMargin > maxWidth) {
					lineNumer++;
					if (maxLines > 0 && lineNumer > maxLines) {// 超过最大行数则不再绘制
						break;
					}

					totalLineHeight += currentLineHeight + verticalMargin;
					measuredWidth = Math.max(measuredWidth, currentLineWidth);
					currentLineHeight = 0;
					currentLineWidth = 0;
				} else {
					currentLineWidth += horizontalMargin;
				}
			}
		}

		// The last line's height is added without a trailing vertical gap.
		totalLineHeight += currentLineHeight;
		int finalWidth = Math.max(measuredWidth, currentLineWidth)
				+ this.getPaddingLeft() + this.getPaddingRight();
		int finalHeight = totalLineHeight + this.getPaddingTop()
				+ this.getPaddingBottom();
		this.setMeasuredDimension(
				measureDimension(widthMeasureSpec, Math.max(finalWidth, getSuggestedMinimumWidth())),
				measureDimension(heightMeasureSpec, Math.max(finalHeight, getSuggestedMinimumHeight())));
	}

	/**
	 * 根据MeasureSpec测定View的尺寸
	 */
	private int measureDimension(int measureSpec, int defaultSize) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = defaultSize;
		// EXACTLY uses the parent's size, AT_MOST caps the desired size at it, and UNSPECIFIED
		// keeps the desired size.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(defaultSize, specSize);
		}

		return resolveSizeAndState(result,
				measureSpec, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentX = this.getPaddingLeft();
		int currentY = this.getPaddingTop();
		int maxWidth = r - l;
		int maxHeight = 0;
		int lineNumer = 1;

		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View subView = this.getChildAt(i);
			// The test here compares the child's right edge plus right padding with the full width
			// r - l.
			if (maxWidth < currentX + subView.getMeasuredWidth()
					+ this.getPaddingRight()) {
				lineNumer++;
				// Children past maxLines are not positioned in this pass.
				if (maxLines > 0 && lineNumer > maxLines) {// 超过最大行数则不再绘制
					break;
				}

				currentX = this.getPaddingLeft();
				currentY += maxHeight + verticalMargin;
				maxHeight = 0;
			}

			subView.layout(currentX, currentY,
					currentX + subView.getMeasuredWidth(), currentY
							+ subView.getMeasuredHeight());
			currentX += subView.getMeasuredWidth() + horizontalMargin;
			maxHeight = Math.max(maxHeight, subView.getMeasuredHeight());
		}
	}

	public int getHorizontalMargin() {
		return horizontalMargin;
	}

	public int getVerticalMargin() {
		return verticalMargin;
	}

	public int getMaxLines() {
		return maxLines;
	}

	public void setAdapter(FlowViewAdapter adapter) {
		this.adapter = adapter;
		// Attaching schedules the adapter's first fill of this view.
		adapter.attach(this);
	}

	public FlowViewAdapter getAdapter() {
		return adapter;
	}

}
