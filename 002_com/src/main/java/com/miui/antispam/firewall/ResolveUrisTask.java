/*
 * Turns a batch of picked URIs into phone numbers and adds them to the firewall list in the
 * background. Tel URIs supply their number directly. Content URIs supply their last path segment
 * as a row id for one query on the contacts data table, and the first column of each returned row
 * is collected. All numbers go out in a single FirewallUtils.addNumbers call.
 */
package com.miui.antispam.firewall;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.provider.ContactsContract;

class ResolveUrisTask extends AsyncTask<Void, Void, Void> {
    final AntiSpamFragment activity;
    final Parcelable[] uris;

    ResolveUrisTask(AntiSpamFragment antiSpamFragment, Parcelable[] parcelableArr) {
        this.activity = antiSpamFragment;
        this.uris = parcelableArr;
    }

    protected Void doInBackground(Void... voids) {
        Cursor cursor = null;
        StringBuilder stringBuilder = new StringBuilder();
        List<String> idList = new ArrayList<String>();
        List arrayList = new ArrayList();
        // Every element is cast to Uri, so the array must hold only Uri objects; schemes other
        // than content and tel are skipped.
        for (Parcelable parcelable : this.uris) {
            Uri uri = (Uri) parcelable;
            if ("content".equals(uri.getScheme())) {
                String lastPathSegment = uri.getLastPathSegment();
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(',');
                }
                // A content URI with no last segment adds a literal null, which matches no id, so
                // placeholders and arguments stay in step. For example, URIs ending in 7 and 9
                // give "_id IN (?,?)" with arguments 7 and 9.
                if (lastPathSegment != null) {
                    stringBuilder.append('?');
                    idList.add(lastPathSegment);
                } else {
                    stringBuilder.append("null");
                }
            } else if ("tel".equals(uri.getScheme())) {
                arrayList.add(uri.getSchemeSpecificPart().trim());
            }
        }
        if (stringBuilder.length() > 0) {
            cursor = this.activity.mActivity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, AntiSpamFragment.CALLER_ID_PROJECTION, new StringBuilder().append("_id IN (").append(stringBuilder.toString()).append(")").toString(), idList.isEmpty() ? null : idList.toArray(new String[0]), null);
        }
        // Returns early when no query ran and no tel number was found, so addNumbers never
        // receives an empty array.
        if (cursor == null && arrayList.size() == 0) {
            return null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        if (arrayList.size() > 0) {
            FirewallUtils.addNumbers(this.activity.mActivity, (String[]) arrayList.toArray(new String[0]));
        }
        return null;
    }
}
