/*
 * Links the import/export activity to the SIM contacts service. On connect it unwraps the binder,
 * stores the service on the activity and registers the activity as its progress listener.
 */
package com.android.contacts.preference;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.contacts.simcontacts.SimContactsBinder;

class ImportExportServiceConnection implements ServiceConnection {
    final ImportAndExportActivity activity;

    ImportExportServiceConnection(ImportAndExportActivity importAndExportActivity) {
        this.activity = importAndExportActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only when the bound service hands back a SimContactsBinder.
        this.activity.simService = ((SimContactsBinder) service).getService();
        this.activity.simService.setProgressListener(this.activity);
    }

    /**
     * Disconnect does nothing, so simService keeps its last value.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
