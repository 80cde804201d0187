/*
 * Collects stored call records for a contact's phone numbers and finds the one that matches a
 * given call. loadCallRecords first normalizes each number with ContactsUtils.formatPhoneNumber.
 * It then copies from the CallRecordStore singleton every record list keyed by one of those
 * numbers into records, and findRecord scans that list. bindCallRecordTips is static and
 * independent of that state: it shows or hides a call-record row for a number.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CallRecordManager {
    /**
     * Each loadCallRecords call appends to this list; nothing in this class removes entries.
     */
    private ArrayList<CallLogKey> records = new ArrayList<>();
    private Context mContext;
    private ArrayList<String> normalizedNumbers = new ArrayList<>();

    public CallRecordManager(Context context) {
        this.mContext = context;
    }

    public void loadCallRecords(HashMap<String, Long> numbers) {
        normalizeNumbers(numbers);
        fetchRecords();
    }

    private void fetchRecords() {
        HashMap<String, ArrayList<CallLogKey>> allRecords = CallRecordStore.getInstance().getCallRecords(this.mContext);
        // A null or empty store leaves records as they were.
        if (allRecords != null && !allRecords.isEmpty()) {
            for (int index = 0; index < this.normalizedNumbers.size(); index++) {
                String number = this.normalizedNumbers.get(index);
                if (allRecords.containsKey(number)) {
                    this.records.addAll(allRecords.get(number));
                }
            }
        }
    }

    private void normalizeNumbers(HashMap<String, Long> numbers) {
        for (String number : numbers.keySet()) {
            this.normalizedNumbers.add(ContactsUtils.formatPhoneNumber(number));
        }
    }

    // Finds a record whose time lies between startTime and one minute after endTime
    public CallLogKey findRecord(Long startTime, Long endTime, String number) {
        CallLogKey record = null;
        if (this.records != null) {
            Iterator<CallLogKey> it = this.records.iterator();
            // Upper bound of the window. With startTime 1000 and endTime 5000, a record with rowId
            // 30000 matches, because 30000 lies in 1000..65000.
            Long l = Long.valueOf(endTime.longValue() + 60000);
            while (it.hasNext()) {
                record = it.next();
                // The first record in list order whose rowId lies in the window and whose
                // displayName matches the number is returned.
                if (record.rowId >= startTime.longValue() && record.rowId <= l.longValue() && miui.telephony.PhoneNumberUtils2.compare(record.displayName, number)) {
                    return record;
                }
            }
            record = null;
            return record;
        }
        return record;
    }

    public static void bindCallRecordTips(Context context, LinearLayout callRecord, TextView tips, String number) {
        // With no number the row is hidden (8 is View.GONE); a null row ends the method without
        // touching tips.
        if (number == null || callRecord == null) {
            if (callRecord != null) {
                callRecord.setVisibility(8);
            }
            return;
        }
        callRecord.setVisibility(0);
        tips.setText(context.getResources().getString(R.string.contact_detail_calllog_call_record_tips));
        callRecord.setOnClickListener(new CallRecordClickListener(number, context));
    }
}
