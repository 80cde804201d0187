/*
 * A ViewPager whose touch interception can be switched off, so its children keep touch streams the
 * pager would otherwise claim. Interception is on by default.
 */
package miui.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import miui.v5.view.ViewPager;

public class CooperativeViewPager extends ViewPager {
	private boolean interceptEnabled = true;

	public CooperativeViewPager(final Context context) {
		super(context);
	}

	public CooperativeViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setInterceptEnabled(final boolean enabled) {
		this.interceptEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// When disabled, returns false without running the pager's own interception logic.
		return (!this.interceptEnabled) ? false : super.onInterceptTouchEvent(ev);
	}
}
