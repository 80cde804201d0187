/*
 * Scrolls the detail fragment's content view so the preview area's top edge sits at the top,
 * reading the preview's position at the moment it runs.
 */
package miui.mihome.resourcebrowser.activity;

class ScrollToPreviewRunnable implements Runnable {
    final OnlineResourceDetailFragment fragment;

    ScrollToPreviewRunnable(OnlineResourceDetailFragment onlineResourceDetailFragment) {
        this.fragment = onlineResourceDetailFragment;
    }

    public void run() {
        this.fragment.mContentScrollView.scrollTo(0, this.fragment.mPreviewScreenView.getTop());
    }
}
