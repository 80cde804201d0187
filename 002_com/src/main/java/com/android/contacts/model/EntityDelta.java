package com.android.contacts.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The edits of one raw contact: its row and its data rows, each as a ValuesDelta that keeps the
 * values as loaded (before) beside the values as edited (after). buildDiff turns them into the
 * provider operations that insert, update or delete what changed.
 */
public class EntityDelta implements Parcelable {
    private ValuesDelta values;
    private final HashMap<String, ArrayList<ValuesDelta>> entries = new HashMap<String, ArrayList<ValuesDelta>>();

    public EntityDelta() {
    }

    public EntityDelta(ValuesDelta values) {
        this.values = values;
    }

    /** The raw contact as loaded, with every data row of it. */
    public static EntityDelta fromBefore(Entity before) {
        EntityDelta entity = new EntityDelta(ValuesDelta.fromBefore(before.getEntityValues()));
        entity.values.setIdColumn(RawContacts._ID);
        for (Entity.NamedContentValues child : before.getSubValues()) {
            entity.addEntry(ValuesDelta.fromBefore(child.values));
        }
        return entity;
    }

    public ValuesDelta getValues() {
        return values;
    }

    public Long getRawContactId() {
        return values.getAsLong(RawContacts._ID);
    }

    public String getAccountName() {
        return values.getAsString(RawContacts.ACCOUNT_NAME);
    }

    public String getAccountType() {
        return values.getAsString(RawContacts.ACCOUNT_TYPE);
    }

    public String getDataSet() {
        return values.getAsString(RawContacts.DATA_SET);
    }

    public AccountType getRawContactAccountType(Context context) {
        return AccountTypeManager.getInstance(context).getAccountType(getAccountType(), getDataSet());
    }

    public boolean isContactInsert() {
        return values.isInsert();
    }

    /** The data rows of one kind; null when the raw contact has none. */
    public ArrayList<ValuesDelta> getMimeEntries(String mimeType) {
        return entries.get(mimeType);
    }

    public int getMimeEntriesCount(String mimeType, boolean onlyVisible) {
        ArrayList<ValuesDelta> list = entries.get(mimeType);
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (ValuesDelta child : list) {
            if (!onlyVisible || child.isVisible()) {
                count++;
            }
        }
        return count;
    }

    public Set<String> getMimeTypes() {
        return entries.keySet();
    }

    public ValuesDelta addEntry(ValuesDelta entry) {
        String mimeType = entry.getMimetype();
        ArrayList<ValuesDelta> list = entries.get(mimeType);
        if (list == null) {
            list = new ArrayList<ValuesDelta>();
            entries.put(mimeType, list);
        }
        list.add(entry);
        return entry;
    }

    /**
     * Appends the operations that bring the provider to the edited state: the raw contact's own
     * insert, update or delete, then its data rows'. The data rows of an inserted raw contact name
     * it by back reference to the insert at firstIndex.
     */
    public void buildDiff(ArrayList<ContentProviderOperation> diff) {
        int firstIndex = diff.size();
        boolean isContactInsert = values.isInsert();
        boolean isContactDelete = values.isDelete();
        Long rawContactId = getRawContactId();
        ContentProviderOperation.Builder builder = values.buildDiff(RawContacts.CONTENT_URI);
        if (builder != null) {
            diff.add(builder.build());
        }
        if (isContactDelete) {
            return;
        }
        for (ArrayList<ValuesDelta> list : entries.values()) {
            for (ValuesDelta child : list) {
                builder = child.buildDiff(Data.CONTENT_URI);
                if (builder == null) {
                    continue;
                }
                if (child.isInsert()) {
                    if (isContactInsert) {
                        builder.withValueBackReference(Data.RAW_CONTACT_ID, firstIndex);
                    } else {
                        builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
                    }
                }
                diff.add(builder.build());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        values.writeToParcel(dest, flags);
        int count = 0;
        for (ArrayList<ValuesDelta> list : entries.values()) {
            count += list.size();
        }
        dest.writeInt(count);
        for (ArrayList<ValuesDelta> list : entries.values()) {
            for (ValuesDelta child : list) {
                child.writeToParcel(dest, flags);
            }
        }
    }

    void readFromParcel(Parcel source) {
        values = ValuesDelta.CREATOR.createFromParcel(source);
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            addEntry(ValuesDelta.CREATOR.createFromParcel(source));
        }
    }

    public static final Parcelable.Creator<EntityDelta> CREATOR = new Parcelable.Creator<EntityDelta>() {
        @Override
        public EntityDelta createFromParcel(Parcel source) {
            EntityDelta entity = new EntityDelta();
            entity.readFromParcel(source);
            return entity;
        }

        @Override
        public EntityDelta[] newArray(int size) {
            return new EntityDelta[size];
        }
    };

    /**
     * One row (the raw contact's or a data row) with its values as loaded (null for a new row) and
     * its edits (null for a row marked deleted). Reads see the edits over the loaded values.
     */
    public static class ValuesDelta implements Parcelable {
        private static int sNextInsertId = -1;

        protected ContentValues mBefore;
        protected ContentValues mAfter;
        protected String mIdColumn = Data._ID;

        public ValuesDelta() {
        }

        public static ValuesDelta fromBefore(ContentValues before) {
            ValuesDelta entry = new ValuesDelta();
            entry.mBefore = before;
            entry.mAfter = new ContentValues();
            return entry;
        }

        /** A new row; it gets a negative id of its own until it is inserted. */
        public static ValuesDelta fromAfter(ContentValues after) {
            ValuesDelta entry = new ValuesDelta();
            entry.mBefore = null;
            entry.mAfter = after;
            entry.mAfter.put(entry.mIdColumn, sNextInsertId--);
            return entry;
        }

        void setIdColumn(String idColumn) {
            mIdColumn = idColumn;
        }

        public ContentValues getAfter() {
            return mAfter;
        }

        public boolean containsKey(String key) {
            return (mAfter != null && mAfter.containsKey(key)) || (mBefore != null && mBefore.containsKey(key));
        }

        public String getAsString(String key) {
            if (mAfter != null && mAfter.containsKey(key)) {
                return mAfter.getAsString(key);
            }
            return mBefore != null ? mBefore.getAsString(key) : null;
        }

        public Long getAsLong(String key) {
            if (mAfter != null && mAfter.containsKey(key)) {
                return mAfter.getAsLong(key);
            }
            return mBefore != null ? mBefore.getAsLong(key) : null;
        }

        public Integer getAsInteger(String key) {
            if (mAfter != null && mAfter.containsKey(key)) {
                return mAfter.getAsInteger(key);
            }
            return mBefore != null ? mBefore.getAsInteger(key) : null;
        }

        public byte[] getAsByteArray(String key) {
            if (mAfter != null && mAfter.containsKey(key)) {
                return mAfter.getAsByteArray(key);
            }
            return mBefore != null ? mBefore.getAsByteArray(key) : null;
        }

        public String getMimetype() {
            return getAsString(Data.MIMETYPE);
        }

        public Long getId() {
            return getAsLong(mIdColumn);
        }

        public boolean isInsert() {
            return mBefore == null || !mBefore.containsKey(mIdColumn);
        }

        public boolean isDelete() {
            return mBefore != null && mAfter == null;
        }

        /** A row is shown while it is not marked deleted. */
        public boolean isVisible() {
            return mAfter != null;
        }

        public void markDeleted() {
            mAfter = null;
        }

        private void ensureAfter() {
            if (mAfter == null) {
                mAfter = new ContentValues();
            }
        }

        public void put(String key, String value) {
            ensureAfter();
            mAfter.put(key, value);
        }

        public void put(String key, int value) {
            ensureAfter();
            mAfter.put(key, value);
        }

        public void put(String key, long value) {
            ensureAfter();
            mAfter.put(key, value);
        }

        public void put(String key, byte[] value) {
            ensureAfter();
            mAfter.put(key, value);
        }

        /** Whether an edit differs from the loaded value. */
        public boolean isUpdate() {
            if (mBefore == null || mAfter == null) {
                return false;
            }
            for (Map.Entry<String, Object> entry : mAfter.valueSet()) {
                Object before = mBefore.get(entry.getKey());
                Object after = entry.getValue();
                if (after instanceof byte[] && before instanceof byte[]) {
                    if (!java.util.Arrays.equals((byte[]) after, (byte[]) before)) {
                        return true;
                    }
                } else if (before == null ? after != null : !before.toString().equals(String.valueOf(after))) {
                    return true;
                }
            }
            return false;
        }

        /** The operation for this row, or null when it is unchanged (or new and deleted again). */
        public ContentProviderOperation.Builder buildDiff(Uri targetUri) {
            if (isInsert()) {
                if (mAfter == null) {
                    return null;
                }
                ContentValues insert = new ContentValues(mAfter);
                insert.remove(mIdColumn);
                return ContentProviderOperation.newInsert(targetUri).withValues(insert);
            }
            String selection = mIdColumn + "=?";
            String[] args = new String[] {String.valueOf(mBefore.getAsLong(mIdColumn))};
            if (isDelete()) {
                return ContentProviderOperation.newDelete(targetUri).withSelection(selection, args);
            }
            if (isUpdate()) {
                ContentValues update = new ContentValues(mAfter);
                update.remove(mIdColumn);
                return ContentProviderOperation.newUpdate(targetUri).withSelection(selection, args).withValues(update);
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mBefore, flags);
            dest.writeParcelable(mAfter, flags);
            dest.writeString(mIdColumn);
        }

        public static final Parcelable.Creator<ValuesDelta> CREATOR = new Parcelable.Creator<ValuesDelta>() {
            @Override
            public ValuesDelta createFromParcel(Parcel source) {
                ValuesDelta entry = new ValuesDelta();
                ClassLoader loader = ContentValues.class.getClassLoader();
                entry.mBefore = source.readParcelable(loader);
                entry.mAfter = source.readParcelable(loader);
                entry.mIdColumn = source.readString();
                return entry;
            }

            @Override
            public ValuesDelta[] newArray(int size) {
                return new ValuesDelta[size];
            }
        };
    }
}
