/*
 * Copies the platform contacts provider's groups and raw contacts into a separate contacts
 * database that is opened through ContactsDatabaseHelper. importGroups runs first: it reads every
 * non-deleted group, inserts one group row per distinct title, and records how each source group
 * id maps to the new row. importEntity then takes one source raw contact as an Entity, inserts a
 * raw_contacts row and one data row per supported mime type (through the put* helpers, importPhoto
 * and updatePhoneLookup), and finally creates or joins a contacts row keyed by the source contact
 * id. The three static maps carry state between these calls, so one import run must use the same
 * process and call importGroups before any importEntity. Only importGroups opens its own
 * transaction; importEntity writes with whatever transaction state the caller holds.
 */
package com.miui.sync.contacts;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.contacts.ContactsUtils;
import com.android.contacts.util.ContactPhotoUtils;
import com.android.providers.contacts.ContactLookupKey;
import com.android.providers.contacts.ContactsDatabaseHelper;
import com.android.providers.contacts.ContactsDatabaseHelper.DataColumns;
import com.android.providers.contacts.ContactsDatabaseHelper.PhoneLookupColumns;
import com.android.providers.contacts.ContactsDatabaseHelper.Tables;
import com.android.providers.contacts.PhotoStore;
import com.miui.cloudservice.contacts.ContactDataUtils;
import com.miui.cloudservice.contacts.PhotoEntry;
import com.miui.mihome.MiHomeApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds only static methods and static maps; there is no per-instance state, so two imports
 * running at once would share and clear the same maps.
 */
public class OriginContactsImporter {

    /**
     * These maps are static, so they live for the whole process; importGroups clears them at the
     * start of each import and must run before importEntity, or every group membership is dropped.
     */
    private static HashMap<Long, Long> groupIdByOrigin = new HashMap<>();
    /**
     * Maps a group title to the new group row id, so source groups with equal titles are merged
     * into one row.
     */
    private static HashMap<String, Long> groupIdByTitle = new HashMap<>();
    /**
     * Maps a source contact id to the new contacts row id, so several source raw contacts that
     * belonged to one aggregated contact end up under one new contact.
     */
    private static HashMap<Long, Long> contactIdByOrigin = new HashMap<>();

    /**
     * Rebuilds the group tables for a fresh import: it clears all three maps, inserts the groups
     * owned by accountId, and fills groupIdByOrigin and groupIdByTitle for the later importEntity
     * calls.
     */
    public static void importGroups(Context context, SQLiteDatabase db, long accountId) {
        Cursor cursor = null;
        // Clearing contactIdByOrigin here as well means a new import never attaches raw contacts
        // to contact rows from an earlier run.
        groupIdByOrigin.clear();
        groupIdByTitle.clear();
        contactIdByOrigin.clear();
        try {
            cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, ContactsContract.Groups.DELETED + "=0", null, null);
            db.beginTransaction();
            // With no groups, setTransactionSuccessful is never reached, but nothing was inserted
            // either, so ending the transaction has no effect on data.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long originId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
                    String title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));

                    long groupId;
                    // Deduplicates by title. For example, source groups 3 and 7 both titled
                    // "Friends" give a single insert returning, say, 12, and both 3 and 7 then map
                    // to 12.
                    if (!groupIdByTitle.containsKey(title)) {
                        ContentValues groupCv = new ContentValues();
                        groupCv.put("account_id", accountId);
                        groupCv.put(ContactsContract.Groups.TITLE, title);
                        // GROUP_VISIBLE is read as a number and any nonzero value counts as
                        // visible.
                        boolean groupVisible = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups.GROUP_VISIBLE)) != 0;
                        groupCv.put(ContactsContract.Groups.GROUP_VISIBLE, groupVisible);
                        // SQLiteDatabase.insert returns -1 on failure; that -1 is still stored in
                        // both maps, and importEntity ignores any membership whose mapped id is
                        // not positive.
                        groupId = db.insert(Tables.GROUPS, null, groupCv);
                        groupIdByTitle.put(title, groupId);
                    } else {
                        groupId = groupIdByTitle.get(title);
                    }
                    // Every source group id is recorded, including duplicates by title, so
                    // memberships from either source group resolve to the merged row.
                    groupIdByOrigin.put(originId, groupId);
                }
                db.setTransactionSuccessful();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Imports one source raw contact and returns the new raw_contacts row id. The entity values
     * must carry the raw contact id, version, starred flag and contact id; a missing Long or
     * Boolean throws NullPointerException when it is unboxed into the primitives below.
     */
    public static long importEntity(Context context, Entity entity, ContactsDatabaseHelper contactDbHelper, SQLiteDatabase db, PhotoStore photoStore, Account account, long accountId) {
        long origRcId;
        long origVersion;
        boolean starred;
        String ringTone;
        long origContactId;

        ContentValues entityValues = entity.getEntityValues();
        origRcId = entityValues.getAsLong(Contacts._ID);
        origVersion = entityValues.getAsLong(RawContacts.VERSION);
        starred = entityValues.getAsBoolean(Contacts.STARRED);
        ringTone = entityValues.getAsString(Contacts.CUSTOM_RINGTONE);
        origContactId = entityValues.getAsLong(Data.CONTACT_ID);

        long photoRowId = 0;
        long photoFileId = 0;
        ContentValues cv = new ContentValues();

        // origin_id and origin_version keep the source raw contact's identity and version, while
        // the new row starts at VERSION 1 and is marked dirty.
        cv.put("origin_id", origRcId);
        cv.put("origin_version", origVersion);
        cv.put("account_id", accountId);
        if (!TextUtils.isEmpty(ringTone)) {
            cv.put(RawContacts.CUSTOM_RINGTONE, ringTone);
        }
        cv.put(RawContacts.STARRED, starred ? 1 : 0);
        cv.put(RawContacts.DIRTY, true);
        cv.put(RawContacts.VERSION, 1);
        // This id becomes the RAW_CONTACT_ID of every data row and phone lookup row written below.
        long rawContactId = db.insert(Tables.RAW_CONTACTS, null, cv);

        boolean hasPhoneNumber = false;
        String sortName = null;
        for (Iterator<Entity.NamedContentValues> iterator = entity.getSubValues().iterator();
                iterator.hasNext(); ) {
            Entity.NamedContentValues subValue = iterator.next();
            // cv is reused for every data row, so it is cleared first; otherwise columns from the
            // previous mime type would be written into this row.
            cv.clear();
            ContentValues origContentValues = subValue.values;

            String mimeType = origContentValues.getAsString(Data.MIMETYPE);
            cv.put(Data.RAW_CONTACT_ID, rawContactId);
            cv.put(Data.DATA_VERSION, 1);

            if (TextUtils.equals(mimeType, Phone.CONTENT_ITEM_TYPE)) {
                // A phone row without a NUMBER key is skipped entirely: there is no data row, no
                // lookup row, and hasPhoneNumber stays unchanged.
                if (origContentValues.containsKey(Phone.NUMBER)) {
                    long mimeId = contactDbHelper.getMimeTypeId(mimeType);
                    putPhone(cv, origContentValues);
                    cv.put(DataColumns.MIMETYPE_ID, mimeId);
                    long dataId = db.insert(Tables.DATA, null, cv);
                    String number = origContentValues.getAsString(Phone.NUMBER);
                    String normalizedNumber = origContentValues.getAsString(Phone.NORMALIZED_NUMBER);
                    // The lookup row points at the data row just inserted through dataId, so the
                    // data insert must come first.
                    updatePhoneLookup(db, rawContactId, dataId, number, normalizedNumber);
                    hasPhoneNumber = true;
                }
            } else if (TextUtils.equals(mimeType, Email.CONTENT_ITEM_TYPE)) {
                putEmail(cv, origContentValues);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, GroupMembership.CONTENT_ITEM_TYPE)) {
                Long origGroupId = origContentValues.getAsLong(GroupMembership.GROUP_ROW_ID);
                // A membership is written only when its source group was mapped to a positive id;
                // memberships of groups missing from groupIdByOrigin, or whose insert failed, are
                // dropped.
                if (groupIdByOrigin.get(origGroupId) != null && groupIdByOrigin.get(origGroupId) > 0) {
                    // The new group id is written as a string value in the GROUP_ROW_ID column.
                    cv.put(GroupMembership.GROUP_ROW_ID, String.valueOf(groupIdByOrigin.get(origGroupId)));
                    cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                    db.insert(Tables.DATA, null, cv);
                }
            } else if (TextUtils.equals(mimeType, Im.CONTENT_ITEM_TYPE)) {
                putIm(cv, origContentValues);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, StructuredName.CONTENT_ITEM_TYPE)) {
                // If several name rows exist, sortName keeps the display name of the last one; it
                // later feeds the lookup key.
                sortName = putName(cv, origContentValues);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, Nickname.CONTENT_ITEM_TYPE)) {
                String nickName = origContentValues.getAsString(Nickname.NAME);
                // Empty or missing nicknames are skipped, whereas notes, organizations and SIP
                // addresses below are inserted even when their values are null.
                if (!TextUtils.isEmpty(nickName)) {
                    cv.put(Nickname.NAME, nickName);
                    cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                    db.insert(Tables.DATA, null, cv);
                }
            } else if (TextUtils.equals(mimeType, Note.CONTENT_ITEM_TYPE)) {
                String note = origContentValues.getAsString(Note.NOTE);
                cv.put(Note.NOTE, note);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, Organization.CONTENT_ITEM_TYPE)) {
                String company = origContentValues.getAsString(Organization.COMPANY);
                String title = origContentValues.getAsString(Organization.TITLE);
                cv.put(Organization.COMPANY, company);
                cv.put(Organization.TITLE, title);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, StructuredPostal.CONTENT_ITEM_TYPE)) {
                putPostalAddress(cv, origContentValues);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, Relation.CONTENT_ITEM_TYPE)) {
                putRelation(cv, origContentValues);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, SipAddress.CONTENT_ITEM_TYPE)) {
                long mimeId = contactDbHelper.getMimeTypeId(mimeType);
                String sipData1 = origContentValues.getAsString(SipAddress.SIP_ADDRESS);
                cv.put(SipAddress.SIP_ADDRESS, sipData1);
                cv.put(DataColumns.MIMETYPE_ID, mimeId);
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, Website.CONTENT_ITEM_TYPE)) {
                putWebsite(cv, origContentValues);
                cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                db.insert(Tables.DATA, null, cv);
            } else if (TextUtils.equals(mimeType, Photo.CONTENT_ITEM_TYPE)) {
                // importPhoto puts the photo columns into cv and returns the photo store id and
                // whether a thumbnail was stored; it receives the source raw contact id, not the
                // new one.
                Pair<Long, Boolean> photo = importPhoto(context, photoStore, origRcId, cv, origContentValues);
                photoFileId = photo.first;
                boolean hasThumbnail = photo.second;
                // When neither a full photo file nor a thumbnail was produced, no photo data row
                // is inserted and photoRowId stays 0; if several photo rows exist, the last
                // inserted one wins.
                if (photoFileId > 0 || hasThumbnail) {
                    cv.put(DataColumns.MIMETYPE_ID, contactDbHelper.getMimeTypeId(mimeType));
                    photoRowId = db.insert(Tables.DATA, null, cv);
                }
            }
        }

        // Runs after all data rows are inserted, because the display name is derived from the name
        // and other data rows already stored for this raw contact.
        contactDbHelper.updateRawContactDisplayName(db, rawContactId);

        // Only the first imported raw contact of a source contact creates the contacts row, so
        // name_raw_contact_id, starred, ringtone, photo and HAS_PHONE_NUMBER come from that raw
        // contact alone. For example, source raw contacts 5 and 9 with contact id 2: raw contact 5
        // creates contact row 40, and raw contact 9 later just gets contact_id 40.
        if (!contactIdByOrigin.containsKey(origContactId)) {
            cv.clear();
            cv.put("name_raw_contact_id", rawContactId);
            if (!TextUtils.isEmpty(ringTone)) {
                cv.put(Contacts.CUSTOM_RINGTONE, ringTone);
            }
            cv.put("contact_account_type", account.type);
            cv.put(Contacts.STARRED, starred ? 1 : 0);
            cv.put(Contacts.HAS_PHONE_NUMBER, hasPhoneNumber);
            cv.put(Contacts.LAST_TIME_CONTACTED, 0);
            // PHOTO_ID points at the photo data row and PHOTO_FILE_ID at the photo store entry;
            // each is set only when that part was actually created.
            if (photoRowId > 0) {
                cv.put(Contacts.PHOTO_ID, photoRowId);
            }

            if (photoFileId > 0) {
                cv.put(Contacts.PHOTO_FILE_ID, photoFileId);
            }

            StringBuilder lookupKey = new StringBuilder();
            // The lookup key is built from the account type and name, the new raw contact id and
            // sortName, then URI-encoded before it is stored.
            ContactLookupKey.appendToLookupKey(lookupKey, account.type, account.name, rawContactId, null, sortName);
            cv.put(Contacts.LOOKUP_KEY, Uri.encode(lookupKey.toString()));

            long contactId = db.insert(Tables.CONTACTS, null, cv);
            contactIdByOrigin.put(origContactId, contactId);

            cv.clear();
            cv.put("contact_id", contactId);
            // The raw contact was inserted before its contact existed, so its contact_id is filled
            // in afterwards.
            db.update(Tables.RAW_CONTACTS, cv, RawContacts._ID + " = ?",
                    new String[]{String.valueOf(rawContactId)});

            // Visibility is recomputed for the new contact so that it reflects the group
            // memberships inserted above.
            contactDbHelper.updateContactVisible(ContactsDatabaseHelper.getContactTransactionContext(), contactId);
        } else {
            cv.clear();
            cv.put("contact_id", contactIdByOrigin.get(origContactId));
            db.update(Tables.RAW_CONTACTS, cv, RawContacts._ID + " = ?",
                    new String[]{String.valueOf(rawContactId)});
        }

        return rawContactId;
    }

    /**
     * Writes one phone_lookup row for a phone data row; nothing is written when the number is
     * empty or reduces to an empty normalized form.
     */
    private static void updatePhoneLookup(SQLiteDatabase db, long rawContactId, long dataId, String number, String normalizedNumber) {
        if (!TextUtils.isEmpty(number)) {
            if (TextUtils.isEmpty(normalizedNumber)) {
                // Without a stored normalized number, the dialable characters are kept, e.g. "+1
                // (555) 123-4567" becomes "+15551234567"; putPhone uses the same fallback, so the
                // data row and the lookup row agree.
                normalizedNumber = PhoneNumberUtils.stripSeparators(number);
            }
            if (!TextUtils.isEmpty(normalizedNumber)) {
                ContentValues cv = new ContentValues();
                cv.put(PhoneLookupColumns.RAW_CONTACT_ID, rawContactId);
                cv.put(PhoneLookupColumns.DATA_ID, dataId);
                cv.put(PhoneLookupColumns.NORMALIZED_NUMBER, normalizedNumber);
                // MIN_MATCH holds the reversed trailing-digit key that caller-ID matching compares
                // against.
                cv.put(PhoneLookupColumns.MIN_MATCH,
                        PhoneNumberUtils.toCallerIDMinMatch(normalizedNumber));
                db.insert(Tables.PHONE_LOOKUP, null, cv);
            }
        }
    }

    /**
     * Builds the photo columns in cv from one source photo row and returns (photo store id or 0,
     * whether a thumbnail was stored). The full-size image goes to a file registered in
     * photoStore, and the inline PHOTO blob is rescaled into a thumbnail.
     */
    private static Pair<Long, Boolean> importPhoto(Context context, PhotoStore photoStore, long rawContactId, ContentValues cv, ContentValues origValues) {
        long photoRowId = 0;
        boolean hasThumbnailPhoto = false;

        String sync3 = origValues.getAsString(Data.SYNC3);
        String data14Value = origValues.getAsString(Photo.PHOTO_FILE_ID);
        String sync4 = origValues.getAsString(Data.SYNC4);
        // Full-size bytes are fetched when PHOTO_FILE_ID is set, or when SYNC3 is set while SYNC4
        // is empty; PhotoEntry.loadPhotoBytes receives the source data id and both sync values.
        boolean needGetPhotoFromCloud = !TextUtils.isEmpty(sync3) && TextUtils.isEmpty(sync4);
        // Data._ID is unboxed into a long, so a source row without an id throws
        // NullPointerException.
        long origBaseId = origValues.getAsLong(Data._ID);
        byte[] data14 = null;
        if (!TextUtils.isEmpty(data14Value) || needGetPhotoFromCloud) {
            PhotoEntry photoEntry = new PhotoEntry(origBaseId, rawContactId, "photo", sync3, sync4);
            data14 = photoEntry.loadPhotoBytes(context);
        }

        byte[] data15 = origValues.getAsByteArray(Photo.PHOTO);

        String newPhotoPath = null;
        // Write the full-size photo to a file and register it in the photo store.
        if (data14 != null && data14.length > 0) {
            File photoFile = ContactsSyncHelper.createTempPhotoFile();
            FileOutputStream fos = null;
            boolean written = false;
            try {
                try {
                    fos = new FileOutputStream(photoFile);
                    fos.write(data14);
                    written = true;
                } catch (FileNotFoundException e) {
                    Log.e("DbImportOriginContacts", "newPhotoDataRowBuilder FileNotFoundException", e);
                } catch (IOException e) {
                    Log.e("DbImportOriginContacts", "newPhotoDataRowBuilder IOException", e);
                }
            } finally {
                if (null != fos) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        // A failing flush or close marks the write as failed, so a possibly
                        // incomplete file is never registered in the photo store.
                        written = false;
                        Log.e("DbImportOriginContacts", "newPhotoDataRowBuilder IOException1", e);
                    }
                }
            }
            // The path is taken even when writing failed, but it is used only together with
            // written.
            newPhotoPath = photoFile.toString();
            if (written && newPhotoPath != null) {
                photoRowId = photoStore.insert(newPhotoPath);
                // A store id of 0 means nothing was registered, and PHOTO_FILE_ID is then left
                // unset.
                if (photoRowId != 0) {
                    cv.put(Photo.PHOTO_FILE_ID, photoRowId);
                }
            }
        }

        // Handle thumbnails.
        if (data15 != null && data15.length > 0) {
            int size = ContactsUtils.getThumbnailSize(MiHomeApplication.getInstance());

            Bitmap bitmap = BitmapFactory.decodeByteArray(data15, 0, data15.length);
            // Scaling is to a size-by-size square without keeping the aspect ratio, e.g. a 400x300
            // image with size 96 becomes 96x96; an undecodable blob yields no thumbnail.
            Bitmap width = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, false);
            data15 = width == null ? null : ContactPhotoUtils.compressBitmap(width);
            // hasThumbnailPhoto is true only when decoding, scaling and compression all succeeded;
            // the original blob is never stored as it is.
            hasThumbnailPhoto = (data15 != null);
            if (hasThumbnailPhoto) {
                cv.put(Photo.PHOTO, data15);
            }
            // The isRecycled checks keep the second recycle from touching a bitmap already
            // recycled, which happens when createScaledBitmap hands back the same bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (width != null && !width.isRecycled()) {
                width.recycle();
            }
        }

        // IS_SUPER_PRIMARY is unboxed, so a missing value throws; it is put into cv even when no
        // photo row ends up inserted.
        boolean isSuperPrimary = origValues.getAsLong(Data.IS_SUPER_PRIMARY) != 0;
        cv.put(Photo.IS_SUPER_PRIMARY, isSuperPrimary);

        return new Pair<>(photoRowId, hasThumbnailPhoto);
    }

    /**
     * Copies the URL and turns the source type into a name for ContactDataUtils.getTypeValue;
     * types other than home and work, including custom ones, keep the default "home".
     */
    private static void putWebsite(ContentValues cv, ContentValues origValues) {
        String website = origValues.getAsString(Website.URL);
        cv.put(Website.URL, website);
        String type = "home";
        if (origValues.containsKey(Website.TYPE)) {
            switch (origValues.getAsInteger(Website.TYPE)) {
                case Website.TYPE_HOME:
                    type = "home";
                    break;
                case Website.TYPE_WORK:
                    type = "work";
                    break;
            }
        }
        cv.put(Website.TYPE, ContactDataUtils.getTypeValue(Website.CONTENT_ITEM_TYPE, type));
    }

    /**
     * Copies the related name and maps the relation type to a name; TYPE_CUSTOM uses the source
     * label, which may be null, and a missing TYPE key keeps "assistant".
     */
    private static void putRelation(ContentValues cv, ContentValues origValues) {
        String hashType = origValues.getAsString(Relation.NAME);
        cv.put(Relation.NAME, hashType);
        String type = "assistant";
        if (origValues.containsKey(Relation.TYPE)) {
            switch (origValues.getAsInteger(Relation.TYPE)) {
                case Relation.TYPE_CUSTOM:
                    type = origValues.getAsString(Relation.LABEL);
                    break;
                case Relation.TYPE_ASSISTANT:
                    type = "assistant";
                    break;
                case Relation.TYPE_BROTHER:
                    type = "brother";
                    break;
                case Relation.TYPE_CHILD:
                    type = "child";
                    break;
                case Relation.TYPE_DOMESTIC_PARTNER:
                    type = "domesticPartner";
                    break;
                case Relation.TYPE_FATHER:
                    type = "father";
                    break;
                case Relation.TYPE_FRIEND:
                    type = "friend";
                    break;
                case Relation.TYPE_MANAGER:
                    type = "manager";
                    break;
                case Relation.TYPE_MOTHER:
                    type = "mother";
                    break;
                case Relation.TYPE_PARENT:
                    type = "parent";
                    break;
                case Relation.TYPE_PARTNER:
                    type = "partner";
                    break;
                case Relation.TYPE_REFERRED_BY:
                    type = "referredBy";
                    break;
                case Relation.TYPE_RELATIVE:
                    type = "relative";
                    break;
                case Relation.TYPE_SISTER:
                    type = "sister";
                    break;
                case Relation.TYPE_SPOUSE:
                    type = "spouse";
                    break;
            }
        }

        cv.put(Relation.TYPE, ContactDataUtils.getTypeValue(Relation.CONTENT_ITEM_TYPE, type));
    }

    /**
     * Copies all address parts and the formatted address unchanged; custom types use the source
     * label, and any other type, such as other, falls back to "home".
     */
    private static void putPostalAddress(ContentValues cv, ContentValues origValues) {
        String street = origValues.getAsString(StructuredPostal.STREET);
        String city = origValues.getAsString(StructuredPostal.CITY);
        String region = origValues.getAsString(StructuredPostal.REGION);
        String postCode = origValues.getAsString(StructuredPostal.POSTCODE);
        String country = origValues.getAsString(StructuredPostal.COUNTRY);

        String formattedAddress = origValues.getAsString(StructuredPostal.FORMATTED_ADDRESS);
        cv.put(StructuredPostal.CITY, city);
        cv.put(StructuredPostal.STREET, street);
        cv.put(StructuredPostal.COUNTRY, country);
        cv.put(StructuredPostal.POSTCODE, postCode);
        cv.put(StructuredPostal.REGION, region);
        cv.put(StructuredPostal.FORMATTED_ADDRESS, formattedAddress);

        String type = "home";
        if (origValues.containsKey(StructuredPostal.TYPE)) {
            switch (origValues.getAsInteger(StructuredPostal.TYPE)) {
                case StructuredPostal.TYPE_CUSTOM:
                    type = origValues.getAsString(StructuredPostal.LABEL);
                    break;
                case StructuredPostal.TYPE_HOME:
                    type = "home";
                    break;
                case StructuredPostal.TYPE_WORK:
                    type = "work";
                    break;
            }
        }

        cv.put(StructuredPostal.TYPE, ContactDataUtils.getTypeValue(StructuredPostal.CONTENT_ITEM_TYPE, type));
    }

    /**
     * Copies every name part unchanged and returns the display name, which importEntity keeps as
     * the sort name for the lookup key; the returned value may be null.
     */
    private static String putName(ContentValues cv, ContentValues origValues) {
        String displayName = origValues.getAsString(StructuredName.DISPLAY_NAME);
        String phonetikGivenName = origValues.getAsString(StructuredName.PHONETIC_GIVEN_NAME);
        String phonetikFamilyName = origValues.getAsString(StructuredName.PHONETIC_FAMILY_NAME);
        String givenName = origValues.getAsString(StructuredName.GIVEN_NAME);
        String phonetikName = origValues.getAsString(StructuredName.PHONETIC_MIDDLE_NAME);
        String familyName = origValues.getAsString(StructuredName.FAMILY_NAME);
        String middleName = origValues.getAsString(StructuredName.MIDDLE_NAME);
        String prefixName = origValues.getAsString(StructuredName.PREFIX);
        String suffixName = origValues.getAsString(StructuredName.SUFFIX);
        cv.put(StructuredName.GIVEN_NAME, givenName);
        cv.put(StructuredName.FAMILY_NAME, familyName);
        cv.put(StructuredName.MIDDLE_NAME, middleName);
        cv.put(StructuredName.PHONETIC_MIDDLE_NAME, phonetikName);
        cv.put(StructuredName.PHONETIC_FAMILY_NAME, phonetikFamilyName);
        cv.put(StructuredName.PHONETIC_GIVEN_NAME, phonetikGivenName);

        cv.put(StructuredName.PREFIX, prefixName);
        cv.put(StructuredName.SUFFIX, suffixName);

        cv.put(StructuredName.DISPLAY_NAME, displayName);
        return displayName;
    }

    /**
     * Maps the protocol to a name for getTypeValue; NETMEETING and any unlisted protocol keep the
     * default "aim", and PROTOCOL_CUSTOM uses the custom protocol string.
     */
    private static void putIm(ContentValues cv, ContentValues origValues) {
        String imData = origValues.getAsString(Im.DATA);
        cv.put(Im.DATA, imData);

        String type = "aim";
        if (origValues.containsKey(Im.PROTOCOL)) {
            switch (origValues.getAsInteger(Im.PROTOCOL)) {
                case Im.PROTOCOL_AIM:
                    type = "aim";
                    break;
                case Im.PROTOCOL_CUSTOM:
                    type = origValues.getAsString(Im.CUSTOM_PROTOCOL);
                    break;
                case Im.PROTOCOL_GOOGLE_TALK:
                    type = "gTalk";
                    break;
                case Im.PROTOCOL_ICQ:
                    type = "icq";
                    break;
                case Im.PROTOCOL_JABBER:
                    type = "jabber";
                    break;
                case Im.PROTOCOL_MSN:
                    type = "windowsLive";
                    break;
                case Im.PROTOCOL_NETMEETING:
                    break;
                case Im.PROTOCOL_QQ:
                    type = "qq";
                    break;
                case Im.PROTOCOL_SKYPE:
                    type = "skype";
                    break;
                case Im.PROTOCOL_YAHOO:
                    type = "yahoo";
                    break;
            }
        }

        cv.put(Im.PROTOCOL, ContactDataUtils.getTypeValue(Im.CONTENT_ITEM_TYPE, type));
    }

    /**
     * Copies the address and IS_PRIMARY, which may be null; custom types use the label and any
     * unlisted type keeps "home".
     */
    private static void putEmail(ContentValues cv, ContentValues origValues) {
        String email = origValues.getAsString(Email.DATA);
        cv.put(Email.DATA, email);

        Integer primary = origValues.getAsInteger(Email.IS_PRIMARY);
        cv.put(Email.IS_PRIMARY, primary);

        String type = "home";
        if (origValues.containsKey(Email.TYPE)) {
            switch (origValues.getAsInteger(Email.TYPE)) {
                case Email.TYPE_CUSTOM:
                    type = origValues.getAsString(Email.LABEL);
                    break;
                case Email.TYPE_HOME:
                    type = "home";
                    break;
                case Email.TYPE_WORK:
                    type = "work";
                    break;
            }
        }
        cv.put(Email.TYPE, ContactDataUtils.getTypeValue(Email.CONTENT_ITEM_TYPE, type));
    }

    /**
     * Copies the number, fills a missing normalized number by stripping separators, and maps the
     * type to a name for getTypeValue.
     */
    private static void putPhone(ContentValues cv, ContentValues origValues) {
        String number = origValues.getAsString(Phone.NUMBER);
        cv.put(Phone.NUMBER, number);

        String numberNormal = origValues.getAsString(Phone.NORMALIZED_NUMBER);
        cv.put(Phone.NORMALIZED_NUMBER, TextUtils.isEmpty(numberNormal) ? PhoneNumberUtils.stripSeparators(number) : numberNormal);

        Integer primary = origValues.getAsInteger(Phone.IS_PRIMARY);
        cv.put(Phone.IS_PRIMARY, primary);

        String type = "mobile";
        // The null check lets a TYPE key that is present but null fall back to "mobile" instead of
        // being unboxed in the switch; unlisted types also end up as "mobile" through the default
        // branch.
        if (origValues.containsKey(Phone.TYPE) && origValues.getAsInteger(Phone.TYPE) != null) {
            switch (origValues.getAsInteger(Phone.TYPE)) {
                case Phone.TYPE_CUSTOM:
                    // A custom type passes the source label through, which may be null or empty.
                    type = origValues.getAsString(Phone.LABEL);
                    break;
                case Phone.TYPE_HOME:
                    type = "home";
                    break;
                case Phone.TYPE_MOBILE:
                    type = "mobile";
                    break;
                case Phone.TYPE_WORK:
                    type = "work";
                    break;
                case Phone.TYPE_FAX_WORK:
                    type = "faxWork";
                    break;
                case Phone.TYPE_FAX_HOME:
                    type = "faxHome";
                    break;
                case Phone.TYPE_PAGER:
                    type = "pager";
                    break;
                case Phone.TYPE_OTHER:
                    type = "other";
                    break;
                case Phone.TYPE_MAIN:
                    type = "main";
                    break;
                default:
                    type = "mobile";
            }
        }
        cv.put(Phone.TYPE, ContactDataUtils.getTypeValue(Phone.CONTENT_ITEM_TYPE, type));
    }
}
