/*
 * Runnable that sets its stored view enabled again; since it touches a View, it has to run on the
 * UI thread.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

class EnableViewRunnable implements Runnable {
    final ResourceOperationView operationView;
    final View view;

    EnableViewRunnable(ResourceOperationView operationView, View view) {
        this.operationView = operationView;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(true);
    }
}
