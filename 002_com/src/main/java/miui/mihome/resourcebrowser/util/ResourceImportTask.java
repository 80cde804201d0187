/*
 * Background task that runs the handler's import loop until no rerun is pending, then returns
 * null.
 */
package miui.mihome.resourcebrowser.util;

import android.os.AsyncTask;

public class ResourceImportTask extends AsyncTask<Void, Void, Boolean> {
    final ResourceImportHandler importHandler;

    public ResourceImportTask(final ResourceImportHandler importHandler) {
        super();
        this.importHandler = importHandler;
    }

    protected Boolean doInBackground(final Void... array) {
        this.importHandler.runImportLoop();
        return null;
    }
}
