/*
 * Gathers call record items for a contact's phone numbers and finds one by time and number.
 * loadCallRecordLists formats the keys of the given map with ContactsUtils.formatPhoneNumber, then
 * appends each loader list whose key equals a formatted number. Each call appends to both lists
 * without clearing them. findCallRecord scans the gathered items, and the static bindCallRecord
 * shows or hides a container view.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import normerio.miui.telephony.PhoneNumberUtils;

public class CallRecord {

    /**
     * Items ordered by mPhoneNumbers first, then by each loader list's own order.
     */
    private ArrayList<CallRecordItem> mCallRecordList;
    private Context mContext;
    private ArrayList<String> mPhoneNumbers;

    public CallRecord(Context context) {
        mCallRecordList = new ArrayList<>();
        mPhoneNumbers = new ArrayList<>();
        mContext = context;
    }

    /**
     * Only the map's keys are used; its Long values are ignored.
     */
    public void loadCallRecordLists(HashMap<String, Long> phoneNumberMap) {
        normalizePhoneNumber(phoneNumberMap);
        loadCallRecordLists();
    }

    private void loadCallRecordLists() {
        HashMap<String, ArrayList<CallRecordItem>> callRecordMap =
                CallRecordLoader.getCallRecordLoader().loadCallRecordList(mContext);
        // A null or empty loader result leaves mCallRecordList unchanged.
        if (callRecordMap != null && !callRecordMap.isEmpty()) {
            for (int i = 0; i < mPhoneNumbers.size(); i++) {
                String phoneNumber = mPhoneNumbers.get(i);
                // Matching is exact on the formatted string, so loader keys must use the same
                // format.
                if (callRecordMap.containsKey(phoneNumber)) {
                    mCallRecordList.addAll(callRecordMap.get(phoneNumber));
                }
            }
        }
    }

    private void normalizePhoneNumber(HashMap<String, Long> phoneNumberMap) {
        // HashMap key order is unspecified, so the order of mPhoneNumbers is too.
        for (String phoneNumber : phoneNumberMap.keySet()) {
            mPhoneNumbers.add(ContactsUtils.formatPhoneNumber(phoneNumber));
        }
    }

    public static void bindCallRecord(Context context, LinearLayout callRecordContainer,
            TextView callRecordTitle, String str) {
        // A non-null str shows the container with a click listener; a null str hides it; a null
        // container does nothing.
        if (str != null && callRecordContainer != null) {
            callRecordContainer.setVisibility(View.VISIBLE);
            callRecordTitle.setText(context.getResources().getString(2131495264));
            callRecordContainer.setOnClickListener(new CallRecordClickListener(str, context));
        } else if (callRecordContainer != null) {
            callRecordContainer.setVisibility(View.GONE);
        }
    }

    public CallRecordItem findCallRecord(Long callDate, Long duration,
            String number) {
        if (mCallRecordList != null) {
            Iterator<CallRecordItem> it = mCallRecordList.iterator();
            // Allow records created up to one minute after the given time.
            Long endTime = Long.valueOf(duration.longValue() + 60000);
            while (it.hasNext()) {
                CallRecordItem item = it.next();
                if (item.mCallRecordCreatedDate >= callDate.longValue()
                        && item.mCallRecordCreatedDate <= endTime.longValue()) {
                    // Numbers are compared with PhoneNumberUtils.compare, not string equality, so
                    // the first match in list order is returned.
                    if (PhoneNumberUtils.compare(item.mCallRecordPhoneNumber, number)) {
                        return item;
                    }
                }
            }
        }
        // Returned when no item falls in the window with a matching number.
        return null;
    }

}
