/*
 * Lists the members of one smart group and must be hosted by SmartGroupBrowserActivity, which it
 * casts its host to on attach. Both loadSmartGroupMembers and reloadSmartGroupMembers rebuild a
 * smart group filter from the stored title, set it on the adapter, reload the data and ask the
 * activity to redraw its title. Tapping or long-pressing a row records the contact id in the
 * activity, so the activity's next refresh knows which contact may have changed. The options menu
 * offers a group message: a phone picker is opened for the group, and the phone uris it returns
 * are passed to ContactsUtils.sendGroupSms.
 */
package com.android.contacts.group;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.R;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.interactions.ContactInteractionUtils;
import com.android.contacts.list.ContactEntryListFragment;
import com.android.contacts.list.ContactListFilter;
import com.android.contacts.list.GroupMembersAdapter;
import com.android.contacts.list.MultiSelectListAdapter2;
import com.android.contacts.list.UriIntentHandler;

/**
 * Fragment containing a smart group detail information.
 */
public class SmartGroupDetailFragment extends ContactEntryListFragment<MultiSelectListAdapter2>
        implements AbsListView.OnScrollListener, UriIntentHandler {

    private static final String TAG = "SmartGroupDetailFragment";
    /**
     * Request codes matched in onActivityResult to tell the ringtone and message results apart.
     */
    private static final int SUBACTIVITY_GROUP_RINGTONE = 1002;
    private static final int SUBACTIVITY_GROUP_MMS = 1003;

    /**
     * Null after onDetach; the handlers that use it assume the fragment is attached.
     */
    SmartGroupBrowserActivity mActivity;
    /**
     * mContactUri and mPosition are set when a context menu is built, and read later by
     * mMenuItemClickListener when an item is chosen.
     */
    Uri mContactUri;
    int mPosition;
    private String mGroupTitle;
    private ContactListFilter mFilter;
    private Menu mMenu;
    private SmartGroup.QueryType mQueryType;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (SmartGroupBrowserActivity) activity;
        setPhotoLoaderEnabled(true);
        setSectionHeaderDisplayEnabled(false);
        setVisibleScrollbarEnabled(true);
        setQuickContactEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.smart_group_detail_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.group_detail_options, menu);
        // Kept so updateGroupMenuItems can toggle items; it stays null until the menu has been
        // created.
        mMenu = menu;
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu){
        updateGroupMenuItems();
    }

    private void updateGroupMenuItems() {
        int memberCount = SmartGroup.getSmartGroupMemberCount(mGroupTitle);
        // The message item is shown only for a group with members; a count of 0 hides it.
        ContactsUtils.setMenuItemVisible(mMenu, R.id.menu_send_group_mms, memberCount > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_send_group_mms:
            sendGroupMms();
            return true;
        default:
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. On RESULT_OK the data intent is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case SUBACTIVITY_GROUP_RINGTONE:
                // The picked ringtone is applied to every contact id of the current group; a null
                // pick leaves ringtones unchanged.
                Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    ContactsUtils.setRingtoneForContacts(getActivity(), uri.toString(),
                            SmartGroup.getSmartGroupContactIds(mGroupTitle));
                }
                break;
            case SUBACTIVITY_GROUP_MMS:
                Parcelable[] uris = data.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
                // A missing or empty uri array sends nothing.
                if (uris != null && uris.length > 0) {
                    ContactsUtils.sendGroupSms(mActivity, uris);
                }
                break;
            }
        }
    }

    @Override
    protected MultiSelectListAdapter2 createAdapter() {
        GroupMembersAdapter adapter = new GroupMembersAdapter(getActivity());
        adapter.setSectionHeaderDisplayEnabled(false);
        adapter.setDisplayPhotos(true);
        return adapter;
    }
    
    @Override
    protected void onContactClicked(int position, long id) {
        // The contact id is recorded before the view is launched, so the activity's onResume can
        // update groups for that contact on return.
        final Bundle extras = ContactsUtils.buildContactBundle(mActivity, getAdapter(), position);
        Uri uri = getAdapter().getContactUri(position);
        mActivity.setContactId(ContentUris.parseId(uri));
        ContactsUtils.startViewActivity(getActivity(), uri, extras);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The context menu is attached only after super has created the list view.
        setupListViewContextMenu(getListView());
        return view;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
    }
    
    private void setupListViewContextMenu(ListView listView) {
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Records the row's uri, position and contact id for the later item click. The
                // menu resource must contain all seven ids, since findItem results are used
                // without null checks. Four items are wired to the shared listener and the three
                // messaging items are hidden.
                final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                mContactUri = getAdapter().getContactUri(info.position);
                mActivity.setContactId(ContentUris.parseId(mContactUri));
                
                mPosition = info.position;
                getActivity().getMenuInflater().inflate(R.menu.contact_list_context, menu);
                menu.setHeaderTitle(getAdapter().getContactName(info.position));
                
                final MenuItem view_contact = (MenuItem) menu.findItem(R.id.context_menu_view);
                final MenuItem edit_contact = (MenuItem) menu.findItem(R.id.context_menu_edit);
                final MenuItem delete_contact = (MenuItem) menu.findItem(R.id.context_menu_delete);
                final MenuItem send_to_desktop = (MenuItem) menu.findItem(R.id.context_menu_send_to_desktop);
                final MenuItem send_sms = (MenuItem) menu.findItem(R.id.context_menu_send_sms);
                final MenuItem send_whatsapp = (MenuItem) menu.findItem(R.id.context_menu_send_whatsapp);
                final MenuItem send_google_duo = (MenuItem) menu.findItem(R.id.context_menu_send_google_duo);
                
                view_contact.setOnMenuItemClickListener(mMenuItemClickListener);
                edit_contact.setOnMenuItemClickListener(mMenuItemClickListener);
                delete_contact.setOnMenuItemClickListener(mMenuItemClickListener);
                send_to_desktop.setOnMenuItemClickListener(mMenuItemClickListener);
                send_sms.setVisible(false);
                send_whatsapp.setVisible(false);
                send_google_duo.setVisible(false);
            }
        });
    }
    
    MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem.OnMenuItemClickListener(){
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean handled = true;
            switch (item.getItemId()) {
                case R.id.context_menu_view:
                    final Bundle extras = ContactsUtils.buildContactBundle(mActivity, getAdapter(),
                            mPosition);
                    ContactsUtils.startViewActivity(mActivity, mContactUri, extras);
                    break;
                case R.id.context_menu_edit:
                    ContactsUtils.editContact(mActivity, mContactUri);
                    break;
                case R.id.context_menu_delete:
                    ContactInteractionUtils.start(mActivity, mContactUri, false);
                    break;
                case R.id.context_menu_send_to_desktop:
                    // This fragment is passed along with the uri; its launchIntent installs the
                    // home screen shortcut.
                    ContactsUtils.showQuickContact(mActivity, SmartGroupDetailFragment.this, mContactUri);
                    break;
                default:
                    // Unknown items return false so other handlers can process them.
                    handled = false;
                    break;
            }
            return handled;
        }
    };
    
    public void loadSmartGroupMembers(SmartGroup.QueryType queryType, String groupTitle) {
        // The query type and title are stored here; a reload reuses the stored title.
        mQueryType = queryType;
        mGroupTitle = groupTitle;
        Log.v(TAG, "Load smart group: " + mGroupTitle);
        updateSmartGroupFilter();
    }
    
    public void reloadSmartGroupMembers() {
        Log.v(TAG, "Reload smart group: " + mGroupTitle);
        updateSmartGroupFilter();
    }
    
    private void updateSmartGroupFilter() {
        // Each call builds a fresh filter from the title and restarts loading. configureTitle runs
        // afterwards so the member count in the subtitle follows the current group.
        mFilter = ContactListFilter.createSmartGroupFilter(mGroupTitle);
        getAdapter().setFilter(mFilter);
        super.reloadData();
        mActivity.configureTitle();
    }

    public void emptySmartGroupMembers() {
        // Does nothing before the adapter exists; otherwise it clears the shown rows by dropping
        // the cursor.
        if (getAdapter() != null) {
            getAdapter().changeCursor(null);
        }
    }

    @Override
    protected boolean updateEmptyView(boolean forAccount) {
        // Only when super reports it did not handle the empty state is the text and icon replaced
        // with the smart group message; super's result is returned unchanged.
        if(!super.updateEmptyView(forAccount)){
            emptyText.setText(R.string.smart_group_has_no_selected_member_message);
            emptyIcon.setImageResource(R.drawable.miui_ab_group_small_dark);
            return false;
        }else{
            return true;
        }
    }
    
    @Override
    public void launchIntent(Uri uri, Intent shortcutIntent) {
        // Installs a home screen shortcut for the uri.
        ContactsUtils.installShortcut(getActivity(), uri, shortcutIntent);
    }
    
    private void sendGroupMms() {
        // The explicit class picks the picker activity, and the group title extra tells it which
        // members to offer; its result returns under SUBACTIVITY_GROUP_MMS.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(GroupMembership.CONTENT_ITEM_TYPE);
        intent.setClass(mActivity, ContactPhonePickerActivity.class);
        intent.putExtra("com.android.contacts.extra.SMART_GROUP_TITLE", mGroupTitle);
        startActivityForResult(intent, SUBACTIVITY_GROUP_MMS);
    }
}
