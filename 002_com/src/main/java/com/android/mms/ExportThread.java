package com.android.mms;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Exports the log lines written under the "Mms" tag (see MmsLog) into mms_log.txt in the
 * application's external files folder, for a bug report.
 */
class ExportThread implements Runnable {
    private final Context mContext;

    ExportThread(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        File out = new File(dir, "mms_log.txt");
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "time", "Mms:V", "*:S").start();
            InputStream in = process.getInputStream();
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
                in.close();
            }
        } catch (Exception e) {
            Log.e("Mms", "log export failed", e);
        }
    }
}
