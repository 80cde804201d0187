package com.android.contacts.picker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.list.PhoneNumberListAdapter;

import miui.provider.PhoneContent;

/**
 * Phone list adapter that adds a checkbox to each row. Check state lives in the picker activity,
 * keyed by a URI built from the row id (for a contact request, from the row's contact id), not in
 * the views.
 */
public class MultiPhoneNumberListAdapter extends PhoneNumberListAdapter {
    private final ContactPhonePickerActivity activity;
    /** Rows show a check box (the picker checks numbers). */
    private boolean mModeFlag;
    /** Rows stand for their contacts: the key is the contact's URI (column 4 holds its id). */
    private boolean mContactBased;

    public MultiPhoneNumberListAdapter(Context context, boolean modeFlag) {
        super(context);
        // The cast means the context must be a ContactPhonePickerActivity; any other context
        // throws ClassCastException here.
        activity = (ContactPhonePickerActivity) context;
        this.mModeFlag = modeFlag;
    }

    /**
     * The key is column 0 of the row appended to PhoneContent.CONTENT_URI. Returns null when no cursor row
     * exists for the position.
     */
    private Uri getPhoneUri2(int position) {
        final Cursor cursor = (Cursor) getItem(position);
        Uri uri;
        if (cursor != null) {
            long phoneId = cursor.getLong(0);
            uri = mContactBased ? ContentUris.withAppendedId(Contacts.CONTENT_URI, cursor.getLong(4))
                    : ContentUris.withAppendedId(PhoneContent.CONTENT_URI, phoneId);
        } else {
            Log.w("MultiPhoneNumberListAdapter", "Cursor was null in getPhoneUri() call. Returning null instead.");
            uri = null;
        }
        return uri;
    }

    @Override
    protected View newView(Context context, int partition, Cursor cursor, int position,
            ViewGroup parent) {
        ContactListItemView view =
                (ContactListItemView) super.newView(context, partition, cursor, position, parent);
        if (mModeFlag) {
            view.showCheckBox();
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view != null && view instanceof ContactListItemView) {
            // Rows are recycled, so the checkbox is set again from the activity on every bind.
            Uri uri = getPhoneUri2(position);
            ((ContactListItemView) view).setChecked(activity.isChecked(uri));
        }
        return view;
    }

    public void setCheckable(boolean checkable) {
        mModeFlag = checkable;
    }

    public void setContactBased(boolean contactBased) {
        mContactBased = contactBased;
    }

    public void setItemChecked(int position, boolean value) {
        Uri uri = getPhoneUri2(position);
        activity.setChecked(uri, value);
        activity.updateTitle();
    }

    /**
     * Walks every row currently in the adapter, then updates the title once and redraws the
     * visible checkboxes.
     */
    public void setAllChecked(boolean value) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Uri uri = getPhoneUri2(i);
            activity.setChecked(uri, value);
        }
        activity.updateTitle();
        notifyDataSetChanged();
    }

}
