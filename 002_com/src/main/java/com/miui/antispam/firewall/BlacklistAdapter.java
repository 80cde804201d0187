/*
 * Binds blacklist cursor rows to list items. Each row shows the number from column 1, with a name
 * and a tag looked up through NumberNameCache, and a line of blocked SMS and call counts from
 * BlacklistHelper. newView attaches a BlacklistViewHolder to each row view, and bindView reads it
 * back from the tag.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

public final class BlacklistAdapter extends ResourceCursorAdapter {

    private NumberNameCache filterHelper;

    public BlacklistAdapter(Context context) {
        // Starts with no cursor and with auto-requery off, so a cursor has to be supplied later
        // before any rows appear.
        super(context, com.miui.selterix.R.layout.fw_blacklist_listitem, null, false);
        this.filterHelper = new NumberNameCache(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BlacklistViewHolder holder = (BlacklistViewHolder) view.getTag();
        String number = cursor.getString(1);
        // queryNames also receives the two views, and the pair it returns may be null.
        Pair result = this.filterHelper.queryNames(holder.nameView, holder.tagView, number);
        // Defaults are set first: the number as the name and a single space as the tag. A reused
        // row therefore never keeps the previous row's text, and looked-up values replace the
        // defaults only when they are non-empty.
        holder.nameView.setText(number);
        holder.tagView.setText(" ");
        if (result != null) {
            if (!TextUtils.isEmpty((CharSequence) result.first)) {
                holder.nameView.setText((CharSequence) result.first);
            }
            if (!TextUtils.isEmpty((CharSequence) result.second)) {
                holder.tagView.setText((CharSequence) result.second);
            }
        }
        // Both counts are looked up again each time a row is bound.
        int smsBlocked = BlacklistHelper.getBlockedSmsCount(this.mContext, number);
        int callBlocked = BlacklistHelper.getBlockedCallCount(this.mContext, number);
        // For number "123" with 2 blocked SMS and 5 blocked calls, the text is "123 | " followed
        // by bl_block_info formatted with 2 and 5.
        holder.infoView.setText(number + " | "
                + context.getString(com.miui.selterix.R.string.bl_block_info, smsBlocked, callBlocked));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        view.setTag(new BlacklistViewHolder(view));
        return view;
    }
}
