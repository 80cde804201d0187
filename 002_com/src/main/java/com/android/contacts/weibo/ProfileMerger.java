package com.android.contacts.weibo;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.telephony.PhoneNumberUtils2;

/**
 * Joins the Weibo profiles found for the phone numbers of the contacts into those contacts: each
 * contact whose number has a profile gets the profile's page as a website and, when it has no
 * photo yet, the profile's picture.
 */
class ProfileMerger {
    private static final String TAG = "ProfileMerger";
    private static final String[] PHONE_PROJECTION = {
        Phone.RAW_CONTACT_ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID,
    };

    private ProfileMerger() {
    }

    /** The phone numbers of the contacts, normalized, each once. */
    static Set<String> getXiaomiPhones(Context context) {
        Set<String> phones = new HashSet<String>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = PhoneNumberUtils2.normalizeNumber(cursor.getString(0));
                    if (!TextUtils.isEmpty(number)) {
                        phones.add(number);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return phones;
    }

    /** Merges the profiles into the contacts with their numbers; returns how many contacts changed. */
    static int mergeProfiles(Context context, Set<AccountProfile> profiles) {
        ContentResolver resolver = context.getContentResolver();
        List<FollowerEntry> entries = new ArrayList<FollowerEntry>();
        Set<Long> withPhoto = new HashSet<Long>();
        Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            while (cursor.moveToNext()) {
                String number = PhoneNumberUtils2.normalizeNumber(cursor.getString(3));
                for (AccountProfile profile : profiles) {
                    if (!TextUtils.isEmpty(number) && number.equals(PhoneNumberUtils2.normalizeNumber(profile.mPhone))) {
                        entries.add(new FollowerEntry(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), profile));
                        if (cursor.getLong(4) > 0) {
                            withPhoto.add(cursor.getLong(0));
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }
        Collections.sort(entries, new RawContactIdComparator());
        int merged = 0;
        Set<Long> done = new HashSet<Long>();
        for (FollowerEntry entry : entries) {
            if (!done.add(entry.mRawContactId)) {
                continue;
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            String website = entry.profile.customWebsite;
            if (!TextUtils.isEmpty(website) && !hasWebsite(resolver, entry.mRawContactId, website)) {
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValue(Data.RAW_CONTACT_ID, entry.mRawContactId)
                        .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                        .withValue(Website.URL, website)
                        .withValue(Website.TYPE, Website.TYPE_PROFILE).build());
            }
            if (!withPhoto.contains(entry.mRawContactId) && !TextUtils.isEmpty(entry.profile.mAvatarUrl)) {
                byte[] photo = WeiboUtils.fetchImageBytes(entry.profile.mAvatarUrl);
                if (photo != null) {
                    operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValue(Data.RAW_CONTACT_ID, entry.mRawContactId)
                            .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                            .withValue(Photo.PHOTO, photo).build());
                }
            }
            if (!operations.isEmpty()) {
                try {
                    resolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    merged++;
                } catch (Exception e) {
                    Log.w(TAG, "merging the profile of " + entry.mName + " failed", e);
                }
            }
        }
        return merged;
    }

    private static boolean hasWebsite(ContentResolver resolver, long rawContactId, String url) {
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {Data._ID},
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Website.URL + "=?",
                new String[] {String.valueOf(rawContactId), Website.CONTENT_ITEM_TYPE, url}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
