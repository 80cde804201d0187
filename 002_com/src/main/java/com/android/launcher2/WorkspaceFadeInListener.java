/*
 * Listens to the animation that brings the workspace back. While it runs, the workspace is
 * visible, touch state 7 is set and the animating flag blocks AddScreenClickListener. At the end
 * the preview is hidden and the indicator bar is shown again.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class WorkspaceFadeInListener implements Animation.AnimationListener {
    final WorkspaceContainer container;

    WorkspaceFadeInListener(WorkspaceContainer workspaceContainer) {
        this.container = workspaceContainer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 4 is View.INVISIBLE.
        this.container.workspace.previewView.setVisibility(4);
        this.container.workspace.setTouchState(null, 0);
        this.container.workspace.setIndicatorBarVisibility(0);
        this.container.workspace.previewView.setListener(null);
        // The flag is cleared last, once the preview and its listener have been reset.
        this.container.workspace.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.container.workspace.setTouchState(null, 7);
        this.container.workspace.setVisibility(0);
        this.container.workspace.animating = true;
    }
}
