/*
 * A ListView that swallows touches in two strips. The left strip is the left padding widened by
 * the market_main_padding dimension; the right strip is the right padding. Touches there never
 * reach the list's own handling. The offsets are read once at construction; if the dimension is
 * missing, the error is logged and the start offset stays 0.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.miui.selterix.R;

/**
 * 
 * 在paddingStart和paddingEnd区域的触屏事件都不处理
 *
 */
public class PaddingListView extends ListView {
	
	private int paddingStartOffset = 0;
	private int paddingEndOffset = 0;
	
	public PaddingListView(Context context) {
		super(context);
		initPadding();
	}
	
	public PaddingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPadding();
	}
	
	public PaddingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPadding();
	}
	
	private void initPadding() {
		try {
			paddingStartOffset = getContext().getResources().getDimensionPixelSize(
	            		R.dimen.market_main_padding);
			// No extra right strip is added, so only the right padding itself is excluded.
			paddingEndOffset = 0;
		} catch (Resources.NotFoundException e) {
			Log.e("MarketPaddingListView", "Resource main_padding not found");
		}
	}
	
	/**
	 * With width 400, left and right padding 10 and offset 20, x below 30 or above 390 counts as padding.
	 */
	private boolean isInPaddingArea(MotionEvent event) {
		if (event.getX() < getPaddingLeft() + paddingStartOffset ||
				event.getX() > getWidth() - getPaddingRight() - paddingEndOffset) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isInPaddingArea(event)) {
			// Returning true consumes the event, so no scroll, selection or click starts from a
			// padding strip.
			return true;
		}
		return super.onTouchEvent(event);
	}
	
}
