/*
 * Lists contact groups from a loader cursor, with a footer of top smart groups below them and an
 * empty view when there is nothing to show. onCreateView builds the adapter, the list and the
 * footer. onStart starts loader 1, and onCursorLoaded gives the cursor to the adapter, refreshes
 * the smart groups, restores a saved selection and tells the ContactSelectListener. The selected
 * id lives in groupId, survives recreation and is mirrored in the adapter. The options menu
 * creates a group once an account is chosen, either directly or through AccountPickerDialog, whose
 * answer returns through the EditorCallback methods.
 */
package com.android.contacts.group;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactsGroupActivity;
import com.android.contacts.editor.AccountPickerDialog;
import com.android.contacts.editor.EditorCallback;
import com.android.contacts.editor.GroupEditor;
import com.android.contacts.list.BaseListFragment;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountsListAdapter;
import com.android.contacts.widget.AutoScrollListView;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class GroupBrowseListFragment extends BaseListFragment
    implements android.view.View.OnFocusChangeListener, android.view.View.OnTouchListener, EditorCallback
{

    /**
     * Read by onCursorLoaded, which leaves the list untouched while it is null.
     */
    Cursor cursor;
    TextView emptyText;
    /**
     * Host activity, set in onAttach and cleared in onDetach; hideKeyboard is the one method here
     * that checks it for null.
     */
    ContactsGroupActivity activity;
    private View addAccountButton;
    private AccountWithDataSet selectedAccount;
    /**
     * Smart group that showGroupEditDialog renames; it must be set before that call.
     */
    GroupListItem currentSmartGroup;
    private LinearLayout smartGroupContainer;
    /**
     * True while a restored group id still waits to be scrolled into view after the first cursor
     * load.
     */
    private boolean pendingGroupRestore;
    /**
     * Selected group id, -1 for none; it is saved under groups.groupId.
     */
    private long groupId;
    private ContactSelectListener listener;
    private View addAccountsView;
    /**
     * Turns on selection highlighting in the adapter, scrolling to the selection, and telling the
     * listener on each load.
     */
    private boolean selectable;
    private int loaderId = 2;
    private View mEmptyView;
    private View mRootView;
    ContactsUpdateTask groupAdapter;
    private AutoScrollListView groupListView;
    /**
     * One inflated row per top smart group, in SmartGroup index order; refreshSmartGroups updates
     * them only when the counts match.
     */
    private ArrayList smartGroupViews = new ArrayList();
    MenuItem.OnMenuItemClickListener menuItemClickListener = new Callbacks(this);

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new CallLogEntry2(this);
    /**
     * Last layout direction seen by onStart; it starts false, so a first start in RTL triggers
     * onLayoutDirectionChanged.
     */
    private boolean isRtl;


    @Override
    public void onListItemClick(ListView listview, View view, int i, long l)
    {
        // Rows carry an OrganizationItem tag with their group id; views without a tag are ignored.
        OrganizationItem organizationitem = (OrganizationItem)view.getTag();
        if(organizationitem != null)
            selectGroup(organizationitem.groupId);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A group id saved before recreation is restored, and scrolling to it waits for the first
        // cursor load.
        if(bundle != null)
        {
            groupId = bundle.getLong("groups.groupId", -1L);
            if(groupId != -1L)
                pendingGroupRestore = true;
        }
        mRootView = layoutinflater.inflate(R.layout.group_browse_list_fragment, null);
        mEmptyView = mRootView.findViewById(R.id.empty_view);

        emptyText = (TextView) mRootView.findViewById(R.id.empty_text);
        ((ImageView) mRootView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.list_empty_no_group);
        groupAdapter = new ContactsUpdateTask(activity);
        groupAdapter.setSelectionVisible(selectable);
        groupAdapter.setSelectedGroup(groupId);
        groupListView = (AutoScrollListView)mRootView.findViewById(android.R.id.list);
        // Reset so that a footer is built for this newly inflated list view instead of being
        // skipped because of an earlier one.
        smartGroupContainer = null;
        initSmartGroupViews();
        groupListView.setOnFocusChangeListener(this);
        groupListView.setOnTouchListener(this);
        groupListView.setAdapter(groupAdapter);
        setContextMenuListener(groupListView);
        addAccountsView = mRootView.findViewById(R.id.add_accounts);
        addAccountButton = mRootView.findViewById(R.id.add_account_button);
        addAccountButton.setOnClickListener(new ExportThread(this));
        // The add-accounts prompt shows only while there are no contact accounts.
        setAddAccountsVisible(!ContactsUtils.hasContactAccounts(activity));
        return mRootView;
    }



    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // activity is already set here because onAttach runs before onCreate.
        setHasOptionsMenu(shouldShowOptionsMenu());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rows and the empty view are recomputed on every resume.
        refreshSmartGroups();
    }

    /**
     * The footer is built and added only once for each list view. Later calls only refresh the
     * existing views.
     */
    private void initSmartGroupViews()
    {
        if(smartGroupContainer == null)
        {
            smartGroupContainer = new LinearLayout(activity);
            smartGroupContainer.setOrientation(LinearLayout.VERTICAL);
            smartGroupContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Rows are rebuilt in SmartGroup order, so index j of smartGroupViews matches top
            // smart group j.
            smartGroupViews.clear();
            int i = SmartGroup.getTopSmartGroupCount();
            for(int j = 0; j < i; j++)
            {
                View view = getActivity().getLayoutInflater().inflate(R.layout.group_browse_list_item, null, false);
                smartGroupViews.add(view);
                smartGroupContainer.addView(view);
                GroupListItem grouplistitem = SmartGroup.getTopSmartGroupListItem(activity, j);
                view.setOnClickListener(new GroupEditorDialogHolder(this, grouplistitem));
            }

            groupListView.addFooterView(smartGroupContainer);
        }
        refreshSmartGroups();
    }

    private boolean hasAnyGroups()
    {
        // True when the adapter has rows, or when the footer has rows, at least one top smart
        // group is visible and the activity shows smart groups.
        return (groupAdapter != null && groupAdapter.getCount() > 0) || (smartGroupContainer != null && smartGroupContainer.getChildCount() > 0 && hasSmartGroupWithData() && activity.showsSmartGroups());
    }

    private boolean hasSmartGroupWithData()
    {
        boolean found = false;
        for(int i = 0; i < SmartGroup.getTopSmartGroupCount(); i++)
        {
            GroupListItem grouplistitem = SmartGroup.getTopSmartGroupListItem(activity, i);
            if(!SmartGroup.isTopSmartGroupVisible(activity, grouplistitem.getSystemId()))
                continue;
            found = true;
            break;
        }

        return found;
    }

    public void refreshSmartGroups()
    {
        // The list and the empty view swap only after onCreateView has run, and exactly one of
        // them is visible.
        if(mEmptyView != null)
        {
            boolean hasGroups = hasAnyGroups();
            groupListView.setVisibility(hasGroups? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(hasGroups ? View.GONE : View.VISIBLE);
        }
        int i = SmartGroup.getTopSmartGroupCount();
        // A count mismatch, for example 0 rows against 3 top smart groups, only logs and leaves
        // the rows untouched.
        if(smartGroupViews.size() != i)
        {
            Log.d("GroupBrowseListFragment", "Top smart group size is not right: " + smartGroupViews.size() + ", " + i);
        } else
        {
            for(int j = 0; j < i; j++)
            {
                View view = (View)smartGroupViews.get(j);
                GroupListItem grouplistitem = SmartGroup.getTopSmartGroupListItem(activity, j);
                // A row shows only when its smart group is visible; its count text is blanked, and
                // the header label appears only for items that have a label.
                view.setVisibility(SmartGroup.isTopSmartGroupVisible(activity, grouplistitem.getSystemId()) ? View.VISIBLE: View.GONE);
                OrganizationItem organizationitem = new OrganizationItem(view);
                organizationitem.titleView.setText(grouplistitem.getTitle());
                organizationitem.countView.setText("");
                if(grouplistitem.hasLabel())
                {
                    organizationitem.labelContainer.setVisibility(View.VISIBLE);
                    organizationitem.labelView.setText(SmartGroup.getTopSmartGroupHeaderTitle(activity));
                } else
                {
                    organizationitem.labelContainer.setVisibility(View.GONE);
                }
                // The account line is shown and bound by the adapter only when sync is not
                // enabled.
                if(ContactsUtils.isNotSyncEnabled(activity))
                {
                    organizationitem.accountView.setVisibility(android.view.View.VISIBLE);
                    groupAdapter.bindGroupAccount(grouplistitem, organizationitem);
                } else
                {
                    organizationitem.accountView.setVisibility(android.view.View.GONE);
                }
            }

        }
    }

    private void setContextMenuListener(ListView listview)
    {
        listview.setOnCreateContextMenuListener(new DetailListener(this));
    }

    @Override
    public void onAttach(Activity activity1)
    {
        super.onAttach(activity1);
        activity = (ContactsGroupActivity)activity1;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onStart()
    {
        // Starts loader 1, or reconnects to it if it already exists, before the super call.
        getLoaderManager().initLoader(1, null, loaderCallbacks);
        super.onStart();
        // The current direction is compared with the last one seen, so the adapter is redrawn only
        // on a change.
        boolean rtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if(rtl != isRtl)
        {
            isRtl = rtl;
            onLayoutDirectionChanged();
        }
    }

    final void onCursorLoaded()
    {
        // With a null cursor, only the empty text and the add-accounts visibility change.
        emptyText.setText(R.string.groups_list_empty);
        setAddAccountsVisible(!ContactsUtils.hasContactAccounts(activity));
        if(cursor != null)
        {
            groupAdapter.setCursor(cursor);
            refreshSmartGroups();
            // The saved selection is scrolled to on the first load only, after which the flag is
            // cleared.
            if(pendingGroupRestore)
            {
                pendingGroupRestore = false;
                scrollToSelectedGroup();
            }
            // The adapter's selected id is taken as current; when selectable and not -1, the
            // listener is told of it again on every load.
            groupId = groupAdapter.getSelectedGroupId();
            if(selectable && groupId != -1L)
                selectGroup(groupId);
        }
    }

    public void setListener(ContactSelectListener contactselectlistener)
    {
        listener = contactselectlistener;
    }

    public void setSelectedGroupId(long l)
    {
        groupId = l;
        // Needs onCreateView to have run; invalidateViews redraws the visible rows so the
        // highlight follows the new id.
        groupAdapter.setSelectedGroup(groupId);
        groupListView.invalidateViews();
    }

    private void selectGroup(long l)
    {
        setSelectedGroupId(l);
        // A listener, if one is set, receives the group id through onContactSelected.
        if(listener != null)
            listener.onContactSelected(l);
    }

    protected void scrollToSelectedGroup()
    {
        if(selectable)
        {
            // -1 means the selected group is not in the current list, so nothing scrolls.
            int i = groupAdapter.getSelectedGroupPosition();
            if(i != -1)
                groupListView.requestPositionToScreen(i, true);
        }
    }

    /**
     * Hide open keyboard
     */
    private void hideKeyboard()
    {
        if (activity != null)
        {
            // Hides the soft keyboard tied to the list's window whenever the list gains focus or
            // is touched.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(groupListView.getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(view == groupListView && hasFocus)
            hideKeyboard();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(view == groupListView)
            hideKeyboard();
        // Returning false leaves the touch for the list to scroll or click.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // This key matches the one read back in onCreateView.
        bundle.putLong("groups.groupId", groupId);
    }

    public void setAddAccountsVisible(boolean visible)
    {
        if(addAccountsView != null)
            addAccountsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        menuinflater.inflate(R.menu.people_groups_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled = true;
        // Only menu_add_group is handled; other items return false so they can be handled
        // elsewhere.
        switch(menuitem.getItemId())
        {
            default:
                handled = false;
                break;

            case R.id.menu_add_group:
                chooseAccountForNewGroup();
                // With one account the dialog opens now; with several, the picker's onResult opens
                // it; with none, nothing opens.
                if(selectedAccount != null)
                    showNewGroupDialog();
                break;
        }
        return handled;
    }

    private void showNewGroupDialog()
    {
        if(selectedAccount != null)
        {
            GroupEditor groupeditor = new GroupEditor();
            Bundle bundle = new Bundle();
            // Tells the GroupEditor to create a group in the chosen account.
            bundle.putString("com.android.contacts.extra.EDIT_TYPE", "create");
            bundle.putParcelable("com.android.contacts.extra.ACCOUNT", selectedAccount);
            groupeditor.setArguments(bundle);
            // Added without a container and with state loss allowed, so committing after the state
            // was saved does not throw.
            getFragmentManager().beginTransaction().add(groupeditor, "").commitAllowingStateLoss();
            if(getActivity() instanceof ContactsGroupActivity)
                ((ContactsGroupActivity)getActivity()).setGroupEditor(groupeditor);
        }
    }

    final void showGroupEditDialog()
    {
        // Builds the account from currentSmartGroup's name, type and data set, then opens a rename
        // editor for its group id and title.
        GroupEditor groupeditor = ContactsUtils.createRenameGroupFragment(AccountWithDataSet.create(currentSmartGroup.getAccountName(), currentSmartGroup.getAccountType(), currentSmartGroup.getDataSet()), currentSmartGroup.getGroupId(), currentSmartGroup.getTitle());
        groupeditor.show(getFragmentManager(), "");
        if(getActivity() instanceof ContactsGroupActivity)
            ((ContactsGroupActivity)getActivity()).setGroupEditor(groupeditor);
    }

    private void chooseAccountForNewGroup()
    {
        List list = AccountTypeManager.getInstance(getActivity()).getAccounts(true);
        if(list.isEmpty())
        {
            selectedAccount = null;
        } else
        {
            // A single account is used without asking; several open AccountPickerDialog limited to
            // group-writable accounts, and the method returns before any choice is made.
            if(list.size() == 1)
            {
                selectedAccount = (AccountWithDataSet)list.get(0);
            } else
            {
                AccountPickerDialog.show(getFragmentManager(), this, R.string.dialog_new_group_account, AccountsListAdapter.AccountListFilter.ACCOUNTS_GROUP_WRITABLE, null);
                return;
            }
        }
    }

    @Override
    public void onResult(AccountWithDataSet accountwithdataset, Bundle bundle)
    {
        // Cleared after the dialog is shown so a later menu tap starts without a leftover account.
        selectedAccount = accountwithdataset;
        showNewGroupDialog();
        selectedAccount = null;
    }

    @Override
    public void onCancelled()
    {
        selectedAccount = null;
    }

    private boolean shouldShowOptionsMenu()
    {
        // The options menu, and with it group creation, is offered only when contact accounts
        // exist.
        return ContactsUtils.hasContactAccounts(activity);
    }

    @Override
    protected void onLayoutDirectionChanged()
    {
        // Redraws the rows so their layout follows the new direction; skipped before the adapter
        // exists.
        if(groupAdapter != null)
            groupAdapter.notifyDataSetChanged();
    }
}
