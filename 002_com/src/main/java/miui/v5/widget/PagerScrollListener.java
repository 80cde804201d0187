/*
 * Callbacks for a ViewPager's page changes and for page scrolling with an offset.
 */
package miui.v5.widget;

import miui.v5.view.ViewPager;

public interface PagerScrollListener {

    void onPageChanged(final ViewPager pager, final int state, final int position);

    void onPageScrolled(final ViewPager pager, final int position, final int state, final float offset);
}
