/*
 * Smooth-scrolls the tab strip to the scrollX that the width strategy's measureTab returns for the
 * given tab, and skips the scroll when the strip is already there.
 */
package miui.v5.widget;

import android.view.View;

class TabScrollRunnable implements Runnable {
    final TabContainerLayout layout;
    final View val$tabView;

    TabScrollRunnable(TabContainerLayout tabContainerLayout, View view) {
        this.layout = tabContainerLayout;
        this.val$tabView = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        int offv;
        if (this.val$tabView != null && (offv = this.layout.widthStrategy.measureTab(this.val$tabView, this.layout)) != this.layout.getScrollX()) {
            this.layout.smoothScrollTo(offv, 0);
        }
        // mTabSelector is cleared after every run, even for a null tab.
        this.layout.mTabSelector = null;
    }
}
