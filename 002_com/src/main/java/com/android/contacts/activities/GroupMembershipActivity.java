/*
 * Lets the user choose groups and returns the choice as the activity result. Selected ids and
 * group accounts come in as intent extras, loader 0 fills the list through
 * GroupMembershipLoaderCallbacks and GroupMembershipAdapter, and tapping a row toggles its id in
 * selectedGroupIds. Groups created from the add-group menu come back through onServiceCompleted or
 * onNewIntent and are selected; a reload requested earlier is run at that point. The done button
 * returns the ids together with their accounts.
 */
package com.android.contacts.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactsActivity;
import com.android.contacts.group.GroupListItem;
import com.android.contacts.interactions.GroupPickerDialogs;
import com.android.contacts.interactions.GroupSelectionListener;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GroupMembershipActivity extends ContactsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, GroupSelectionListener {

    GroupMembershipAdapter adapter;
    /**
     * A set, so toggling a row and adding a newly created group never keep the same id twice.
     */
    HashSet<Long> selectedGroupIds = new HashSet<Long>();
    /**
     * Filled only in onNewIntent for groups created on this screen. At done, ids with no entry
     * give null in the accounts list.
     */
    HashMap<Long, AccountWithDataSet> accountsByGroupId = new
                             HashMap<Long, AccountWithDataSet>();
    /**
     * Copied from the launch intent and passed to the group picker so that new groups are made in
     * these accounts.
     */
    ArrayList<AccountWithDataSet> groupAccounts = new ArrayList<
                                                            AccountWithDataSet>();
    ArrayList<GroupListItem> mItems = new ArrayList<GroupListItem>();
    private ListView mList;
    Context mContext;
    /**
     * Set by onReloadRequested and cleared once the next create-complete intent restarts the
     * loader.
     */
    private boolean pendingReload;

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new GroupMembershipLoaderCallbacks(this);

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar();
        setContentView(R.layout.group_menmber_ship_layout);
        mContext = this;
        // Both collections are cleared before the extras are copied in, so each creation starts
        // only from the launch intent.
        selectedGroupIds.clear();
        if (getIntent().hasExtra("extra_group_ids")) {
            HashSet<Long> groupIds = (HashSet<Long>) getIntent().getExtra("extra_group_ids");
            selectedGroupIds.addAll(groupIds);
        }
        groupAccounts.clear();
        if (getIntent().hasExtra("extra_group_accounts")) {
            ArrayList<AccountWithDataSet> groupIds = getIntent().getParcelableArrayListExtra("extra_group_accounts");
            groupAccounts.addAll(groupIds);
        }
        adapter = new GroupMembershipAdapter(this);
        mList = (ListView) findViewById(android.R.id.list);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        // initLoader keeps an existing loader with id 0 across restarts, unlike the explicit
        // restart in onNewIntent.
        getLoaderManager().initLoader(0,null,loaderCallbacks);
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents with any other action are ignored.
        if(TextUtils.equals(intent.getAction(),"com.android.contacts.action.CREATE_GROUP_COMPLETE")){
            // parseId takes the trailing number of the data URI; for example, a URI ending in /12
            // selects group 12 and maps it to the account from the extra.
            long groupId = ContentUris.parseId(intent.getData());
            AccountWithDataSet account = intent.getParcelableExtra("com.android.contacts.extra.ACCOUNT");
            accountsByGroupId.put(groupId, (AccountWithDataSet)account);
            selectedGroupIds.add(groupId);
            if(pendingReload) {
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
                pendingReload = false;
            }
        }
    }

    public void setupTitleBar() {
        View header = this.getLayoutInflater().inflate(
                                                       R.layout.v5_edit_mode_title_bar_with_default, null);

        miui.v5.bridge.TabController mActionBar = this.getMiuiActionBar();
        // The custom header is attached only when there is an action bar, but its title and
        // buttons are set up either way.
        if (mActionBar != null) {
            mActionBar.setCustomView(header,
                                     new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        }

        TextView title = (TextView) header.findViewById(android.R.id.title);
        title.setText(R.string.select_groups);

        // button1 cancels and button2 confirms; onClick tells them apart by view id.
        final View cancelButton = header.findViewById(android.R.id.button1);
        cancelButton.setOnClickListener(this);
        final View doneButton = header.findViewById(android.R.id.button2);
        doneButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mMenuInflater = getMenuInflater();
        mMenuInflater.inflate(R.menu.people_groups_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_add_group:
            GroupPickerDialogs.showGroupPicker(getFragmentManager(), groupAccounts, this);
            break;
          }
          // Returns true for every item, including ones other than add-group.
          return true;
    }

    /**
     * The cursor must be on the row being converted. Columns 0 to 2 give the account, then 3 the
     * id, 4 the title, 5 the member count, 6 the note and 7 the account label.
     */
    final GroupListItem createGroupItem(Cursor cursor) {
        final AccountWithDataSet account = readAccount(cursor);
        final long groupId = cursor.getLong(3);
        final String title = cursor.getString(4);
        final int memberCount = cursor.getInt(5);
        final String note = cursor.getString(6);
        final String account_label = cursor.getString(7);
        final boolean showTitle;
        final int position = cursor.getPosition();

        // Show the group's account only if the previous entry was in a different account.
        if (position - 1 >= 0 && cursor.moveToPosition(position - 1) &&
                account.equals(readAccount(cursor))) {
            // The previous entry had the same account as this one. Don't show it again.
            showTitle = false;
        } else {
            // Either the previous entry was in a different account, or there was no previous
            // entry.
            showTitle = true;
        }
        // Move the cursor back to the current entry.
        cursor.moveToPosition(position);
        return new GroupListItem(mContext, account.name, account.type, account.dataSet,
                groupId, title, showTitle, memberCount,
                note, account_label);
    }
    /**
     * Builds the account from columns 0, 1 and 2, which createGroupItem also compares between
     * neighbouring rows.
     */
    final AccountWithDataSet readAccount(Cursor cursor) {
        String accountName = cursor.getString(0);
        String accountType = cursor.getString(1);
        String dataSet = cursor.getString(2);

        return new AccountWithDataSet(accountName, accountType, dataSet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case android.R.id.button1: {
               finish();
               break;
           }
           case android.R.id.button2: {
               // The launch intent is reused as the result, so any other extras it carried are
               // returned as well.
               final Intent intent = getIntent();
               final ArrayList<Long> groupIds = new ArrayList<Long>();
               final ArrayList<AccountWithDataSet> accounts = new ArrayList<AccountWithDataSet>();
               // HashSet order is not fixed, but both lists are filled in the same loop, so entry
               // i of groupIds matches entry i of accounts.
               for(final long groupId : selectedGroupIds) {
                   groupIds.add(groupId);
                   accounts.add(accountsByGroupId.get(groupId));
               }
               intent.putExtra("extra_group_ids", groupIds);
                 intent.putParcelableArrayListExtra("extra_group_accounts", accounts);
               setResult(Activity.RESULT_OK, intent);
               finish();
               break;
           }
           default:
                break;
       }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped group's id and updates that row's checkbox directly; the cast
        // requires the row's tag to be a GroupMembershipViewHolder.
        final GroupListItem groupItem = adapter.getItem(position);
        long g = groupItem.getGroupId();
        if(selectedGroupIds.contains(g)) {
            selectedGroupIds.remove(g);
        }
        else {
            selectedGroupIds.add(g);
        }
        ((GroupMembershipViewHolder)view.getTag()).checkBox.setChecked(selectedGroupIds.contains(groupItem.getGroupId()));
    }

    /** The save service hands this screen the new group it made (GroupPickerDialogs' callback). */
    @Override
    public void onServiceCompleted(Intent callbackIntent) {
        // Reuses the create-complete handling of onNewIntent, so any other action is ignored here
        // too.
        onNewIntent(callbackIntent);
    }

    @Override
    public void onReloadRequested() {
        // Only sets the flag; the reload waits for the next create-complete intent.
        pendingReload = true;
    }
    public ArrayList<GroupListItem> getItems() {
        return mItems;
    }
    public HashSet<Long> getSelectedGroupIds() {
        return selectedGroupIds;
    }
}
