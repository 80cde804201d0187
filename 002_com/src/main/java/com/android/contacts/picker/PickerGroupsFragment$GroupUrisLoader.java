/*
 * Background loader that maps each eligible group id to the set of URIs of its members, either
 * contact lookup URIs or phone data URIs depending on the pick request. loadInBackground takes
 * group ids from getGroupIds and fills one fresh set per group through resetGroupUris and
 * loadGroupUris. The lifecycle overrides cache the last result in mData, redeliver it on start,
 * and reload only when content changed or nothing is cached. All filters come from static state on
 * PickerGroupsFragment: account, picker group id, favorites flag, request and picker group contact
 * ids.
 */
package com.android.contacts.picker;

import android.content.AsyncTaskLoader;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import normerio.miui.provider.ContactsContract;
import normerio.miui.provider.ContactsContract.CommonDataKinds.GroupMembership;
import normerio.miui.provider.ContactsContract.CommonDataKinds.Phone;
import normerio.miui.provider.ContactsContract.Contacts;
import normerio.miui.provider.ContactsContract.Data;
import normerio.miui.provider.ContactsContract.Groups;

class PickerGroupsFragment$GroupUrisLoader extends AsyncTaskLoader<Map<Long,HashSet<Uri>>> {

    /**
     * Last result handed to deliverResult; redelivered by onStartLoading and dropped by onReset.
     */
    private Map<Long, HashSet<Uri>> mData;

    public PickerGroupsFragment$GroupUrisLoader(Context context) {

        super(context);
    }

    public Map<Long, HashSet<Uri>> loadInBackground() {
        Map<Long, HashSet<Uri>> data = new HashMap<Long, HashSet<Uri>>();
        for (long groupId : this.getGroupIds()) {
            this.resetGroupUris(data, groupId);
            // loadGroupUris returns null unless the request is multi-contact or multi-phone, so
            // this step needs one of those request types.
            data.get(Long.valueOf(groupId)).addAll(loadGroupUris(this.getContext(), groupId));
        }
        Set<Uri> allGroupUris = new HashSet<Uri>();
        Iterator iter = data.keySet().iterator();
        while(iter.hasNext()) {
            allGroupUris.addAll(data.get((long)(Long)iter.next()));
        }
        return data;
    }

    /**
     * Selects visible user groups, skipping auto-add, favorites and deleted ones. Account name,
     * type and data set are each added only when non-null, with parameters appended in placeholder
     * order. For example, an account with a name and type but no data set gives "... AND
     * account_name=? AND account_type=?" with two arguments.
     */
    private ArrayList<Long> getGroupIds() {
        ArrayList<Long> result = new ArrayList<Long>();
        StringBuilder select = new StringBuilder();
        select.append(Groups.AUTO_ADD + "=0" + " AND " + Groups.FAVORITES + "=0"
                + " AND " + Groups.DELETED + "=0");
        List<String> params = new ArrayList<String>();
        if (PickerGroupsFragment.sAccount != null) {
            if (PickerGroupsFragment.sAccount.name != null) {
                select.append(" AND " + Groups.ACCOUNT_NAME + "=?");
                params.add(PickerGroupsFragment.sAccount.name);
            }
            if (PickerGroupsFragment.sAccount.type != null) {
                select.append(" AND " + Groups.ACCOUNT_TYPE + "=?");
                params.add(PickerGroupsFragment.sAccount.type);
            }
            if (PickerGroupsFragment.sAccount.dataSet != null) {
                select.append(" AND " + Groups.DATA_SET + "=?");
                params.add(PickerGroupsFragment.sAccount.dataSet);
            }
        }
        // A value of -1 means there is no picker group to exclude.
        if (PickerGroupsFragment.sPickerGroupId != -1) {
            // Excludes the picker group itself.
            select.append(" AND " + Groups._ID + "!=?");
            params.add(String.valueOf(PickerGroupsFragment.sPickerGroupId));
        }
        Cursor cursor = this.getContext().getContentResolver().query(
                ContactsContract.Groups.CONTENT_SUMMARY_URI,
                new String[] { Groups._ID },
                select.toString(),
                params.isEmpty() ? null : (String[])params.toArray(new String[0]),
                "account_type, account_name, data_set, title COLLATE LOCALIZED ASC");
        // A null cursor leaves the list empty, so no groups are loaded.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(Long.valueOf(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Multi-contact is checked before multi-phone. Any other request yields null rather than an
     * empty set.
     */
    static HashSet<Uri> loadGroupUris(Context context, long groupId) {
        if (PickerGroupsFragment.mRequest.isRequestingMultiContacts()) {
            return loadGroupContactUris(context, groupId);
        } else if (PickerGroupsFragment.mRequest.isRequestingMultiPhones()) {
            return loadGroupPhoneUris(context, groupId);
        }
        return null;
    }

    /**
     * Reads membership data rows whose data1 is the group id. When adding to favorites, starred
     * contacts are skipped. Contacts already in the picker group are also left out. Each contact
     * id becomes a lookup URI, and the HashSet collapses repeats, such as one contact holding
     * several membership rows.
     */
    private static HashSet<Uri> loadGroupContactUris(Context context, long groupId) {
        if (PickerGroupsFragment.sPickerGroupContactIds == null) {
            PickerGroupsFragment.setupPickerGroupContacts(context);
        }
        HashSet<Uri> uris = new HashSet<Uri>();
        Cursor cursor = context.getContentResolver().query(
                PickerGroupsFragment.GROUP_URI,
                new String[] { Data.CONTACT_ID },
                "mimetype=? AND data1=?" + (PickerGroupsFragment.sIsAddingToFavorites ? " AND " + Contacts.STARRED + "=0" : ""),
                new String[] { GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) },
                null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(0);
                    if (!PickerGroupsFragment.isPickerGroupMember(contactId)) {
                        uris.add(Contacts.getLookupUri(context.getContentResolver(),
                                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return uris;
    }

    /**
     * Queries Phone.CONTENT_URI/group/<id> with remove_duplicate_entries=true. Each returned phone
     * id becomes Phone.CONTENT_URI/<id>.
     */
    private static HashSet<Uri> loadGroupPhoneUris(Context context, long groupId) {
        HashSet<Uri> uris = new HashSet<Uri>();
        Uri uri = Uri.withAppendedPath(Phone.CONTENT_URI, "group").buildUpon()
                .appendPath(String.valueOf(groupId))
                .appendQueryParameter(
                        "remove_duplicate_entries",
                        Boolean.toString(true)).build();
        Cursor cursor = context.getContentResolver().query(
                uri,
                new String[] { Phone._ID },
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long phoneId = cursor.getLong(0);
                    uris.add(ContentUris.withAppendedId(Phone.CONTENT_URI, phoneId));
                }
            } finally {
                cursor.close();
            }
        }
        return uris;
    }

    /**
     * Guarantees the map holds an empty set for the group, reusing and clearing an existing set
     * instead of replacing it.
     */
    private void resetGroupUris(Map<Long, HashSet<Uri>> data, long groupId) {
        if (data.containsKey(Long.valueOf(groupId))) {
            data.get(Long.valueOf(groupId)).clear();
        } else {
            data.put(Long.valueOf(groupId), new HashSet<Uri>());
        }
    }

    /**
     * After reset, the data is released instead of delivered. Otherwise it is cached and delivered
     * only while started. The previous result is released only when it is a different object, so
     * redelivering the cached map keeps it alive.
     */
    @Override
    public void deliverResult(Map<Long, HashSet<Uri>> data) {

        boolean flag;
        if (this.isReset()) {

            this.onReleaseResources(data);
        } else{
            Map<Long, HashSet<Uri>> d = this.mData;
            this.mData = data;

            if (this.isStarted()) {

                super.deliverResult(data);
            }

            flag = d != null && d != data;

            if (flag) {

                this.onReleaseResources(d);
            }
        }
    }

    /**
     * Does nothing; it is the single hook called whenever a result is dropped.
     */
    protected void onReleaseResources(Map<Long, HashSet<Uri>> data) {
    }

    @Override
    protected void onStartLoading() {
        if(this.mData != null) {

            this.deliverResult(this.mData);
        }

        // Reload if content changed while stopped, or if nothing is cached yet.
        if(this.takeContentChanged()) {

            this.forceLoad();
        }
        else if(this.mData == null) {

            this.forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        this.cancelLoad();
    }

    @Override
	protected void onReset(){
        this.onStopLoading();
        if(this.mData != null){
            this.onReleaseResources(this.mData);
            this.mData = null;
        }
    }

    @Override
	public void onCanceled(Map<Long, HashSet<Uri>> data) {
        super.onCanceled(data);
        this.onReleaseResources(data);
    }
}
