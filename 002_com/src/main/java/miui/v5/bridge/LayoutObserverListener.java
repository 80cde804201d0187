package miui.v5.bridge;

import android.view.View;

/** Shows or hides the owner's bottom bar again when an observed view is laid out anew. */
class LayoutObserverListener implements View.OnLayoutChangeListener {
    final MenuBarActivity owner;

    LayoutObserverListener(MenuBarActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.owner.refreshBottomBar();
    }
}
