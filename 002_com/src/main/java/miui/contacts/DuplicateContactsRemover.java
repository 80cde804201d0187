package miui.contacts;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Finds raw contacts that stand twice in the contacts provider. Within one account, raw contacts
 * with the same name and the same data (ContactMatchData.isSameAs) are duplicates: the first one
 * stays and the others are deleted. Raw contacts with the same name whose data differ are offered
 * for merging, one CheckableGroup per name.
 */
public class DuplicateContactsRemover {
    private static final String RAW_SELECTION = RawContacts.ACCOUNT_NAME + "=? AND "
            + RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.DELETED + "=0";
    private static final String DATA_SELECTION = RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?";
    private static final String GROUP_SELECTION = Groups.ACCOUNT_NAME + "=? AND "
            + Groups.ACCOUNT_TYPE + "=? AND " + Groups.DELETED + "=0";

    private DuplicateContactsRemover() {
    }

    /**
     * Deletes the duplicates of every account given. The listener, when there is one, gets the
     * number of duplicates first, then the count deleted so far after each one, then the end with
     * true: the screen that asked then looks for the contacts left to merge.
     * A sync adapter deletes them for good rather than marking them for its next sync.
     */
    public static void removeDuplicates(Account[] accounts, ContentResolver resolver,
            ProgressListener listener, boolean callerIsSyncAdapter) {
        ArrayList<ContactMatchData> duplicates = new ArrayList<ContactMatchData>();
        for (Account account : accounts) {
            for (List<ContactMatchData> sameName : groupByName(loadRawContacts(resolver, account)).values()) {
                for (int i = 0; i < sameName.size(); i++) {
                    ContactMatchData kept = sameName.get(i);
                    if (kept.isMerged()) {
                        continue;
                    }
                    for (int j = i + 1; j < sameName.size(); j++) {
                        ContactMatchData other = sameName.get(j);
                        if (!other.isMerged() && kept.isSameAs(other)) {
                            other.setMerged(true);
                            duplicates.add(other);
                        }
                    }
                }
            }
        }
        if (listener != null) {
            listener.onStateChanged(duplicates.size());
        }
        int done = 0;
        for (ContactMatchData duplicate : duplicates) {
            Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, duplicate.mRawContactId);
            if (callerIsSyncAdapter) {
                uri = uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
            }
            resolver.delete(uri, null, null);
            if (listener != null) {
                listener.onProgress(++done);
            }
        }
        if (listener != null) {
            listener.onCompleted(true);
        }
    }

    /**
     * The raw contacts of the given accounts that share a name but differ in their data, one
     * group per name; each item shows the phone numbers first and the e-mail addresses second.
     */
    public static ArrayList<CheckableGroup> getMergeContacts(Account[] accounts, ContentResolver resolver) {
        ArrayList<ContactMatchData> all = new ArrayList<ContactMatchData>();
        for (Account account : accounts) {
            all.addAll(loadRawContacts(resolver, account));
        }
        ArrayList<CheckableGroup> groups = new ArrayList<CheckableGroup>();
        for (List<ContactMatchData> sameName : groupByName(all).values()) {
            ArrayList<ContactMatchData> distinct = new ArrayList<ContactMatchData>();
            for (ContactMatchData candidate : sameName) {
                boolean repeated = false;
                for (ContactMatchData seen : distinct) {
                    repeated |= seen.isSameAs(candidate);
                }
                if (!repeated) {
                    distinct.add(candidate);
                }
            }
            if (distinct.size() < 2) {
                continue;
            }
            ArrayList<ContactGroup> items = new ArrayList<ContactGroup>();
            for (ContactMatchData data : distinct) {
                items.add(new ContactGroup(data.sourceId, data.mName, data.getData(Phone.CONTENT_ITEM_TYPE),
                        data.getData(Email.CONTENT_ITEM_TYPE), data.mRawContactId));
            }
            groups.add(new CheckableGroup(items, distinct.get(0).mName));
        }
        return groups;
    }

    /** Deletes the groups of the account whose title an earlier group of it already has. */
    public static void removeGroups(Account account, ContentResolver resolver) {
        Cursor cursor = resolver.query(Groups.CONTENT_URI, new String[] {Groups._ID, Groups.TITLE},
                GROUP_SELECTION,
                new String[] {account.name, account.type}, Groups._ID);
        if (cursor == null) {
            return;
        }
        ArrayList<Long> repeated = new ArrayList<Long>();
        try {
            HashSet<String> titles = new HashSet<String>();
            while (cursor.moveToNext()) {
                if (!titles.add(String.valueOf(cursor.getString(1)))) {
                    repeated.add(cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        for (long id : repeated) {
            resolver.delete(ContentUris.withAppendedId(Groups.CONTENT_URI, id).buildUpon()
                    .appendQueryParameter("caller_is_syncadapter", "true").build(), null, null);
        }
    }

    /** Raw contacts without a name are never matched. */
    private static LinkedHashMap<String, List<ContactMatchData>> groupByName(List<ContactMatchData> contacts) {
        LinkedHashMap<String, List<ContactMatchData>> byName = new LinkedHashMap<String, List<ContactMatchData>>();
        for (ContactMatchData contact : contacts) {
            if (TextUtils.isEmpty(contact.mName)) {
                continue;
            }
            List<ContactMatchData> sameName = byName.get(contact.mName);
            if (sameName == null) {
                sameName = new ArrayList<ContactMatchData>();
                byName.put(contact.mName, sameName);
            }
            sameName.add(contact);
        }
        return byName;
    }

    /**
     * The account's raw contacts in id order, each with its contact id in sourceId and its data
     * rows by mime type; names and photos are not data to compare.
     */
    private static List<ContactMatchData> loadRawContacts(ContentResolver resolver, Account account) {
        String[] args = new String[] {account.name, account.type};
        LinkedHashMap<Long, ContactMatchData> byId = new LinkedHashMap<Long, ContactMatchData>();
        Cursor raw = resolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID,
                RawContacts.CONTACT_ID, RawContacts.DISPLAY_NAME_PRIMARY}, RAW_SELECTION, args, RawContacts._ID);
        if (raw == null) {
            return new ArrayList<ContactMatchData>();
        }
        try {
            while (raw.moveToNext()) {
                ContactMatchData data = new ContactMatchData();
                data.setRawContactId(raw.getLong(0));
                data.sourceId = raw.getLong(1);
                data.mName = raw.getString(2);
                byId.put(data.mRawContactId, data);
            }
        } finally {
            raw.close();
        }
        Cursor rows = resolver.query(Data.CONTENT_URI, new String[] {Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1},
                DATA_SELECTION, args, Data._ID);
        if (rows != null) {
            try {
                while (rows.moveToNext()) {
                    ContactMatchData data = byId.get(rows.getLong(0));
                    String mimeType = rows.getString(1);
                    if (data != null && !StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)
                            && !Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        data.addData(mimeType, rows.getString(2));
                    }
                }
            } finally {
                rows.close();
            }
        }
        return new ArrayList<ContactMatchData>(byId.values());
    }
}
