/*
 * Turns touches on a strip view into paging of the workspace. The touch x, taken as a fraction of
 * the strip's width, picks one of the workspace's screens and scrolls the workspace to the same
 * fraction of its total width. Every event is consumed.
 */
package miui.mihome.widget;

import android.view.MotionEvent;
import android.view.View;

class ScreenScrollTouchListener implements View.OnTouchListener {
    final PagedScreenView workspace;

    ScreenScrollTouchListener(PagedScreenView pagedScreenView) {
        this.workspace = pagedScreenView;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        int width = view.getWidth();
        // Clamping x to 0..width-1 keeps the computed screen index within 0..screenCount-1.
        float max = Math.max(0.0f, Math.min(motionEvent.getX(), (float) (width - 1)));
        int screenCount = this.workspace.getScreenCount();
        // Example: 5 screens, width 400, x 250: 5*250/400 = 3.125, floored to screen 3.
        int screenIndex = (int) Math.floor(((double) ((((float) screenCount) * max) / ((float) width))));
        switch (motionEvent.getAction()) {
            // A new touch stops any running scroll before switching to touch state 3.
            case 0:
                if (!this.workspace.mScroller.isFinished()) {
                    this.workspace.mScroller.abortAnimation();
                }
                this.workspace.setTouchState(motionEvent, 3);
                break;
            case 1:
            case 3:
                // On release or cancel, the workspace snaps to the screen under the finger.
                this.workspace.snapToScreen(screenIndex, 0, false);
                PagedScreenView.access$2500(this.workspace, this.workspace.mCurrentScreen, this.workspace.mNextScreen);
                break;
            case 2:
                this.workspace.setCurrentScreen(screenIndex);
                // With a child width of 720, the same touch scrolls to 3600*250/400 - 360 = 1890,
                // so a screen-wide window is centered on the finger's position.
                this.workspace.scrollTo((int) ((((float) (screenCount * this.workspace.mChildScreenWidth)) * max) / ((float) width) - (this.workspace.mChildScreenWidth / 2)), 0);
                break;
        }
        return true;
    }
}
