/*
 * Shows the members of one smart group and offers group-wide SMS and ringtone actions.
 * loadSmartGroup stores the group title, and each reload builds a smart-group ContactListFilter
 * from it, sets it on the GroupMembersAdapter, reloads the list and asks the activity to refresh
 * its title. Both actions start another activity for a result: request 1002 is the ringtone picker
 * and 1003 the phone picker, and onActivityResult applies the ringtone to the members, or sends
 * SMS to the phones, that come back. The context menu listener and SmartGroupMenuItemListener
 * share mContactUri and mPosition, which record the long-pressed row.
 */
package com.android.contacts.group;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactEntryListFragment;
import com.android.contacts.list.ContactListFilter;
import com.android.contacts.list.GroupMembersAdapter;
import com.android.contacts.list.MultiSelectListAdapter2;
import com.android.contacts.list.UriIntentHandler;
import com.miui.selterix.R;

public class DetailFragment extends ContactEntryListFragment<MultiSelectListAdapter2>
implements AbsListView.OnScrollListener, UriIntentHandler {

    /**
     * Smart-group filter rebuilt from groupTitle on every reload.
     */
    private ContactListFilter contactAdapter;
    /**
     * Menu kept from onCreateOptionsMenu; updateMenuItems relies on it being set before
     * onPrepareOptionsMenu runs.
     */
    private Menu optionsMenu;
    SmartGroupBrowserActivity activity;

    /**
     * Shared by every context menu item; created in the constructor so it exists before any menu
     * is built.
     */
    MenuItem.OnMenuItemClickListener menuItemClickListener;
    /**
     * Set by the context menu listener for the pressed row and read when one of its items is
     * chosen.
     */
    Uri mContactUri;
    int mPosition;
    /**
     * Null until loadSmartGroup runs; member lookups, the filter and the phone picker are all
     * keyed on it.
     */
    private String groupTitle;
    private SmartGroup.QueryType queryType;
    public DetailFragment(){
        menuItemClickListener = new SmartGroupMenuItemListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SmartGroupBrowserActivity) activity;
        this.setPhotoLoaderEnabled(true);
        this.setSectionHeaderDisplayEnabled(false);
        this.setVisibleScrollbarEnabled(true);
        this.setQuickContactEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.smart_group_detail_fragment,container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.smart_group_detail_options, menu);
        this.optionsMenu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        this.updateMenuItems();
    }

    private void updateMenuItems() {
        // Both group actions need at least one member, so with zero members they are hidden.
        int memberCount = SmartGroup.getSmartGroupMemberCount(this.groupTitle);
        ContactsUtils.setMenuItemVisible(this.optionsMenu, R.id.menu_group_sms, memberCount > 0);
        ContactsUtils.setMenuItemVisible(this.optionsMenu, R.id.menu_group_ringtone, memberCount > 0);
        MenuItem ringtoneitem = this.optionsMenu.findItem(R.id.menu_group_ringtone);
        // When isMiuiVersion14Or15 or isMiuiVersion13 holds, the ringtone item gets its alternate
        // title, but only while it is shown.
        if((ringtoneitem != null) && (memberCount > 0) && (ContactsUtils.isMiuiVersion14Or15() || ContactsUtils.isMiuiVersion13())) {
            ringtoneitem.setTitle(R.string.menu_bar_group_ringtone_largeui);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids return false so the activity or other fragments may handle them.
        boolean rst = true;
        switch(item.getItemId()) {
            case R.id.menu_group_sms: {
                this.launchPhonePicker();
                break;
            }

            case R.id.menu_group_ringtone: {
                this.launchRingtonePicker();
                break;
            }

            default: {
                rst = false;
            }
        }

        return rst;
    }

    private void launchRingtonePicker() {
        // The picker opens preselected with the ringtone ContactsUtils finds common to the
        // members' ids.
        String ringtone = ContactsUtils.getCommonRingtone(this.activity,SmartGroup.getSmartGroupContactIds(this.groupTitle));
        Intent intent = ContactsUtils.createRingtonePickerIntent(this.activity, ringtone);
        // Request code 1002 routes the result to the ringtone branch of onActivityResult.
        this.startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored. On OK, data is dereferenced
        // without a null check.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 1002: {
                    // Standard ringtone picker extra; a null pick leaves the ringtones as they
                    // are.
                    Uri pickedUri = (Uri)data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
                    if(pickedUri != null) {
                        // Member ids are looked up again here rather than carried over from
                        // launch.
                        ContactsUtils.setRingtoneForContacts(this.getActivity(), pickedUri.toString(), SmartGroup.getSmartGroupContactIds(this.groupTitle));
                    }
                    break;
                }

                case 1003: {
                    Parcelable[] phoneUris = data.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
                    // A missing or empty selection sends nothing.
                    if(phoneUris != null && phoneUris.length > 0) {
                        ContactsUtils.sendGroupSms(this.activity, phoneUris);
                    }
                    break;
                }
            }
        }

    }

    @Override
    protected MultiSelectListAdapter2 createAdapter() {
        // GroupMembersAdapter is returned as the MultiSelectListAdapter2 type this fragment is
        // declared with.
        GroupMembersAdapter adapter = new GroupMembersAdapter(this.getActivity());
        adapter.setSectionHeaderDisplayEnabled(false);
        adapter.setDisplayPhotos(true);
        return adapter;
    }

    @Override
    protected void onContactClicked(int position, long id) {
        final Bundle bundle = ContactsUtils.buildContactBundle(activity,this.getAdapter(),position);
        Uri uri = getAdapter().getContactUri(position);
        // ContentUris.parseId takes the trailing number of the contact URI, and the activity keeps
        // it as the current contact.
        activity.setContactId(ContentUris.parseId(uri));
        ContactsUtils.startViewActivity(getActivity(),uri, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered after super.onCreateView, which creates the list that getListView returns.
        registerContextMenu(this.getListView());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu.
        this.setHasOptionsMenu(true);
    }

    private void registerContextMenu(ListView lv) {
        lv.setOnCreateContextMenuListener(new SmartGroupContextMenuListener(this));
    }

    public void loadSmartGroup(SmartGroup.QueryType queryType, String groupTitle) {
        this.queryType = queryType;
        this.groupTitle = groupTitle;
        Log.v("SmartGroupDetailFragment","Load smart group: " + this.groupTitle);
        this.reloadContacts();
    }

    public void reloadSmartGroup() {
        Log.v("SmartGroupDetailFragment","Reload smart group: " + this.groupTitle);
        this.reloadContacts();
    }

    private void reloadContacts() {
        // The filter is replaced before reloadData so the reload uses the current group;
        // configureTitle runs last and needs the fragment attached, since activity is null after
        // onDetach.
        this.contactAdapter = ContactListFilter.createSmartGroupFilter(this.groupTitle);
        this.getAdapter().setFilter(this.contactAdapter);
        super.reloadData();
        this.activity.configureTitle();
    }

    public void refreshListAdapter() {
        // Skipped when no adapter has been created.
        if(this.getAdapter() != null) {
            this.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected boolean updateEmptyView(boolean displayPhotos) {
        boolean result = false;
        // When the base class handles the empty state it returns true and nothing changes;
        // otherwise the group's own empty text and icon are set and false is returned.
        if(super.updateEmptyView(displayPhotos)) {
            result = true;
        } else {
            this.emptyText.setText(R.string.single_group_list_empty);
            this.emptyIcon.setImageResource(R.drawable.list_empty_no_contact);
        }

        return result;
    }

    @Override
    public void launchIntent(Uri uri, Intent intent) {
        // This fragment is passed as the UriIntentHandler to showQuickContact for the
        // send-to-desktop option; this override installs a shortcut for the URI and intent.
        ContactsUtils.installShortcut(this.getActivity(), uri, intent);
    }

    private void launchPhonePicker() {
        // An explicit PICK for group-membership items opens ContactPhonePickerActivity with the
        // group title; its PHONE_URIS result comes back under request 1003.
        Intent extra = new Intent("android.intent.action.PICK");
        extra.setType("vnd.android.cursor.item/group_membership");
        extra.setClass(this.activity, ContactPhonePickerActivity.class);
        extra.putExtra("com.android.contacts.extra.SMART_GROUP_TITLE", this.groupTitle);
        this.startActivityForResult(extra, 1003);
    }
}
