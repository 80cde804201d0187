package com.android.contacts.vcard;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import miui.provider.ContactsUris;

/**
 * Exports every contact to a vCard file at the top of the external storage (contacts.vcf, or
 * contacts_N.vcf when that name is taken): the contacts provider composes the cards (its
 * as_multi_vcard path, as the share action uses), this screen writes them out, tells the result
 * and closes.
 */
public class ExportVCardActivity extends Activity {
    private static final String TAG = "ExportVCardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                return exportTo(getContentResolver(), Environment.getExternalStorageDirectory());
            }

            @Override
            protected void onPostExecute(File file) {
                Toast.makeText(ExportVCardActivity.this, file != null ? R.string.export_database_successed
                        : R.string.export_database_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        }.execute();
    }

    /** Writes all contacts into a new file in dir; null when there are none or writing fails. */
    static File exportTo(ContentResolver resolver, File dir) {
        StringBuilder keys = new StringBuilder();
        Cursor cursor = resolver.query(ContactsUris.CONTENT_URI, new String[]{"lookup"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                if (keys.length() > 0) {
                    keys.append(':');
                }
                keys.append(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        if (keys.length() == 0) {
            return null;
        }
        File file = new File(dir, "contacts.vcf");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "contacts_" + i + ".vcf");
        }
        Uri uri = Uri.withAppendedPath(ContactsUris.CONTENT_MULTI_VCARD_URI, Uri.encode(keys.toString()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            Log.w(TAG, "Export to " + file + " failed", e);
            file.delete();
            return null;
        }
    }
}
