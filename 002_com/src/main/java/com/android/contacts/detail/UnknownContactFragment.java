/*
 * Shows the detail screen for a phone number or email address: a detail item, the number's call
 * logs, and menus to call, copy, share, add to contacts, blacklist or mark it. A caller picks the
 * mode with setPhoneInfo or setEmailInfo before the fragment resumes. onResume then restarts
 * loader 1 for a number, or installs an UnknownContactAdapter for an email. The fields mode,
 * phoneNumber and mEmail are shared by every menu handler, and each handler acts only in its
 * matching mode. refreshList builds the call-log adapter from contactInfo and starts a single
 * LoadTask, which onPause cancels.
 */
package com.android.contacts.detail;

import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.contacts.ContactsUtils;
import com.android.contacts.calllog.CallLogContactInfo;
import com.android.contacts.calllog.CallLogEntry;
import com.miui.selterix.R;

public class UnknownContactFragment extends normerio.miui.v5.app.MiuiListFragment {
    static final String TAG = UnknownContactFragment.class.getSimpleName();
    private MenuItem addToBlackListItem;
    private String countryCode;
    CallLogAdapter callLogAdapter;
    int defaultMode = 1;
    /**
     * Read by refreshList and canMarkAsSpam, both of which handle null.
     */
    CallLogContactInfo contactInfo = null;
    
    Context mContext;
    CallLogEntry selectedCallLog;
    /**
     * At most one lookup task exists: refreshList starts one only while this is null, and
     * cancelLookupTask clears it.
     */
    private LoadTask lookupTask;
    private MenuItem removeFromBlackListItem;
    private View mEmptyView;
    private String mName = null;
    // 0 = not set, 1 = phone number, 2 = email address
    private int mode = 0;
    private LayoutInflater mInflater;

    /**
     * Confirmation handler for deleting all of the number's call logs; confirmDeleteAllCallLogs
     * passes it to the dialog.
     */
    DialogInterface.OnClickListener deleteAllListener = new DeleteCallLogListener(this);
    private final LoaderManager.LoaderCallbacks<CallLogContactInfo> loaderCallbacks = new DetailLoaderCallbacks(this);

    String phoneNumber = null;
    private String location = null;
    CallLogListener listener;

    String mEmail = null;

    public void setListener(CallLogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.contact_detail_calllog_fragment, container, false);
        mEmptyView = view.findViewById(android.R.id.empty);
        setHasOptionsMenu(true);
        // Country code used later by createDetailItemView to format the number.
        countryCode = ContactsUtils.getCountryIso2(mContext);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view inflated in onCreateView shows whenever the list has no items.
        mList.setEmptyView(mEmptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mode 0 does nothing here. Phone mode with no number drops loader 1 instead of starting
        // it. Otherwise restartLoader discards any earlier loader 1 and queries again on every
        // resume.
        if (mode == 1) {
            if (phoneNumber == null) {
                getLoaderManager().destroyLoader(1);
            } else {
                getLoaderManager().restartLoader(1, null, loaderCallbacks);
            }
        } else if (mode == 2 && mEmail != null) {
            // Email mode needs no loader; a new adapter is set on each resume.
            UnknownContactAdapter adapter = new UnknownContactAdapter(this);
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.view_unknown_contact, menu);
        // Deleting all call logs applies only to phone numbers.
        menu.findItem(R.id.menu_delete_calllog).setVisible(mode == 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_delete_calllog:
                // The item counts as handled even with no number, so nothing else acts on it.
                if (phoneNumber != null) {
                    confirmDeleteAllCallLogs();
                }
                handled = true;
                break;
            default:
        }

        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // A long press on a list row carries AdapterContextMenuInfo with the row position. Other
        // registered views, such as the one from createDetailItemView, give null and take the else
        // branch.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (itemInfo != null) {
            callLogAdapter = (CallLogAdapter) mList.getAdapter();
            // Kept in a field because onContextItemSelected later deletes or opens this entry.
            selectedCallLog = (CallLogEntry) callLogAdapter.getItem(itemInfo.position);
            if (selectedCallLog != null) {
                menu.setHeaderTitle(DateUtils.formatDateTime(mContext, selectedCallLog.getDate(), 131093));
                // Item id 2 leads to confirmDeleteCallLog in onContextItemSelected.
                menu.add(0, 2, 0, getString(R.string.callrecordview_menu_delete_one));
            }
        } else {
            if (mode == 1) {
                menu.setHeaderTitle(phoneNumber);
            } else if (mode == 2) {
                menu.setHeaderTitle(mEmail);
            }
            if (mode == 1) {
                // Item 0 is offered only in phone mode and only when the prefix read here is
                // non-empty; its label includes that prefix.
                String autoIPPrefix = miui.provider.MessageSettings.getStringSetting(mContext.getContentResolver(),
                        "autoip_prefix", miui.telephony.PhoneNumberUtils2.getDefaultIpPrefix(mContext));
                if (!TextUtils.isEmpty(autoIPPrefix)) {
                    menu.add(0, 0, 0, getString(R.string.menu_call_ip_number, new Object[]{autoIPPrefix}));
                }
            }
            menu.add(0, 1, 0, getString(R.string.copy_text));
        }
        ((ixtavex.android.app.MiNGActivity) getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A null menu info passes the cast, so items from the detail view's menu still run. Any
        // other non-adapter info makes the method return false.
        try {
            // Only adapter-backed menu info is handled here
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e(TAG, "bad menuInfo", e);
            return false;
        }
        int id = item.getItemId();
        boolean retVal = true;
        switch (id) {
            case 0:
                // Item 0 acts only in phone mode; otherwise the item is reported unhandled.
                if (mode != 1) {
                    retVal = false;
                    break;
                }
                ContactsUtils.callNumber(mContext, phoneNumber, true);
                break;
            case 1:
                // Copies the number or the address with its matching MIME type. In mode 0 nothing
                // is copied, yet true is returned.
                if (mode == 1) {
                    ContactsUtils.copyToClipboard(mContext, phoneNumber, "vnd.android.cursor.item/phone_v2");
                } else if (mode == 2) {
                    ContactsUtils.copyToClipboard(mContext, mEmail, "vnd.android.cursor.item/email_v2");
                }
                break;
            case 2:
                confirmDeleteCallLog();
                break;
            case 5:
                // Uses the entry stored by the last onCreateContextMenu.
                startActivity(CallIntents.createCallLogIntent(selectedCallLog));
                break;
            case 6:
                // Nothing starts when the entry has no call log item.
                CallLogItem item2 = selectedCallLog.getCallLogItem();
                if (item2 != null) {
                    startActivity(CallIntents.createCallItemIntent(item2));
                    break;
                }
                break;
            default:
                // Any other id throws IllegalArgumentException instead of returning false.
                throw new IllegalArgumentException("Unknown menu option " + item.getItemId());
        }
        return retVal;
    }

    private void confirmDeleteCallLog() {
        // Shows a delete dialog with the single-entry title and DeleteCallLogEntryListener as its
        // handler.
        ContactsUtils.showDeleteDialog(mContext,
                new DeleteCallLogEntryListener(this), getString(R.string.delete_call_log_title), null);
    }

    private void confirmDeleteAllCallLogs() {
        ContactsUtils.showDeleteDialog(mContext, deleteAllListener
                , getString(R.string.confirm_delete_selected_all_call_logs), null);
    }

    public void setPhoneInfo(String phoneNumber, String location) {
        // Switches to phone mode. Call this before onResume, which reads mode to decide about the
        // loader.
        this.phoneNumber = phoneNumber;
        this.location = location;
        mode = 1;
    }

    public void setEmailInfo(String name, String email) {
        // Switches to email mode; the name is used only when adding the address to contacts.
        mName = name;
        mEmail = email;
        mode = 2;
    }

    // Marking is offered only when the feature is available and the yellow page item does not rule it out
    private boolean canMarkAsSpam() {
        // Example: a visible yellow page item makes this return false even when the query is
        // available. With no contactInfo or no item, only availability counts.
        boolean itemBlocksMark = false;
        if (contactInfo != null) {
            miui.provider.yellowpage.model.YellowPageItem item = contactInfo.getYellowPageItem();
            itemBlocksMark = item != null && item.isVisible();
        }
        return miui.provider.yellowpage.YellowPageQuery.isAvailable() && !itemBlocksMark;
    }

    final void refreshList() {
        // A fresh adapter on each refresh replaces whatever the list showed before.
        CallLogAdapter adapter = new CallLogAdapter(this, mContext);
        mList.setAdapter(adapter);
        if (contactInfo != null) {
            adapter.setCallLogs(contactInfo.getCallLogs());
            // A second refresh while a task exists reuses that task. onPause clears the field, so
            // the first refresh after resuming starts a new one.
            if (lookupTask == null) {
                lookupTask = new LoadTask(this);
                lookupTask.execute(new Void[0]);
                return;
            }
            return;
        }
        // Without contact info, the new adapter gets null call logs.
        adapter.setCallLogs(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) may also interrupt the task if it is already running, so it does not go on
        // after the fragment pauses.
        cancelLookupTask();
    }

    private void cancelLookupTask() {
        if (lookupTask != null) {
            lookupTask.cancel(true);
            lookupTask = null;
        }
    }

    final View createDetailItemView() {
        // Inflated without a parent, so the caller must attach the view.
        View detailView = mInflater.inflate(R.layout.unknown_contact_detail_list_item, null);
        // A long press on this view opens the number or address menu from the else branch of
        // onCreateContextMenu.
        registerForContextMenu(detailView);
        TextView numberView = (TextView) detailView.findViewById(R.id.number);
        TextView locationView = (TextView) detailView.findViewById(R.id.location);
        View secondaryActionViewContainer = detailView.findViewById(R.id.secondary_action_view_container);
        SendMmsView secondaryActionView = (SendMmsView) detailView.findViewById(R.id.secondary_action_button);
        View icon = detailView.findViewById(R.id.type_icon);
        icon.setVisibility(View.VISIBLE);
        if (mode == 1) {
            // A number whose presentation is not allowed shows a label instead of digits.
            int presentation = miui.telephony.PresentationParser.parse(phoneNumber);
            if (presentation != miui.telephony.Presentation.PRESENTATION_ALLOWED) {
                numberView.setText(miui.telephony.Presentation.getPresentationLabel(presentation));
            } else {
                miui.telephony.PhoneNumberFormatter formatter = miui.telephony.PhoneNumberFormatter.obtain(phoneNumber);
                String phoneNumberFormat = phoneNumber;
                // Without a formatter, the raw number is used as the formatted form.
                if (formatter != null) {
                    phoneNumberFormat = formatter.format(false, true);
                }
                numberView.setText(miui.telephony.PhoneNumberUtils2.formatNumber(phoneNumber, phoneNumberFormat, countryCode));
            }
            // With no location, the location view keeps its inflated state.
            if (!TextUtils.isEmpty(location)) {
                locationView.setText(location);
                locationView.setVisibility(View.VISIBLE);
            }
            secondaryActionViewContainer.setOnClickListener(new SecondaryActionListener(this));
            detailView.setOnClickListener(new CallClickListener(this));
            secondaryActionView.setAddress(phoneNumber);
            icon.setBackgroundResource(R.drawable.type_icon_phone);
        } else if (mode == 2) {
            numberView.setText(mEmail);
            // Email mode hides the location and the secondary action, and a tap goes to
            // EmailClickListener instead of CallClickListener.
            locationView.setVisibility(View.GONE);
            secondaryActionViewContainer.setVisibility(View.GONE);
            detailView.setOnClickListener(new EmailClickListener(this));
            icon.setBackgroundResource(R.drawable.type_icon_email);
        }
        return detailView;
    }

    @Override
    public boolean onCreateMenuBar(Menu itemsMenu, MenuInflater menuInflater) {
        // Special account ids get no menu bar; onPrepareMenuBar checks the same condition.
        if (ContactsUtils.isSpecialAccountId(phoneNumber)) {
            return false;
        }
        menuInflater.inflate(R.menu.view_unknown_contact_split_menu_options, itemsMenu);
        return true;
    }

    @Override
    public boolean onPrepareMenuBar(Menu menu) {
        if (ContactsUtils.isSpecialAccountId(phoneNumber)) {
            return false;
        }
        Resources res = getResources();
        boolean showMarkItem = false;
        // Without antispam support, all three items keep their inflated visibility. Example: in
        // phone mode a blacklisted number shows only remove and any other number shows only add;
        // email mode hides both.
        if (res.getBoolean(R.bool.config_has_antispam)) {
            addToBlackListItem = menu.findItem(R.id.addToBlackList);
            removeFromBlackListItem = menu.findItem(R.id.removeBlackList);
            MenuItem markItem = menu.findItem(R.id.mark);
            boolean isInBlackList = miui.provider.CallFilter.isInBlacklist2(getActivity(), phoneNumber);
            addToBlackListItem.setVisible(mode == 1 && !isInBlackList);
            removeFromBlackListItem.setVisible(mode == 1 && isInBlackList);
            if (mode == 1 && canMarkAsSpam()) {
                showMarkItem = true;
            }
            markItem.setVisible(showMarkItem);
        }
        return true;
    }

    @Override
    public boolean onMenuBarItemSelected(MenuItem item) {
        Intent it;
        switch (item.getItemId()) {
            // Offers a new contact or adding to an existing one; ChoiceDialogListener receives the
            // choice.
            case R.id.add:
                new ixtavex.android.app.v(mContext).a(new String[]{getString(R.string.menu_newContact),
                        getString(R.string.non_phone_add_to_contacts)}, new ChoiceDialogListener(this)).ado().show();
                break;
            case R.id.send:
                // Shares the number in phone mode, or the address in any other mode, as plain
                // text. With no app to receive it, a toast reports the error.
                it = new Intent("android.intent.action.SEND");
                it.setType("text/plain");
                if (mode == 1) {
                    it.putExtra("android.intent.extra.TEXT", phoneNumber);
                } else {
                    it.putExtra("android.intent.extra.TEXT", mEmail);
                }
                try {
                    mContext.startActivity(it);
                    break;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, R.string.share_error, Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.addToBlackList:
                // Only phone numbers can be blacklisted, and the dialog carries
                // AddBlacklistListener.
                if (mode == 1) {
                    ixtavex.android.app.v builder = new ixtavex.android.app.v(mContext);
                    builder.iQ(R.string.dlg_add_blacklist);
                    builder.a(android.R.string.ok, new AddBlacklistListener(this));
                    builder.b(android.R.string.cancel, null);
                    builder.ado().show();
                    break;
                }
                break;
            case R.id.removeBlackList:
                if (mode == 1) {
                    ixtavex.android.app.v builder2 = new ixtavex.android.app.v(mContext);
                    builder2.iQ(R.string.dlg_remove_blacklist);
                    builder2.a(android.R.string.ok, new RemoveBlacklistListener(this));
                    builder2.b(android.R.string.cancel, null);
                    builder2.ado().show();
                    break;
                }
                break;
            case R.id.mark:
                if (mode == 1) {
                    // Passes the number to the antispam marking activity; only phone mode does
                    // this.
                    it = new Intent("android.intent.action.MARK_ANTISPAM");
                    it.putExtra("com.miui.yellowpage.extra.number", phoneNumber);
                    startActivity(it);
                    break;
                }
                break;
        }
        // Every menu bar item, known or not, is reported as handled.
        return true;
    }

    final void insertNewContact() {
        // Creates a new contact prefilled with the number, or with the email and the name when one
        // is set.
        Intent newContact = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        if (mode == 1) {
            newContact.putExtra("phone", phoneNumber);
        } else if (mode == 2) {
            newContact.putExtra("email", mEmail);
            if (mName != null) {
                newContact.putExtra("name", mName);
            }
        }
        startActivity(ContactsUtils.setIntentPackage(getActivity(), newContact));
    }

    final void insertOrEditContact() {
        // Same extras as insertNewContact, but the INSERT_OR_EDIT action on the raw contact type
        // lets the user pick an existing contact or create one.
        Intent newContact = new Intent("android.intent.action.INSERT_OR_EDIT");
        newContact.setType("vnd.android.cursor.item/raw_contact");
        if (mode == 1) {
            newContact.putExtra("phone", phoneNumber);
        } else if (mode == 2) {
            newContact.putExtra("email", mEmail);
            if (mName != null) {
                newContact.putExtra("name", mName);
            }
        }
        startActivity(ContactsUtils.setIntentPackage(getActivity(), newContact));
    }
}
