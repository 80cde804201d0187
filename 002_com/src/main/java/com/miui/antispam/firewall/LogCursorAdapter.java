/*
 * Cursor adapter for firewall log rows: it inflates firewall_log_item, tags each view with a
 * LogViewHolder and fills the first line with a formatted time.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public final class LogCursorAdapter extends ResourceCursorAdapter {
    public LogCursorAdapter(Context mContext) {
        // Starts with no cursor and with auto-requery off, so a cursor must be supplied later.
        super(mContext, R.layout.firewall_log_item, null, false);
        this.mContext = mContext;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LogViewHolder holder = (LogViewHolder) view.getTag();
        // Views are recycled, so both lines are hidden first; only a row whose column 3 is 1 shows
        // the first line, and other rows stay blank.
        holder.hideContent();

        boolean isLeft = cursor.getInt(3) == 1;
        if (isLeft) {
            final String number = BlacklistHelper.formatTime(context, cursor, 2, false);
            setTextVisible(holder.firstLine, number);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        final View view = super.newView(context, cursor, viewGroup);
        view.setTag(new LogViewHolder(view));
        return view;
    }

    private void setTextVisible(TextView textView, CharSequence text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }
}
