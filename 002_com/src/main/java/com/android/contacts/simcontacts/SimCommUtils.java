package com.android.contacts.simcontacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.contacts.msim.MSimCardUtils;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

import miui.provider.BatchOperationQueue;
import ming.util.BuildModelUtil;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.provider.ContactsContract;
import normerio.miui.provider.ExtraContacts;
import normerio.miui.provider.yellowpage.utils.Sim;
import normerio.miui.telephony.PhoneNumberUtils;

/**
 * Provider interface to read from and write to SIM card.
 */
public class SimCommUtils {

    private static final String TAG = "SimUtils";

    /**
     * Results of exportSimContact and updateSimContact. Both start from -1, which equals
     * ERROR_DUPLICATE, so a duplicate record is reported by leaving that starting value in place.
     */
    public static interface SaveError {
        public static final int ERROR_NO_ERROR = 0;
        public static final int ERROR_DUPLICATE = -1;
        public static final int ERROR_CONTACT_INVALID = -2;
        public static final int ERROR_UNKNOWN = -3;
    }

    /**
     * Column and key names of the icc provider's records.
     */
    public static class SimColumn {
        public static final String ID = "_id";
        public static final String NAME = "name";
        public static final String NUMBER = "number";
        public static final String EMAILS = "emails";
        /**
         * Evaluated once at class load, so the ANR column name follows dual-SIM support as it
         * stood at that time.
         */
        public static final String ANR = MsimUtils.supportDualSimCards() 
                ? MsimMiuiUtils.IccProviderConstants.ANR : "anr";

        /**
         * Each index is the position of its column in COLUMNS below, e.g. INDEX_ID is 3 because ID
         * is the fourth entry; reordering COLUMNS requires changing these too.
         */
        public static final int INDEX_NAME = 0;
        public static final int INDEX_NUMBER = 1;
        public static final int INDEX_EMAILS = 2;
        public static final int INDEX_ID = 3;
        public static final int INDEX_ANR = 4;

        /**
         * Keys for the replacement values in an update, sent next to the old values; the new name
         * goes under the literal "newTag" key rather than NEW_NAME.
         */
        public static final String NEW_NAME = "newName";
        public static final String NEW_NUMBER = "newNumber";
        public static final String NEW_EMAILS = "newEmails";
        public static final String NEW_ANR = "newAnr";

        public static final String[] COLUMNS = new String[] {
                NAME, NUMBER, EMAILS, ID, ANR
        };
    }

    public static enum SimOperation {
        IMPORT, DELETE
    }

    /**
     * Table written by raw SQL on the SQLiteDatabase passed to syncAllSimContacts and
     * deleteAllSimContacts.
     */
    interface Tables {
        String ACCOUNTS = "accounts";
    }

    /**
     * Account name, account type and data set of the SIM account of the given slot.
     */
    private static String[] getSimAccountSelectionArgs(ContentResolver resolver, final int slotId) {
        // The order is account_name, account_type, data_set, which matches the column list of the
        // INSERT in syncAllSimContacts. data_set is the slot id as text, so slot 1 gives "1".
        // isUsimPhonebook returns false, so the SIM account pair is the one chosen.
        String[] selectionArgs = isUsimPhonebook(resolver, slotId) ? new String[] {
                "USIM",
                "com.android.contacts.usim", String.valueOf(slotId)
        } : new String[] {
                ExtraContacts.SimAccount.NAME, ExtraContacts.SimAccount.TYPE,
                String.valueOf(slotId)
        };
        return selectionArgs;
    }

    public static Uri getAdnUri(int slotId) {
        return (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? Uri.parse(ExtraContacts.SimAccount.URI_ADN2)
                : Uri.parse("content://icc/adn");
    }

    /**
     * The same slot rule as getAdnUri applies to this URI and to the storage, USIM, ready and
     * error URIs below.
     */
    public static Uri getAdnFreeUri(int slotId) {
        return (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? Uri.parse("content://icc/freeadn2")
                : Uri.parse("content://icc/freeadn");
    }

    public static Uri getAdnStorageUri(int slotId) {
        return (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? Uri.parse("content://icc/adnstroage2")
                : Uri.parse("content://icc/adnstroage");
    }

    public static Uri getAdnUsimUri(int slotId) {
        return (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? Uri.parse("content://icc/isusimphonebook2")
                : Uri.parse("content://icc/isusimphonebook");
    }

    public static Uri getAdnReadyUri(int slotId) {
        return (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? Uri.parse("content://icc/isphonebookready2")
                : Uri.parse("content://icc/isphonebookready");
    }

    public static Uri getAdnErrorUri(int slotId) {
        return (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? Uri.parse("content://icc/lasterror2")
                : Uri.parse("content://icc/lasterror");
    }

    public static boolean displaySimContacts(ContentResolver resolver) {
        // An absent setting reads as 0, i.e. off. The key must be spelled exactly as in
        // setDisplaySimContacts, because the two share it.
        return 1 == Settings.System.getInt(resolver, "android.contacts.display_sim_contacs", 0);
    }

    public static void setDisplaySimContacts(ContentResolver resolver, boolean enable) {
        Settings.System.putInt(resolver, "android.contacts.display_sim_contacs", enable ? 1 : 0);
    }

    public static boolean isDefaultAccount(String accountName, String accountType) {
        return TextUtils.equals(accountName, ExtraContacts.DefaultAccount.NAME)
                && TextUtils.equals(accountType, ExtraContacts.DefaultAccount.TYPE);
    }

    /**
     * accountName plays no part; the result depends only on the type.
     */
    public static boolean isSimAccount(String accountName, String accountType) {
        return isSimAccountType(accountType);
    }

    public static boolean isSimAccountType(String accountType) {
        // The substring tests ignore case, so "com.android.contacts.usim" matches through "SIM". A
        // null type skips both tests and is looked up in sAccountTypeAdapter, where only an exact
        // match counts.
        return (accountType != null && accountType.toUpperCase().contains("UIM"))
                || (accountType != null && accountType.toUpperCase().contains("SIM"))
                || sAccountTypeAdapter.contains(accountType);
    }

    public static boolean isDefaultAccountType(String accountType) {
        return ExtraContacts.DefaultAccount.TYPE.equals(accountType);
    }

    /**
     * Exact account types counted as SIM accounts, filled by initAccountTypeAdapter.
     */
    private static ArrayList<String> sAccountTypeAdapter;

    static {
        // Runs when the class is first loaded, so the list is filled before any call to
        // isSimAccountType.
        initAccountTypeAdapter();
    }

    public static boolean hasSimCard() {
        return TelephonyManager.getDefault().hasIccCard();
    }

    /**
     * Slot 1 is always reloaded; slot 2 only when dual SIM cards are supported.
     */
    public static void reloadSimCard(ContentResolver resolver) {
        reloadSimCard(resolver, MSimCardUtils.getInstance().getSimSlotId1());
        if (MsimUtils.supportDualSimCards()) {
            reloadSimCard(resolver, MSimCardUtils.getInstance().getSimSlotId2());
        }
    }

    /**
     * Ensure SIM card is loaded.
     */
    public static void reloadSimCard(ContentResolver resolver, int slotId) {
        Log.i(TAG, "reloadSimCard: slotId = " + slotId);
        Uri adnUri = getAdnUri(slotId);
        Cursor cursor = null;
        try {
            // The rows are only counted for the debug log and then closed; the query is the whole
            // effect. A failure is logged and not rethrown.
            cursor = resolver.query(adnUri, null, null, null, null);
            if (cursor != null) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "cursor's count = " + cursor.getCount());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when the slot has no inserted SIM or when the query throws. Otherwise the
     * caller owns the cursor and must close it, as syncAllSimContacts does.
     */
    public static Cursor querySimCard(ContentResolver resolver, int slotId) {
        if (!isPhonebookReady(resolver, slotId)) {
            Log.i(TAG, "querySimCard: return early for phonebook not ready");
            return null;
        }

        // Used only to log how long the query took.
        long beginTime = System.currentTimeMillis();
        Uri adnUri = getAdnUri(slotId);
        Cursor cursor = null;
        try {
            cursor = resolver.query(adnUri, null, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, "query failed", e);
        }
        Log.i( TAG, "querySimCard: slotId = " + slotId + " time = " + ( System.currentTimeMillis()
                - beginTime ) + " ms");
        return cursor;
    }

    private static final Uri URI_ADN = Uri.parse("content://icc/adn");

    /**
     * AND binds tighter than OR, so the inner conditions form two account_name/account_type pairs:
     * the SIM account and the USIM account. The outer parentheses let
     * SELECTION_ACCOUNT_WITH_DATASET append "AND data_set=?" to both pairs at once.
     */
    private static final String SELECTION_ACCOUNT = "(account_name='" + ExtraContacts.SimAccount.NAME
            + "' AND account_type='" + ExtraContacts.SimAccount.TYPE
            + "' OR account_name='USIM' AND account_type='com.android.contacts.usim')";

    /**
     * Its one placeholder is bound to the slot id as text in deleteAllSimContacts.
     */
    private static final String SELECTION_ACCOUNT_WITH_DATASET = SELECTION_ACCOUNT + " AND data_set=? ";

    public static boolean isUsimPhonebook(ContentResolver resolver, int slotId) {
        // Returns false for every slot, so callers in this class get the SIM account pair and send
        // no ANR or email columns.
        return false;
    }

    public static boolean isPhonebookReady(ContentResolver resolver, int slotId) {
        // Readiness here means only that a SIM is inserted in the slot; the provider is not asked.
        return MSimCardUtils.getInstance().isSimInserted(slotId);
    }

    public static int getFreeAdn(ContentResolver resolver, int slotId) {
        // The free count is the cached capacity minus the current row count, clamped at zero. For
        // example, a capacity of 250 with 40 rows gives 210, and 250 with 260 rows gives 0. If the
        // cache was never filled it is 0, so the result is 0; if the cursor is null, the raw
        // capacity is returned.
        int freeCount = (slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? sAdnStorageOfSlot2
                : sAdnStorageOfSlot1;
        Cursor cursor = resolver.query(getAdnUri(slotId), null, null, null, null);
        if (cursor != null) {
            try {
                if ((freeCount - cursor.getCount()) < 0) {
                    freeCount = 0;
                } else {
                    freeCount -= cursor.getCount();
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        Log.i(TAG, "getAdnFree: " + freeCount + " slotId = " + slotId);
        return freeCount;
    }

    /**
     * Counts every ADN row for the slot; it stays 0 when the query returns null.
     */
    public static int getUsedAdn(ContentResolver resolver, int slotId) {
        int usedCount = 0;
        Cursor usedCursor = resolver.query(getAdnUri(slotId), null, null, null, null);
        if (usedCursor != null) {
            try {
                usedCount = usedCursor.getCount();
            } catch (Exception e) {
            } finally {
                usedCursor.close();
            }
        }
        Log.i(TAG, "getAdnFree: " + usedCount + " slotId = " + slotId);
        return usedCount;
    }

    /**
     * Cached capacities, 0 until getAdnStorage(int) sets them. They are read by getFreeAdn and by
     * the public getAdnStorage.
     */
    private static int sAdnStorageOfSlot1;
    private static int sAdnStorageOfSlot2;

    public static int getAdnStorage(ContentResolver resolver, int slotId) {
        int step = (slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? sAdnStorageOfSlot2
                : sAdnStorageOfSlot1;

        // Zero means the capacity has not been computed yet. The private overload sets the field
        // before returning, so the re-read below sees the new value.
        if (step == 0) {
            getAdnStorage(slotId);
        }
        step = (slotId == MSimCardUtils.getInstance().getSimSlotId2()) ? sAdnStorageOfSlot2 : sAdnStorageOfSlot1;
        Log.i(TAG, "getAdnStorage: " + step + " slotId = " + slotId);
        return step;
    }

    /**
     * The selection text built here is used only in the log line; matching is done in Java over
     * every row. A row matches when its name and number equal the contact's, with an empty or null
     * field compared as "". For example, name "Ann" with a null number matches the first row named
     * "Ann" whose number is "". Rows with a null name or number never match. ANR and emails do not
     * take part in matching.
     */
    public static int getSimContactId(ContentResolver resolver, SimContact simToSave) {
        int id = -1;
        StringBuilder uniqueBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(simToSave.name)) {
            uniqueBuilder.append(SimColumn.NAME + "='" + simToSave.name
                    + "'");
        }
        if (!TextUtils.isEmpty(simToSave.number)) {
            if (uniqueBuilder.length() > 0) {
                uniqueBuilder.append(" AND ");
            }
            uniqueBuilder.append(SimColumn.NUMBER + "='" + simToSave.number
                    + "'");
        }
        if (!TextUtils.isEmpty(simToSave.anr)) {
            if (uniqueBuilder.length() > 0) {
                uniqueBuilder.append(" AND ");
            }
            uniqueBuilder.append(SimColumn.ANR + "='" + simToSave.anr
                    + "'");
        }
        if (!TextUtils.isEmpty(simToSave.emails)) {
            if (uniqueBuilder.length() > 0) {
                uniqueBuilder.append(" AND ");
            }
            uniqueBuilder.append(SimColumn.EMAILS + "='" + simToSave.emails
                    + "'");
        }

        // No selection is passed, so every record on the slot is scanned.
        Cursor query = resolver.query(getAdnUri(simToSave.slot), SimColumn.COLUMNS, 
                null, null, null);
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    String name = query.getString(query.getColumnIndex("name"));
                    String number = query.getString(query.getColumnIndex("number"));
                    if (name != null && name.equals(TextUtils.isEmpty(simToSave.name) ? "" : simToSave.name)
                            && number != null && number.equals(TextUtils.isEmpty(simToSave.number) ? "" : simToSave.number)) {
                        // The first matching row wins; later rows with the same name and number
                        // are not seen.
                        id = query.getInt(query.getColumnIndex("_id"));
                        break;
                    }
                }
            } finally {
                query.close();
            }
        }
        Log.i(TAG, "getSimContactId: " + uniqueBuilder.toString() + " --> " + id);
        return id;
    }

    public static int getLastError(ContentResolver resolver, int slotId) {
        // Returns 0, the value of SimError.ERROR_NO_ERROR, for every slot.
        return 0;
    }

    /**
     * Maps a raw contact's data_set back to a slot. Only text that parses to slot 2's id gives
     * slot 2; null, non-numeric text and any other number give slot 1. With slot ids 0 and 1: "1"
     * gives 1, "0" gives 0, "7" gives 0 and null gives 0.
     */
    public static int dataSetToSlotId(String dataSet) {
        int ret = MSimCardUtils.getInstance().getSimSlotId1();
        int slotId2 = MSimCardUtils.getInstance().getSimSlotId2();
        try {
            int slotId = Integer.parseInt(dataSet);
            if (slotId == slotId2) {
                ret = slotId;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static int exportSimContact(ContentResolver resolver, SimContact simToSave) {
        int error = -1;
        // Nothing is inserted when a record with the same name and number exists, and the result
        // stays -1, i.e. ERROR_DUPLICATE.
        if (getSimContactId(resolver, simToSave) == -1) {
            /* build insert sim contact values */
            ContentValues values = new ContentValues();
            // The key for the name depends on the slot and the device model; see getSimContactTag.
            values.put(getSimContactTag(simToSave.slot), simToSave.name);
            values.put(SimColumn.NUMBER, simToSave.number);
            if (SimCommUtils.isUsimPhonebook(resolver, simToSave.slot)) {
                // USim
                values.put(SimColumn.ANR, simToSave.anr);
                values.put(SimColumn.EMAILS, simToSave.emails);
            }
            // The insert is not wrapped, so provider exceptions reach the caller. A non-null URI
            // counts as success.
            Uri uri = resolver.insert(getAdnUri(simToSave.slot), values);
            Log.i(TAG, "exportSimContact: " + values.toString() + ", result: " + uri);
            error = uri != null ? SaveError.ERROR_NO_ERROR : SaveError.ERROR_UNKNOWN;
        } else {
            Log.i(TAG, "exportSimContact: duplicate sim contact --> " + simToSave);
        }
        return error;
    }
    
    private static String getSimContactTag(int slot) {
        // Returns "name" only for slot 2 when the MsimUtils model check passes, and "tag" in every
        // other case.
        return (MsimUtils.isHtc() && slot >= 0 && slot == MSimCardUtils.getInstance().getSimSlotId2()) ? "name" : "tag";
    }

    /**
     * Add a single Sim entry to the insert list for applyBatch.
     * 
     */
    public static void importSimContact(BatchOperationQueue batchOperation, SimContact simToAdd,
            Account targetAccount) {
        // The index the raw contact insert will take in the queue. Each data row refers to it
        // through withValueBackReference, so the raw contact must be added first and no other
        // operation may be added in between.
        final int backReferenceTag = batchOperation.size();
        if (targetAccount != null) {
            // Uses aggregation mode 0. A null account falls back to the default account, and
            // insertAccount then leaves out data_set.
            insertAccount(batchOperation, simToAdd, targetAccount.name, targetAccount.type, 0);
        } else {
            insertAccount(batchOperation, simToAdd, ExtraContacts.DefaultAccount.NAME,
                    ExtraContacts.DefaultAccount.TYPE, 0);
        }
        insertName(batchOperation, backReferenceTag, simToAdd.name);
        // Unlike the SIM overload, the number row is added even when the number is empty.
        insertNumber(batchOperation, backReferenceTag, simToAdd.number);
        if (!TextUtils.isEmpty(simToAdd.anr)) {
            insertNumber(batchOperation, backReferenceTag, simToAdd.anr);
        }
        String[] emails = null;
        if (!TextUtils.isEmpty(simToAdd.emails)) {
            // Emails are stored as one comma-separated string. Empty pieces are skipped below, so
            // "a@x,,b@y" gives two email rows.
            emails = simToAdd.emails.split(",");
        }
        if (emails != null) {
            for (String email : emails) {
                if (!TextUtils.isEmpty(email)) {
                    insertEmail(batchOperation, backReferenceTag, email);
                }
            }
        }
        Log.i(TAG, "importSimContact: " + simToAdd + ", to account: " + targetAccount);
    }

    /**
     * Imports a card record under the SIM or USIM account with aggregation mode 3. A record that
     * isBlank reports as blank for this phonebook type adds nothing to the queue.
     */
    public static void importSimContact(BatchOperationQueue batchOperation, SimContact simToAdd, boolean isUsim) {
        if (!simToAdd.isBlank(isUsim)) {
            final int backReferenceTag = batchOperation.size();
            // Neither account type is the default type, so insertAccount also writes the slot as
            // data_set.
            insertAccount(batchOperation, simToAdd, isUsim ? "USIM" : ExtraContacts.SimAccount.NAME,
                    isUsim ? "com.android.contacts.usim" : ExtraContacts.SimAccount.TYPE,
                    3);
            // The name row is always added; the number and ANR rows only when non-empty.
            insertName(batchOperation, backReferenceTag, simToAdd.name);
            if (!TextUtils.isEmpty(simToAdd.number)) {
                insertNumber(batchOperation, backReferenceTag, simToAdd.number);
            }
            if (!TextUtils.isEmpty(simToAdd.anr)) {
                insertNumber(batchOperation, backReferenceTag, simToAdd.anr);
            }
            if (!TextUtils.isEmpty(simToAdd.emails)) {
                String[] emails = simToAdd.emails.split(",");
                for (String email : emails) {
                    insertEmail(batchOperation, backReferenceTag, email);
                }
            }
            Log.i(TAG, "importSimContact: " + simToAdd + ", isUsim: " + isUsim);
        }
    }
    
    public static int updateSimContact(ContentResolver resolver, SimContact simToSave) {
        int error = -1;
        // A blank contact is rejected before the card is touched.
        if (simToSave.isBlank(isUsimPhonebook(resolver, simToSave.slot))) {
            error = SaveError.ERROR_CONTACT_INVALID;
        } else {
            int duplicateId = getSimContactId(resolver, simToSave);
            // A match equal to the contact's own id means its name and number are unchanged, which
            // is allowed. A match with another id returns -1 (ERROR_DUPLICATE) without updating
            // anything.
            if (duplicateId != -1 && duplicateId != simToSave.id) {
                Log.i(TAG, "updateSimContact: duplicate sim contact --> " + duplicateId + ", " + simToSave);
            } else {
                // Finds the record's current name and number by id. Both are put into the update
                // values next to the new ones and used for the record-number lookup. If no row has
                // the id, both stay null.
                Cursor c = resolver.query(getAdnUri(simToSave.slot), null, null, null, null);
                String oldName = null, oldNumber = null;
                // search the sim contact name and number
                if (c != null) {
                    try {
                        while (c.moveToNext()) {
                            int id = c.getInt(c.getColumnIndex(SimColumn.ID));
                            if (simToSave.id == id) {
                                oldName = c.getString(c.getColumnIndex("name"));
                                oldNumber = c.getString(c.getColumnIndex("number"));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, null, e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
                ContentValues values = buildContentValuesForSimContact(resolver, oldName, oldNumber, simToSave);
                int result = 0;
                try {
                    // No selection is passed; the record is identified by the values built above
                    // and by the URI from getAdnUriCompat. Exceptions are logged and leave result
                    // at 0.
                    result = resolver.update(getAdnUriCompat(resolver, simToSave.slot, oldName, oldNumber), values, null, null);
                    Log.i(TAG, "updateSimContact: " + simToSave.id + " --> " + simToSave);
                } catch (Exception e) {
                    Log.e(TAG, "update Sim Contacts failed", e);
                }
                // Only exactly one updated row counts as success; 0 or more than one gives
                // ERROR_UNKNOWN.
                error = (result == 1 ? SaveError.ERROR_NO_ERROR : SaveError.ERROR_UNKNOWN);
            }
        }
        return error;
    }
    
    /**
     * Finds the contact's raw contacts under either the SIM or the USIM account and deletes the
     * matching card record for each one. The raw contacts themselves are not deleted here.
     */
    public static void deleteSimContactByContactId(ContentResolver resolver, long contactId) {
        String selection = "contact_id=" + contactId + " AND ("
                + "account_name='" + ExtraContacts.SimAccount.NAME + "' AND "
                + "account_type='" + ExtraContacts.SimAccount.TYPE + "'" 
                + " OR account_name='USIM'"
                + " AND account_type='com.android.contacts.usim')";
        Log.i(TAG, "deleteSimContactByContactId: " + selection);
        // Pair compares both members, so duplicate (id, data_set) rows collapse into one deletion.
        HashSet<Pair<Long, String>> rawContactIds = new HashSet<Pair<Long, String>>();
        Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
                "_id", "data_set"
        }, selection, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    rawContactIds.add(new Pair<Long, String>(c.getLong(0), c.getString(1)));
                }
            } finally {
                c.close();
            }
        }
        // The query cursor is already closed before any card deletion starts.
        for (Pair<Long, String> rawContact : rawContactIds) {
            deleteSimContactByRawContactId(resolver, rawContact.first, rawContact.second);
        }
    }

    /**
     * Reads the raw contact's data rows to collect every sourceid seen and the name and phone
     * values. The scan stops once both name and number are non-empty, so rows after that point add
     * no sourceids. It then deletes by name and number, and falls back to deleting by each
     * sourceid only if that removed no rows.
     */
    public static void deleteSimContactByRawContactId(ContentResolver resolver, long rawContactId,
            String dataSet) {
        Log.i(TAG, "deleteSimContactByRawContactId: rawContactId = " + rawContactId + " dataSet = " + dataSet);
        HashSet<Integer> sourceIds = new HashSet<Integer>();
        Cursor dataCursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {
        "sourceid", "data1", "mimetype"
        }, "raw_contact_id=" + rawContactId, null, null);
        // Starts as "" so that a contact without name or phone rows still produces a valid where
        // clause.
        String number = "";
        String name = "";
        if (dataCursor != null) {
            try {
                while (dataCursor.moveToNext()) {
                    sourceIds.add(dataCursor.getInt(0));
                    String mimeType = dataCursor.getString(2);
                    if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
                        number = dataCursor.getString(1);
                    } else if ("vnd.android.cursor.item/name".equals(mimeType)) {
                        name = dataCursor.getString(1);
                    }
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, null, e);
            } finally {
                dataCursor.close();
            }
        }
        // Prefer name + number, alternatively source id
        if (deleteSimContactByNameAndNumber(resolver, dataSetToSlotId(dataSet), name, number) <= 0) {
            for (int sourceId : sourceIds) {
                deleteSimContactById(resolver, sourceId, dataSetToSlotId(dataSet));
            }
        }
    }
    
    public static int deleteSimContactByNameAndNumber(ContentResolver resolver, int slotId, String name, String number) {
        // The column is always the literal "tag", whatever getSimContactTag would choose.
        // Separators are removed from the number in the where clause only; the URI lookup gets the
        // number as given. For example, "(555) 123-4567" becomes "5551234567".
        String where = String.format("tag='%s' AND %s='%s'", name, SimColumn.NUMBER, PhoneNumberUtils.stripSeparators(number));
        int result = resolver.delete(getAdnUriCompat(resolver, slotId, name, number), where, null);
        Log.i(TAG, "deleteSimContactByNameAndNumber: " + "name : " + name
                + " number : " + number + ", result: " + result);
        return result;
    }

    public static int deleteSimContactById(ContentResolver resolver, int sourceId, int slotId) {
        // Each sourceid stored by insertAccount is the card record's id, so it can be used
        // directly as the _id here.
        String where = SimColumn.ID + "=" + sourceId;
        int result = resolver.delete(getAdnUri(slotId), where, null);
        Log.i(TAG, "deleteSimContactById: " + sourceId + ", result: " + result);
        return result;
    }
    
    private static Uri getAdnUriCompat(ContentResolver resolver, int slotId, String name, String number) {
        String recordNumber = getSimContactRecordNumber(resolver, slotId, name, number);
        // The appended path segment comes from getSimContactRecordNumber and is only filled in for
        // slot 2 when the model check passes.
        Uri uri = Uri.withAppendedPath(getAdnUri(slotId), recordNumber);
        return uri;
    }

    /**
     * Returns "" unless the MsimUtils model check passes and the slot is slot 2. In that case it
     * returns the recordNumber column of the first row whose number equals the given one and whose
     * name matches. Two empty names count as equal, so a row with a null name matches a lookup
     * with "".
     */
    private static String getSimContactRecordNumber(ContentResolver resolver, int slotId, String name, String number) {
        String value = "";
        if (!MsimUtils.isHtc()) {
            return value;
        }
        
        if (slotId >= 0 && slotId == MSimCardUtils.getInstance().getSimSlotId2()) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(getAdnUri(slotId), null, null, null, null);
                if (cursor != null) {
                    String nameColumn;
                    String numberColumn;
                    while (cursor.moveToNext()) {
                        nameColumn = cursor.getString(cursor.getColumnIndex("name"));
                        numberColumn = cursor.getString(cursor.getColumnIndex("number"));
                        if ((TextUtils.isEmpty(nameColumn) && TextUtils.isEmpty(name) && TextUtils.equals(numberColumn, number))
                                || (TextUtils.equals(nameColumn, name) && TextUtils.equals(numberColumn, number))) {
                            value = cursor.getString(cursor.getColumnIndex("recordNumber"));
                            break;
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        return value;
    }

    /** sync all sim contacts from sim card to database. */
    public static boolean syncAllSimContacts(ContentResolver resolver, SQLiteDatabase db,
            int slotId) {
        Log.i(TAG, "syncAllSimContacts: slotId = " + slotId);
        boolean result = false;
        // The account row is inserted before the card is queried, so it stays in place even when
        // querySimCard returns null and the method returns false.
        db.execSQL("INSERT INTO " + Tables.ACCOUNTS + " (account_name,account_type,data_set) VALUES (?,?,?)", getSimAccountSelectionArgs(resolver, slotId));
        Cursor c = querySimCard(resolver, slotId);
        if (c != null) {
            try {
                BatchOperationQueue batchOperation = new BatchOperationQueue(resolver, "com.selterix.contacts");
                while (c.moveToNext()) {
                    SimContact sim = SimContact.fromCursor(c);
                    // The slot comes from the argument, and insertAccount writes it as data_set.
                    sim.slot = slotId;
                    importSimContact(batchOperation, sim, isUsimPhonebook(resolver, sim.slot));
                    // Apply batch when it gets too big
                    if (batchOperation.size() > 100) {
                        batchOperation.flush();
                    }
                }
                // Apply remaining batch
                if (batchOperation.size() > 0) {
                    batchOperation.flush();
                }
            } finally {
                c.close();
            }
            // True means the card was readable, even if it had no records.
            result = true;
        }
        return result;
    }

    /** Remove all contacts about sim card in database. */
    public static void deleteAllSimContacts(ContentResolver resolver, SQLiteDatabase db, int slotId) {
        // The "none" slot removes every SIM and USIM account. Any other slot removes only rows
        // whose data_set is that slot's id as text; for example, slot 1 binds "1".
        Log.i(TAG, "deleteAllSimContacts: slotId = " + slotId);
        String selection;
        String[] selectionArgs;
        if (slotId == MSimCardUtils.getInstance().getSimSlotIdNone()) {
            selection = SELECTION_ACCOUNT;
            selectionArgs = null;
        } else {
            selection = SELECTION_ACCOUNT_WITH_DATASET;
            selectionArgs = new String[] {
                String.valueOf(slotId)
            };
        }
        Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true").build();
        resolver.delete(uri, selection, selectionArgs);
        // SELECTION_ACCOUNT has no placeholder, so it runs without arguments; the data_set form
        // needs its one argument.
        if (selectionArgs == null) {
            db.execSQL("DELETE FROM " + Tables.ACCOUNTS + " WHERE " + selection);
        } else {
            db.execSQL("DELETE FROM " + Tables.ACCOUNTS + " WHERE " + selection, selectionArgs);
        }
    }

    /**
     * Adds the raw contact insert that every later data row back-references. sourceid holds the
     * card record's id, which deleteSimContactByRawContactId later uses for its fallback delete.
     * data_set is left out for the default account type.
     */
    private static void insertAccount(BatchOperationQueue batchOperation, SimContact sim, String name,
            String type, int aggregation_mode) {
        // The real contacts raw contacts
        ContentProviderOperation.Builder builder;
        builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
        builder.withValue("account_name", name);
        builder.withValue("account_type", type);
        if (!ExtraContacts.DefaultAccount.TYPE.equals(type)) {
            builder.withValue("data_set", sim.slot);
        }
        builder.withValue("sourceid", sim.id);
        builder.withValue("aggregation_mode", aggregation_mode);
        batchOperation.add(builder.build());
    }

    private static void insertName(BatchOperationQueue batchOperation, int backReferenceTag, String name) {
        ContentProviderOperation.Builder builder;
        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // Points raw_contact_id at the result of the insert at index backReferenceTag within the
        // same batch.
        builder.withValueBackReference("raw_contact_id", backReferenceTag);
        builder.withValue("mimetype", "vnd.android.cursor.item/name");
        builder.withValue("data1", name);
        batchOperation.add(builder.build());
    }

    private static void insertNumber(BatchOperationQueue batchOperation, int backReferenceTag,
            String number) {
        ContentProviderOperation.Builder builder;
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference("raw_contact_id", backReferenceTag);
        builder.withValue("mimetype", "vnd.android.cursor.item/phone_v2");
        builder.withValue("data2", 2);
        builder.withValue("data1", number);
        // Every number is marked primary, so a contact with both a number and an ANR gets two
        // primary phone rows.
        builder.withValue("is_primary", 1);
        batchOperation.add(builder.build());
    }

    private static void insertEmail(BatchOperationQueue batchOperation, int backReferenceTag,
            String email) {
        ContentProviderOperation.Builder builder;
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference("raw_contact_id", backReferenceTag);
        builder.withValue("mimetype", "vnd.android.cursor.item/email_v2");
        builder.withValue("data2", 4);
        builder.withValue("data1", email);
        batchOperation.add(builder.build());
    }

    /**
     * Sets the slot's cached capacity right away from the operator: 500 for an operator in the
     * second operator set, and 250 for the first set or any other operator. The pooled task then
     * queries the card's phonebook service by reflection, keeps the results in local variables and
     * writes to neither static field.
     */
    private static void getAdnStorage(final int slotId) {
        int storage = 250; // default
        String simOperator = MSimCardUtils.getInstance().getSimOperator(slotId);
        if (Sim.CHINA_MOBILE_OPS.contains(simOperator)) {
            storage = 250;
        } else if (Sim.CHINA_UNICOM_OPS.contains(simOperator)) {
            storage = 500;
        }
        if (slotId == MSimCardUtils.getInstance().getSimSlotId2()) {
            sAdnStorageOfSlot2 = storage;
        } else {
            sAdnStorageOfSlot1 = storage;
        }

        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                String serviceName;
                // Slot 1 uses "simphonebook"; any other slot, including an invalid one, uses
                // "simphonebook2".
                if (slotId == MSimCardUtils.getInstance().getSimSlotId1()) {
                    serviceName = "simphonebook";
                } else {
                    serviceName = "simphonebook2";
                }
                try {
                    // The stub class is looked up by name, and its methods are called by
                    // reflection; any failure is only logged.
                    Class<?> stub = Class.forName(
                            "com.android.internal.telephony.IIccPhoneBook$Stub");
                    Method asInterface = stub.getMethod("asInterface", IBinder.class);
                    Object simIccPhoneBook = asInterface.invoke(null, ServiceManager.getService(serviceName));
                    Method getAdnRecordsInEf = simIccPhoneBook.getClass().getMethod("getAdnRecordsInEf", int.class);
                    Object result = getAdnRecordsInEf.invoke(simIccPhoneBook, 28474); // EF_ADN
                    int length = 0;
                    if (result instanceof ArrayList) {
                        ArrayList<?> list = (ArrayList<?>) result;
                        length = list.size();
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, null, e);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, null, e);
                } catch (Exception e) {
                    Log.e(TAG, null, e);
                }
                
                try {
                    Class<?> stub = Class.forName(
                            "com.android.internal.telephony.IIccPhoneBook$Stub");
                    Method asInterface = stub.getMethod("asInterface", IBinder.class);
                    Object simIccPhoneBook = asInterface.invoke(null, ServiceManager.getService(serviceName));
                    Method getAdnRecordsSize = simIccPhoneBook.getClass().getMethod("getAdnRecordsSize", int.class);
                    Object result = getAdnRecordsSize.invoke(simIccPhoneBook, 28474); // EF_ADN
                    // Only an int array result is read, and only its third element is taken.
                    if (result instanceof int[]) {
                        int[] sizes = (int[]) result;
                        int length = sizes[2];
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, null, e);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, null, e);
                } catch (Exception e) {
                    Log.e(TAG, null, e);
                }
            }
        });
        
        // Keeps the larger of the cached value and the operator-based value.
        if (slotId == MSimCardUtils.getInstance().getSimSlotId2()) {
            if (sAdnStorageOfSlot2 < storage) {
                sAdnStorageOfSlot2 = storage;
            }
        } else {
            if (sAdnStorageOfSlot1 < storage) {
                sAdnStorageOfSlot1 = storage;
            }
        }
    }

    /**
     * Fills the capacity cache for each inserted card. Slot 2 is filled only on dual-SIM hardware.
     */
    public static void initSimAdnStorage() {
        int slotId1 = MSimCardUtils.getInstance().getSimSlotId1();
        int slotId2 = MSimCardUtils.getInstance().getSimSlotId2();
        if (MSimCardUtils.getInstance().isSimInserted(slotId1)) {
            getAdnStorage(slotId1);
        }
        if (MSimCardUtils.getInstance().hasDualSimCards() && MSimCardUtils.getInstance().isSimInserted(slotId2)) {
            getAdnStorage(slotId2);
        }
    }
    
    /**
     * Holds the old name and number under the regular keys and the new ones under "newTag" and
     * NEW_NUMBER. One model check adds a set of blank extra fields, and the other adds the record
     * number looked up from the old name and number. The new ANR and emails are added only for a
     * USIM phonebook.
     */
    private static ContentValues buildContentValuesForSimContact(ContentResolver resolver, String oldName, String oldNumber, SimContact simToSave) {
        ContentValues values = new ContentValues();
        values.put(SimColumn.ID, simToSave.id);
        values.put(getSimContactTag(simToSave.slot), oldName); // old name
        values.put(SimColumn.NUMBER, oldNumber); // old number
        values.put("newTag", simToSave.name);
        values.put(SimColumn.NEW_NUMBER, simToSave.number);
        if (BuildModelUtil.isZTEPhones()) {
            values.put("anr", "");
            values.put("emails", "");
            values.put("number2", "");
            values.put("newNumber2", "");
            values.put("newEmails", "");
            values.put("number3", "");
            values.put("nickname", "");
            values.put("number4", "");
            values.put("newNumber3", "");
            values.put("newNumber4", "");
            values.put("newNickname", "");
            values.put("srecid", "");
        } else if (MsimUtils.isHtc()) {
            values.put("recordNumber", getSimContactRecordNumber(resolver, simToSave.slot, oldName, oldNumber));
        }
        
        if (SimCommUtils.isUsimPhonebook(resolver, simToSave.slot)) {
            values.put(SimColumn.NEW_ANR, simToSave.anr);
            values.put(SimColumn.NEW_EMAILS, simToSave.emails);
        }
        return values;
    }

    /**
     * Card error codes from -1001 to -1014, kept apart from SaveError. Only ERROR_NO_ERROR shares
     * its value, 0, with SaveError.
     */
    public interface SimError {
        public static final int ERROR_NO_ERROR = 0;
        public static final int ERROR_UNKNOWN = -1001;
        public static final int ERROR_GENERIC_FAILURE = -1002;
        public static final int ERROR_NUMBER_TOO_LONG = -1003;
        public static final int ERROR_TEXT_TOO_LONG = -1004;
        public static final int ERROR_STORAGE_FULL = -1005;
        public static final int ERROR_NOT_READY = -1006;
        public static final int ERROR_PASSWORD_ERROR = -1007;
        public static final int ERROR_ANR_FULL = -1008;
        public static final int ERROR_ANR_TOO_LONG = -1009;
        public static final int ERROR_ADN_LIST_NOT_EXIST = -1010;
        public static final int ERROR_EMAIL_FULL = -1011;
        public static final int ERROR_EMAIL_TOO_LONG = -1012;
        public static final int ERROR_ICC_CARD_RESET = -1013;
        public static final int ERROR_UNKNOWN_EF = -1014;
    }

    /**
     * Creates the list on first use and appends five types on each call. A second call repeats the
     * entries, which does not change the result of contains.
     */
    public static void initAccountTypeAdapter() {
        if (sAccountTypeAdapter == null) {
            sAccountTypeAdapter = new ArrayList<>();
        }
        
        sAccountTypeAdapter.add(ExtraContacts.SimAccount.TYPE);
        sAccountTypeAdapter.add("com.android.contacts.usim");
        sAccountTypeAdapter.add("com.sonyericsson.adnsub2contacts");
        sAccountTypeAdapter.add("com.card.contacts.sub1");
        sAccountTypeAdapter.add("com.card.contacts.sub2");
    }
}
