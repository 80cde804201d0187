package com.android.contacts.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.sim.SimCardUtils;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.android.contacts.simcontacts.MiuiSimContacts;
import com.miui.selterix.R;
import com.miui.transfer.util.TransferUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Imports contacts into an account (null: the phone) from the source that a string id names:
 * a SIM card (R.string.import_from_sim / import_from_sim2: the SIM contacts screen of that slot,
 * where the user picks what to import) or the storage (R.string.import_from_sdcard: every .vcf
 * file at the top of the external storage, parsed in the background).
 */
public final class ContactImportHelper {
    private static final String TAG = "ContactImportHelper";

    private ContactImportHelper() {
    }

    public static void importContacts(Context context, int resId, AccountWithDataSet account) {
        if (resId == R.string.import_from_sim || resId == R.string.import_from_sim2) {
            SimCardUtils sim = SimCardUtilsProxy.getInstance();
            Intent intent = new Intent(context, MiuiSimContacts.class);
            if (account != null) {
                intent.putExtra("account_name", account.name);
                intent.putExtra("account_type", account.type);
            }
            intent.putExtra(sim.getPreferenceKey(), resId == R.string.import_from_sim ? sim.getSlot1Id() : sim.getSlot2Id());
            context.startActivity(intent);
        } else if (resId == R.string.import_from_sdcard) {
            importVCardFiles(context.getApplicationContext(), account, Environment.getExternalStorageDirectory());
        } else {
            Log.w(TAG, "Unknown import source " + resId);
        }
    }

    /** Parses each .vcf file of the folder on a background thread; a toast tells the count. */
    static void importVCardFiles(final Context context, final AccountWithDataSet account, final File dir) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(TAG) {
            @Override
            public void run() {
                int count = 0;
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".vcf")) {
                            count += Math.max(0, importFile(context, account, file));
                        }
                    }
                }
                final String done = context.getString(R.string.device_import_done_toast, String.valueOf(count));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, done, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    private static int importFile(Context context, AccountWithDataSet account, File file) {
        InputStream in = null;
        try {
            // Buffered, so that the 3.0 parser can read the stream again after the 2.1 one.
            in = new BufferedInputStream(new FileInputStream(file));
            return TransferUtils.importVCard(context, account, in);
        } catch (IOException e) {
            Log.w(TAG, "Cannot read " + file, e);
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
    }
}
