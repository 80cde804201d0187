/*
 * Runnable that shows a short toast from the theme_import_fail string, formatted with the stored
 * theme name; Toast needs a Looper thread, so run it on one.
 */
package com.android.thememanager.importer;

import android.content.Context;
import android.widget.Toast;

import com.miui.selterix.R;

public class ImportFailureNotifier implements Runnable {
    final Context context;
    final String themeName;

    public ImportFailureNotifier(Context context, String themeName) {
        this.context = context;
        this.themeName = themeName;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.context.getString(R.string.theme_import_fail, new Object[]{this.themeName}), Toast.LENGTH_SHORT).show();
    }
}
