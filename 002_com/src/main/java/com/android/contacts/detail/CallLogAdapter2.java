/*
 * Feeds a list view with a contact's call history. Row 0 is a fixed padding header, and every
 * later row binds one call log entry, shifted down by one. Entries arrive through setCallLogs,
 * which LoadCallLogsTask calls once its background load ends. Binding uses the fragment's inflater
 * and context. Each row view keeps its child views and two reusable char buffers in a tagged
 * ViewHolder, so recycled rows skip view lookups and allocation.
 */
package com.android.contacts.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.sim.SimDisplayProxy;
import com.miui.selterix.R;

import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;

class CallLogAdapter2 extends BaseAdapter
{
    /**
     * Null until the first load finishes; getCount treats null like an empty list.
     */
    ArrayList<com.android.contacts.calllog.CallLogEntry> callLogs;
    /**
     * Caches the location found for each number across binds. HashMap.get returns null both for a
     * missing key and for a stored null, so a number whose lookup gave null is looked up again on
     * every bind.
     */
    private HashMap<String, String> phoneLocationCache = new HashMap<>();
    private boolean showAccountLabel = false;
    final CallLogFragment fragment;

    CallLogAdapter2(final CallLogFragment callLogFragment) {
        fragment = callLogFragment;
    }

    @Override
    public int getCount() {
        // An empty or missing list yields 0 rows, so the header never shows alone. Otherwise one
        // extra row holds the header, so 3 entries give 4 rows.
        int count = 0;
        if (callLogs == null) {
            return 0;
        }
        int count2 = callLogs.size();
        if (count2 != 0) {
            count = count2 + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        // Rows after the header map to the entry one below them: position 1 returns entry 0.
        return callLogs.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            // The header has no backing entry, so it reports -1.
            return -1;
        }
        return (long) (position - 1);
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row can't be clicked or selected.
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header view is inflated without a ViewHolder tag.
            convertView = fragment.mInflater.inflate(R.layout.contact_detail_without_tab_padding_top_view, parent, false);
        } else {
            ViewHolder views;
            // A missing tag marks either a new row or a recycled header view, which carries no
            // holder. Both cases get a freshly inflated item layout.
            if (convertView == null || convertView.getTag() == null) {
                convertView = fragment.mInflater.inflate(R.layout.call_detail_call_log_list_item, null);
                views = new ViewHolder(this);
                convertView.setTag(views);
                views.iconView = (ImageView) convertView.findViewById(R.id.call_type);
                views.summaryView = (TextView) convertView.findViewById(R.id.call_date);
                TextView secondTextView = (TextView) convertView.findViewById(R.id.number);
                views.subtitleView = (TextView) secondTextView;
                views.titleView = (TextView) convertView.findViewById(R.id.location);
                views.timeView = (TextView) convertView.findViewById(R.id.duration);
                views.detailsLayout = (LinearLayout) convertView.findViewById(R.id.call_note);
                views.detailsView = (TextView) convertView.findViewById(R.id.call_note_title);
                views.footerLayout = (LinearLayout) convertView.findViewById(R.id.call_record);
                views.footerView = (TextView) convertView.findViewById(R.id.call_record_title);
                // Each holder owns two 64-char buffers that are reused on every bind. Date and
                // duration text are written into them instead of into new strings.
                views.titleBuffer = CharBuffer.allocate(64);
                views.subtitleBuffer = CharBuffer.allocate(64);
                ActionsViewContainer actionsContainer = (ActionsViewContainer) convertView.findViewById(R.id.contact_detail_calllog_list_item);
                views.actionsContainer = (ActionsViewContainer) actionsContainer;
                views.photoView = (ImageView) convertView.findViewById(R.id.sim_icon);
                // The SIM icon is hidden on single-SIM devices.
                if (!ContactsUtils.isMultiSim()) {
                    views.photoView.setVisibility(View.GONE);
                }
            } else {
                views = (ViewHolder) convertView.getTag();
            }
            com.android.contacts.calllog.CallLogEntry entry = (com.android.contacts.calllog.CallLogEntry) getItem(position);
            ContactsUtils.setCallTypeIcon(entry.getType(), entry.getFeatures(), views.iconView);
            // Stays 0 and serves as the start offset into each buffer's backing array. The length
            // passed to setText is the buffer's position after writing.
            int subtitleLength = 0;
            ((Buffer) views.subtitleBuffer).clear();
            normerio.miui.util.MiuiDateUtils.getRelativeTimeSpanString(fragment.mContext, entry.getDate(), true, views.subtitleBuffer);
            views.summaryView.setText(views.subtitleBuffer.array(), subtitleLength, views.subtitleBuffer.position());
            views.subtitleView.setVisibility(subtitleLength);
            String phoneNumber = entry.getNumber();
            views.subtitleView.setText(phoneNumber);
            // On MIUI 14 or 15 the location line is always hidden and no lookup is made.
            if (ContactsUtils.isMiuiVersion14Or15()) {
                views.titleView.setVisibility(View.GONE);
            }else {
                String location = phoneLocationCache.get(phoneNumber);
                if (location == null) {
                    location = miui.telephony.PhoneNumberFormatter.getLocation(fragment.mContext, phoneNumber);
                    phoneLocationCache.put(phoneNumber, location);
                }
                if (TextUtils.isEmpty(location)) {
                    views.titleView.setVisibility(View.GONE);
                } else {
                    views.titleView.setVisibility(View.VISIBLE);
                    views.titleView.setText(location);
                }
            }
            // The bottom-most section of the row gets the plain item background, and the sections
            // above it get the dotted-line one. With no note or record the whole row is plain. A
            // record puts the plain background on the record footer, and a note alone puts it on
            // the note block.
            if (entry.getRecord() == null && entry.getNote() == null) {
                views.actionsContainer.setBackgroundResource(R.drawable.contact_detail_call_list_item_bg);
            } else {
                views.actionsContainer.setBackgroundResource(R.drawable.contact_detail_call_dot_line_list_item_bg);
                if (entry.getRecord() != null) {
                    views.detailsLayout.setBackgroundResource(R.drawable.contact_detail_call_dot_line_list_item_bg);
                    views.footerLayout.setBackgroundResource(R.drawable.contact_detail_call_list_item_bg);
                } else {
                    views.detailsLayout.setBackgroundResource(R.drawable.contact_detail_call_list_item_bg);
                }
            }
            CallNote.bindCallNote(fragment.mContext, views.detailsLayout, views.detailsView, entry.getNote());
            // The note block gets a click listener only when a note exists and the layout was
            // found.
            if (!(views.detailsLayout == null || entry.getNote() == null)) {
                views.detailsLayout.setOnClickListener(new StartActivityForResultClickListener(this, entry));
            }
            CallRecord.bindCallRecord(fragment.mContext, views.footerLayout, views.footerView, entry.getRecord());
            ((Buffer) views.titleBuffer).clear();
            // Type 3 is the missed-call type of the Android call log. The duration slot then shows
            // the no-answer time, and the date uses the missed-call style.
            if (entry.getType() == 3) {
                ContactsUtils.appendNoAnswerTime(fragment.mContext, views.titleBuffer, entry.getDuration());
                views.summaryView.setTextAppearance(fragment.mContext, R.style.TextStyleMissedCall);
            } else {
                ContactsUtils.appendCallRecordTime(fragment.mContext, views.titleBuffer, entry.getDuration(), entry.getType());
                views.summaryView.setTextAppearance(fragment.mContext, R.style.TextStyleNormal);
            }
            views.timeView.setText(views.titleBuffer.array(), subtitleLength, views.titleBuffer.position());
            // Position and context-menu registration are refreshed on every bind, because a
            // recycled container may have served another row.
            views.actionsContainer.setPosition(position);
            fragment.registerForContextMenu(views.actionsContainer);
            // A new listener on every bind ties the container to the current entry rather than to
            // the one it showed before it was recycled.
            views.actionsContainer.setOnClickListener(new ItemClickListener(this, entry));
            SimDisplayProxy.getInstance().setSimIcon(fragment.mContext, entry.getSimId(), entry.getType(), views.photoView);
        }
        return convertView;
    }

    public void setCallLogs(ArrayList<com.android.contacts.calllog.CallLogEntry> callLogs, boolean showAccountLabel) {
        this.callLogs = callLogs;
        this.showAccountLabel = showAccountLabel;
        // Notifying makes the list view recount rows and bind them again with the new list.
        notifyDataSetChanged();
    }
}
