/*
 * Binds firewall log cursor rows to items with two head views. newView attaches a LogItemHolder,
 * and bindView hides both heads before showing the formatted time from column 2, which it does
 * only for rows whose column 3 equals 1.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public final class LogAdapter extends ResourceCursorAdapter {

    public LogAdapter(Context context) {
        super(context, com.miui.selterix.R.layout.fw_log_listitem, null, false);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LogItemHolder holder = (LogItemHolder) view.getTag();
        // Hiding first means a reused row never shows text left from the previous row. The second
        // head is never made visible here.
        holder.hideHeads();

        int type = cursor.getInt(3);
        if (type == 1) {
            // The local named name holds the time formatted from column 2, with false as the last
            // argument.
            String name = BlacklistHelper.formatTime(context, cursor, 2, false);
            showText(holder.firstHead, name);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        view.setTag(new LogItemHolder(view));
        return view;
    }

    private void showText(TextView headView, CharSequence text) {
        headView.setVisibility(View.VISIBLE);
        headView.setText(text);
    }

}
