package com.android.contacts;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.EntityDeltaList;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes contact changes on a worker thread: starring, default (primary) data, ringtones, group
 * membership, new raw contacts and call log deletion. The screens hand each change over as an
 * intent made by one of the create... methods; a change that names a callback activity and
 * action has that intent delivered when it is done, to the registered listener of that activity,
 * or by starting the activity.
 */
public class ContactSaveService extends IntentService {
    private static final String TAG = "ContactSaveService";

    private static final String ACTION_SET_STARRED = "setStarred";
    private static final String ACTION_SET_SUPER_PRIMARY = "setSuperPrimary";
    private static final String ACTION_CLEAR_PRIMARY = "clearPrimary";
    private static final String ACTION_SET_RINGTONE = "setRingtone";
    private static final String ACTION_UPDATE_GROUP = "updateGroup";
    private static final String ACTION_CREATE_GROUP = "createGroup";
    private static final String ACTION_NEW_RAW_CONTACT = "newRawContact";
    private static final String ACTION_DELETE_CALL_LOG = "deleteCallLog";
    private static final String ACTION_DELETE_GROUP = "deleteGroup";
    private static final String ACTION_SAVE_CONTACT = "saveContact";
    private static final String ACTION_UPDATE_CALL_LOG_NAMES = "updateCallLogNames";

    private static final String EXTRA_CONTACT_URI = "contactUri";
    private static final String EXTRA_CONTACT_URIS = "contactUris";
    private static final String EXTRA_STARRED_FLAG = "starred";
    private static final String EXTRA_DATA_ID = "dataId";
    private static final String EXTRA_CUSTOM_RINGTONE = "customRingtone";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_GROUP_LABEL = "groupLabel";
    private static final String EXTRA_CONTACTS_TO_ADD = "contactsToAdd";
    private static final String EXTRA_CONTACTS_TO_REMOVE = "contactsToRemove";
    private static final String EXTRA_ACCOUNT_NAME = "accountName";
    private static final String EXTRA_ACCOUNT_TYPE = "accountType";
    private static final String EXTRA_DATA_SET = "dataSet";
    private static final String EXTRA_CONTENT_VALUES = "contentValues";
    private static final String EXTRA_PHONE_NUMBERS = "phoneNumbers";
    private static final String EXTRA_CALL_ID = "callId";
    private static final String EXTRA_CONTACT_STATE = "state";
    private static final String EXTRA_SAVE_MODE = "saveMode";
    private static final String EXTRA_SAVE_MODE_EXTRA_KEY = "saveModeExtraKey";
    private static final String EXTRA_RAW_CONTACT_ID = "rawContactId";
    private static final String EXTRA_UPDATED_PHOTO_PATH = "updatedPhotoPath";
    private static final String EXTRA_CALLBACK_INTENT = "callbackIntent";
    /** Read by GroupDetailActivity from an add-to-group callback. */
    private static final String EXTRA_NUM_CONTACTS_ADDED = "com.android.contacts.extra.NUM_CONTACTS_ADDED";

    /** A screen that wants the callbacks meant for its own class while it is alive. */
    public interface Listener {
        void onServiceCompleted(Intent callbackIntent);
    }

    private static final CopyOnWriteArrayList<Listener> sListeners = new CopyOnWriteArrayList<Listener>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ContactSaveService() {
        super(TAG);
        setIntentRedelivery(true);
    }

    public static void registerListener(Listener listener) {
        if (!(listener instanceof Activity)) {
            throw new ClassCastException("Only activities can be registered to receive callback from " + TAG);
        }
        sListeners.add(0, listener);
    }

    public static void unregisterListener(Listener listener) {
        sListeners.remove(listener);
    }

    public static Intent createSetStarredIntent(Context context, Uri contactUri, boolean starred) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_SET_STARRED);
        intent.putExtra(EXTRA_CONTACT_URIS, new String[] {String.valueOf(contactUri)});
        intent.putExtra(EXTRA_STARRED_FLAG, starred);
        return intent;
    }

    /** The contacts are given as the contact URIs that the multiple picker returns. */
    public static Intent createSetStarredIntent(Context context, String[] contactUris, boolean starred,
            Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_SET_STARRED);
        intent.putExtra(EXTRA_CONTACT_URIS, contactUris);
        intent.putExtra(EXTRA_STARRED_FLAG, starred);
        intent.putExtra(EXTRA_CALLBACK_INTENT, callback(context, callbackActivity, callbackAction));
        return intent;
    }

    public static Intent createSetSuperPrimaryIntent(Context context, long dataId) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_SET_SUPER_PRIMARY)
                .putExtra(EXTRA_DATA_ID, dataId);
    }

    public static Intent createClearPrimaryIntent(Context context, long dataId) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_CLEAR_PRIMARY)
                .putExtra(EXTRA_DATA_ID, dataId);
    }

    /** A null ringtone goes back to the default one. */
    public static Intent createSetRingtoneIntent(Context context, Uri contactUri, String ringtone) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_SET_RINGTONE)
                .putExtra(EXTRA_CONTACT_URI, contactUri).putExtra(EXTRA_CUSTOM_RINGTONE, ringtone);
    }

    /**
     * Adds the picked contacts (contact URIs) to the group, through one raw contact of each in
     * the group's account.
     */
    public static Intent createAddToGroupIntent(Context context, String[] contactUris, String accountName,
            String accountType, String dataSet, long groupId, Class<? extends Activity> callbackActivity,
            String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_UPDATE_GROUP);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CONTACT_URIS, contactUris);
        intent.putExtra(EXTRA_ACCOUNT_NAME, accountName);
        intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        intent.putExtra(EXTRA_DATA_SET, dataSet);
        intent.putExtra(EXTRA_CALLBACK_INTENT, callback(context, callbackActivity, callbackAction));
        return intent;
    }

    /**
     * Renames the group when a label is given, and adds or removes the given contacts (contact
     * ids) as members.
     */
    public static Intent createGroupUpdateIntent(Context context, long groupId, String newLabel,
            long[] contactsToAdd, long[] contactsToRemove, Class<? extends Activity> callbackActivity,
            String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_UPDATE_GROUP);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_LABEL, newLabel);
        intent.putExtra(EXTRA_CONTACTS_TO_ADD, contactsToAdd);
        intent.putExtra(EXTRA_CONTACTS_TO_REMOVE, contactsToRemove);
        Intent callbackIntent = callback(context, callbackActivity, callbackAction);
        callbackIntent.putExtra(EXTRA_GROUP_LABEL, newLabel);
        intent.putExtra(EXTRA_CALLBACK_INTENT, callbackIntent);
        return intent;
    }

    /** Adds a group of the given title to the account; the callback gets the new group's URI. */
    public static Intent createNewGroupIntent(Context context, AccountWithDataSet account, String label,
            Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_CREATE_GROUP);
        putAccount(intent, account);
        intent.putExtra(EXTRA_GROUP_LABEL, label);
        intent.putExtra(EXTRA_CALLBACK_INTENT, callback(context, callbackActivity, callbackAction));
        return intent;
    }

    /** Inserts one raw contact in the account with the given data rows. */
    public static Intent createNewRawContactIntent(Context context, ArrayList<ContentValues> values,
            AccountWithDataSet account, Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_NEW_RAW_CONTACT);
        intent.putParcelableArrayListExtra(EXTRA_CONTENT_VALUES, values);
        putAccount(intent, account);
        intent.putExtra(EXTRA_CALLBACK_INTENT, callback(context, callbackActivity, callbackAction));
        return intent;
    }

    /** Deletes every call of the given numbers. */
    /**
     * Saves the edits of a contact. When a callback activity is named, the callback carries the
     * contact of rawContactId as its data and saveMode under saveModeExtraKey. The file at
     * updatedPhotoPath is the temporary copy of a photo that the edits already hold; it is deleted
     * once they are saved. The user's profile is saved like any contact (the provider keeps it
     * under the same authority), so isProfile changes nothing here.
     */
    public static Intent createSaveContactIntent(Context context, EntityDeltaList state, String saveModeExtraKey,
            int saveMode, boolean isProfile, Class<? extends Activity> callbackActivity, String callbackAction,
            long rawContactId, String updatedPhotoPath) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_SAVE_CONTACT);
        intent.putExtra(EXTRA_CONTACT_STATE, (android.os.Parcelable) state);
        intent.putExtra(EXTRA_SAVE_MODE_EXTRA_KEY, saveModeExtraKey);
        intent.putExtra(EXTRA_SAVE_MODE, saveMode);
        intent.putExtra(EXTRA_RAW_CONTACT_ID, rawContactId);
        intent.putExtra(EXTRA_UPDATED_PHOTO_PATH, updatedPhotoPath);
        if (callbackActivity != null) {
            intent.putExtra(EXTRA_CALLBACK_INTENT, callback(context, callbackActivity, callbackAction));
        }
        return intent;
    }

    public static Intent createGroupDeletionIntent(Context context, long groupId) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_DELETE_GROUP)
                .putExtra(EXTRA_GROUP_ID, groupId);
    }

    /** The calls with these numbers, which a new contact now holds, show the contact's name. */
    public static Intent createPhoneNumbersIntent(Context context, String[] numbers) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_UPDATE_CALL_LOG_NAMES)
                .putExtra(EXTRA_PHONE_NUMBERS, numbers);
    }

    public static Intent createDeleteCallLogIntent(Context context, String[] numbers) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_DELETE_CALL_LOG)
                .putExtra(EXTRA_PHONE_NUMBERS, numbers);
    }

    /** Deletes one call of the call log. */
    public static Intent createDeleteCallLogIntent(Context context, long callId) {
        return new Intent(context, ContactSaveService.class).setAction(ACTION_DELETE_CALL_LOG)
                .putExtra(EXTRA_CALL_ID, callId);
    }

    /** The account goes as plain strings: an AccountWithDataSet would come out of a parcel as an Account. */
    private static void putAccount(Intent intent, AccountWithDataSet account) {
        if (account != null) {
            intent.putExtra(EXTRA_ACCOUNT_NAME, account.name);
            intent.putExtra(EXTRA_ACCOUNT_TYPE, account.type);
            intent.putExtra(EXTRA_DATA_SET, account.dataSet);
        }
    }

    private static AccountWithDataSet getAccount(Intent intent) {
        String name = intent.getStringExtra(EXTRA_ACCOUNT_NAME);
        String type = intent.getStringExtra(EXTRA_ACCOUNT_TYPE);
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(type) ? null
                : new AccountWithDataSet(name, type, intent.getStringExtra(EXTRA_DATA_SET));
    }

    private static Intent callback(Context context, Class<? extends Activity> activity, String action) {
        return new Intent(context, activity).setAction(action);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        ContentResolver resolver = getContentResolver();
        Intent callbackIntent = intent.getParcelableExtra(EXTRA_CALLBACK_INTENT);
        try {
            if (ACTION_SET_STARRED.equals(action)) {
                setStarred(resolver, intent.getStringArrayExtra(EXTRA_CONTACT_URIS),
                        intent.getBooleanExtra(EXTRA_STARRED_FLAG, false));
            } else if (ACTION_SET_SUPER_PRIMARY.equals(action)) {
                setPrimary(resolver, intent.getLongExtra(EXTRA_DATA_ID, -1), 1);
            } else if (ACTION_CLEAR_PRIMARY.equals(action)) {
                setPrimary(resolver, intent.getLongExtra(EXTRA_DATA_ID, -1), 0);
            } else if (ACTION_SET_RINGTONE.equals(action)) {
                ContentValues values = new ContentValues(1);
                values.put(Contacts.CUSTOM_RINGTONE, intent.getStringExtra(EXTRA_CUSTOM_RINGTONE));
                resolver.update((Uri) intent.getParcelableExtra(EXTRA_CONTACT_URI), values, null, null);
            } else if (ACTION_UPDATE_GROUP.equals(action)) {
                int added = updateGroup(resolver, intent);
                if (callbackIntent != null) {
                    callbackIntent.putExtra(EXTRA_NUM_CONTACTS_ADDED, added);
                }
            } else if (ACTION_CREATE_GROUP.equals(action)) {
                AccountWithDataSet account = getAccount(intent);
                ContentValues values = new ContentValues(4);
                values.put(ContactsContract.Groups.ACCOUNT_NAME, account != null ? account.name : null);
                values.put(ContactsContract.Groups.ACCOUNT_TYPE, account != null ? account.type : null);
                values.put(ContactsContract.Groups.DATA_SET, account != null ? account.dataSet : null);
                values.put(ContactsContract.Groups.TITLE, intent.getStringExtra(EXTRA_GROUP_LABEL));
                Uri groupUri = resolver.insert(ContactsContract.Groups.CONTENT_URI, values);
                if (callbackIntent != null) {
                    callbackIntent.setData(groupUri);
                    callbackIntent.putExtra("com.android.contacts.extra.ACCOUNT", account);
                }
            } else if (ACTION_NEW_RAW_CONTACT.equals(action)) {
                Uri contactUri = insertRawContact(resolver, intent.<ContentValues>getParcelableArrayListExtra(EXTRA_CONTENT_VALUES),
                        getAccount(intent));
                if (callbackIntent != null) {
                    callbackIntent.setData(contactUri);
                }
            } else if (ACTION_DELETE_CALL_LOG.equals(action)) {
                deleteCallLog(resolver, intent);
            } else if (ACTION_UPDATE_CALL_LOG_NAMES.equals(action)) {
                updateCallLogNames(resolver, intent.getStringArrayExtra(EXTRA_PHONE_NUMBERS));
            } else if (ACTION_SAVE_CONTACT.equals(action)) {
                Uri contactUri = saveContact(resolver, intent);
                if (callbackIntent != null) {
                    callbackIntent.setData(contactUri);
                    String saveModeExtraKey = intent.getStringExtra(EXTRA_SAVE_MODE_EXTRA_KEY);
                    if (!TextUtils.isEmpty(saveModeExtraKey)) {
                        callbackIntent.putExtra(saveModeExtraKey, intent.getIntExtra(EXTRA_SAVE_MODE, 0));
                    }
                }
            } else if (ACTION_DELETE_GROUP.equals(action)) {
                long groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1);
                if (groupId != -1) {
                    resolver.delete(Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, String.valueOf(groupId)),
                            null, null);
                }
            } else {
                Log.w(TAG, "unknown action " + action);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "saving failed: " + action, e);
        }
        if (callbackIntent != null) {
            deliverCallback(callbackIntent);
        }
    }

    private void setStarred(ContentResolver resolver, String[] contactUris, boolean starred) {
        if (contactUris == null) {
            return;
        }
        ContentValues values = new ContentValues(1);
        values.put(Contacts.STARRED, starred ? 1 : 0);
        for (String contactUri : contactUris) {
            if (contactUri != null) {
                resolver.update(Uri.parse(contactUri), values, null, null);
            }
        }
    }

    /** Super primary makes the row the default of its contact; clearing drops both flags. */
    private void setPrimary(ContentResolver resolver, long dataId, int primary) {
        if (dataId == -1) {
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put(Data.IS_PRIMARY, primary);
        values.put(Data.IS_SUPER_PRIMARY, primary);
        resolver.update(Uri.withAppendedPath(Data.CONTENT_URI, String.valueOf(dataId)), values, null, null);
    }

    /** Returns how many contacts were added. */
    private int updateGroup(ContentResolver resolver, Intent intent) {
        long groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1);
        String label = intent.getStringExtra(EXTRA_GROUP_LABEL);
        if (label != null) {
            ContentValues values = new ContentValues(1);
            values.put(ContactsContract.Groups.TITLE, label);
            resolver.update(Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, String.valueOf(groupId)),
                    values, null, null);
        }
        long[] toRemove = intent.getLongArrayExtra(EXTRA_CONTACTS_TO_REMOVE);
        if (toRemove != null) {
            for (long contactId : toRemove) {
                resolver.delete(Data.CONTENT_URI, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND "
                        + GroupMembership.GROUP_ROW_ID + "=?", new String[] {String.valueOf(contactId),
                        GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)});
            }
        }
        ArrayList<Long> contactIds = new ArrayList<Long>();
        long[] toAdd = intent.getLongArrayExtra(EXTRA_CONTACTS_TO_ADD);
        if (toAdd != null) {
            for (long contactId : toAdd) {
                contactIds.add(contactId);
            }
        }
        String[] contactUris = intent.getStringArrayExtra(EXTRA_CONTACT_URIS);
        if (contactUris != null) {
            for (String contactUri : contactUris) {
                long contactId = contactIdOf(resolver, Uri.parse(contactUri));
                if (contactId != -1) {
                    contactIds.add(contactId);
                }
            }
        }
        AccountWithDataSet account = getAccount(intent);
        int added = 0;
        for (long contactId : contactIds) {
            long rawContactId = rawContactOf(resolver, contactId, account);
            if (rawContactId == -1 || isMember(resolver, rawContactId, groupId)) {
                continue;
            }
            ContentValues values = new ContentValues(3);
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
            values.put(GroupMembership.GROUP_ROW_ID, groupId);
            if (resolver.insert(Data.CONTENT_URI, values) != null) {
                added++;
            }
        }
        return added;
    }

    private long contactIdOf(ContentResolver resolver, Uri contactUri) {
        Cursor cursor = resolver.query(contactUri, new String[] {Contacts._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** A raw contact of the contact, in the given account when there is one. */
    private long rawContactOf(ContentResolver resolver, long contactId, AccountWithDataSet account) {
        String selection = RawContacts.CONTACT_ID + "=? AND " + RawContacts.DELETED + "=0";
        String[] args = new String[] {String.valueOf(contactId)};
        if (account != null) {
            selection += " AND " + RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?";
            args = new String[] {String.valueOf(contactId), account.name, account.type};
        }
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID}, selection, args,
                RawContacts._ID);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private boolean isMember(ContentResolver resolver, long rawContactId, long groupId) {
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {Data._ID}, Data.RAW_CONTACT_ID + "=? AND "
                + Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?", new String[] {
                String.valueOf(rawContactId), GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Returns the new contact's URI, or null when the insert failed. */
    private Uri insertRawContact(ContentResolver resolver, ArrayList<ContentValues> rows, AccountWithDataSet account)
            throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder raw = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
        raw.withValue(RawContacts.ACCOUNT_NAME, account != null ? account.name : null);
        raw.withValue(RawContacts.ACCOUNT_TYPE, account != null ? account.type : null);
        raw.withValue(RawContacts.DATA_SET, account != null ? account.dataSet : null);
        operations.add(raw.build());
        if (rows != null) {
            for (ContentValues row : rows) {
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(row)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0).build());
            }
        }
        Uri rawContactUri = resolver.applyBatch(ContactsContract.AUTHORITY, operations)[0].uri;
        return rawContactUri == null ? null : RawContacts.getContactLookupUri(resolver, rawContactUri);
    }

    /** Applies the edits; returns the lookup URI of the contact of the named raw contact, if any. */
    private Uri saveContact(ContentResolver resolver, Intent intent) throws Exception {
        EntityDeltaList state = intent.getParcelableExtra(EXTRA_CONTACT_STATE);
        if (state == null) {
            return null;
        }
        ArrayList<ContentProviderOperation> diff = state.buildDiff();
        if (!diff.isEmpty()) {
            resolver.applyBatch(ContactsContract.AUTHORITY, diff);
        }
        String photoPath = intent.getStringExtra(EXTRA_UPDATED_PHOTO_PATH);
        if (photoPath != null) {
            new java.io.File(photoPath).delete();
        }
        long rawContactId = intent.getLongExtra(EXTRA_RAW_CONTACT_ID, -1);
        return rawContactId < 0 ? null : RawContacts.getContactLookupUri(resolver,
                Uri.withAppendedPath(RawContacts.CONTENT_URI, String.valueOf(rawContactId)));
    }

    /** Each number's calls get the name of the contact that the number now looks up to. */
    private void updateCallLogNames(ContentResolver resolver, String[] numbers) {
        if (numbers == null) {
            return;
        }
        for (String number : numbers) {
            Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number)), new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues(1);
                    values.put(CallLog.Calls.CACHED_NAME, cursor.getString(0));
                    resolver.update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls.NUMBER + "=?", new String[] {number});
                }
            } finally {
                cursor.close();
            }
        }
    }

    private void deleteCallLog(ContentResolver resolver, Intent intent) {
        String[] numbers = intent.getStringArrayExtra(EXTRA_PHONE_NUMBERS);
        if (numbers != null) {
            for (String number : numbers) {
                resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?", new String[] {number});
            }
        }
        long callId = intent.getLongExtra(EXTRA_CALL_ID, -1);
        if (callId != -1) {
            resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[] {String.valueOf(callId)});
        }
    }

    /** On the main thread: the listener of the callback's activity class, else that activity. */
    private void deliverCallback(final Intent callbackIntent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String target = callbackIntent.getComponent() == null ? null : callbackIntent.getComponent().getClassName();
                for (Listener listener : sListeners) {
                    if (listener.getClass().getName().equals(target)) {
                        listener.onServiceCompleted(callbackIntent);
                        return;
                    }
                }
                callbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callbackIntent);
            }
        });
    }
}
