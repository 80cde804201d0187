/*
 * Forwards a pager's visibility changes to the host's onFragmentsChanged, passing only the boolean
 * and dropping the pager reference.
 */
package miui.v5.bridge;

import miui.v5.view.ViewPager;
import miui.v5.widget.PagerVisibilityListener;

class PagerLockListener implements PagerVisibilityListener {
    final MiuiTabActivity host;

    PagerLockListener(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public void onPageVisibilityChanged(ViewPager viewPager, boolean z) {
        this.host.onFragmentsChanged(z);
    }
}
