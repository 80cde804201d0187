/*
 * Hosts the block-log and blacklist tabs and owns the blocked-items notification.
 * updateNotification builds that notification from two unread counts, one read from the firewall
 * log and one from the blocked SMS provider. Tapping the notification reopens this activity with a
 * query_target extra, which onCreate passes to the log tab. The notification is removed whenever
 * the activity resumes, and also when both counts are zero.
 */
package com.miui.antispam.firewall;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import ixtavex.android.app.ActionBarBaseActivity;
import com.miui.selterix.R;
import miui.provider.FirewallLog;
import miui.provider.MmsSmsUris;
import miui.provider.QuietMode;
import miui.v5.bridge.TabController;

public class AntiSpamTab extends ActionBarBaseActivity {
    private TabController miuiActionBar;
    /**
     * This default is used when neither the intent nor an extra supplies a value, and it is
     * forwarded to the log tab.
     */
    private int queryTarget = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // This must be read before setupTabs, which copies it into the log tab's arguments.
            this.queryTarget = intent.getIntExtra("query_target", 1001);
        }
        setupTabs();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The mask argument equals the option value, so only that one display bit changes and
            // the others are left as they were.
            actionBar.setDisplayOptions(4, 4);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading starts here and is cancelled in onStop, so it runs only while the activity is
        // started.
        NumberNameCache.startLoading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NumberNameCache.cancelLoading();
    }

    private void setupTabs() {
        this.miuiActionBar = getMiuiActionBar();
        this.miuiActionBar.attach(this, getFragmentManager());
        Bundle args = new Bundle();
        args.putInt("query_target", this.queryTarget);
        this.miuiActionBar.addTabFragment("GroupLogFragment", this.miuiActionBar.newTab().setText(R.string.tab_block_log), FirewallLogFragment.class, args, false);
        // Only the log tab receives query_target; the blacklist tab gets null arguments.
        this.miuiActionBar.addTabFragment("BlackListFragment", this.miuiActionBar.newTab().setText(R.string.tab_blacklist), BlackListFragment.class, null, false);
    }

    /**
     * Counts rows of type 1 whose read flag is 0 with a single count(*) query. It returns 0 when
     * the query gives no cursor or no first row.
     */
    public static int getUnreadBlockedCallCount(Context resolver) {
        int count = 0;
        Cursor c = resolver.getContentResolver().query(FirewallLog.CONTENT_URI, new String[]{"count(*)"}, "type=? AND read=?", new String[]{String.valueOf(1), "0"}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
            } finally {
                c.close();
            }
        }
        return count;
    }

    /**
     * Sums unread_count over every blocked row with unread messages, so rows holding 2 and 3 give
     * 5. It returns 0 when the cursor is null or empty.
     */
    public static int getUnreadSmsCount(Context resolver) {
        Cursor c = resolver.getContentResolver().query(MmsSmsUris.BLOCKED_URI, new String[]{"unread_count"}, "unread_count>0", null, null);
        int result = 0;
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    result += c.getInt(0);
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    public static void updateNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // With the setting off, any notification already shown is removed rather than left stale.
        if (!QuietMode.isShowBlacklistNotification(context)) {
            notificationManager.cancel(798);
            return;
        }
        int blockedCount = getUnreadBlockedCallCount(context);
        int hitCount = getUnreadSmsCount(context);
        if (blockedCount == 0 && hitCount == 0) {
            notificationManager.cancel(798);
            return;
        }
        Intent intent = new Intent(context, AntiSpamTab.class);
        // Any unread blocked SMS selects 1001, and only blocked calls select 1000. For example, 3
        // calls and 0 messages give 1000.
        if (hitCount > 0) {
            intent.putExtra("query_target", 1001);
        } else {
            intent.putExtra("query_target", 1000);
        }
        Notification.Builder nb = new Notification.Builder(context);
        nb.setContentTitle(context.getString(R.string.fw_blocked));
        nb.setContentText(context.getString(R.string.fw_blocked_count, Integer.valueOf(blockedCount), Integer.valueOf(hitCount)));
        nb.setSmallIcon(R.drawable.stat_notify_firewall_hit);
        nb.setTicker(context.getString(R.string.fw_blocked));
        nb.setWhen(System.currentTimeMillis());
        nb.setAutoCancel(true);
        // An existing intent gets the new
        // query_target extra.
        nb.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Running out of memory while loading the large icon is caught, so the notification is
        // still posted without that icon.
        try {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.antispam_icon);
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                nb.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
            }
        } catch (OutOfMemoryError e) {
            Log.v("AntiSpamTab", "setLargeIcon OOM");
        }
        // Id 798 is also used by the cancel calls here and in cancelNotification, so each update
        // replaces the previous notification.
        notificationManager.notify(798, nb.getNotification());
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        notificationManager.cancel(798);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // Returning false leaves other items to other handlers.
                return false;
        }
    }
}
