/*
 * Result grid that closes the search panel on a tap in blank space. It records where a touch went
 * down. On release or cancel, it counts the gesture if the finger moved less than 30 px on both
 * axes or ended lower than it started. A counted gesture that ends below the last visible cell, or
 * right of it and below its top, calls show(false) on the enclosing SearchAppView. The event then
 * goes to GridView as usual.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;

import com.xiaomi.common.library.utils.DeviceUtils;

public class SearchResultGridView extends GridView {

	private float downPosition[] ;
	
	private int touchSlop = 30;
	
	public SearchResultGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (DeviceUtils.isHardwareAccelerationSupported()) {
			// Draws the grid into a hardware layer where acceleration is supported.
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPosition = new float[] {event.getX(0), event.getY(0)};
		} else if (downPosition != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {

			if ((Math.abs(downPosition[0] - event.getX(0)) < touchSlop
					&& Math.abs(downPosition[1] - event.getY(0)) < touchSlop)
					|| downPosition[1] < event.getY(0)) {

				boolean isClickBlankPosition = false;
				// With no results, every counted gesture is treated as blank space.
				if (getCount() == 0) {
					isClickBlankPosition = true;
				} else {
					int firstVisiblePosition = getFirstVisiblePosition();
					int lastVisiblePosition = getLastVisiblePosition();

					View lastView = getChildAt(lastVisiblePosition - firstVisiblePosition);
					if(lastView != null)
					{
						int[] location = new int[2];
						lastView.getLocationOnScreen(location);
						int bottom = location[1] + lastView.getHeight();
						int right = location[0] + lastView.getWidth();
						int top = location[1];

						// For example, if the last cell spans x 0–200 and y 500–600 on screen, a
						// release at (100, 650) or at (250, 550) is blank, but one at (100, 550)
						// is not.
						isClickBlankPosition = (event.getRawX() > 0 && event.getRawY() > bottom)
							|| (event.getRawX() > right && event.getRawY() > top);
					}
				}

				if (isClickBlankPosition) {
					// 点击空白区域, 关闭搜索窗口
					ViewParent viewParent = getParent();
					while (!(viewParent instanceof SearchAppView)) {
						viewParent = viewParent.getParent();
					}
					if (viewParent instanceof SearchAppView) {
						((SearchAppView) viewParent).show(false);
					}
				}
			}

			// Cleared so the next gesture must start with a new ACTION_DOWN.
			downPosition = null;
		}

		return super.onTouchEvent(event);
	}
}
