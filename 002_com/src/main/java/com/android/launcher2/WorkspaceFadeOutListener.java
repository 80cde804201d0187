/*
 * Listens to the animation that hides the workspace. It is the reverse of WorkspaceFadeInListener:
 * it sets touch state 6 and hides the indicator bar at the start. At the end it makes the
 * workspace invisible and resets the touch state.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class WorkspaceFadeOutListener implements Animation.AnimationListener {
    final WorkspaceContainer container;

    WorkspaceFadeOutListener(WorkspaceContainer workspaceContainer) {
        this.container = workspaceContainer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.workspace.setVisibility(4);
        this.container.workspace.setTouchState(null, 0);
        // Clearing the flag lets AddScreenClickListener accept clicks again.
        this.container.workspace.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.container.workspace.setTouchState(null, 6);
        this.container.workspace.setIndicatorBarVisibility(8);
        this.container.workspace.animating = true;
    }
}
