/*
 * Multi-select contact picker in which every row shows a check box and a tap toggles that row's
 * checked state in the adapter. onAttach copies search settings from the activity's intent and
 * reads the mode, account, group id and SIM-exclusion flag from mArgs. createAdapter then chooses
 * a ContactListFilter from those values. Mode, account, group id and checked ids are saved and
 * restored across recreation; restored ids are applied once in configureAdapter and then cleared.
 * Each finished load invalidates the options menu.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.contacts.activities.MultiSelectHost;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountFilterUtils;
import com.miui.selterix.R;

public class ContactPickerListFragment extends ContactEntryListFragment<ContactListAdapter> implements MultiSelectHost {

    /**
     * 0 keeps the default filter; setMode maps the four picker mode strings to 1 through 4.
     */
    private int mMode;
    private long groupId;
    private AccountWithDataSet account;
    protected String[] restoredCheckedContacts;
    private boolean excludeSimContacts;
    /** The request of the picker's intent. */
    private ContactsRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setShowEmptyListForNullQuery(false);
        setPhotoLoaderEnabled(true);
        setSectionHeaderDisplayEnabled(false);
        setVisibleScrollbarEnabled(true);
        setQuickContactEnabled(false);
        setChoiceMode(2);
        mMode = 0;

        // The request exists only when the activity has an intent, and it supplies the search mode
        // and query string.
        request = activity.getIntent() != null ? ContactsRequest.fromIntent(activity.getIntent()) : null;
        if (request != null) {
            setSearchMode(request.isSearchMode());
            setQueryString(request.getQueryString());
        }
        // Keys missing from mArgs leave the defaults: mode 0, a null account and group id 0.
        if (mArgs != null) {
            if (mArgs.containsKey("android.intent.extra.pick_multiple_contacts_mode")) {
                setMode(mArgs.getString("android.intent.extra.pick_multiple_contacts_mode"));
            }
            if(mArgs.containsKey("com.android.contacts.extra.ACCOUNT")){
                account = (AccountWithDataSet) mArgs.getParcelable("com.android.contacts.extra.ACCOUNT");
            }
            if(mArgs.containsKey("com.android.contacts.extra.GROUP_ID")){
                groupId = mArgs.getLong("com.android.contacts.extra.GROUP_ID");
            }
            excludeSimContacts = mArgs.getBoolean("com.android.contacts.extra.EXCLUDE_SIM_CONTACT");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("multi_picker_mode", mMode);
        if(account != null){
            // The account is written only when present, so restoreState reads null for it
            // otherwise.
            outState.putParcelable("multi_picke_account", account);
        }
        outState.putLong("multi_picker_account_groupid", groupId);
        // Checked ids are saved only once an adapter exists and returns a non-null array.
        if(getAdapter() != null){
            String[] checkedContactIds =  getCheckedContactIds();
            if(checkedContactIds != null)
                outState.putStringArray("multi_picker_checked_contacts", checkedContactIds);
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        if(savedState != null){
            mMode = savedState.getInt("multi_picker_mode");
            account = (AccountWithDataSet)savedState.getParcelable("multi_picke_account");
            groupId = savedState.getLong("multi_picker_account_groupid");
            // A missing key clears restoredCheckedContacts, so ids from an earlier state are not
            // applied again.
            if(savedState.containsKey("multi_picker_checked_contacts")){
                restoredCheckedContacts = savedState.getStringArray("multi_picker_checked_contacts");
            }else{
                restoredCheckedContacts = null;
            }
        }
    }

    /**
     * Strings that match no known mode leave mMode unchanged. For example,
     * "multi_picker_mode_not_in_group" sets 2, which configureAdapter turns into a not-in-group
     * filter.
     */
    protected void setMode(String mode) {
        if (TextUtils.equals(mode, "multi_picker_mode_not_starred")) {
            mMode = 1;
        } else if (TextUtils.equals(mode, "multi_picker_mode_not_in_group")) {
            mMode = 2;
        } else if (TextUtils.equals(mode, "multi_picker_mode_account_filter")) {
            mMode = 3;
        } else if (TextUtils.equals(mode, "multi_picker_mode_starred_not_in_group")) {
            mMode = 4;
        }
    }

    public String[] getCheckedContactIds() {
        return ((MultiSelectListAdapter2)getAdapter()).getCheckedContactIds();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view's check state is flipped and mirrored into the adapter by position, keeping the
        // adapter's checked set in step with what is shown. Taps on other view types are ignored.
        if (view != null && view instanceof ContactListItemView) {
            final ContactListItemView itemView = (ContactListItemView)view;
            itemView.setChecked(!itemView.isChecked());
            ((MultiSelectListAdapter2)getAdapter()).setItemChecked(position, itemView.isChecked());
        }
    }

    @Override
    protected void onContactClicked(int position, long id) {

    }

    @Override
    public void setAllSelected(boolean checkAll) {
        ((GroupMembersAdapter)getAdapter()).setAllChecked(checkAll);
        // refreshList redraws the rows so their check boxes show the new all-checked or
        // all-cleared state.
        super.refreshList();
    }

    @Override
    protected ContactListAdapter createAdapter() {
        GroupMembersAdapter adapter = new GroupMembersAdapter(getActivity(), true);
        adapter.setShowCheckBox(true);
        configureAdapter(adapter);
        // This runs after configureAdapter, so the SIM-exclusion filter replaces whichever mode
        // filter was set there.
        if (excludeSimContacts) {
            adapter.setFilter(ContactListFilter.createFilterWithType(-14));//exclude sim contact
        }
        return adapter;
    }

    protected void configureAdapter(GroupMembersAdapter adapter) {
        // The default filter is set first. Modes 1 to 4 replace it, and mode 0 or an unmatched
        // mode keeps it.
        adapter.setFilter(ContactListFilter.createFilterWithType(-2));
        adapter.setSectionHeaderDisplayEnabled(true);
        adapter.setPhoneNumberDisplayEnabled(true);
        adapter.setQuickContactEnabled(false);
        adapter.setDisplayPhotos(true);
        switch(mMode){
            case 1:
                adapter.setFilter(ContactListFilter.createFilterWithType(-7));
                break;
            case 2:
                adapter.setFilter(ContactListFilter.createNotInGroupFilter(account, groupId));
                break;
            case 3:
                adapter.setFilter(ContactListFilter.createAccountFilter(AccountFilterUtils.loadAccountFilter(getActivity())));
                break;
            case 4:
                adapter.setFilter(ContactListFilter.createStarredNotInGroupFilter(account, groupId));
                break;
            default:
            break;
        }

        // Restored ids are applied to the first adapter configured after a restore and then
        // dropped, so later adapters start unchecked.
        if(restoredCheckedContacts != null){
            adapter.setCheckedContactIds(restoredCheckedContacts);
            restoredCheckedContacts = null;
        }
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.contact_picker_content, null);
        // setupEmptyView receives the inflated picker layout before it is returned to the base
        // class.
        setupEmptyView(view);
        return view;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        // Invalidating the menu makes the host activity prepare its options again against the
        // newly loaded data.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected boolean updateEmptyView(boolean adapterHasData) {
        // When the base class does not handle the empty state, the picker's own empty text and
        // icon are shown and false is returned.
        if (!super.updateEmptyView(adapterHasData)) {
            emptyText.setText(R.string.picker_all_list_empty);
            emptyIcon.setImageResource(R.drawable.list_empty_no_contact);
            return false;
        }

        return true;
    }
}
