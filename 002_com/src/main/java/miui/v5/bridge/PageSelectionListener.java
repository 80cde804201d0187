/*
 * Keeps the host activity in step with its ViewPager: the scroll state is stored in tabMode, and
 * on selection the bottom bar is refreshed, the new position saved and the menu bar disabled.
 */
package miui.v5.bridge;

import miui.v5.view.ViewPagerListener;

class PageSelectionListener implements ViewPagerListener {
    final MiuiTabActivity host;

    PageSelectionListener(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        this.host.tabMode = i;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        this.host.refreshBottomBar();
        this.host.pendingPosition = i;
        this.host.setMenuBarEnabled(false);
    }
}
