/*
 * When an animation ends, sets the workspace slide bar to View.INVISIBLE (4), so it keeps its
 * layout space.
 */
package miui.mihome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideOnEndListener extends AnimatorListenerAdapter {
    final PagedScreenView workspace;

    HideOnEndListener(PagedScreenView view) {
        workspace = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        workspace.mSlideBar.setVisibility(4);
    }
}
