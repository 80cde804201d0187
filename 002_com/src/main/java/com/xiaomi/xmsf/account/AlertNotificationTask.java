/*
 * Counts pending items off the main thread, then hands the counts to AlertSyncService to show an
 * alert notification. doInBackground reads four counts from DirtyCounts into fields, which is how
 * the background step passes them to onPostExecute. onPostExecute runs on the main thread and
 * picks the master or sub notification by isMaster. Only the master notification also receives the
 * days value.
 */
package com.xiaomi.xmsf.account;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.DirtyCounts;

class AlertNotificationTask extends AsyncTask<Void, Void, Void> {
    final AlertSyncService service;
    private Context mContext;
    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private int picCount;
    private int mDays;
    private boolean isMaster;

    public AlertNotificationTask(AlertSyncService alertSyncService, Context context, boolean isMaster, int days) {
        this.service = alertSyncService;
        this.mDays = 0;
        this.isMaster = false;
        this.firstCount = 0;
        this.secondCount = 0;
        this.thirdCount = 0;
        this.picCount = 0;
        this.mContext = context;
        this.isMaster = isMaster;
        this.mDays = days;
        Log.d("AlertSyncService", "NotificationTask days = " + this.mDays + " for " + (this.isMaster ? "master" : "sub"));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Message, contact, unused and gallery counts feed the first, second, third and picture
        // arguments of the notification calls, in that order.
        this.firstCount = DirtyCounts.getDirtyMessageCount(this.mContext);
        this.secondCount = DirtyCounts.getDirtyContactCount(this.mContext);
        this.thirdCount = DirtyCounts.getDirtyUnusedCount(this.mContext);
        this.picCount = DirtyCounts.getDirtyGalleryCount(this.mContext);
        Log.d("AlertSyncService", "NotificationTask mPicCount = " + this.picCount);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The counts are read only here, after doInBackground has filled them, so they are never
        // the zero defaults unless DirtyCounts returned zero.
        Log.d("AlertSyncService", "onPostExecute for " + (this.isMaster ? "master" : "sub"));
        if (this.isMaster) {
            this.service.showMasterAlertNotification(this.mContext, this.mDays, this.firstCount, this.secondCount, this.thirdCount, this.picCount);
        } else {
            this.service.showSubAlertNotification(this.mContext, this.firstCount, this.secondCount, this.thirdCount, this.picCount);
        }
    }

    /**
     * After a cancel, AsyncTask calls this instead of onPostExecute, so no notification is shown
     * for a cancelled task.
     */
    @Override
    protected void onCancelled(Void result) {
        Log.d("AlertSyncService", "onCancelled for " + (this.isMaster ? "master" : "sub"));
        super.onCancelled(result);
    }
}
