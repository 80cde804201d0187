/*
 * Base cursor adapter for grouped log rows that attaches a GroupViewHolder to each new row.
 * bindView is empty, so rows show only the layout's own text. resume, pause and clear forward to
 * the NumberNameCache, which lets the owner tie the cache to its own lifecycle.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

public class LogGroupAdapter extends ResourceCursorAdapter {

    /**
     * Declaring this field hides the mContext that CursorAdapter already has. Code in this class
     * reads this copy, which the constructor sets.
     */
    protected Context mContext;
    protected NumberNameCache filterHelper;

    public LogGroupAdapter(Context context) {
        this(context, com.miui.selterix.R.layout.fw_log_group_listitem);
    }

    /**
     * The layout parameter lets subclasses use a different row layout, which should still contain
     * the ids GroupViewHolder looks up.
     */
    public LogGroupAdapter(Context context, int layout) {
        super(context, layout, null, false);
        this.filterHelper = new NumberNameCache(context);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        view.setTag(new GroupViewHolder(view));
        return view;
    }

    public void resume() {
        filterHelper.resume();
    }

    public void pause() {
        filterHelper.pause();
    }

    public void clear() {
        filterHelper.clear();
    }
}
