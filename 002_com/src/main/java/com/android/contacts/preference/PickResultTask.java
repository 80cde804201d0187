package com.android.contacts.preference;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Adds the numbers picked in the phone picker: each picked phone row gives its number and its
 * contact's name; a picked number of no contact ("tel:" URI) is listed under the number itself.
 * The list is stored and shown again afterwards.
 */
class PickResultTask extends AsyncTask<Void, Void, ArrayList<Pair<String, String>>> {
    final MiuiAutoIpExceptionSetting setting;
    private final Parcelable[] pickedUris;

    PickResultTask(MiuiAutoIpExceptionSetting setting, Parcelable[] pickedUris) {
        this.setting = setting;
        this.pickedUris = pickedUris;
    }

    @Override
    protected ArrayList<Pair<String, String>> doInBackground(Void... params) {
        ArrayList<Pair<String, String>> picked = new ArrayList<Pair<String, String>>();
        for (Parcelable parcelable : pickedUris) {
            Uri uri = (Uri) parcelable;
            if ("tel".equals(uri.getScheme())) {
                String number = uri.getSchemeSpecificPart();
                picked.add(new Pair<String, String>(number, number));
                continue;
            }
            Cursor cursor = setting.getContentResolver().query(uri, MiuiAutoIpExceptionSetting.CALLER_ID_PROJECTION,
                    null, null, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    String number = cursor.getString(0);
                    String name = cursor.getString(1);
                    picked.add(new Pair<String, String>(number, name != null ? name : number));
                }
            } finally {
                cursor.close();
            }
        }
        return picked;
    }

    @Override
    protected void onPostExecute(ArrayList<Pair<String, String>> picked) {
        for (Pair<String, String> entry : picked) {
            MiuiAutoIpExceptionSetting.insertIntoNumbers(setting.mNumbers, entry);
        }
        setting.saveNumbers();
        setting.updateAdapterData();
    }
}
