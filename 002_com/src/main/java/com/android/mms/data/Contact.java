package com.android.mms.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.mms.MmsApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.model.YellowPagePhone;

/**
 * A message address (phone number or e-mail) and what the contacts store knows of it: name,
 * contact id, lookup key and photo. Instances are cached by number; load/refresh query the store.
 */
public class Contact {
    private static final String[] PHONE_PROJECTION = {
            ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.PHOTO_ID, ContactsContract.PhoneLookup.LOOKUP_KEY,
            ContactsContract.PhoneLookup.SEND_TO_VOICEMAIL };

    private static final HashMap<String, Contact> sCache = new HashMap<String, Contact>();
    private static boolean sUpdatesEnabled = true;
    private static boolean sUpdatesSuspended;
    private static boolean sLoadingPaused;
    private static boolean sPresenceUpdates;

    private final String mNumber;
    private String mDisplayNumber;
    private String mName;
    private String mNickname;
    private String mLookupKey;
    private String mMxId;
    private long mPersonId;
    private long mPhotoId;
    private boolean mSendToVoicemail;
    private boolean mYellowPage;
    private boolean mLoaded;

    private Contact(String number) {
        mNumber = number == null ? "" : number;
    }

    public static Contact get(String number) {
        String key = number == null ? "" : number;
        synchronized (sCache) {
            Contact c = sCache.get(key);
            if (c == null) {
                c = new Contact(key);
                sCache.put(key, c);
            }
            return c;
        }
    }

    public static Contact getByNumber(String number) {
        return get(number);
    }

    public static Contact getByAddress(String address) {
        return get(address);
    }

    public static Contact fromNumber(String number) {
        return get(number);
    }

    /** The contacts whose name contains the pattern, one per phone number. */
    public static ContactList searchByName(String pattern) {
        ContactList list = new ContactList();
        Cursor c = resolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                new String[] { "%" + pattern + "%" }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Contact contact = get(c.getString(0)).load(true, false);
                    if (!list.contains(contact)) {
                        list.add(contact);
                    }
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    public static void bindAvatar(ImageView view, Contact contact) {
        Bitmap photo = contact == null ? null : contact.loadPhoto();
        if (photo != null) {
            view.setImageBitmap(photo);
        }
    }

    public static boolean isSelf(Contact contact) {
        return contact != null && contact.mPersonId > 0
                && contact.mPersonId == ContactsContract.Profile.MIN_ID;
    }

    public static boolean isLocalContact(Contact contact) {
        return contact != null && contact.mPersonId > 0;
    }

    public static void startPresenceUpdates() {
        sPresenceUpdates = true;
    }

    public static void stopPresenceUpdates() {
        sPresenceUpdates = false;
    }

    public static void startContactUpdates() {
        sUpdatesEnabled = true;
    }

    public static void stopContactUpdates() {
        sUpdatesEnabled = false;
    }

    public static void suspendContactUpdates() {
        sUpdatesSuspended = true;
    }

    public static void resumeContactUpdates() {
        sUpdatesSuspended = false;
    }

    public static void pauseLoading() {
        sLoadingPaused = true;
    }

    public static void resumeLoading() {
        sLoadingPaused = false;
    }

    public static void releaseContactCache() {
        synchronized (sCache) {
            sCache.clear();
        }
    }

    /** Marks every cached contact stale, so that its next load reads the store again. */
    public static void refreshContacts() {
        if (!sUpdatesEnabled || sUpdatesSuspended) {
            return;
        }
        synchronized (sCache) {
            for (Contact c : sCache.values()) {
                c.mLoaded = false;
            }
        }
    }

    private static ContentResolver resolver() {
        return MmsApp.getApplication().getContentResolver();
    }

    /** Reads the contact from the store once (or again when forced); returns this contact. */
    public synchronized Contact load(boolean allowQuery, boolean force) {
        if (allowQuery && (!mLoaded || force) && !TextUtils.isEmpty(mNumber)) {
            mName = null;
            mPersonId = 0;
            mPhotoId = 0;
            mLookupKey = null;
            mSendToVoicemail = false;
            mYellowPage = false;
            Uri uri = isEmail() ? Uri.withAppendedPath(
                    ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(mNumber))
                    : Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(mNumber));
            Cursor c = resolver().query(uri, isEmail() ? null : PHONE_PROJECTION, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        mPersonId = c.getLong(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                        mName = c.getString(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        mPhotoId = c.getLong(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.PHOTO_ID));
                        mLookupKey = c.getString(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.LOOKUP_KEY));
                        int vm = c.getColumnIndex(ContactsContract.PhoneLookup.SEND_TO_VOICEMAIL);
                        mSendToVoicemail = vm >= 0 && c.getInt(vm) == 1;
                    }
                } finally {
                    c.close();
                }
            }
            // A number of no contact takes the name of its yellow page, if it has one.
            if (mPersonId == 0 && !isEmail()) {
                YellowPagePhone phone = YellowPageUtils.getPhoneInfo(MmsApp.getApplication(), mNumber, false);
                if (phone != null && phone.isYellowPage()) {
                    mName = phone.getYellowPageName();
                    mYellowPage = true;
                }
            }
            mLoaded = true;
        }
        return this;
    }

    public Contact refresh(boolean allowQuery, boolean force) {
        return load(allowQuery, force);
    }

    private Bitmap loadPhoto() {
        if (mPersonId <= 0) {
            return null;
        }
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver(), getUri());
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    public boolean isEmail() {
        return mNumber.indexOf('@') > 0;
    }

    public String getNumber() {
        return mNumber;
    }

    /** 2 for an e-mail address, 1 for a phone number. */
    public int getAddressType() {
        return isEmail() ? 2 : 1;
    }

    /** The contacts store's phone row of this number (a tel: URI when the contact has none). */
    public Uri getPhoneUri() {
        return getDataUri(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER, "tel");
    }

    /** The contacts store's e-mail row of this address (a mailto: URI when the contact has none). */
    public Uri getEmailUri() {
        return getDataUri(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.ADDRESS, "mailto");
    }

    private Uri getDataUri(Uri table, String column, String scheme) {
        long personId;
        synchronized (this) {
            personId = mPersonId;
        }
        if (personId > 0) {
            Cursor c = resolver().query(table, new String[] { ContactsContract.Data._ID, column },
                    ContactsContract.Data.CONTACT_ID + "=?", new String[] { String.valueOf(personId) }, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        String value = c.getString(1);
                        if (isEmail() ? mNumber.equalsIgnoreCase(value) : PhoneNumberUtils.compare(mNumber, value)) {
                            return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, c.getLong(0));
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return Uri.fromParts(scheme, mNumber, null);
    }

    public String getNormalizedNumber() {
        return isEmail() ? mNumber : PhoneNumberUtils.normalizeNumber(mNumber);
    }

    public String getLookupNumber() {
        return getNormalizedNumber();
    }

    public void setDisplayNumber(String number) {
        mDisplayNumber = number;
    }

    /** The name to show: the nickname, the stored name, else the number. */
    public synchronized String getName() {
        if (!TextUtils.isEmpty(mNickname)) {
            return mNickname;
        }
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }
        return mDisplayNumber != null ? mDisplayNumber : mNumber;
    }

    public String getDisplayName() {
        return getName();
    }

    public synchronized String getRealName() {
        return mName;
    }

    public synchronized boolean isNamed() {
        return !TextUtils.isEmpty(mName) || !TextUtils.isEmpty(mNickname);
    }

    public boolean hasName() {
        return isNamed();
    }

    public synchronized void setNickname(String nickname) {
        mNickname = nickname;
    }

    /** A number that is in no contact may be given a nickname. */
    public synchronized boolean isNicknameEditable() {
        return mPersonId <= 0;
    }

    public synchronized boolean existsInContacts() {
        return mPersonId > 0;
    }

    public boolean existsInDatabase() {
        return existsInContacts();
    }

    public boolean exists() {
        return existsInContacts();
    }

    public boolean isInContacts() {
        return existsInContacts();
    }

    public boolean isKnown() {
        return existsInContacts();
    }

    public boolean isKnownContact() {
        return existsInContacts();
    }

    public boolean isContact() {
        return existsInContacts();
    }

    public synchronized Uri getUri() {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mPersonId);
    }

    public synchronized String getKey() {
        return mLookupKey != null ? mLookupKey : mNumber;
    }

    public synchronized long getPhotoId() {
        return mPhotoId;
    }

    public boolean hasPhoto() {
        return mPhotoId > 0;
    }

    public boolean hasLocalPhoto() {
        return hasPhoto();
    }

    public synchronized boolean getSendToVoicemail() {
        return mSendToVoicemail;
    }

    /** Whether the number is no contact's but a yellow page's (whose name it then has). */
    public synchronized boolean isYellowPage() {
        return mYellowPage;
    }

    public boolean isYellowPageNumber() {
        return isYellowPage();
    }

    /** The number as the MX server knows it: with "+" and its country code unless Chinese. */
    public String getMxPhoneNumber() {
        return isEmail() ? null : com.xiaomi.mms.data.MxIdCache.normalizeAddress(mNumber);
    }

    public synchronized String getMxId() {
        return mMxId;
    }

    public synchronized void setMxId(String mxId) {
        mMxId = mxId;
    }

    @Override
    public String toString() {
        return getName();
    }
}
