/*
 * Writes groups of a sync account to the contacts groups table, always through
 * ContactDataUtils.addCallerIsSyncAdapterParameter. insertGroup maps a remote Group onto sourceid,
 * sync1, system_id, group_visible and title. The RawContact overloads first convert with toGroup,
 * so both forms share one write path. insertGroupBySourceId creates a hidden, auto-add, read-only
 * placeholder known only by its source id. updateGroup later fills in that placeholder and sets
 * both flags back to 0. Calls that take an id return 0 for ids of zero or less without touching
 * the provider.
 */
package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import miui.provider.GroupsContract;

public class GroupOperations {
    public static Uri insertGroup(ContentResolver resolver, Group remoteGroup, Account account) {
        // If either argument is null, the method returns null and inserts nothing. Otherwise it
        // returns the URI the resolver gives for the new row.
        if (remoteGroup != null && account != null) {
            Uri groupUri = ContactDataUtils.addCallerIsSyncAdapterParameter(GroupsContract.CONTENT_URI);
            ContentValues values = new ContentValues();
            values.put("account_name", account.name);
            values.put("account_type", account.type);
            values.put("sourceid", remoteGroup.getId());
            values.put("sync1", remoteGroup.getTag());
            values.put("system_id", remoteGroup.getSystemId());
            values.put("group_visible", Boolean.valueOf(remoteGroup.isVisible()));
            values.put("title", remoteGroup.getTitle());
            return resolver.insert(groupUri, values);
        }
        return null;
    }

    /**
     * Returns the new row id parsed from the inserted URI, or 0 when sourceId or account is null.
     * Title and tag stay unset until updateGroup runs.
     */
    public static long insertGroupBySourceId(ContentResolver resolver, String sourceId, Account account) {
        if (sourceId != null && account != null) {
            Uri groupUri = ContactDataUtils.addCallerIsSyncAdapterParameter(GroupsContract.CONTENT_URI);
            ContentValues values = new ContentValues();
            values.put("account_name", account.name);
            values.put("account_type", account.type);
            values.put("sourceid", sourceId);
            values.put("group_visible", Boolean.valueOf(false));
            values.put("auto_add", Integer.valueOf(1));
            values.put("group_is_read_only", Integer.valueOf(1));
            return ContentUris.parseId(resolver.insert(groupUri, values));
        }
        return 0;
    }

    /**
     * Returns the number of rows updated, or 0 for a null group or a non-positive id. sourceid is
     * replaced only when overrideSourceId is set, and dirty is cleared only when clearDirtyFlag is
     * set, so a plain call keeps both.
     */
    public static int updateGroup(ContentResolver resolver, long groupId, Group remoteGroup, boolean overrideSourceId, boolean clearDirtyFlag) {
        if (remoteGroup == null) {
            return 0;
        }
        if (groupId <= 0) {
            ContactsCloudSyncAdapter.logDebug("group id is <= 0");
            return 0;
        }
        Uri groupUri = ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(GroupsContract.CONTENT_URI, groupId));
        ContentValues values = new ContentValues();
        values.put("sync1", remoteGroup.getTag());
        values.put("group_visible", Boolean.valueOf(remoteGroup.isVisible()));
        values.put("title", remoteGroup.getTitle());
        // Resetting both flags turns a placeholder made by insertGroupBySourceId into an ordinary
        // group once its remote data is written.
        values.put("auto_add", Integer.valueOf(0));
        values.put("group_is_read_only", Integer.valueOf(0));
        if (clearDirtyFlag) {
            values.put("dirty", Boolean.valueOf(false));
        }
        if (overrideSourceId) {
            values.put("sourceid", remoteGroup.getId());
        }
        return resolver.update(groupUri, values, null, null);
    }

    /** A group in RawContact's group form (ContactManager's model), written as a Group. */
    public static Uri addGroup(ContentResolver resolver, RawContact remoteGroup, Account account) {
        return insertGroup(resolver, toGroup(remoteGroup), account);
    }

    public static int updateGroup(ContentResolver resolver, long groupId, RawContact remoteGroup,
            boolean overrideSourceId, boolean clearDirtyFlag) {
        // A null RawContact becomes a null Group, so this returns 0.
        return updateGroup(resolver, groupId, toGroup(remoteGroup), overrideSourceId, clearDirtyFlag);
    }

    /**
     * Copies the RawContact's fields into Group.create in the order listed. A null argument gives
     * null.
     */
    private static Group toGroup(RawContact group) {
        return group == null ? null : Group.create(group.getSourceId(), group.getTag(), group.getTitle(),
                group.isDeleted(), group.isDirty(), group.getSystemId(), group.isVisible(), group.getGroupId(),
                group.getEntryId());
    }

    /**
     * Returns the number of rows deleted, or 0 without any resolver call for ids of zero or less.
     */
    public static int deleteGroup(ContentResolver resolver, long id) {
        if (id <= 0) {
            ContactsCloudSyncAdapter.logDebug("group id is <= 0");
            return 0;
        }
        return resolver.delete(ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(GroupsContract.CONTENT_URI, id)), null, null);
    }
}
