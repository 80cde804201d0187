/*
 * Binds rows of a number cursor to ContactListItemView rows for the picker. Check state is kept in
 * the picker activity, keyed by URI, not in the views. Column 0 holds a contact id (0 or less when
 * the number has no contact), 1 the number, 2 the name, 3 a primary flag, 4 a photo id and 5 a
 * number type. setItemChecked and bindView must build the same key for a row, or a check made by
 * the user is not shown once the row is rebound.
 */
package com.android.contacts.picker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.android.contacts.ContactPhotoManager;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;
import com.miui.selterix.R;

import miui.provider.DataContract;
import miui.provider.ContactsUris;
import miui.provider.PhoneContent;
import miui.provider.yellowpage.YellowPageAvatars;

class PickerContactAdapter extends CursorAdapter {
    private final ContactPhonePickerActivity activity;
    /**
     * Supplies the request flags, the selectedUris set and the bitmap processor used for
     * yellow-page avatars.
     */
    final PickerRecentFragment owner;
    private final Context mContext;

    public PickerContactAdapter(PickerRecentFragment owner, Context context, Cursor c) {
        super(context, c);
        this.owner = owner;
        mContext = context;
        // The context must be a ContactPhonePickerActivity, or this cast throws
        // ClassCastException.
        activity = (ContactPhonePickerActivity) context;
    }

    @Override
    public int getCount() {
        return getCursor().getCount();
    }

    /**
     * Gives the same key as getContactUri, but from values bindView has already read. Id 12 gives
     * PhoneContent.CONTENT_URI/12, while id 0 with number 555 gives a tel URI for 555.
     */
    private Uri buildUri(long contactId, String number) {
        return contactId > 0 ? ContentUris.withAppendedId(PhoneContent.CONTENT_URI, contactId)
                : Uri.fromParts("tel", number, null);
    }

    final Uri getContactUri(int position) {
        final Cursor cursor = (Cursor) getItem(position);
        long contactId = cursor.getLong(0);
        return contactId > 0 ? ContentUris.withAppendedId(PhoneContent.CONTENT_URI, contactId) :
            Uri.fromParts("tel", cursor.getString(1), null);
    }

    /**
     * Appends column 0 to DataContract.CONTENT_URI, and returns null when getItem has no row for
     * the position.
     */
    final Uri getDataUri3(int position) {
        final Cursor cursor = (Cursor) getItem(position);
        Uri uri;
        if (cursor != null) {
            long dataId = cursor.getLong(0);
            uri = ContentUris.withAppendedId(DataContract.CONTENT_URI, dataId);
        } else {
            Log.w("PickerRecentFragment", "Cursor was null in getDataUri() call. Returning null instead.");
            uri = null;
        }
        return uri;
    }

    /**
     * Applies no check on the id before resolving; bindView passes only ids above 0.
     */
    private Uri getLookupUriById(long contactId) {
        return ContactsUris.getLookupUri(mContext.getContentResolver(), Uri
                .withAppendedPath(ContactsUris.CONTENT_URI, String.valueOf(contactId)));
    }

    /**
     * For an id above 0 the contact URI is handed to ContactsUris.getLookupUri for its lookup
     * form; otherwise the key falls back to a tel URI of column 1, matching bindView's key.
     */
    final Uri getLookupUri(int position) {
        final Cursor cursor = (Cursor) getItem(position);
        long contactId = cursor.getLong(0);
        Uri uri;
        if (contactId > 0) {
            uri =  ContentUris.withAppendedId(ContactsUris.CONTENT_URI, contactId);
            uri = ContactsUris.getLookupUri(mContext.getContentResolver(), uri);
        } else {
            uri = Uri.fromParts("tel", cursor.getString(1), null);
        }
        return uri;
    }

    /**
     * Clears the label, then shows the number, adding the location after two spaces unless
     * isMiuiVersion14Or15 is true or the location is empty. Number 123 with location X shows "123
     * X".
     */
    private void bindNumber(ContactListItemView view, String number) {
        view.setLabel(null);
        StringBuilder sb = new StringBuilder();
        String numberLocation = miui.telephony.PhoneNumberUtils2.getLocation(mContext, number);
        sb.append(number);
        if (!ContactsUtils.isMiuiVersion14Or15() && !TextUtils.isEmpty(numberLocation)) {
            sb.append("  ");
            sb.append(numberLocation);
        }

        view.getDataView().setText(sb.toString());
    }

    private void bindPhoto(ContactListItemView view, long photoId, String displayName, String number, long numberType) {
        // A negative photo id means the row has no stored photo. Voicemail-type numbers get a
        // yellow-page thumbnail by number, with ic_contact_sp_picture as the fallback drawable.
        if (photoId < 0) {
            if (ContactsUtils.isVoicemailId(numberType)) {
                YellowPageAvatars.showThumbnailByNumber(mContext, view.getPhotoView(), owner.bitmapProcessor, number, R.drawable.ic_contact_sp_picture);
            } else {
                // Cancels any pending yellow-page load on this (possibly recycled) view before
                // setting the fixed image.
                YellowPageAvatars.cancelLoading(mContext, view.getPhotoView());
                view.getPhotoView().setImageResource(R.drawable.ic_contact_unknown_picture);
            }
        } else {
            YellowPageAvatars.cancelLoading(mContext, view.getPhotoView());
            ContactPhotoManager.getInstance(mContext).loadThumbnail(view.getPhotoView(), photoId, false, displayName);
        }
    }

    final void setItemChecked(int position, boolean value) {
        // The key type follows the request's contact-based flag; bindView checks the same flag
        // to read the state back.
        Uri uri = owner.contactRequest.isContactBased() ? getLookupUri(position) : getContactUri(position);
        activity.setChecked(uri, value);
        activity.updateTitle();
    }

    /**
     * Changes only the URIs in owner.selectedUris, not every row, then refreshes the title and
     * rebinds the visible rows.
     */
    final void setAllChecked(boolean value) {
        for (Uri uri : owner.selectedUris) {
            activity.setChecked(uri, value);
        }
        activity.updateTitle();
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ContactListItemView view = new ContactListItemView(mContext, null);
        view.setHeaderEnabled(false);
        view.setPhotoPosition(ContactListItemView.PhotoPosition.LEFT);
        // The check box is shown only when the request is multi-select.
        if (owner.contactRequest.isMultiSelect()) {
            view.showCheckBox();
        }
        return view;
    }

    @Override
    public void bindView(View itemView, Context context, Cursor cursor) {
        if (itemView != null && itemView instanceof ContactListItemView) {
            ContactListItemView view = (ContactListItemView) itemView;

            String number = cursor.getString(1);
            long photoId = cursor.getLong(4);
            final long contactId = cursor.getLong(0);
            String name = cursor.getString(2);
            long numberType = cursor.getLong(5);
            // Primary only when column 3 is exactly 1.
            boolean isPrimary = cursor.getInt(3) == 1;

            bindPhoto(view, photoId, name, number, numberType);
            view.setPrimary(isPrimary);
            // A null or empty name shows the number in its place.
            if (TextUtils.isEmpty(name)) {
                view.getNameTextView().setText(number);
            } else {
                view.getNameTextView().setText(name);
            }
            // Contact-based requests show only the name, with no number line.
            if (!owner.contactRequest.isContactBased()) {
                bindNumber(view, number);
            }

            // Contact-based requests key contacts by lookup URI. Every other case, including a
            // number without a contact, uses buildUri, so the key matches the one setItemChecked
            // stores.
            Uri uri = owner.contactRequest.isContactBased() && contactId > 0 ? getLookupUriById(contactId) : buildUri(contactId, number);
            view.setChecked(activity.isChecked(uri));
        }
    }
}
