/*
 * Runnable that stamps the current time into last_use_time for rows of YellowPage.CONTENT_URI
 * whose yid equals the activity's mYellowPageId. It then records a home-view statistic with that
 * id and the activity's mSource.
 */
package com.miui.yellowpage.activity;

import android.content.ContentValues;

import miui.provider.yellowpage.YellowPage;
import com.miui.yellowpage.base.net.StatisticReporter;

class UpdateLastUseTimeTask implements Runnable {
    final YellowPageActivity activity;

    UpdateLastUseTimeTask(YellowPageActivity yellowPageActivity) {
        this.activity = yellowPageActivity;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("last_use_time", Long.valueOf(System.currentTimeMillis()));
        // The id is bound as a string selection argument for the "yid = ?" clause.
        this.activity.getContentResolver().update(YellowPage.CONTENT_URI, values, "yid = ?", new String[]{String.valueOf(this.activity.mYellowPageId)});
        StatisticReporter.recordHomeView(this.activity, String.valueOf(this.activity.mYellowPageId), this.activity.mSource);
    }
}
