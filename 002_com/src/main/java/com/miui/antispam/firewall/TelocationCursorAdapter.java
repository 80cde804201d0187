/*
 * Binds log group rows whose number is non-empty and whose column 3 equals 1. The title uses names
 * from filterHelper.queryNames and is highlighted when unread log entries exist for the number.
 * The second line shows the time, with the location prefixed when location display is on. Other
 * rows are not bound here.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import miui.provider.FirewallLog;
import miui.telephony.PhoneNumberUtils2;

public final class TelocationCursorAdapter extends LogGroupAdapter {
    /**
     * Read once from "enable_telocation", treating a missing setting as on; a later change affects
     * only a newly built adapter.
     */
    boolean telocationEnabled;

    public TelocationCursorAdapter(Context context) {
        super(context);
        telocationEnabled = (Settings.System.getInt(
                mContext.getContentResolver(), "enable_telocation", 1) != 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        String number = BlacklistHelper.getNumber(cursor, 1);

        if (!TextUtils.isEmpty(number)) {
            String formattedNumber = BlacklistHelper.getDisplayName(mContext, number);
            int callLogType = cursor.getInt(3);

            if (callLogType == 1) {
                // Title and count get default values first; the returned pair then overrides them,
                // with first replacing the formatted number and second replacing the blank count
                // text.
                Pair<String, String> names = filterHelper.queryNames(holder.title, holder.countView, number);
                holder.title.setText(formattedNumber);
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(" ");

                if (names != null) {
                    if (!TextUtils.isEmpty(names.first)) {
                        holder.title.setText((CharSequence) names.first);
                    }
                    if (!TextUtils.isEmpty(names.second)) {
                        holder.countView.setText((CharSequence) names.second);
                    }
                }

                // The plain style is set before the unread check, so a recycled view drops a
                // highlight left over from another row.
                holder.title.setTextAppearance(mContext,
                        com.miui.selterix.R.style.V5_TextAppearance_List_Primary);
                // Counts unread rows with count(*) on the number-specific log URI. A null cursor
                // or an empty result leaves the count at 0. This query runs on every bind.
                Cursor unreadCursor = context.getContentResolver().query(
                        Uri.withAppendedPath(FirewallLog.CONTENT_URI, number),
                        new String[]{"count(*)"}, "read=0", null, null);
                int unreadCount = 0;
                if (unreadCursor != null) {
                    try {
                        if (unreadCursor.moveToFirst()) {
                            unreadCount = unreadCursor.getInt(0);
                        }
                    } finally {
                        unreadCursor.close();
                    }
                }

                if (unreadCount > 0) {
                    holder.title.setTextAppearance(mContext,
                            com.miui.selterix.R.style.TextAppearance_List_Primary_Highlight);
                }

                if (callLogType == 1) {
                    String location = PhoneNumberUtils2.getLocation(context, number);

                    if (!TextUtils.isEmpty(location)) {
                        // The trailing space separates location from time only when a location
                        // exists, so an empty location adds nothing.
                        location = location + " ";
                    }

                    // The time comes from cursor column 2.
                    String summary = BlacklistHelper.formatTime(mContext,
                            cursor, 2, true);
                    if (telocationEnabled) {
                        holder.dataView.setText(location + summary);
                    } else {
                        holder.dataView.setText(summary);
                    }
                }
            }

        }
    }
}
