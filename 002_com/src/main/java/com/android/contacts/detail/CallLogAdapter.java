package com.android.contacts.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.calllog.CallLogEntry;
import com.miui.selterix.R;

import java.nio.CharBuffer;
import java.util.ArrayList;

/**
 * The unknown-number screen's list: first the number itself (UnknownContactFragment's detail
 * row, with its call and message actions), then one row a call, newest first. A click on a call
 * calls the number again on that call's SIM. Row 0 has no entry (getItem gives null).
 */
class CallLogAdapter extends BaseAdapter {
    final UnknownContactFragment fragment;
    final Context mContext;
    private ArrayList<CallLogEntry> callLogs;

    CallLogAdapter(UnknownContactFragment fragment, Context context) {
        this.fragment = fragment;
        this.mContext = context;
    }

    public void setCallLogs(ArrayList<CallLogEntry> callLogs) {
        this.callLogs = callLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 1 + (callLogs == null ? 0 : callLogs.size());
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : callLogs.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return fragment.createDetailItemView();
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.call_detail_call_log_list_item, parent, false);
        CallLogEntry entry = (CallLogEntry) getItem(position);
        ContactsUtils.setCallTypeIcon(entry.getType(), entry.getFeatures(), (ImageView) view.findViewById(R.id.call_type));
        CharBuffer buffer = CharBuffer.allocate(64);
        normerio.miui.util.MiuiDateUtils.getRelativeTimeSpanString(mContext, entry.getDate(), true, buffer);
        ((TextView) view.findViewById(R.id.call_date)).setText(buffer.array(), 0, buffer.position());
        // The date view keeps the array, so the length goes into a buffer of its own.
        buffer = CharBuffer.allocate(64);
        // A missed call (type 3) shows how long it rang; the others how long they lasted.
        if (entry.getType() == 3) {
            ContactsUtils.appendNoAnswerTime(mContext, buffer, entry.getDuration());
        } else {
            ContactsUtils.appendCallRecordTime(mContext, buffer, entry.getDuration(), entry.getType());
        }
        ((TextView) view.findViewById(R.id.duration)).setText(buffer.array(), 0, buffer.position());
        ((TextView) view.findViewById(R.id.number)).setText(entry.getNumber());
        view.setOnClickListener(new CallSimClickListener(this, entry));
        return view;
    }
}
