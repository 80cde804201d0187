/*
 * Shows one contact group and its members. Each start reads the group from the intent's group-id
 * extra or from its data URI, then restarts a loader through GroupDetailLoaderCallbacks.
 * bindGroupMetadata copies the first metadata row into the account and group fields, and
 * addGroupFragment builds a ContactGroupListFragment from those fields and posts message 1 to the
 * handler. The options menu shows an invite action view only when the group's account type has an
 * invite action. Completed rename, add-to-group and remove-from-group services are passed on to
 * the editor and the fragment.
 */
package com.android.contacts.activities;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.contacts.ContactsActivity;
import com.android.contacts.editor.GroupEditor;
import com.android.contacts.group.GroupActionViews;
import com.android.contacts.list.ContactGroupListFragment;
import com.android.contacts.list.GroupListCallbacks;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

public class GroupDetailActivity extends ContactsActivity {
   private final static String TAG = GroupDetailActivity.class.getSimpleName();

    miui.v5.bridge.TabController mActionBar;
    /**
     * Set from column 7 of the metadata row; it is true only when that column holds 1.
     */
    private boolean groupOnly;
    /**
     * -1 until the intent extra is read; bindGroupMetadata later replaces it with column 3 of the
     * metadata row.
     */
    private long groupId;
    /**
     * Read once from a boolean resource in onCreate; when false, neither menu method adds the
     * group action.
     */
    private boolean showActionInActionBar;

    Uri groupUri;
    String accountDataSet;
    String mAccountType;
    private String accountLabel;
    private String pickerGroupName;
    private String accountName;
    /**
     * Created in the constructor; addGroupFragment sends it message 1 after a new fragment is set
     * up.
     */
    private Handler mHandler;

    ContactGroupListFragment groupFragment;
    GroupEditor groupEditor;

    private final GroupListCallbacks fragmentListener =
            new GroupDetailListCallbacks(this);
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new GroupDetailLoaderCallbacks(this);

    public GroupDetailActivity(){
      mHandler = new GroupDetailHandler(this);
    }

    @Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_detail_activity);
        mActionBar = this.getMiuiActionBar();
        showActionInActionBar = getResources().getBoolean(R.bool.config_show_group_action_in_action_bar);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the group URI is worked out from the intent again and the loader
        // is restarted each time the activity becomes visible.
        startGroupLoader();
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is inflated only under the resource flag; without it, onPrepareOptionsMenu
        // finds no item and returns false.
        if (showActionInActionBar) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.group_source, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (showActionInActionBar) {
            MenuItem item = menu.findItem(R.id.menu_group_source);
            if (item != null) {
                final AccountTypeManager accountTypes = AccountTypeManager.getInstance(this);
                final AccountType accountType = accountTypes
                        .getAccountType(mAccountType, accountDataSet);
                // Only show the action view when the account type has an invite action.
                if (TextUtils.isEmpty(mAccountType)
                        || TextUtils.isEmpty(accountType.getInviteContactAction())) {
                    item.setVisible(false);
                } else {
                    final View actionView = GroupActionViews.createActionView(this);
                    GroupActionViews.bindActionView(this, actionView, mAccountType, accountDataSet);
                    actionView.setOnClickListener(new AccountTypeClickListener(this, accountType));
                    item.setActionView(actionView);
                    item.setVisible(true);
                    // Returns true only when the action view is attached; every other path falls
                    // through to false, which keeps the menu from being shown.
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Starts the group metadata loader.
     */
    private void startGroupLoader() {
        // -1 means the extra is absent, so the group is then taken from the intent's data URI.
        groupId = getIntent().getLongExtra("com.android.contacts.extra.GROUP_ID", -1);
        if(groupId != -1) {
            groupUri = ContentUris.withAppendedId(miui.provider.GroupsContract.CONTENT_URI, groupId);
        }
        else {
            groupUri = getIntent().getData();
            // The local variable shadows the field, so the field stays -1 in this branch until
            // bindGroupMetadata sets it. Example: a URI ending in /7 that starts with the groups
            // content URI passes the check; an id of 0 or a URI under another prefix returns
            // before any loader starts.
            final long groupId = Long.parseLong(groupUri.getLastPathSegment());
            if (groupId <= 0 ||
                    !groupUri.toString().startsWith(miui.provider.GroupsContract.CONTENT_URI.toString())) {
                // Not a valid group uri, nothing to load.
                return;
            }
        }

        Log.v(TAG, "group metadata loader with group uri: " + groupUri);

        // restartLoader discards any earlier loader with this id, so each start loads fresh
        // metadata.
        getLoaderManager().restartLoader(100, null, loaderCallbacks);
    }

    /**
     * Uses only the first row. An empty cursor leaves every field unchanged and skips the menu
     * refresh.
     */
    final void bindGroupMetadata(Cursor cursor) {
        if (cursor.moveToFirst()) {
            accountName = cursor.getString(0);
            mAccountType = cursor.getString(1);
            accountDataSet = cursor.getString(2);
            groupId = cursor.getLong(3);
            pickerGroupName = cursor.getString(4);
            // The label is read before the next line because the title in column 4 is replaced by
            // what GroupNames.getGroupName returns for the label and that title.
            accountLabel = cursor.getString(9);
            pickerGroupName = miui.provider.GroupNames.getGroupName(this, accountLabel, pickerGroupName);
            groupOnly = (cursor.getInt(7) == 1);
            // Makes onPrepareOptionsMenu run again with the newly read account type and data set.
            invalidateOptionsMenu();
        }
    }

    final void addGroupFragment() {
        // An existing fragment in the container is kept as it is, so its arguments and callbacks
        // are not rebuilt.
        groupFragment = (ContactGroupListFragment) getFragmentManager().findFragmentById(
                R.id.fragment_container);
        if(groupFragment == null) {
            groupFragment = new ContactGroupListFragment();
            groupFragment.setShowGroupActionInActionBar(showActionInActionBar);
            Bundle arg = new Bundle();
            // The arguments come from the fields that bindGroupMetadata fills, so calling this
            // before that binding would pass null account fields.
            arg.putParcelable("com.android.contacts.extra.ACCOUNT", AccountWithDataSet.create(accountName, mAccountType, accountDataSet));
            arg.putLong("com.android.contacts.extra.GROUP_ID", groupId);
            arg.putString("com.android.contacts.extra.PICKER_GROUP_NAME", pickerGroupName);
            arg.putBoolean("com.android.contacts.extra.GROUP_ONLY", groupOnly);
            groupFragment.setArguments(arg);
            groupFragment.setCallbacks(fragmentListener);
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onServiceCompleted(Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.equals(action, "com.android.contacts.action.RENAME_GROUP_COMPLETE")) {
            // The rename result is applied only when an editor exists; the new label from the
            // intent is then pushed into the list fragment.
            if (groupEditor != null) {
                groupEditor.onSaveCompleted(true, intent.getData(),false);
                groupFragment.setPickerGroupName(intent.getStringExtra("groupLabel"));
            }
        } else if (TextUtils.equals(action, "com.android.contacts.action.ADD_TO_GROUP_COMPLETE")) {
            // A missing extra counts as 0 and shows the failure toast. Example: 3 contacts added
            // gives the plural message for 3, and the member list is reloaded.
            final int ccount = intent.getIntExtra("com.android.contacts.extra.NUM_CONTACTS_ADDED", 0);
            if (ccount > 0) {
                groupFragment.restartContactLoader();
                final String message = getResources().getQuantityString(
                        R.plurals.group_add_success_toast, ccount, ccount);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.group_add_fail_toast),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(action, "com.android.contacts.action.REMOVE_FROM_GROUP_COMPLETE")) {
            // Removal only reloads the member list and shows no toast.
            groupFragment.restartContactLoader();
        }
    }
}
