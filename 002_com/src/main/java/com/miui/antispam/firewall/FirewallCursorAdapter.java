/*
 * Cursor adapter that starts with no cursor and auto-requery off, and inflates
 * R.layout.firewall_item unless another layout is given. It owns one NumberNameCache. newView tags
 * every new row with a ViewHolder built from that row. bindView is empty, so rows show only what
 * the layout holds unless a subclass binds them.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

public class FirewallCursorAdapter extends ResourceCursorAdapter {
    protected NumberNameCache helper;
    protected Context mContext;

    public FirewallCursorAdapter(Context context) {
        this(context, R.layout.firewall_item);
    }

    public FirewallCursorAdapter(Context context, int layout) {
        super(context, layout, null, false);
        helper = new NumberNameCache(context);
        mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        // The tag lets a bindView find the row's views without looking them up again.
        view.setTag(new ViewHolder(view));
        return view;
    }

    /**
     * resume, pause and clear only forward to the NumberNameCache. Call them from the host's
     * matching lifecycle callbacks.
     */
    public void resume() {
        helper.resume();
    }

    public void pause() {
        helper.pause();
    }

    public void clear() {
        helper.clear();
    }
}
