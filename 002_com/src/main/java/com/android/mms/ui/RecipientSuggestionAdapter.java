package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * The contact phones that match what is typed in the recipient editor (its filter is run by
 * RecipientTextWatcher). Column 3 of a row is the number that a click adds as a recipient.
 */
class RecipientSuggestionAdapter extends CursorAdapter {
    private static final String[] PROJECTION = { Phone._ID, Phone.DISPLAY_NAME, Phone.TYPE, Phone.NUMBER };

    private final NewMessageActivity activity;

    RecipientSuggestionAdapter(NewMessageActivity activity) {
        super(activity, null, 0);
        this.activity = activity;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (TextUtils.isEmpty(constraint)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(constraint.toString()));
        return activity.getContentResolver().query(uri, PROJECTION, null, null, null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(1));
        ((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(3));
    }
}
