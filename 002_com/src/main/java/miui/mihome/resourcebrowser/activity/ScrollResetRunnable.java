/*
 * Re-lays out the detail fragment's scroll view, clears its focused child, and returns it to its
 * top-left corner, in that order.
 */
package miui.mihome.resourcebrowser.activity;

class ScrollResetRunnable implements Runnable {
    final OnlineResourceDetailFragment fragment;

    ScrollResetRunnable(OnlineResourceDetailFragment onlineResourceDetailFragment) {
        this.fragment = onlineResourceDetailFragment;
    }

    public void run() {
        this.fragment.mContentScrollView.requestLayout();
        this.fragment.mContentScrollView.requestChildFocus(null, null);
        this.fragment.mContentScrollView.scrollTo(0, 0);
    }
}
