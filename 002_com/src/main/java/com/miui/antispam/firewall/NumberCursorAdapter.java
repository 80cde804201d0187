/*
 * List adapter for antispam_item rows, each showing a number, its looked-up name and subtitle, and
 * a detail line with call and SMS counts. newView tags each row with an ItemViewHolder, and
 * bindView reads that holder back.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

public final class NumberCursorAdapter extends ResourceCursorAdapter {
    private NumberNameLoader matcher;

    public NumberCursorAdapter(Context context) {
        super(context, R.layout.antispam_item, null, false);
        this.matcher = new NumberNameLoader(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
        // Column 1 holds the number.
        String string = cursor.getString(1);
        Pair pair = this.matcher.lookupNames(itemViewHolder.name, itemViewHolder.subtitle, string);
        // The defaults are the raw number and a single space; a non-null pair then overrides each
        // one, but only when its part is non-empty.
        itemViewHolder.name.setText(string);
        itemViewHolder.subtitle.setText(" ");
        if (pair != null) {
            if (!TextUtils.isEmpty((CharSequence) pair.first)) {
                itemViewHolder.name.setText((CharSequence) pair.first);
            }
            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                itemViewHolder.subtitle.setText((CharSequence) pair.second);
            }
        }
        int callCount = FirewallUtils.getCallCount(this.mContext, string);
        int smsCount = FirewallUtils.getSmsCount(this.mContext, string);
        // For example, number 555 with 3 calls and 2 messages gives "555 | " followed by
        // history_smslog formatted with 3 and 2.
        itemViewHolder.detail.setText(string + " | " + context.getString(R.string.history_smslog, Integer.valueOf(callCount), Integer.valueOf(smsCount)));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View newView = super.newView(context, cursor, viewGroup);
        newView.setTag(new ItemViewHolder(newView));
        return newView;
    }
}
