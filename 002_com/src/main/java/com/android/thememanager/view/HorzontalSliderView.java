/*
 * Draws a thumb image over a horizontal layout, and the thumb springs back to the centre. A drag
 * that starts on the thumb moves it by the finger's offset from the touch-down point, clamped to
 * the padded width. That offset reaches the listener as a ratio from -1 to 1. Lifting or
 * cancelling returns the thumb to the centre with the last flag set.
 */
package com.android.thememanager.view;

import android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HorzontalSliderView extends LinearLayout {
	
	private int thumbX = -1;
	private int minX = -1;
	private int maxX = -1;
	private int centerX = -1;
	
	private int downX = -1;
	
	private Drawable thumb;
	
	private SliderListener listener;
	
	public HorzontalSliderView(Context context) {
		this(context, null);
	}

	public HorzontalSliderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorzontalSliderView(Context context, AttributeSet attrs, int defStyle) {
		// The thumb is the first attribute of the platform ImageView styleable, which the error
		// message names android:src. Its bounds are set to its intrinsic size, so drawing only
		// needs to translate the canvas.
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageView);
		thumb = array.getDrawable(0);
		array.recycle();
		if (null == thumb) {
			throw new IllegalArgumentException("HorzontalSliderView() must have android:src attribute.");
		}
		thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
	}
	
	public void setListener(SliderListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The width is known only after layout, so the thumb's first position is set on the first
		// draw.
		if (thumbX < 0) {
			thumbX = getCenterX();
		}

		int count = canvas.getSaveCount();
		canvas.translate(thumbX, getPaddingTop());
		thumb.draw(canvas);
		canvas.restoreToCount(count);
	}

	private int getCenterX() {
		// The bounds are computed once and cached. Example: width 500, padding 10 on each side and
		// a 40-pixel thumb give minX 10, maxX 450, centre 230 and range 220.
		if (centerX < 0) {
			minX = getPaddingLeft();
			maxX = getWidth() - thumb.getIntrinsicWidth() - getPaddingRight();
			centerX = (maxX + minX) / 2;
		}
		return centerX;
	}
	
	private int getRange() {
		return (maxX - minX) / 2;
	}
	
	private boolean isOnThumb(int x) {
		return (thumbX <= x) && (x <= thumbX + thumb.getIntrinsicWidth());
	}
	
	/**
	 * x is the offset from the center, not an absolute position. The thumb is clamped to [minX,
	 * maxX]. A zero range gives NaN, which the range check drops.
	 */
	private void moveThumb(int x, boolean last) {
		int centerX = thumbX;
		int targetX = getCenterX() + x;
		if (targetX < minX) targetX = minX;
		if (targetX > maxX) targetX = maxX;
		if (centerX != targetX) {
			thumbX = targetX;
			invalidate();
			if (listener != null) {
				// With range 220, an offset of 110 gives 0.5 and an offset of 300 is capped at
				// 1.0. No call is made when the position does not change, so a release with the
				// thumb already centred sends no final call.
				float ratio = Math.max(-getRange(), Math.min(getRange(), x)) * 1.0f / getRange();
				if (ratio >= -1.0f && ratio <= 1.0f) {
					listener.onPositionChanged(ratio, last);
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isOnThumb(x)) {
				downX = x;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (downX >= 0) {
				moveThumb(0, true);
				downX = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downX >= 0) {
				moveThumb(x - downX, false);
			}
			break;
		}
		return true;
	}

}
