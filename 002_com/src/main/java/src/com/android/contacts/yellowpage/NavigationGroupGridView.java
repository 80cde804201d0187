/*
 * A grid that takes the full height of all its rows instead of scrolling on its own.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NavigationGroupGridView extends GridView {

	public NavigationGroupGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so the largest size that fits is
		// MAX_VALUE >> 2; AT_MOST with that size lets the grid measure every row.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
