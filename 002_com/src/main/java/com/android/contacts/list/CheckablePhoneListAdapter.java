/*
 * Turns the multi-select contact list into a checkbox list whose checked state lives in the
 * hosting picker activity. The state is keyed by a data URI built from each row's first cursor
 * column. Each row reads its state from the activity when it is drawn, and checking one row or all
 * rows writes back to the activity and refreshes the activity title.
 */
package com.android.contacts.list;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.activities.ContactPhonePickerActivity;

public class CheckablePhoneListAdapter extends MultiSelectListAdapter {
    private final ContactPhonePickerActivity pickerActivity;

    public CheckablePhoneListAdapter(Context context, boolean checkable) {
        super(context);
        // The context must be the picker activity; any other context fails this cast when the
        // adapter is constructed.
        this.pickerActivity = (ContactPhonePickerActivity) context;
        this.mCheckable = checkable;
    }

    /**
     * Column 0 holds the data row id, which is appended to the data content URI. When getItem
     * gives no cursor for the position, the result is null and callers pass that null on to the
     * activity.
     */
    private Uri getPhoneUri3(int position) {
        Uri uri = null;
        Cursor cursor = (Cursor) getItem(position);
        if (cursor != null) {
            long phoneId = cursor.getLong(0);
            uri = ContentUris.withAppendedId(miui.provider.DataContract.CONTENT_URI, phoneId);
        } else {
            Log.w("MultiEmailAddressListAdapter",
                    "Cursor was null in getPhoneUri() call. Returning null instead.");
        }
        return uri;
    }

    @Override
    protected View newView(Context context, int partition, Cursor cursor,
            int position, ViewGroup parent) {
        ContactListItemView view = (ContactListItemView) super.newView(context,
                partition, cursor, position, parent);
        view.showCheckBox();
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        super.prepareItemView(view);
        if (view != null && (view instanceof ContactListItemView)) {
            Uri uri = getPhoneUri3(position);
            ((ContactListItemView) view).setChecked(pickerActivity
                    .isChecked(uri));
        }
        return view;
    }

    /**
     * Only the activity state and title change here; the row's checkbox is redrawn the next time
     * the list calls getView for it.
     */
    public void setItemChecked(int position, boolean checked) {
        Uri uri = getPhoneUri3(position);
        pickerActivity.setChecked(uri , checked);
        pickerActivity.updateTitle();
    }

    /**
     * Writes the same state for each of the getCount() rows, updates the title once, and then
     * notifies the list so visible checkboxes redraw.
     */
    public void setAllChecked(boolean checked) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Uri uri = getPhoneUri3(i);
            pickerActivity.setChecked(uri , checked);
        }
        pickerActivity.updateTitle();
        notifyDataSetChanged();
    }
}
