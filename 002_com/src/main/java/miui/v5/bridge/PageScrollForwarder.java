/*
 * Relays pager scroll and page-change events to the hosting MiuiTabActivity's onPagerScrolled and
 * onPagerSettled, passing every argument unchanged.
 */
package miui.v5.bridge;

import miui.v5.view.ViewPager;
import miui.v5.widget.PagerScrollListener;

class PageScrollForwarder implements PagerScrollListener {
    final MiuiTabActivity host;

    PageScrollForwarder(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public void onPageChanged(ViewPager viewPager, int i, int i2) {
        this.host.onPagerSettled(viewPager, i, i2);
    }

    @Override
    public void onPageScrolled(ViewPager viewPager, int i, int i2, float f) {
        this.host.onPagerScrolled(viewPager, i, i2, f);
    }
}
