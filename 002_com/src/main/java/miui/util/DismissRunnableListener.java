/*
 * Adapts a Runnable to a dialog dismiss listener, running it on each dismissal; a null Runnable
 * makes dismissal do nothing.
 */
package miui.util;

import android.content.DialogInterface;

final class DismissRunnableListener implements DialogInterface.OnDismissListener {
    final Runnable action;

    DismissRunnableListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Runnable runnable = this.action;
        if (runnable != null) {
            runnable.run();
        }
    }
}
