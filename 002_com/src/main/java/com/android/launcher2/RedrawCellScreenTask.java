/*
 * Waits 200 ms off the UI thread, then on the UI thread marks the top or bottom row of the
 * workspace as redrawn and invalidates it. An interrupted sleep is logged, and the flag is still
 * set.
 */
package com.android.launcher2;

import android.os.AsyncTask;
import android.util.Log;

class RedrawCellScreenTask extends AsyncTask<Void, Void, Void> {
    final boolean isTopRow;
    final Workspace workspace;

    RedrawCellScreenTask(Workspace workspace, boolean isTopRowVisible) {
        this.workspace = workspace;
        this.isTopRow = isTopRowVisible;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Log.e("Launcher.Workspace", "asyncRedrawCellScreen-InterruptedException", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.isTopRow) {
            this.workspace.topRowRedrawn = true;
        } else {
            this.workspace.bottomRowRedrawn = true;
        }
        this.workspace.invalidate();
    }
}
