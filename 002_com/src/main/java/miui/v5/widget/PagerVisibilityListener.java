/*
 * Callback told when a ViewPager becomes visible or hidden.
 */
package miui.v5.widget;

import miui.v5.view.ViewPager;

public interface PagerVisibilityListener {

    void onPageVisibilityChanged(final ViewPager pager, final boolean visible);
}
