/*
 * A row for one navigation group, made of a title, a divider and a grid of sub-items.
 * onFinishInflate finds the child views and installs the item-click and context-menu listeners on
 * the grid. The owning adapter must call setAdapter before bind, which shows the name, rebinds the
 * inner adapter and attaches it to the grid again. mActivity and mEntry are package-visible so the
 * listener classes can read them.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.R;

import ixtavex.android.app.AlertDialog;

public class NavigationGroupItem extends LinearLayout {
    private static final String TAG = "NavigationGroupItem";
    private NavigationGroupAdapter mAdapter;
    Activity mActivity;
    private ImageView mDivider;
    NavigationGroupDataEntry mEntry;
    private NavigationGroupGridView mGridView;
    private TextView mName;

    public NavigationGroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This must be called before the first bind, which uses the adapter without a null check.
     */
    public void setAdapter(NavigationGroupAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void bind(Activity activity, NavigationGroupDataEntry entry, int position) {
        // A null entry leaves the row showing whatever it displayed before.
        if (entry != null) {
            this.mName.setText(entry.getName());
            this.mAdapter.bind(entry);
            this.mGridView.setAdapter(this.mAdapter);
            this.mActivity = activity;
            this.mEntry = entry;
            // The first row hides its divider (8 is View.GONE), and every other row shows it (0 is
            // View.VISIBLE).
            this.mDivider.setVisibility(position == 0 ? 8 : 0);
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mName = (TextView) findViewById(2131689719);
        this.mDivider = (ImageView) findViewById(R.id.divider2);
        this.mGridView = (NavigationGroupGridView) findViewById(R.id.sub_item_grid_view);
        this.mGridView.setOnItemClickListener(new NavigationGroupItem$NavigationGroupSubItemOnClickListener(this));
        this.mGridView.setOnCreateContextMenuListener(new NavigationGroupItem$NavigationGroupCreateContextMenuListener(this));
    }

    /**
     * Shows a dialog titled with the entry name and the given message. Its one positive button
     * gets a listener holding the activity and the URL, and no other button is set.
     */
    public static void showLoginNoticeDlg(Activity activity, String entryName, String message, String intentUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(entryName).setMessage(message).setPositiveButton(2131495331, new NavigationGroupItem$1(activity, intentUrl));
        builder.create().show();
    }
}
