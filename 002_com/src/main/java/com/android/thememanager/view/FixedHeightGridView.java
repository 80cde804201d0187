package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class FixedHeightGridView extends GridView {
	
	private int itemHeight = 0;

	public FixedHeightGridView(Context context) {
		super(context);
	}

	public FixedHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With AT_MOST and a huge size the grid measures its full content height. The >> 2 keeps
		// the size clear of the two mode bits in a MeasureSpec.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		syncItemHeights();
	}
	
	/**
	 * Sets every child to the tallest child's height. Layout params are rewritten only where they
	 * differ from that maximum, so a repeat layout does nothing. With no children the height is 0.
	 */
	public void syncItemHeights() {
		boolean changed = false;
		int height = 0;
		for (int i = 0; i < getChildCount(); ++i) {
			View view = getChildAt(i);
			height = Math.max(height, view.getHeight());
		}
		changed = (height != itemHeight);
		itemHeight = height;
		for (int i = 0; i < getChildCount(); ++i) {
			View view = getChildAt(i);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (changed || layoutParams.height != itemHeight) {
				layoutParams.height = itemHeight;
				view.setLayoutParams(layoutParams);
			}
		}
	}
	
	public int getItemHeight() {
		return itemHeight;
	}
}
