package com.android.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.calllog.CallLogEntry;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.EntityDeltaList;
import com.android.contacts.util.ContactCursorReader;
import com.miui.yellowpage.base.model.ModuleEntry;
import com.miui.yellowpage.base.net.ModuleLoader;

import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads one contact, named by a contact or lookup URI, off the main thread: its row, its raw
 * contacts with all their data rows (as entities), its phone numbers and the calls with those
 * numbers, each with the call note and recording that belong to it. The result says when the
 * contact was not found or the load failed.
 */
public class ContactLoader extends AsyncTaskLoader<ContactLoader.Result> {
    private static final String TAG = "ContactLoader";

    private static final String[] CONTACT_COLUMNS = new String[] {
            Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME, Contacts.DISPLAY_NAME_SOURCE,
            Contacts.NAME_RAW_CONTACT_ID, Contacts.PHOTO_ID, Contacts.CUSTOM_RINGTONE, Contacts.STARRED,
            Contacts.IS_USER_PROFILE};

    private static final String[] ENTITY_COLUMNS = new String[] {
            Contacts.Entity.RAW_CONTACT_ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.DATA_SET,
            Contacts.Entity.DATA_ID, Data.MIMETYPE, Data.IS_PRIMARY, Data.IS_SUPER_PRIMARY,
            Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8,
            Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15};

    /** The entity query also reads each data row's presence, which is kept apart from its values. */
    private static final String[] ENTITY_QUERY_COLUMNS = withPresence(ENTITY_COLUMNS);

    private static String[] withPresence(String[] columns) {
        String[] result = new String[columns.length + 1];
        System.arraycopy(columns, 0, result, 0, columns.length);
        result[columns.length] = Data.PRESENCE;
        return result;
    }

    private final Uri requestedUri;
    private final boolean postViewNotification;
    private Uri lookupUri;
    private Result contact;
    private ForceLoadContentObserver observer;

    /**
     * postViewNotification asks to tell the contact's accounts that it was viewed; the account
     * types of this app name no service for that, so a load tells none.
     */
    public ContactLoader(Context context, Uri uri, boolean postViewNotification) {
        super(context);
        this.requestedUri = uri;
        this.lookupUri = uri;
        this.postViewNotification = postViewNotification;
    }

    /** A loader for a contact that is only being previewed (its card), which posts no view notification. */
    public static ContactLoader createPreviewContactLoader(Context context, Uri uri) {
        return new ContactLoader(context, uri, false);
    }

    public Uri getLookupUri() {
        return lookupUri;
    }

    @Override
    public Result loadInBackground() {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            Uri contactUri = Contacts.lookupContact(resolver, requestedUri);
            if (contactUri == null) {
                return new Result(requestedUri, null);
            }
            Result result = loadContact(resolver, contactUri);
            if (result == null) {
                return new Result(requestedUri, null);
            }
            loadEntities(resolver, contactUri, result);
            loadGroups(resolver, result);
            loadInvitableAccountTypes(result);
            loadYellowPage(result);
            result.callLogs = ContactsUtils.loadCallLogs(getContext(), result.phoneNumbers,
                    result.getRawContactIds());
            return result;
        } catch (RuntimeException e) {
            Log.e(TAG, "Error loading the contact: " + requestedUri, e);
            return new Result(requestedUri, e);
        }
    }

    private Result loadContact(ContentResolver resolver, Uri contactUri) {
        Cursor cursor = resolver.query(contactUri, CONTACT_COLUMNS, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            String lookupKey = cursor.getString(1);
            Result result = new Result(requestedUri, Contacts.getLookupUri(id, lookupKey),
                    Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id)));
            result.id = id;
            result.displayName = cursor.getString(2);
            result.displayNameSource = cursor.getInt(3);
            result.nameRawContactId = cursor.getLong(4);
            result.photoId = cursor.getLong(5);
            result.customRingtone = cursor.getString(6);
            result.starred = cursor.getInt(7) != 0;
            result.userProfile = cursor.getInt(8) != 0;
            lookupUri = result.lookupUri;
            return result;
        } finally {
            cursor.close();
        }
    }

    private static void loadEntities(ContentResolver resolver, Uri contactUri, Result result) {
        Cursor cursor = resolver.query(Uri.withAppendedPath(contactUri, Contacts.Entity.CONTENT_DIRECTORY),
                ENTITY_QUERY_COLUMNS, null, null, Contacts.Entity.RAW_CONTACT_ID);
        if (cursor == null) {
            return;
        }
        try {
            Entity entity = null;
            long rawContactId = -1;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (entity == null || id != rawContactId) {
                    rawContactId = id;
                    ContentValues raw = new ContentValues();
                    raw.put(RawContacts._ID, id);
                    raw.put(RawContacts.ACCOUNT_NAME, cursor.getString(1));
                    raw.put(RawContacts.ACCOUNT_TYPE, cursor.getString(2));
                    raw.put(RawContacts.DATA_SET, cursor.getString(3));
                    entity = new Entity(raw);
                    result.entities.add(entity);
                    result.rawContactIds.add(id);
                }
                if (cursor.isNull(4)) {
                    continue;
                }
                ContentValues data = new ContentValues();
                data.put(Data._ID, cursor.getLong(4));
                data.put(Data.RAW_CONTACT_ID, id);
                for (int i = 5; i < ENTITY_COLUMNS.length; i++) {
                    if (ENTITY_COLUMNS[i].equals(Data.DATA15)) {
                        data.put(Data.DATA15, cursor.getBlob(i));
                    } else {
                        data.put(ENTITY_COLUMNS[i], cursor.getString(i));
                    }
                }
                entity.addSubValue(Data.CONTENT_URI, data);
                if (!cursor.isNull(ENTITY_COLUMNS.length)) {
                    ContactCursorReader status = new ContactCursorReader();
                    status.processRow(cursor);
                    result.statuses.put(cursor.getLong(4), status);
                }
                result.contentValues.add(data);
                if (Phone.CONTENT_ITEM_TYPE.equals(data.getAsString(Data.MIMETYPE))) {
                    String number = data.getAsString(Phone.NUMBER);
                    if (!TextUtils.isEmpty(number)) {
                        result.phoneNumbers.put(number, data.getAsLong(Data._ID));
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    private static final String[] GROUP_COLUMNS = new String[] {
            Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.DATA_SET, Groups._ID, Groups.TITLE,
            Groups.SYSTEM_ID, Groups.AUTO_ADD, Groups.FAVORITES};

    /** The groups of the accounts that the contact's raw contacts are kept in. */
    private static void loadGroups(ContentResolver resolver, Result result) {
        HashSet<String> accounts = new HashSet<String>();
        for (Entity entity : result.entities) {
            ContentValues raw = entity.getEntityValues();
            accounts.add(raw.getAsString(RawContacts.ACCOUNT_NAME) + "/" + raw.getAsString(RawContacts.ACCOUNT_TYPE)
                    + "/" + raw.getAsString(RawContacts.DATA_SET));
        }
        Cursor cursor = resolver.query(Groups.CONTENT_URI, GROUP_COLUMNS, Groups.DELETED + "=0", null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                if (accounts.contains(cursor.getString(0) + "/" + cursor.getString(1) + "/" + cursor.getString(2))) {
                    result.groups.add(new GroupMetaData(cursor.getLong(3), cursor.getString(4), cursor.getString(5),
                            cursor.getInt(6) != 0, cursor.getInt(7) != 0));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The account types the contact can still be invited to: those of the phone's accounts whose
     * type names an invite action and holds none of the contact's raw contacts.
     */
    private void loadInvitableAccountTypes(Result result) {
        HashSet<String> own = new HashSet<String>();
        for (Entity entity : result.entities) {
            own.add(entity.getEntityValues().getAsString(RawContacts.ACCOUNT_TYPE));
        }
        AccountTypeManager manager = AccountTypeManager.getInstance(getContext());
        for (Account account : AccountManager.get(getContext()).getAccounts()) {
            AccountType type = manager.getAccountType(account.type, null);
            if (type != null && !own.contains(account.type) && !TextUtils.isEmpty(type.getInviteContactAction())
                    && !result.invitableAccountTypes.contains(type)) {
                result.invitableAccountTypes.add(type);
            }
        }
    }

    /**
     * A contact whose number is a yellow page (a business's number) shows that page's services:
     * the first such number decides.
     */
    private void loadYellowPage(Result result) {
        for (String number : result.phoneNumbers.keySet()) {
            YellowPageItem item = YellowPageQuery.queryByNumber(getContext(), number, false);
            if (item != null && item.isMobile()) {
                result.yellowPageId = item.getEntryId();
                result.yellowPageModules = ModuleLoader.load(getContext(), item.getEntryId(), item.getTitle(), false);
                return;
            }
        }
    }

    @Override
    public void deliverResult(Result result) {
        if (isReset()) {
            return;
        }
        contact = result;
        if (result != null && !result.isError() && !result.isNotFound() && observer == null) {
            observer = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(result.uri, true, observer);
        }
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (contact != null) {
            deliverResult(contact);
        }
        if (takeContentChanged() || contact == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        contact = null;
    }

    /** A loaded contact, or the outcome of a load that found none or failed. */
    public static final class Result {
        private final Uri requestedUri;
        private final Uri lookupUri;
        private final Uri uri;
        private final Exception exception;
        private final boolean notFound;
        long id;
        String displayName;
        int displayNameSource;
        long nameRawContactId;
        long photoId;
        String customRingtone;
        boolean starred;
        boolean userProfile;
        final ArrayList<Entity> entities = new ArrayList<Entity>();
        final ArrayList<Long> rawContactIds = new ArrayList<Long>();
        final ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        final HashMap<String, Long> phoneNumbers = new HashMap<String, Long>();
        ArrayList<CallLogEntry> callLogs = new ArrayList<CallLogEntry>();
        final ArrayList<GroupMetaData> groups = new ArrayList<GroupMetaData>();
        final HashMap<Long, ContactCursorReader> statuses = new HashMap<Long, ContactCursorReader>();
        final ArrayList<AccountType> invitableAccountTypes = new ArrayList<AccountType>();
        long yellowPageId = -1;
        ArrayList<ModuleEntry> yellowPageModules;

        /** Not found (exception null) or failed. */
        Result(Uri requestedUri, Exception exception) {
            this.requestedUri = requestedUri;
            this.lookupUri = null;
            this.uri = null;
            this.exception = exception;
            this.notFound = exception == null;
        }

        Result(Uri requestedUri, Uri lookupUri, Uri uri) {
            this.requestedUri = requestedUri;
            this.lookupUri = lookupUri;
            this.uri = uri;
            this.exception = null;
            this.notFound = false;
        }

        public Uri getRequestedUri() {
            return requestedUri;
        }

        public Uri getLookupUri() {
            return lookupUri;
        }

        /** The contact's content URI. */
        public Uri getUri() {
            return uri;
        }

        public boolean isError() {
            return exception != null;
        }

        public Exception getException() {
            return exception;
        }

        public boolean isNotFound() {
            return notFound;
        }

        public long getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getDisplayNameSource() {
            return displayNameSource;
        }

        public long getNameRawContactId() {
            return nameRawContactId;
        }

        public long getPhotoId() {
            return photoId;
        }

        public String getCustomRingtone() {
            return customRingtone;
        }

        public boolean isStarred() {
            return starred;
        }

        public boolean isUserProfile() {
            return userProfile;
        }

        /** A contact of a remote directory; this loader reads the local contacts only. */
        public boolean isDirectoryEntry() {
            return false;
        }

        /** The directory the contact comes from: the local contacts (Directory.DEFAULT). */
        public long getDirectoryId() {
            return 0;
        }

        /** Directory entries only; none here (Directory.EXPORT_SUPPORT_NONE). */
        public int getDirectoryExportSupport() {
            return 0;
        }

        public String getDirectoryAccountName() {
            return null;
        }

        public String getDirectoryAccountType() {
            return null;
        }

        /**
         * Calls straight to the phone app rather than through the dialer's call intent; the
         * contacts of this loader are dialled through the dialer.
         */
        public boolean isDirectCall() {
            return false;
        }

        /** The user's own profile has no ringtone of its own to pick. */
        public boolean isRingtoneHidden() {
            return userProfile;
        }

        /** The presence of each data row that has one, by data row id. */
        public HashMap<Long, ContactCursorReader> getStatuses() {
            return statuses;
        }

        /** The account types the contact can be invited to ("add connection"). */
        public ArrayList<AccountType> getConnectionTypes() {
            return invitableAccountTypes;
        }

        public ArrayList<AccountType> getAccountTypes() {
            return invitableAccountTypes;
        }

        /** One of the contact's numbers is a yellow page. */
        public boolean isYellowPage() {
            return yellowPageId > 0;
        }

        public long getYellowPageId() {
            return yellowPageId;
        }

        /** The yellow page's service modules, or null when none were loaded. */
        public ArrayList<ModuleEntry> getYellowPageModules() {
            return yellowPageModules;
        }

        /** One entity per raw contact, holding its data rows. */
        public ArrayList<Entity> getEntities() {
            return entities;
        }

        public ArrayList<Long> getRawContactIds() {
            return rawContactIds;
        }

        /** Every data row of the contact. */
        public ArrayList<ContentValues> getContentValues() {
            return contentValues;
        }

        /** Each phone number of the contact, with the id of its data row. */
        public HashMap<String, Long> getPhoneNumbers() {
            return phoneNumbers;
        }

        /** The groups of the contact's accounts, which its group memberships point into. */
        public ArrayList<GroupMetaData> getGroupMetaData() {
            return groups;
        }

        public ArrayList<CallLogEntry> getCallLogs() {
            return callLogs;
        }

        /** The raw contacts as loaded, ready to be edited and saved. */
        public EntityDeltaList createEntityDeltaList() {
            return EntityDeltaList.fromEntities(entities);
        }
    }
}
