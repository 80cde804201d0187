/*
 * Binds one row of a grouped log from a cursor into the GroupViewHolder kept in the view's tag.
 * Column 1 holds the number, 2 the time, 3 the total count, 4 the unread count, 5 the text and 6
 * the charset for decoding that text.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.miui.selterix.R;

public final class FirewallLogAdapter extends LogGroupAdapter {
    public FirewallLogAdapter(Context context) {
        super(context);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        String number = BlacklistHelper.getNumber(cursor, 1);
        if (!TextUtils.isEmpty(number)) {
            String name = BlacklistHelper.getDisplayName(this.mContext, number);
            holder.title.setTag(number);
            // The display name is set first and then replaced by the first element of the
            // queryNames result, if that result is non-null and non-empty.
            Pair nameAndPhoto = this.filterHelper.queryNames(holder.title, null, number);
            holder.title.setText(name);
            if (!(nameAndPhoto == null || TextUtils.isEmpty((CharSequence) nameAndPhoto.first))) {
                holder.title.setText((CharSequence) nameAndPhoto.first);
            }
            // Both counters and the plain text style are reset here, because a recycled view may
            // still carry the state of an earlier row.
            holder.countView.setVisibility(View.GONE);
            holder.unreadCountView.setVisibility(View.GONE);
            holder.title.setTextAppearance(this.mContext, R.style.V5_TextAppearance_List_Primary);
            long messageCount = cursor.getLong(3);
            long unreadCount = cursor.getLong(4);
            // A positive unread count wins over the total, and the total shows only above 1.
            // Example: 3 entries with 0 unread shows the count, while 1 entry with 0 unread shows
            // neither counter.
            if (unreadCount > 0) {
                holder.countView.setVisibility(View.GONE);
                holder.title.setTextAppearance(this.mContext, R.style.TextAppearance_List_Primary_Highlight);
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(String.valueOf(unreadCount));
            } else if (messageCount > 1) {
                holder.unreadCountView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(this.mContext.getResources().getString(R.string.log_count, new Object[]{Long.valueOf(messageCount)}));
            }
            String timeStr = BlacklistHelper.formatTime(this.mContext, cursor, 2, true);
            holder.subtitleView.setText(timeStr);
            String msgContent = cursor.getString(5);
            if (!TextUtils.isEmpty(msgContent)) {
                // Re-decode the stored text with its charset when one is recorded
                int messageType = cursor.getInt(6);
                if (messageType != 0) {
                    msgContent = new com.google.android.mms.pdu.EncodedStringValue(messageType, com.google.android.mms.pdu.PduPersister.getBytes(msgContent)).getString();
                }
            }
            // Empty text is set as it is, which clears any earlier content.
            holder.dataView.setText(msgContent);
        }
    }
}
