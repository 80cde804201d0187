/*
 * Loads contact groups from the groups summary URI in the background and copies the ones a picker
 * may offer into a MatrixCursor. loadInBackground queries with a selection from getSelection,
 * skips rows outside the optional account, then asks shouldHideGroup about each remaining group.
 * For contact-based requests, shouldHideGroup queries each group's member ids and may query each
 * member's starred flag. The excluded group's members are fetched once and reused across rows.
 * onStartLoading registers an observer that reloads on directory changes, and onStopLoading
 * removes it.
 */
package com.android.contacts;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.contacts.list.ContactsRequest;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.picker.PickerGroupsFragment;

import java.util.Iterator;
import java.util.Set;

import normerio.miui.provider.ContactsContract;

public final class PickerGroupListLoader extends AsyncTaskLoader<MatrixCursor> {
    /**
     * loadInBackground reads these columns by position: _id 0, account_name 1, account_type 2,
     * data_set 6, system_id 7, title 8, summ_count 9.
     */
    private static final String[] GROUPS_PROJECTION = new String[]{"_id", "account_name", "account_type", "auto_add", "favorites", "deleted", "data_set", "system_id", "title", "summ_count"};
    /**
     * Output columns; the public index constants below refer to this projection, not
     * GROUPS_PROJECTION.
     */
    private static final String[] MATRIX_CURSOR_PROJECTION = new String[]{"_id", "account_name", "account_type", "data_set", "system_id", "title", "summ_count"};
    public static final int GROUP_ACCOUNT_NAME_COLUMN_INDEX = 1;
    public static final int GROUP_ACCOUNT_TYPE_COLUMN_INDEX = 2;
    public static final int GROUP_DATA_SET_COLUMN_INDEX = 3;
    public static final int GROUP_ID_COLUMN_INDEX = 0;
    public static final int GROUP_MEMBER_COUNT_COLUMN_INDEX = 6;
    public static final int GROUP_SYSTEM_ID_COLUMN_INDEX = 4;
    public static final int GROUP_TITLE_COLUMN_INDEX = 5;
    /**
     * getSortOrder and getSelection write this text inline instead of using these constants, so
     * editing only a constant does not change the query.
     */
    public static final String GROUP_SORT_ORDER = "account_type, account_name, data_set, title COLLATE LOCALIZED ASC";
    private static final String GROUP_SELECTION = "account_type NOT NULL AND account_name NOT NULL AND auto_add=0 AND favorites=0 AND deleted=0";
    private static final Uri GROUP_LIST_URI = ContactsContract.Groups.CONTENT_SUMMARY_URI;
    private ContactsRequest mRequest;
    private Set<Long> mGroupContactIds;
    private Set<Long> mPickerGroupContactIds;
    /**
     * -1 means no group is excluded; getSelection and shouldHideGroup both test for it.
     */
    private long mPickerGroupId = -1L;
    private long mTargetContactId = -1L;
    private AccountWithDataSet mAccount;
    private boolean mShouldFilterAccount;
    private boolean mShouldHideEmptyGroups;
    private boolean mIsAddingToFavorites;
    /**
     * new Handler() binds to the constructing thread's Looper; any change notification forces a
     * full reload.
     */
    private final ContentObserver mObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            PickerGroupListLoader.this.forceLoad();
        }
    };

    public PickerGroupListLoader(Context context) {
        super(context);
    }

    /**
     * A non-null account turns on account filtering, and this constructor always hides empty
     * groups. The one-argument constructor leaves both flags off and no request, so no
     * contact-based hiding happens.
     */
    public PickerGroupListLoader(Context context, ContactsRequest request, long excludeGroupId, boolean isAddingToFavorites, long targetContactId, AccountWithDataSet account) {
        super(context);
        this.mRequest = request;
        this.mPickerGroupId = excludeGroupId;
        this.mIsAddingToFavorites = isAddingToFavorites;
        this.mTargetContactId = targetContactId;
        this.mAccount = account;
        this.mShouldFilterAccount = this.mAccount != null;

        this.setupPickerGroupContacts();
        this.mShouldHideEmptyGroups = true;

    }

    private void setupPickerGroupContacts() {

    }

    /**
     * Overwrites mGroupContactIds for each group checked, so it only holds the current row's
     * members.
     */
    private void setupGroupContacts(long groupId) {
        this.mGroupContactIds = PickerGroupsFragment.queryGroupMemberIds(this.getContext(), groupId);
    }

    protected void onStartLoading() {
        // notifyForDescendants is false, so only changes reported on the directory URI itself
        // trigger a reload.
        this.getContext().getContentResolver().registerContentObserver(ContactsContract.Directory.CONTENT_URI, false, this.mObserver);
        this.forceLoad();
    }

    protected void onStopLoading() {
        this.getContext().getContentResolver().unregisterContentObserver(this.mObserver);
    }

    protected void onReset() {
        this.stopLoading();
    }

    /**
     * Example: hiding empty groups with mPickerGroupId 5 yields the base filter plus " AND
     * summ_count!=0 AND _id!=5"; the id is appended as a number, so no selection arguments are
     * needed.
     */
    private String getSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("account_type NOT NULL AND account_name NOT NULL AND auto_add=0 AND favorites=0 AND deleted=0");
        if (this.mShouldHideEmptyGroups) {
            selection.append(" AND summ_count!=0");
        }

        if (this.mPickerGroupId != -1L) {
            selection.append(" AND _id!=" + this.mPickerGroupId);
        }

        return selection.toString();
    }

    private String[] getSelectionArgs() {
        return null;
    }

    private String getSortOrder() {
        return "account_type, account_name, data_set, title COLLATE LOCALIZED ASC";
    }

    public MatrixCursor loadInBackground() {
        MatrixCursor matrixCursor = new MatrixCursor(MATRIX_CURSOR_PROJECTION);
        Cursor groupsCursor = this.getContext().getContentResolver()
                .query(GROUP_LIST_URI, GROUPS_PROJECTION, this.getSelection(), this.getSelectionArgs(), this.getSortOrder());
        // A null cursor yields an empty MatrixCursor rather than null.
        if (groupsCursor != null) {
            try {
                while (groupsCursor.moveToNext()) {
                    Long groupId = groupsCursor.getLong(0);
                    String accountName = groupsCursor.getString(1);
                    String accountType = groupsCursor.getString(2);
                    String dataSet = groupsCursor.getString(6);
                    // All three of name, type and data set must match; TextUtils.equals treats two
                    // nulls as equal, so an account with a null dataSet matches rows whose
                    // data_set is null.
                    if (this.mShouldFilterAccount && (!TextUtils.equals(this.mAccount.name, accountName)
                            || !TextUtils.equals(this.mAccount.type, accountType)
                            || !TextUtils.equals(this.mAccount.dataSet, dataSet))) {
                        continue;
                    }
                    String system_id = groupsCursor.getString(7);
                    String title = groupsCursor.getString(8);
                    Integer summ_count = groupsCursor.getInt(9);
                    if (!this.shouldHideGroup(groupId)) {
                        Object[] row = new Object[]{groupId, accountName, accountType, dataSet, system_id, title, summ_count};
                        matrixCursor.addRow(row);
                    }
                }
            } finally {
                // Closed in finally so the provider cursor is released even if reading a row
                // throws.
                groupsCursor.close();
            }
        }
        return matrixCursor;
    }

    /**
     * Only contact-based requests hide groups; otherwise every group passing the query and account
     * filter is shown.
     */
    private boolean shouldHideGroup(long groupId) {
        boolean shouldHideGroup = false;
        if (this.mRequest != null && this.mRequest.isContactBased()) {
            this.setupGroupContacts(groupId);
            if (this.mPickerGroupContactIds == null) {
                // Fetched lazily on the first row and kept for the loader's life; with
                // mPickerGroupId -1 it is queried with that id.
                this.mPickerGroupContactIds = PickerGroupsFragment.queryGroupMemberIds(this.getContext(), this.mPickerGroupId);
            }

            int starred;
            if (this.mPickerGroupId != -1L) {
                // Hides groups whose members are all already in the excluded group; for example
                // members {1,2} against {1,2,3} hide it, and an empty group is always hidden
                // because containsAll of nothing is true.
                shouldHideGroup = this.mPickerGroupContactIds.containsAll(this.mGroupContactIds);
            } else if (this.mIsAddingToFavorites) {
                // Hide the group only when every member is already starred.
                Iterator iterator = this.mGroupContactIds.iterator();

                // Returns true once every member has been checked and found starred (immediately
                // for an empty group); the loop exits with false at the first member whose row is
                // missing, null or 0.
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }

                    long currentContactId = ((Long) iterator.next()).longValue();
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(currentContactId));
                    Cursor cursor = this.getContext().getContentResolver().query(contactUri, new String[]{"starred"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                starred = cursor.getInt(0);
                            } else {
                                starred = 0;
                            }
                        } finally {
                            cursor.close();
                        }
                    } else {
                        starred = 0;
                    }
                } while (starred != 0);

            } else if (160 == this.mRequest.getActionCode() && this.mGroupContactIds.size() == 1 && this.mGroupContactIds.contains(Long.valueOf(this.mTargetContactId))) {
                // Hides a single-member group whose only member is the target contact when the
                // request's action code equals 160.
                shouldHideGroup = true;
            }

        }

        return shouldHideGroup;
    }
}
