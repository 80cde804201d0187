/*
 * When the clear-memory animation ends, reads the current memory figure from the button, shows it
 * in the button text, and reports it to the button's listener with the freed amount and the total.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearMemoryAnimListener extends AnimatorListenerAdapter {
    final ClearButton clearButton;
    final long previousUsedMemory;

    ClearMemoryAnimListener(ClearButton clearButton, long previousUsedMemory) {
        this.clearButton = clearButton;
        this.previousUsedMemory = previousUsedMemory;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If no listener is set, nothing runs, not even the text update.
        if (clearButton.listener != null) {
            long currentUsedMemory = clearButton.getFreeMemory();
            clearButton.updateText(currentUsedMemory);
            // The freed amount is the button's pre-clear reading minus the value captured at
            // construction; for example, 900 minus 600 reports 300.
            clearButton.listener.onMemoryUsageUpdated(clearButton.mPreUsedMemory - previousUsedMemory,
                    currentUsedMemory, clearButton.totalMemory);
        }
    }
}
