/*
 * Reads, edits and saves a nickname for the contact that owns a given phone number. load() takes
 * the first phone data row matching the number and stores its contact id, display name and
 * nickname. It seeds the editing value, then reads the contact's entities for a family-name
 * initial, a company and a title. UI code changes the editing value with setEditingNickname or
 * restoreEditingNickname. save() compares that value with the stored nickname and returns provider
 * operations, one per raw contact, without applying them. load() must run first: until then the
 * contact id is -1, so save() returns an empty list.
 */
package com.android.contacts.editor;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;

import java.util.ArrayList;

import normerio.miui.provider.ContactsContract;
import normerio.miui.provider.ExtraContacts;

public class NickNameDataItem {
    private final String mNumber;
    private final Context mContext;
    private String mDisplayName;
    private long mContactId;
    private String mNickname;
    /**
     * Keeps load() from querying twice. It is set only once a cursor was returned, so a null
     * cursor lets a later call retry.
     */
    private boolean mLoaded = false;
    /**
     * The text being edited. It starts as the stored nickname, or as the display name when there
     * is no nickname.
     */
    private String mEditingNickname;
    /**
     * Display name passed through NickNameEditListAdapter.suggestNickname. It is the fallback
     * source for the last-name initial.
     */
    private String mTrimmedDisplayName;
    /**
     * Holds at most one character, the initial taken in load(long).
     */
    private String mLastName;
    private String mCompany;
    private String mTitle;
    
    private static final String[] PROJECTION = new String[] {
        "contact_id",
        "display_name",
        "nickname"
    };

    /**
     * Indices follow the column order of PROJECTION.
     */
    private static final int COLUMN_CONTACT_ID = 0;
    private static final int COLUMN_DISPLAY_NAME = 1;
    private static final int COLUMN_NICKNAME = 2;

    public NickNameDataItem(Context context, String number) {
        super();
        mContext = context;
        mNumber = number;
        // -1 marks "no contact", because isContact() requires an id above zero.
        mContactId = -1;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getNumber() {
        return mNumber;
    }
    
    public String getCompany() {
        return mCompany;
    }
    
    public String getTitle() {
        return mTitle;
    }

    public String getLastName() {
        return mLastName;
    }

    public ArrayList<ContentProviderOperation> save() {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // && binds tighter than ||, so any of three cases returns nothing. First, the editing
        // value is still the display name and no nickname is stored; for example, nickname null
        // with display "Ann" and editing "Ann" gives an empty list. Second, the edit equals the
        // stored nickname. Third, there is no contact.
        if (TextUtils.equals(mEditingNickname, mDisplayName) && TextUtils.isEmpty(mNickname)
                || TextUtils.equals(mNickname, mEditingNickname) || !isContact()) {
            return ops;
        }

        // get all rawContactIds
        Cursor rawContactCursor = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI,
                new String[] {
                    "_id"
                },
                "contact_id=?",
                new String[] {
                    String.valueOf(mContactId)
                },
                null);

        // A null cursor falls through and returns the empty list.
        if (rawContactCursor != null) {
            ArrayList<Long> rawContactIds = new ArrayList<Long>();
            try {
                while (rawContactCursor.moveToNext()) {
                    rawContactIds.add(rawContactCursor.getLong(0));
                }
            } finally {
                rawContactCursor.close();
            }

            if (rawContactIds.size() > 0) {
                // insert or update nickname
                if (!TextUtils.isEmpty(mEditingNickname) && (TextUtils.isEmpty(mNickname)
                        || !TextUtils.equals(mNickname, mEditingNickname))) {
                    for (int k = 0; k < rawContactIds.size(); k++) {
                        // Runs one query per raw contact to choose between updating an existing
                        // nickname row and inserting a new one.
                        if (hasNicknameByRawId(rawContactIds.get(k))) {
                            // update nickname
                            ContentProviderOperation.Builder builder = ContentProviderOperation
                                    .newUpdate(ContentUris.withAppendedId(
                                            ExtraContacts.Nickname.CONTENT_URI,
                                            rawContactIds.get(k)));
                            ContentValues values = new ContentValues();
                            values.put("data1",
                                    mEditingNickname);
                            builder.withValues(values);
                            ops.add(builder.build());
                        } else {
                            // insert nickname
                            ContentProviderOperation.Builder builder = ContentProviderOperation
                                    .newInsert(ExtraContacts.Nickname.CONTENT_URI);
                            ContentValues values = new ContentValues();
                            // The new row is tied to its raw contact through raw_contact_id.
                            values.put("raw_contact_id",
                                    rawContactIds.get(k));
                            values.put("data1", mEditingNickname);
                            builder.withValues(values);
                            ops.add(builder.build());
                        }
                    }
                } else if (TextUtils.isEmpty(mEditingNickname) && !TextUtils.isEmpty(mNickname))
                {
                    // clear nickname
                    for (int k = 0; k < rawContactIds.size(); k++) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation
                                .newUpdate(ContentUris.withAppendedId(
                                        ExtraContacts.Nickname.CONTENT_URI, rawContactIds.get(k)));
                        ContentValues values = new ContentValues();
                        values.put("data1", "");
                        builder.withValues(values);
                        ops.add(builder.build());
                    }
                }
            }
        }
        return ops;
    }
    
    /**
     * Returns true when the query finds at least one row for the raw contact. A null cursor counts
     * as false.
     */
    private boolean hasNicknameByRawId(long rawContactId) {
        Cursor cursor = mContext.getContentResolver().query(
                ExtraContacts.Nickname.CONTENT_URI,
                new String[] {
                    "data1"
                },
                "raw_contact_id=?",
                new String[] {
                    String.valueOf(rawContactId)
                },
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Matches data1 against the argument with the provider's PHONE_NUMBERS_EQUAL comparison,
     * limited to phone rows.
     */
    private static final String CALLER_ID_SELECTION =
            "PHONE_NUMBERS_EQUAL(data1,?) AND mimetype='vnd.android.cursor.item/phone_v2'";

    public void load() {
        if (!mLoaded) {
            // Separators are removed before matching, so "555-0100" is queried as "5550100".
            String strippedNumber = PhoneNumberUtils.stripSeparators(mNumber);
            final Cursor dataCursor = mContext.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    PROJECTION,
                    CALLER_ID_SELECTION,
                    new String[] {
                        strippedNumber
                    },
                    null);
            if (dataCursor != null) {
                try {
                    // Only the first row is used. No sort order is given, so when several contacts
                    // share the number, the provider's order decides which one is chosen.
                    if (dataCursor.moveToFirst()) {
                        mContactId = dataCursor.getLong(COLUMN_CONTACT_ID);
                        mDisplayName = dataCursor.getString(COLUMN_DISPLAY_NAME);
                        mNickname = dataCursor.getString(COLUMN_NICKNAME);
                        mEditingNickname = mNickname == null ? mDisplayName : mNickname;
                        mTrimmedDisplayName = NickNameEditListAdapter.suggestNickname(mDisplayName);
                        // Entity details are read only for a matched contact.
                        load(mContactId);
                    } else {
                        // With no match, the display name falls back to the number, and
                        // isContact() stays false so save() does nothing.
                        mContactId = -1;
                        mDisplayName = mNumber;
                        mNickname = null;
                        mEditingNickname = null;
                    }
                } finally {
                    dataCursor.close();
                    // Marked loaded inside finally, so a failure while reading still prevents
                    // another query.
                    mLoaded = true;
                }
            }
        }
    }

    /**
     * Per the constants below, data1 holds the company, data3 the family name and data4 the title.
     * Which columns apply depends on each row's mimetype.
     */
    private static final String[] Entity_PROJECTION = new String[] {
        "mimetype",
        "data1",
        "data3",
        "data4"
    };

    private static final int COLUMN_MIMETYPE = 0;
    private static final int COLUMN_COMPANY = 1;
    private static final int COLUMN_FAMILY_NAME = 2;
    private static final int COLUMN_TITLE = 3;

    private void load(long id) {
        // Builds the contact URI with the id and an "entities" path segment appended.
        Uri entityUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id)).buildUpon()
                .appendPath("entities").build();
        Cursor cursor = mContext.getContentResolver().query(
                entityUri, Entity_PROJECTION, "contact_id=" + id, null, null);
        if (cursor != null) {
            try {
                String mimeType;
                while (cursor.moveToNext()) {
                    mimeType = cursor.getString(COLUMN_MIMETYPE);
                    // Keeps the first character of the family name, so "Smith" gives "S".
                    // Otherwise it keeps the first character of the trimmed display name. If both
                    // are empty, mLastName keeps the empty or null family name read from the
                    // cursor.
                    if ("vnd.android.cursor.item/name".equals(mimeType)) {
                        mLastName = cursor.getString(COLUMN_FAMILY_NAME);
                        if (!TextUtils.isEmpty(mLastName)) {
                            mLastName = mLastName.substring(0, 1);
                        } else {
                            if (!TextUtils.isEmpty(mTrimmedDisplayName)) {
                                mLastName = mTrimmedDisplayName.substring(0, 1);
                            }
                        }
                    } else if ("vnd.android.cursor.item/organization".equals(mimeType)) {
                        mCompany = cursor.getString(COLUMN_COMPANY);
                        mTitle = cursor.getString(COLUMN_TITLE);
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns whether the value changed. A null Editable sets the editing value to null.
     */
    public boolean setEditingNickname(Editable editedText) {
        final String newText = (editedText == null ? null : editedText.toString());
        if (TextUtils.equals(newText, mEditingNickname)) {
            return false;
        }
        mEditingNickname = newText;
        return true;
    }

    public String getDisplayname() {
        return mDisplayName;
    }

    public String getEditingNickname() {
        return mEditingNickname;
    }

    /**
     * Unlike the Editable overload, this sets the value without checking whether it changed.
     */
    public void setEditingNickname(String name) {
        mEditingNickname = name;
    }

    /**
     * Resets to the same value that load() seeds.
     */
    public void restoreEditingNickname() {
        mEditingNickname = mNickname == null ? mDisplayName : mNickname;
    }
    
    /**
     * Replaces the stored nickname that save() compares the edit against.
     */
    public void setNickname(String name) {
        mNickname = name;
    }

    public boolean isContact() {
        // The -1 sentinel and any other id up to zero count as no contact.
        return mContactId > 0;
    }

    public String getTrimmedDisplayname() {
        return mTrimmedDisplayName;
    }
}
