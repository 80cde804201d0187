/*
 * Shows a contact's call history as a list with one header row and one row per call, and lets the
 * user call back, delete an entry or open a call note. Data comes in through setData, which may
 * run before or after onViewCreated. Whichever of the two runs once both the adapter and the
 * contact result exist binds the calls to CalllogItemAdapter and starts a LoadCallRecordNoteTask.
 * onPause cancels that task. callFromCalllog builds the dial intent, and may send it through a SIM
 * picker first. The context-menu handlers share the selected entry through mCalllog, so the menu
 * must be built before an item in it is handled.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactDetailActivity;
import com.android.contacts.activities.ContactDetailActivity$FragmentKeyListener;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.calllog.CallLogAction;
import com.android.contacts.calllog.CallLogEntry;
import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.sim.SimDisplayProxy;
import com.miui.selterix.R;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import normerio.miui.telephony.PhoneNumberUtils.PhoneNumber;
import normerio.miui.util.MiuiDateUtils;
import normerio.miui.v5.app.MiuiListFragment;

public class ContactDetailCalllogFragment extends MiuiListFragment implements ContactDetailActivity$FragmentKeyListener {
    private static final String TAG = ContactDetailCalllogFragment.class.getSimpleName();

    /**
     * Last non-null result passed to setData. It feeds the adapter, the lookup of the dialed
     * number in callFromCalllog, and the removal done on delete.
     */
    ContactLoader.Result mContactData;
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Entry whose row opened the context menu. onContextItemSelected and the delete dialog's
     * callback read it later.
     */
    CallLogEntry mCalllog;

    CalllogItemAdapter mAdapter;

    /**
     * Non-null while a note and record load is running. This keeps setData and onViewCreated from
     * starting a second one.
     */
    private LoadCallRecordNoteTask mLoadCallRecordNoteTask;

    /**
     * Shared by the add-note and edit-note launches so that onActivityResult handles their results
     * in one case.
     */
    private static final int REQUEST_CODE_NOTE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.dialtacts_calllog_list,
                container, false);

        mEmptyView = view.findViewById(android.R.id.empty);
        return view;
    }

    private View mEmptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mAdapter = new CalllogItemAdapter();
        mList.setAdapter(mAdapter);
        mList.setEmptyView(mEmptyView);
        // If setData already ran before the view existed, the data is bound here, because setData
        // skipped binding while mAdapter was null.
        if (mContactData != null) {
            mAdapter.setCalllogItems(mContactData.getCallLogs(),
                    mContactData.getPhoneNumbers().size() > 1);
            // A single calllog_item binding is enough, but the task is started only when none is
            // pending.
            if (mLoadCallRecordNoteTask == null) {
                mLoadCallRecordNoteTask = new LoadCallRecordNoteTask(this);
                mLoadCallRecordNoteTask.execute();
            }
        }
    }

    public void setData(ContactLoader.Result result) {
        if (result != null) {
            mContactData = result;
            // With no adapter yet, the result is only stored, and onViewCreated binds it later.
            if (mAdapter != null) {
                mAdapter.setCalllogItems(mContactData.getCallLogs(),
                        mContactData.getPhoneNumbers().size() > 1);
                if (mLoadCallRecordNoteTask == null) {
                    mLoadCallRecordNoteTask = new LoadCallRecordNoteTask(this);
                    mLoadCallRecordNoteTask.execute();
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTask();
    }

    /**
     * Setting the reference to null lets the next setData or onViewCreated start a fresh load
     * after the fragment resumes.
     */
    private void cancelTask() {
        if (mLoadCallRecordNoteTask != null) {
            mLoadCallRecordNoteTask.cancel(true);
            mLoadCallRecordNoteTask = null;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode) {
        return false;
    }

    class CalllogItemAdapter extends BaseAdapter {
        private ArrayList<CallLogEntry> mCalllogItems;
        private boolean mHasMultiNumbers = false;
        /**
         * Caches location lookups per number so that scrolling does not repeat them. A null lookup
         * result is stored as null, so the next get returns null and the lookup runs again.
         */
        private HashMap<String, String> mNumberLocationMap = new HashMap<String, String>();

        // The first row is a header, so a non-empty list gets one extra row.
        @Override
        public int getCount() {
            // For example, 3 entries give 4 rows. Both a null list and an empty list give 0, so
            // the empty view shows instead of a lone header.
            return mCalllogItems == null ? 0
                    : (mCalllogItems.size() == 0 ? 0 : mCalllogItems.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            // Row positions are shifted by one for the header: position 1 maps to entry 0, and the
            // header maps to null.
            return position == 0 ? null : mCalllogItems.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The header gets id -1, and position 3 gets id 2, matching the entry index.
            return position == 0 ? -1 : position - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                // The header is inflated anew each time and carries no tag. The tag test below
                // therefore never reuses a header view as a call row.
                convertView = mInflater.inflate(R.layout.calllog_detail_header,
                        parent, false);
            } else {
                ViewHolder viewHolder;
                if (convertView != null && convertView.getTag() != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = mInflater.inflate(R.layout.dialtacts_calllog_item, null);
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);
                    viewHolder.mCallType = (ImageView) convertView
                            .findViewById(R.id.call_type_icon);
                    viewHolder.mCallDate = (TextView) convertView
                            .findViewById(R.id.call_date);
                    viewHolder.mCallNumber = (TextView) convertView
                            .findViewById(R.id.phone_number);
                    viewHolder.mLocation = (TextView) convertView
                            .findViewById(R.id.location);
                    viewHolder.mDuration = (TextView) convertView
                            .findViewById(R.id.duration);
                    viewHolder.mCallNoteItem = (LinearLayout) convertView
                            .findViewById(R.id.call_note_item);
                    viewHolder.mCallNoteTitle = (TextView) convertView
                            .findViewById(R.id.call_note_title);
                    viewHolder.mCallRecordItem = (LinearLayout) convertView
                            .findViewById(R.id.call_record_item);
                    viewHolder.mCallRecordTitle = (TextView) convertView
                            .findViewById(R.id.call_record_title);
                    viewHolder.mDurationBuffer = CharBuffer.allocate(64);
                    viewHolder.mCalllogDateBuffer = CharBuffer.allocate(64);
                    viewHolder.mCallDetailCalllogItem = (ActionsViewContainer) convertView
                            .findViewById(R.id.calllog_detail_calllog_item);
                    viewHolder.mSimIcon = (ImageView) convertView
                            .findViewById(R.id.sim_icon);
                    // On a single-SIM device the SIM icon stays hidden for the holder's lifetime.
                    // setSimIcon still runs on each bind.
                    if (!ContactsUtils.isMultiSim())
                        viewHolder.mSimIcon.setVisibility(View.GONE);

                }

                final CallLogEntry calllog = (CallLogEntry) getItem(position);

                ContactsUtils.setCallTypeIcon(calllog.getType(), calllog.getFeatures(), viewHolder.mCallType);
                // clear() resets the buffer position to 0, and only the characters up to
                // position() are shown. The text from the previous entry bound to this reused view
                // therefore never leaks into the new one.
                viewHolder.mCalllogDateBuffer.clear();
                MiuiDateUtils.getRelativeTimeSpanString(mContext, calllog.getDate(), true, viewHolder.mCalllogDateBuffer);
                viewHolder.mCallDate.setText(viewHolder.mCalllogDateBuffer.array(), 0, viewHolder.mCalllogDateBuffer.position());
                viewHolder.mCallNumber.setVisibility(View.VISIBLE);
                String number = calllog.getNumber();
                viewHolder.mCallNumber.setText(number);
                // On these versions the location is hidden, and the cache is never consulted.
                if (ContactsUtils.isMiuiVersion14Or15()) {
                    viewHolder.mLocation.setVisibility(View.GONE);
                } else {
                    String location = mNumberLocationMap.get(number);
                    if (location == null) {
                        location = PhoneNumber.getLocation(mContext, number);
                        mNumberLocationMap.put(number, location);
                    }
                    if (TextUtils.isEmpty(location)) {
                        viewHolder.mLocation.setVisibility(View.GONE);
                    } else {
                        viewHolder.mLocation.setVisibility(View.VISIBLE);
                        viewHolder.mLocation.setText(location);
                    }
                }

                // Picks list backgrounds so the row and any note or record items under it look
                // like one group. With neither a note nor a record, the row uses the middle
                // background. Otherwise the row is the top piece. When a record exists, the note
                // item becomes a top piece and the record item a middle piece.
                if (calllog.getRecord() == null && calllog.getNote() == null) {
                    viewHolder.mCallDetailCalllogItem.setBackgroundResource(R.drawable.list_middle);
                } else {
                    viewHolder.mCallDetailCalllogItem.setBackgroundResource(R.drawable.list_top);
                    if (calllog.getRecord() != null) {
                        viewHolder.mCallNoteItem.setBackgroundResource(R.drawable.list_top);
                        viewHolder.mCallRecordItem.setBackgroundResource(R.drawable.list_middle);
                    } else {
                        viewHolder.mCallNoteItem.setBackgroundResource(R.drawable.list_middle);
                    }
                }

                CallNote.bindCallNote(mContext, viewHolder.mCallNoteItem, viewHolder.mCallNoteTitle, calllog.getNote());
                // A click handler is attached only when the entry has a note. A reused view keeps
                // any earlier handler whenever the new entry has no note.
                if (viewHolder.mCallNoteItem != null && calllog.getNote() != null) {
                    viewHolder.mCallNoteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(CallNote.getEditNoteIntent(calllog.getNote()), REQUEST_CODE_NOTE);
                        }
                    });
                }
                CallRecord.bindCallRecord(mContext, viewHolder.mCallRecordItem, viewHolder.mCallRecordTitle, calllog.getRecord());

                viewHolder.mDurationBuffer.clear();
                // Missed calls show the no-answer time and the missed-call date style. All other
                // types show the call time formatted for their type, with the normal date style.
                if (calllog.getType() == Calls.MISSED_TYPE) {
                    ContactsUtils.appendNoAnswerTime(mContext, viewHolder.mDurationBuffer, calllog.getDuration());
                    viewHolder.mCallDate.setTextAppearance(mContext, R.style.call_date_miss);
                } else {
                    ContactsUtils.appendCallRecordTime(mContext, viewHolder.mDurationBuffer, calllog.getDuration(),
                            calllog.getType());
                    viewHolder.mCallDate.setTextAppearance(mContext, R.style.call_date);
                }
                viewHolder.mDuration.setText(viewHolder.mDurationBuffer.array(), 0,
                        viewHolder.mDurationBuffer.position());

                // Records the row position on the container so that the context menu raised from
                // it can be mapped back to the entry.
                viewHolder.mCallDetailCalllogItem.setPosition(position);
                registerForContextMenu(viewHolder.mCallDetailCalllogItem);
                viewHolder.mCallDetailCalllogItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callFromCalllog(calllog);
                    }
                });
                SimDisplayProxy.getInstance().setSimIcon(mContext, calllog.getSimId(), calllog.getType(), viewHolder.mSimIcon);
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // The header row cannot be selected or clicked.
            return position == 0 ? false : true;
        }

        public void setCalllogItems(ArrayList<CallLogEntry> calllogItems, boolean hasMultiNumbers) {
            mCalllogItems = calllogItems;
            mHasMultiNumbers = hasMultiNumbers;
            // Refreshes the list right away, so the new entries draw on the next layout pass.
            notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView mCallType;
            TextView mCallNumber;
            TextView mLocation;
            TextView mCallDate;
            TextView mDuration;
            LinearLayout mCallNoteItem;
            TextView mCallNoteTitle;
            LinearLayout mCallRecordItem;
            TextView mCallRecordTitle;
            CharBuffer mDurationBuffer;
            ActionsViewContainer mCallDetailCalllogItem;
            CharBuffer mCalllogDateBuffer;
            ImageView mSimIcon;
        }
    }

    /**
     * Calls back the number of a log entry. When the contact is a directory entry, the number
     * matches none of the contact's phone numbers, or the call was voicemail, the intent comes
     * from CallLogAction for that call type. Otherwise a plain call intent is built for the
     * number. With nothing to call, no activity starts.
     */
    final void callFromCalllog(CallLogEntry calllog) {
        Intent callInt = null;
        if (calllog != null && mContactData != null) {
            Long dataId = getDataId(mContactData.getPhoneNumbers(),
                    calllog.getNumber());
            if (mContactData.isDirectoryEntry() || dataId == null
                    || calllog.getType() == Calls.VOICEMAIL_TYPE) {
                CallLogAction action = CallLogAction.forCall(calllog.getType(), calllog.getNumber(),
                        String.valueOf(calllog.getPresentation()), calllog.getId());
                if (action != null) {
                    callInt = action.createIntent(mContext);
                }
            } else {
                if (PhoneNumberUtils.isUriNumber(calllog.getNumber())) {
                    // TODO: handle SIP numbers
                }
                callInt = ContactsUtils.makeCallIntent(getActivity(), calllog.getNumber());
            }
        }
        if (callInt != null) {
            // With two SIM cards, the intent is redirected to the SIM picker activity instead of
            // dialing directly. The NEW_TASK bit is masked out of the flags: for example, flags
            // NEW_TASK|X become X. The entry's original SIM id goes along as a long extra.
            if (ContactsUtils.isMultiSim()
                    && MSimCardUtils.getInstance().hasDualSimCards()) {
                // Let the user pick a SIM card before dialing.
                callInt.setFlags(callInt.getFlags()
                        & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                callInt.putExtra("com.android.phone.extra.original", (long) calllog.getSimId());
                callInt.setClass(mContext, MiuiCallSimPickerActivity.class);
            }
            startActivity(callInt);
        }
    }

    /**
     * Returns the id stored for the contact number that PhoneNumberUtils.compare treats as equal
     * to the dialed number, or null if there is none or either input is null. The loop does not
     * stop at the first hit, so if several keys match, the one iterated last wins. HashMap leaves
     * that order unspecified.
     */
    private Long getDataId(HashMap<String, Long> phoneNumbers, String number) {
        Long dataId = null;
        if (phoneNumbers != null && number != null) {
            for (String key : phoneNumbers.keySet()) {
                if (PhoneNumberUtils.compare(key, number)) {
                    dataId = phoneNumbers.get(key);
                }
            }
        }
        return dataId;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if (info != null) {
            // A long press on the header yields a null entry, so then only the menu built by super
            // is shown.
            mCalllog = (CallLogEntry) mAdapter.getItem(info.position);
            if (mCalllog != null) {
                // The title shows the call's date, time and year in numeric form. The only item
                // added here is delete, id 4.
                menu.setHeaderTitle(MiuiDateUtils.formatDateTime(mContext, mCalllog.getDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR));
                // 4: delete call log entry
                menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.deleteCallLog));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Ids 5 and 6 open the note editor for mCalllog. Edit does nothing when the entry has no
        // note, but the item still counts as handled.
        switch (item.getItemId()) {
            case 4: // delete call log entry
                deleteCalllog();
                return true;
            case 5: // add call note
                startActivityForResult(CallNote.getAddNoteIntent(mCalllog), REQUEST_CODE_NOTE);
                return true;
            case 6: // edit call note
                CallNote.CallNoteItem callnote = mCalllog.getNote();
                if (callnote != null) {
                    startActivityForResult(CallNote.getEditNoteIntent(callnote), REQUEST_CODE_NOTE);
                }
                return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NOTE:
                // After any note edit, whatever the result code, the hosting detail activity
                // reloads, if it is one, so the new note appears.
                if (getActivity() instanceof ContactDetailActivity) {
                    ((ContactDetailActivity) getActivity()).reloadContactDetail();
                }
                break;
            default:
                break;
        }
    }

    private void deleteCalllog() {
        // Nothing is deleted until the user confirms the dialog. On confirm, a service deletes the
        // log entry by its id. The same entry is then removed from the contact result's call list,
        // and the adapter is told to redraw. The row disappears only if that list is the one the
        // adapter was given by setCalllogItems.
        ContactsUtils.showDeleteDialog(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = ContactSaveService.createDeleteCallLogIntent(mContext, mCalllog.getId());
                mContext.startService(intent);
                mContactData.getCallLogs().remove(mCalllog);
                mAdapter.notifyDataSetChanged();
                ContactsUtils.showToast(mContext, getString(R.string.deleteCallLogResult));
            }
        }, getString(R.string.deleteCalllogAlertDescrition), null);
    }
}
