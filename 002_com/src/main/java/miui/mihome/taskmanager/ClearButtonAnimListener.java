/*
 * When the clear button's animation ends, this listener asks the button to refresh its memory
 * usage display.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearButtonAnimListener extends AnimatorListenerAdapter {
    final ClearButton clearButton;

    ClearButtonAnimListener(ClearButton clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        clearButton.refreshUsage();
    }
}
