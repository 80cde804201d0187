/*
 * Dismiss listener that ends the app's own process as soon as its dialog is dismissed.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

final class ProcessKiller implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
