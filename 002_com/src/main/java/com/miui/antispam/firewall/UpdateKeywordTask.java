/*
 * Background task that writes a new text into the "data" column of one keyword row, identified by
 * the owner's id.
 */
package com.miui.antispam.firewall;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class UpdateKeywordTask extends AsyncTask<Void, Void, Void> {
    final String keyword;
    final KeywordAddListener owner;

    UpdateKeywordTask(KeywordAddListener keywordAddListener, String str) {
        this.owner = keywordAddListener;
        this.keyword = str;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("data", this.keyword);
        // The id is appended to the Keyword URI and the selection is null, so the URI alone picks
        // the row; the resolver comes from the activity of the owner's action callback.
        this.owner.actionCallback.activity.getContentResolver().update(ContentUris.withAppendedId(ExtraTelephony.Keyword.CONTENT_URI, this.owner.id), contentValues, null, null);
        return null;
    }
}
