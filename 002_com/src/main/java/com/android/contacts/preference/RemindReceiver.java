/*
 * On each unlock of the device, decides whether enough days have passed since the last check of
 * unsynchronized accounts. If so, it starts the check service and stores today's date. The stored
 * date and the reminder option both live in the contact preferences, and option 3 turns the check
 * off.
 */
package com.android.contacts.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RemindReceiver extends BroadcastReceiver {
    private static final String TAG = RemindReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            SharedPreferences prefs = ContactPreferenceManager.getContactSharedPreferences(context);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar today = Calendar.getInstance();
            String todayStr = sdf.format(today.getTime());

            String checkDateStr = prefs.getString("check_unsynchronized_remind_date", "");

            int remindOption = prefs.getInt("android.contacts.CHECK_UNSYNCHRONIZED_ACCOUNTS", 1);
            // Starts true unless the option is 3. With no stored date this value decides alone, so
            // the first unlock with option 1 or 2 runs the check at once.
            boolean shouldCheck = remindOption != 3;
            if (!TextUtils.isEmpty(checkDateStr) || remindOption == 3) {
                Calendar checkDate = Calendar.getInstance();
                try {
                    checkDate.setTime(sdf.parse(checkDateStr));
                    // Counts whole days by integer division. The stored date is at midnight while
                    // today carries the current time, so a check stored two days ago gives 2. The
                    // absolute value makes a stored date in the future count the same as one in
                    // the past.
                    long time = Math.abs(today.getTimeInMillis() - checkDate.getTimeInMillis()) / 86400000L;
                    Log.d(TAG, time + " days since the last check");
                    // Option 1 checks every 3 days, option 2 every 7 days, anything else never
                    switch (remindOption) {
                        case 1:
                            if (time < 3) {
                                shouldCheck = false;
                            }
                            break;
                        case 2:
                            if (time < 7) {
                                shouldCheck = false;
                            }
                            break;
                        case 3:
                            shouldCheck = false;
                            break;
                        default:
                            shouldCheck = false;
                            break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (shouldCheck) {
                startSyncCheck(context, prefs, todayStr);
            }
        }
    }

    private void startSyncCheck(Context context, SharedPreferences prefs, String now) {
        Intent serviceIntent = new Intent(context, CheckUnsynchronizedServices.class);
        serviceIntent.setAction("action_check_account_sync_status");
        context.startService(serviceIntent);
        // The date is written after the service starts, and commit writes it synchronously before
        // onReceive returns.
        prefs.edit().putString("check_unsynchronized_remind_date", now).commit();
    }
}
