/*
 * Lays out tappable denomination cells in a fixed three-column grid whose cells keep a 21:11
 * width-to-height ratio. setDenominations stores the amounts and rebuilds one inflated TextView
 * per amount; each view is tagged with its Long value, and all share one click listener built with
 * this grid. onMeasure derives the cell size from the available width, and onLayout places each
 * child with the same column and row offsets. Selection state lives in package-visible fields that
 * clearSelection resets and getSelectedValue reads.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;

public class DenominationGrid extends ViewGroup {
	/**
	 * A single listener instance serves every cell; the cell's tag tells it which amount was
	 * tapped.
	 */
	private OnClickListener itemClickListener = new DenominationClickListener(this);
	private int gridGap;
	private int cellWidth, cellHeight, columnCount;
	private int aspectWidth, aspectHeight;
	private ArrayList<Long> denominations;
	
	/**
	 * Package-visible so other classes in this package can update the selection. clearSelection
	 * only deselects this view and keeps the reference.
	 */
	View selectedView;
	Long selectedValue;
	AmountSelectionListener listener;
	
	public DenominationGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridGap = getResources().getDimensionPixelSize(R.dimen.grid_gap);
		columnCount = 3;
		aspectWidth = 21;aspectHeight = 11;
	}
	
	public void setListener(AmountSelectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Expects a non-null array; the for-each loop dereferences it.
	 */
	public void setDenominations(long[] denoms) {
		denominations = new ArrayList<Long>();
		for (long denom : denoms) {
			denominations.add(denom);
		}
		// Replacing the amounts forgets the selected value before the cells are rebuilt.
		selectedValue = null;
		rebuildItems();
	}
	
	public void clearSelection() {
		selectedValue = null;
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
	}
	
	public Long getSelectedValue() {
		return selectedValue;
	}
	
	private void rebuildItems() {
		removeAllViews();
		for (Long denom : denominations) {
			TextView view = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.denoms_grid_item, this, false);
			view.setText(getContext().getString(R.string.recharge_denomination, denom));
			view.setTag(denom);
			view.setOnClickListener(itemClickListener);
			addView(view);
		}
		requestLayout();
	}
	
	private int columnOffset(int index) {
		// Example with 3 columns, cellWidth 100 and gap 15: index 4 is in column 1, so its left
		// offset is 1 * 115 = 115.
		return (index % columnCount) * (cellWidth + gridGap);
	}
	
	private int rowOffset(int index) {
		// Same example with cellHeight 52: index 4 is in row 4 / 3 = 1, so its top offset is 67.
		return (index / columnCount) * (cellHeight + gridGap);
	}
	
	/**
	 * Gives the right edge, which is the column offset plus the child's measured width;
	 * rowPosition does the same for the bottom edge.
	 */
	private int columnPosition(int index, int width) {
		return columnOffset(index) + width;
	}
	
	private int rowPosition(int index, int height) {
		return rowOffset(index) + height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Only the width spec's size is used, whatever its mode, and the height spec is ignored.
		// Example: width 330, no padding and gap 15 give (330 - 30) / 3 = 100.
		cellWidth = (parentWidth - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * gridGap) / columnCount;
		// Integer division, so 100 * 11 / 21 = 52.
		cellHeight = cellWidth * aspectHeight / aspectWidth;
		int measuredHeight = 0;
		for (int index = 0; index < getChildCount(); index ++) {
			View childView = getChildAt(index);
			int childWidth = cellWidth, childHeight = cellHeight;
			childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			// The height is the bottom edge of the lowest cell. With five cells the last one
			// (index 4) ends at 67 + 52 = 119, and with no children only the padding remains.
			measuredHeight = Math.max(measuredHeight, rowPosition(index, childHeight));
		}
		
		setMeasuredDimension(parentWidth, getPaddingTop() + measuredHeight + getPaddingBottom());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int index = 0; index < getChildCount(); index ++) {
			View childView = getChildAt(index);
			int childWidth = childView.getMeasuredWidth(), childHeight = childView.getMeasuredHeight();
			// Coordinates are relative to this view, so padding is added and l and t are not used.
			int left = getPaddingLeft() + columnOffset(index);
			int top = getPaddingTop() + rowOffset(index);
			childView.layout(left, top,
					getPaddingLeft() + columnPosition(index, childWidth), getPaddingTop() + rowPosition(index, childHeight));
		}
	}
}
