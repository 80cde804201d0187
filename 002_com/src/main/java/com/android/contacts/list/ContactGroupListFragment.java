/*
 * Shows the members of one contact group, or the starred contacts when no group id is supplied,
 * and runs the group's menu actions. onAttach reads the account, group id and name from the
 * arguments and builds a ContactListFilter, which createAdapter hands to a GroupMembersAdapter. In
 * group mode, onStart restarts loader 200 through GroupMembersLoaderCallbacks. Menu items launch
 * pickers with request codes 1000 to 1003, and onActivityResult sends each OK result to a handler
 * that starts ContactSaveService, sets ringtones or sends a group SMS. Title, account and
 * contact-launch events reach the host only through GroupListCallbacks, so setCallbacks must run
 * before attach for the attach-time notifications to arrive.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.activities.GroupDetailActivity;
import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.interactions.GroupDeletionDialog;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ContactGroupListFragment extends ContactEntryListFragment<MultiSelectListAdapter2> implements UriIntentHandler {
    /**
     * Group mode reads this account's type and data set to find the AccountType for menu
     * visibility and the subtitle, which is why onAttach finishes the activity when it is
     * incomplete.
     */
    private AccountWithDataSet account;
    private GroupListCallbacks callbacks;
    String groupTitle;
    Uri groupUri;
    private boolean groupOnly;
    private String groupName;
    private TextView emptyText;
    private ImageView emptyIcon;
    Context mContext;
    private boolean pendingAccountNotify;
    /** Whether the host shows the group's actions in its action bar (else the fragment may). */
    private boolean showGroupActionInActionBar;
    /**
     * -1 marks favorites mode, because isFavoritesMode tests exactly this value. It stays -1 when
     * the arguments are absent or carry no group id.
     */
    long groupId = -1;
    
    /**
     * The number of keys is the member count used for menu visibility and the subtitle, and the
     * key set is the contact set passed to the ringtone helpers.
     */
    HashMap<Long, ArrayList<Long>> selectedContacts = new HashMap<Long, ArrayList<Long>>();
    private ContactListFilter listFilter;
    private Menu menu;
    MenuItem.OnMenuItemClickListener menuItemClickListener=new ContactMenuItemClickListener(this);
    int mPosition;
    
    /**
     * Kept in one final field so each restartLoader call reuses the same callbacks instance.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new GroupMembersLoaderCallbacks(this);

    

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        setPhotoLoaderEnabled(true);
        setSectionHeaderDisplayEnabled(false);
        setVisibleScrollbarEnabled(true);
        setQuickContactEnabled(true);
        Bundle args = getArguments();
        // Arguments are optional; without them groupId keeps -1 and the fragment falls into
        // favorites mode below.
        if(args != null){
             account = (AccountWithDataSet)args.getParcelable("com.android.contacts.extra.ACCOUNT");
             groupId = args.getLong("com.android.contacts.extra.GROUP_ID", -1);
             groupName = args.getString("com.android.contacts.extra.PICKER_GROUP_NAME");
             groupOnly = args.getBoolean("com.android.contacts.extra.GROUP_ONLY");
        }
        // Favorites mode needs no account and uses a fixed filter type instead of a group filter.
        if(isFavoritesMode()){
           listFilter = ContactListFilter.createFilterWithType(-4);
        }else{
            // A group needs a non-empty account type and name. Otherwise the host activity is
            // finished and the early return leaves listFilter unset.
            if((account == null) || (TextUtils.isEmpty(account.type)) || TextUtils.isEmpty(account.name)){
                 Log.w("ContactGroupListFragment", "Group account is invalid, finish GroupDetailActivity!");
                 getActivity().finish();
                 return;
            }
            // Both calls report through callbacks, so they reach the host only if setCallbacks ran
            // before attach. The account notice also needs setNotifyAccountOnAttach(true).
            notifyAccountChanged();
            setPickerGroupName(groupName);
            listFilter = ContactListFilter.createGroupFilter(account, groupId);
        }
        Log.v("ContactGroupListFragment", "Contact group list fragment with filter: " + listFilter.toString());
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // Favorites and group mode use different layouts, and both must provide the empty_text and
        // empty_icon views looked up in onCreateView.
        View holder=isFavoritesMode() ? inflater.inflate(R.layout.contact_group_list_content, null) : inflater.inflate(R.layout.group_detail_fragment, null);
        return holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // These views belong to whichever layout inflateContentView chose, and updateEmptyView
        // later writes the mode-specific text and icon into them.
        emptyText = (TextView)view.findViewById(R.id.empty_text);
        emptyIcon = (ImageView)view.findViewById(R.id.empty_icon);
        ListView listView = getListView();
        registerContextMenu(listView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only group mode restarts loader 200 each time the fragment starts, so the member list is
        // reloaded when the fragment comes back from a picker.
        if (!isFavoritesMode()) {
            restartContactLoader();
        }
    }

    public void restartContactLoader() {
        // restartLoader drops any existing loader with this id and builds a new one, whereas
        // initLoader would reuse an existing one.
        getLoaderManager().restartLoader(200, null, loaderCallbacks);
    }

    private void registerContextMenu(ListView listView) {
        listView.setOnCreateContextMenuListener(new ContactContextMenuListener(this));
    }

    @Override
    protected MultiSelectListAdapter2 createAdapter() {
        GroupMembersAdapter adapter = new GroupMembersAdapter(mContext);
        adapter.setSectionHeaderDisplayEnabled(false);
        adapter.setPhoneNumberDisplayEnabled(true);
        // listFilter comes from onAttach, so the adapter gets the group or favorites filter chosen
        // there.
        adapter.setFilter(listFilter);
        return adapter;
    }

    public void setShowGroupActionInActionBar(boolean show) {
        this.showGroupActionInActionBar = show;
    }

    public void setCallbacks(GroupListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public long getGroupId() {
        return groupId;
    }

    final boolean isFavoritesMode() {
        return (groupId == -1);
    }

    @Override
    protected void onContactClicked(int position, long id) {
        // The extras describe the tapped row. They are passed with the row's contact URI to
        // callbacks.onViewContactAction, and nothing happens when no callbacks are set.
        final Bundle mExtras = ContactsUtils.buildContactBundle(mContext, getAdapter(), position);
        notifyLaunch(getAdapter().getContactUri(position), mExtras);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isFavoritesMode()) {
            inflater.inflate(R.menu.people_favorites_options, menu);
        } else {
            inflater.inflate(R.menu.group_detail_options, menu);
        }
        // Keeps the menu inflated here so updateMenuItems can toggle its items later.
        this.menu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isFavoritesMode()) {
            updateMenuItems();
        }
    }

    /**
     * For example, with zero members the SMS and ringtone items are hidden. Add shows only for an
     * editable account type, and rename and delete are hidden whenever groupOnly is set.
     */
    final void updateMenuItems() {
        boolean hasNoMembers = getMemberCount() == 0;

        // Members only menu items
        ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_sms, !hasNoMembers);
        ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_ringtone, !hasNoMembers);

        // Account only menu items
        final AccountTypeManager accountTypes = AccountTypeManager.getInstance(mContext);
        AccountType accountType = accountTypes.getAccountType(account.type, account.dataSet);
        if (accountType.isEditable()) {
            ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_add, true);
        } else {
            ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_add, false);
        }

        if (groupOnly) {
            ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_rename, false);
            ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_delete, false);
        } else {
            ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_rename, true);
            ContactsUtils.setMenuItemVisible(menu, R.id.menu_group_delete, true);
        }

        // When the group has members, use the large-UI title for the group ringtone item
        MenuItem groupRingtoneItem = menu == null ? null : menu.findItem(R.id.menu_group_ringtone);

        // The title is swapped only when the item exists, the group has members, and ContactsUtils
        // reports one of the listed platform versions.
        if ((groupRingtoneItem != null) && !hasNoMembers && (ContactsUtils.isMiuiVersion14Or15() || ContactsUtils.isMiuiVersion13())) {
            groupRingtoneItem.setTitle(R.string.menu_bar_group_ringtone_largeui);
        }
    }

    /**
     * Counts distinct keys in selectedContacts, so an empty map gives 0.
     */
    private int getMemberCount() {
        Set<Long> keySet = selectedContacts.keySet();
        return (keySet == null) ? 0 : keySet.size();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Each handled item returns true; unknown ids fall through to false so other handlers can
        // take them.
        switch (item.getItemId()) {
            case R.id.menu_group_add:
                pickContactsToAddToGroup();
                return true;
            case R.id.menu_group_sms :
                pickPhoneContactsForGroup();
                return true;
            case R.id.menu_group_ringtone:
                chooseGroupRingtone();
                return true;
            case R.id.menu_group_rename:
                renameGroup();
                return true;
            case R.id.menu_group_delete:
                deleteGroup();
                return true;
            case R.id.menu_add_favorite:
                pickFavoriteContacts();
                return true;
            default :// no-op
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers are ignored. Each request code matches the one its launcher
        // passes: 1000 favorites, 1001 add to group, 1002 ringtone, 1003 SMS picker.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    handleFavoritesPicked(data);
                    break;
                case 1001:
                    handleContactsAddedToGroup(data);
                    break;
                case 1002:
                    handleRingtonePicked(data);
                    break;
                case 1003:
                    Parcelable[] uris = data.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
                    // The SMS is sent only when the phone picker returned at least one URI.
                    if (uris != null && uris.length > 0) {
                        ContactsUtils.sendGroupSms(mContext, uris);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void notifyLaunch(final Uri uri, final Bundle extras) {
        if (callbacks != null) {
            callbacks.onViewContactAction(uri, extras);
        }
    }

    public void setNotifyAccountOnAttach(boolean pendingNotification) {
        this.pendingAccountNotify = pendingNotification;
    }

    private void notifyAccountChanged() {
        // Sends the account only when the host asked for it through setNotifyAccountOnAttach and
        // callbacks are set.
        if (pendingAccountNotify && callbacks != null) {
            callbacks.onAccountTypeUpdated(account.type, account.dataSet);
        }
    }

    public void setPickerGroupName(String title) {
        // A null or empty title is ignored, and groupName changes only when a host is listening to
        // receive the new title.
        if(!TextUtils.isEmpty(title) && (callbacks != null)){
            callbacks.onTitleUpdated(title);
            groupName=title;
        }
    }

    /**
     * For example, with 3 members the plural format is filled with 3 and the account type's
     * display label, and that string goes to callbacks.onSubtitleUpdated.
     */
    final void updateTitleCount() {
        int count = getMemberCount();
        String title = null;
        if (count != -1) {
            String format = getResources().getQuantityString(R.plurals.num_contacts_in_group, count);
            AccountTypeManager accountTypes = AccountTypeManager.getInstance(mContext);
            AccountType accountType = accountTypes.getAccountType(account.type, account.dataSet);
            title = String.format(format, count, accountType.getDisplayLabel(mContext));
        }
        if (callbacks != null) {
            callbacks.onSubtitleUpdated(title);
        }
    }

    @Override
    public void launchIntent(Uri uri, Intent intent) {
        ContactsUtils.installShortcut(getActivity(), uri, intent);
    }

    @Override
    protected boolean updateEmptyView(boolean adapterHasData) {
        // When the base class does not handle the empty state, text and icon are set for the
        // current mode and false is passed back. Otherwise true is returned unchanged.
        if (!super.updateEmptyView(adapterHasData)) {
            emptyText.setText(isFavoritesMode() ? R.string.favorites_list_empty : R.string.single_group_list_empty);
            emptyIcon.setImageResource(isFavoritesMode()? R.drawable.list_empty_no_favorites : R.drawable.list_empty_no_contact);
            return false;
        }

        return true;
    }

    /**
     * Opens the multiple-contact picker in a mode that leaves out contacts already starred; the
     * result comes back as 1000.
     */
    private void pickFavoriteContacts() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(null, "vnd.android.cursor.dir/contact_multiple");
        intent.putExtra("android.intent.extra.pick_multiple_contacts_mode", "multi_picker_mode_not_starred");
        startActivityForResult(ContactsUtils.setIntentPackage(getActivity(), intent), 1000);
    }

    private void pickContactsToAddToGroup() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(null, "vnd.android.cursor.dir/contact_multiple");
        // The account and group id let the picker list only contacts not yet in this group. The
        // result returns as 1001 to handleContactsAddedToGroup.
        intent.putExtra("android.intent.extra.pick_multiple_contacts_mode", "multi_picker_mode_not_in_group");
        intent.putExtra("android.intent.extra.pick_account_name", account.name);
        intent.putExtra("android.intent.extra.pick_account_type", account.type);
        intent.putExtra("android.intent.extra.pick_account_dataset", account.dataSet);
        intent.putExtra("android.intent.extra.pick_group_id", groupId);
        startActivityForResult(ContactsUtils.setIntentPackage(getActivity(), intent), 1001);
    }

    private void chooseGroupRingtone() {
        // The ringtone shared by the current member set is offered as the picker's default
        // selection.
        String defaultRingtoneUriString = ContactsUtils.getCommonRingtone(mContext, selectedContacts.keySet());
        Intent intent = ContactsUtils.createRingtonePickerIntent(mContext, defaultRingtoneUriString);
        startActivityForResult(intent, 1002);
    }

    private void renameGroup() {
        if (callbacks != null) {
            callbacks.onEditRequested(account, groupId, groupName);
        }
    }

    private void deleteGroup() {
        // Deletion goes through a confirmation dialog rather than happening at once.
        GroupDeletionDialog.show(getFragmentManager(), groupId, groupName, true);
    }

    private void handleFavoritesPicked(Intent data) {
        String[] pickedContacts = data.getStringArrayExtra("android.intent.extra.picked_multiple_contacts");

        // A missing result array means nothing was picked, so no starring service is started.
        if (pickedContacts != null) {
            Intent serviceIntent = ContactSaveService.createSetStarredIntent(getActivity(),
                    pickedContacts, true, PeopleActivity.class, "com.android.contacts.action.ADD_TO_GROUP_COMPLETE");
            getActivity().startService(serviceIntent);
        }
    }

    private void handleContactsAddedToGroup(Intent data) {
        String[] contacts = data.getStringArrayExtra("android.intent.extra.picked_multiple_contacts");
        // The save service adds the picked contacts to this group in this account, then sends the
        // completion action to GroupDetailActivity.
        Intent serviceIntent = ContactSaveService.createAddToGroupIntent(mContext, contacts, account.name,
                account.type, account.dataSet, groupId, GroupDetailActivity.class,
                "com.android.contacts.action.ADD_TO_GROUP_COMPLETE");
        mContext.startService(serviceIntent);
    }

    private void handleRingtonePicked(Intent data) {
        Uri pickedUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // A null URI, which the ringtone picker returns for the silent choice, leaves the
        // ringtones unchanged.
        if (pickedUri != null) {
            ContactsUtils.setRingtoneForContacts(getContext(), pickedUri.toString(),
                    selectedContacts.keySet());
        }
    }

    private void pickPhoneContactsForGroup() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(GroupMembership.CONTENT_ITEM_TYPE);
        // The phone picker is started explicitly with the account and group id, and returns phone
        // URIs under request code 1003.
        intent.setClass(mContext, ContactPhonePickerActivity.class);
        intent.putExtra("com.android.contacts.extra.ACCOUNT", account);
        intent.putExtra("com.android.contacts.extra.GROUP_ID", groupId);
        startActivityForResult(intent, 1003);
    }
}
