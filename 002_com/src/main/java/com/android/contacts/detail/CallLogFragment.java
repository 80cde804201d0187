/*
 * Shows the call log of one contact as a list and lets the user call back, annotate or delete
 * entries. Call logs arrive through setContactResult or, if a result was set before the view
 * existed, through onViewCreated, and both paths hand them to the adapter. The lookup task starts
 * only from setContactResult once the adapter exists, and onPause cancels it. Tapping an entry
 * goes through openCallLogEntry, which builds a call intent, while the context menu stores the
 * chosen entry in selectedCallLog for onContextItemSelected. Note activities report back with
 * request code 10 so the host can refresh.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactDetailActivity;
import com.android.contacts.activities.ItemFilter;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.calllog.CallLogAction;
import com.android.contacts.calllog.CallLogEntry;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.miui.selterix.R;

import ixtavex.android.app.ActionBarBaseActivity;
import miui.util.DateTimeFormatter;
import normerio.miui.v5.app.MiuiListFragment;

import java.util.HashMap;

public class CallLogFragment extends MiuiListFragment implements
        ItemFilter {
    /**
     * Set in onViewCreated, so it is null until the view has been created.
     */
    Context mContext;

    private static final String TAG = CallLogFragment.class.getSimpleName();

    LayoutInflater mInflater;

    CallLogAdapter2 callLogAdapter;

    private LoadCallLogsTask lookupTask;

    private View mEmptyView;

    /**
     * Written by onCreateContextMenu and read by onContextItemSelected, so the menu must be built
     * before an item is picked.
     */
    CallLogEntry selectedCallLog;

    /**
     * Holds the last non-null result. A null result is ignored and keeps the previous one.
     */
    ContactLoader.Result contactResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        // The view is not attached to the container because the fragment framework adds the
        // returned view itself.
        View view = mInflater.inflate(R.layout.contact_detail_calllog_fragment,
                container, false);
        mEmptyView = view.findViewById(android.R.id.empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        callLogAdapter = new CallLogAdapter2(this);
        mList.setAdapter(callLogAdapter);
        // The list shows mEmptyView whenever the adapter has no entries.
        mList.setEmptyView(mEmptyView);
        // Covers the case where setContactResult ran before the view existed. The flag is true
        // only when the contact has two or more phone numbers, so one number gives false.
        if (contactResult != null) {
            callLogAdapter.setCallLogs(contactResult.getCallLogs(),
                    contactResult.getPhoneNumbers().size() > 1);
        }
    }

    public void setContactResult(ContactLoader.Result result) {
        if (result != null) {
            contactResult = result;
            if (callLogAdapter != null) {
                callLogAdapter.setCallLogs(result.getCallLogs(), result
                        .getPhoneNumbers().size() > 1);
                // Only one lookup task runs at a time. cancelLookup resets the field, so a result
                // arriving after a pause starts a new task.
                if (lookupTask == null) {
                    lookupTask = new LoadCallLogsTask(this);
                    lookupTask.execute();
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLookup();
    }

    private void cancelLookup() {
        if (lookupTask != null) {
            lookupTask.cancel(true);
            lookupTask = null;
        }
    }

    /**
     * Nothing is started when the entry or the contact result is null, or when no intent could be
     * built.
     */
    final void openCallLogEntry(CallLogEntry entry) {
        Intent cIntent = null;
        if (entry != null && contactResult != null) {
            // This is null when no stored number matches the entry's number.
            Long keyLong = findIdForNumber(contactResult.getPhoneNumbers(), entry
                    .getNumber());
            // Directory contacts, numbers not found among the contact's own numbers, and entries
            // of type 4 go through CallLogAction. The remaining entries get a direct call intent.
            if (contactResult.isDirectoryEntry() || keyLong == null || entry.getType() == 4) {
                CallLogAction action = CallLogAction.forCall(entry.getType(),
                        entry.getNumber(), String.valueOf(entry.getPresentation()), entry.getId());
                // forCall can yield no action, and in that case no activity is launched.
                if (action != null) {
                    cIntent = action.createIntent(mContext);
                }
            } else {
                if (PhoneNumberUtils.isUriNumber(entry.getNumber()));
                cIntent = ContactsUtils.makeCallIntent(getActivity(), entry
                        .getNumber());
            }
        }
        if (cIntent != null) {
            // On a device with two SIM cards, the same intent is redirected to the SIM picker
            // activity. NEW_TASK is cleared so the picker opens in the current task.
            if (ContactsUtils.isMultiSim()
                    && SimCardUtilsProxy.getInstance().hasDualSimCards()) {
                cIntent.setFlags(cIntent.getFlags()
                        & (~Intent.FLAG_ACTIVITY_NEW_TASK));
                cIntent.setClass(mContext, MiuiCallSimPickerActivity.class);
            }
            startActivity(cIntent);
        }
    }

    @Override
    public boolean accept(int keyCode) {
        return false;
    }

    /**
     * Matches numbers loosely with PhoneNumberUtils.compare and scans every key. If two keys
     * match, the value from whichever comes last in HashMap order is returned. The result is null
     * for a null map, a null target or no match.
     */
    private Long findIdForNumber(HashMap<String, Long> map,
            String target) {
        Long key = null;
        if (map != null && target != null) {
            for (String compare : map.keySet()) {
                if (PhoneNumberUtils.compare(compare, target)) {
                    key = map.get(compare);
                }
            }
        }
        return key;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu info is cast to the adapter form, so this expects the menu to come from the
        // list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (info != null) {
            selectedCallLog = (CallLogEntry) callLogAdapter
                    .getItem(info.position);
            if (selectedCallLog != null) {
                // The header shows the entry's date, formatted with the given flags.
                menu.setHeaderTitle(DateTimeFormatter.formatDateTime(mContext,
                        selectedCallLog.getDate(),
                        131093));
                // Item id 4 is the delete case handled in onContextItemSelected.
                menu.add(0, 4, 0,
                        getString(R.string.callrecordview_menu_delete_one));
            }
        }
        ((ActionBarBaseActivity) getActivity()).onMiNGCreateContextMenu(menu,
                v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Both note actions use request code 10, so onActivityResult refreshes the call logs after
        // they return.
        case 5:
            Intent entryIntent = CallNote.getAddNoteIntent(selectedCallLog);
            startActivityForResult(entryIntent, 10);
            return true;
        case 6:
            CallNote.CallNoteItem item2 = selectedCallLog.getNote();
            // When the entry has no note, nothing starts, but the selection is still reported as
            // handled.
            if (item2 != null) {
                Intent itemIntent = CallNote.getEditNoteIntent(item2);
                startActivityForResult(itemIntent,
                        10);
            }
            return true;
        case 4:
            confirmDeleteCallLog();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // activities started from the context menu use request code 10
        case 10:
            // resultCode is not checked, so the refresh also happens when the note activity was
            // cancelled.
            if (getActivity() instanceof ContactDetailActivity) {
                ((ContactDetailActivity) getActivity()).refreshCallLogs();
            }
            break;
        }
    }

    private void confirmDeleteCallLog() {
        // The listener gets this fragment to act on, and no message text is passed.
        ContactsUtils.showDeleteDialog(
                mContext,
                new DeleteCallLogClickListener(this),
                getString(R.string.delete_call_log_title),
                null);
    }
}
