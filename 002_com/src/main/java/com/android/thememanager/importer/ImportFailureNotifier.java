package com.android.thememanager.importer;

import android.widget.Toast;

import com.miui.selterix.R;

/**
 * A Runnable so it can be posted to a looper thread. themeName fills the format argument of
 * theme_import_fail.
 */
class ImportFailureNotifier implements Runnable {
    final DetailListener importer;
    final String themeName;

    ImportFailureNotifier(DetailListener importer, String themeName) {
        this.importer = importer;
        this.themeName = themeName;
    }

    @Override
    public void run() {
        Toast.makeText(this.importer.context, this.importer.context.getString(R.string.theme_import_fail, new Object[]{this.themeName}), Toast.LENGTH_SHORT).show();
    }
}
