/*
 * Lets the owner switch off touch interception, so that while it is off every gesture reaches the
 * pager's children and none turns a page.
 */
package normerio.miui.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import normerio.miui.v5.view.ViewPager;

public class CooperativeViewPager extends ViewPager {

    /**
     * Starts true, so the pager intercepts as ViewPager normally does until told otherwise.
     */
    private boolean interceptEnabled = true;

    public CooperativeViewPager(Context context) {
        super(context);
    }

    public CooperativeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !interceptEnabled ? false : super.onInterceptTouchEvent(event);
    }

}
