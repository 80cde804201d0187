/*
 * Shows the import progress reported by WeiboService in a view and in a notification, and starts
 * the import when launched with the import action. onCreate registers this activity as a listener,
 * builds the progress view and starts the service unless an import is already marked as started.
 * Each update arrives through onServiceProgress, which turns the intent's extras into text and a
 * percent, stores them in static fields, redraws the views and posts a notification. On the last
 * update it sets a result and finishes. Because the state is static, a new instance shows the
 * latest values in onResume.
 */
package com.android.contacts.weibo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ixtavex.android.app.v;

import com.miui.selterix.R;

import miui.widget.ProgressBar;

/**
 * Shows the progress of the weibo import in a dialog and in a notification.
 */
public class WeiboActivity extends Activity implements ProgressListener {
    /**
     * WeiboService cancels this same ID when an import is canceled.
     */
    public static final int NOTIFICATION_ID = WeiboActivity.class.hashCode();

    /**
     * These fields are static, so they outlive the activity instance and a recreated activity can
     * show the last reported values.
     */
    private static int progressPercent;
    private static String progressName;
    private static String progressPercentText;
    private static int resultCode;
    /**
     * Set when this class starts an import and cleared on the final update, so a second instance
     * created mid-import does not start another import.
     */
    private static boolean importStarted;

    private String fetchFollowersText;
    private NotificationManager notificationManager;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private TextView progressHintView, progressPercentView;
    private Notification notification;

    private int importedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before startService, so updates posted after the import begins find this
        // listener.
        WeiboService.registerCallback(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        fetchFollowersText = getResources().getString(R.string.import_weibo_fetch_followers);
        View view = getLayoutInflater().inflate(R.layout.weibo_activity, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressHintView = (TextView) view.findViewById(R.id.progressbar_hint);
        progressPercentView = (TextView) view.findViewById(R.id.progressbar_percent);

        v builder = new v(this);
        builder.iQ(R.string.import_weibo_dialog_title);
        builder.am(view);
        builder.dt(false);
        builder.ado();
        mDialog = builder.adp();

        // Only the import action starts work. Any other launch just shows the stored progress.
        if (!importStarted) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if ("miui.intent.action.ACTION_IMPORT_SINA_WEIBO".equals(action)) {
                importStarted = true;
                String bindedId = intent.getStringExtra("miui.intent.extra.EXTRA_SINA_WEIBO_BINDED_ID");
                String token = intent.getStringExtra("miui.intent.action.EXTRA_SINA_WEIBO_ACCESS_TOKEN");
                startService(WeiboService.createImportIntent(this, token, bindedId, WeiboActivity.class, null));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from WeiboService.callbacks, so later updates skip it.
        WeiboService.unregisterCallback(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onServiceProgress(Intent intent, int percent) {
        // Missing extras default to 0 or false, which reads as success and not yet finished.
        int code = intent.getIntExtra("EXTRA_WEIBO_CODE", 0);
        int error = intent.getIntExtra("EXTRA_WEIBO_ERROR_CODE", 0);
        boolean finish = intent.getBooleanExtra("EXTRA_PROGRESS_DONE", false);
        importedCount = intent.getIntExtra("miui.intent.extra.EXTRA_IMPORTED_WEIBO_COUNT", 0);
        progressPercent = percent;
        resultCode = code;
        // For a percent of 40, the value 40 is formatted into the percent resource string.
        progressPercentText = String.format(getString(R.string.import_weibo_progress_percent), percent);

        // With no error code, a percent of 0 shows the fetching-followers text. Later updates show
        // the reported name if one is present, and otherwise keep the previous text.
        if (code == 0) {
            if (progressPercent == 0) {
                progressName = fetchFollowersText;
            } else {
                String name = intent.getStringExtra("EXTRA_WEIBO_NAME");
                if (!TextUtils.isEmpty(name)) {
                    progressName = String.format(getString(R.string.import_weibo_progress_name), name);
                }
            }
        } else if (-1 == code) {
            // Each negative code picks its own message, with -3 and -4 sharing one. Codes not
            // listed here keep the previous text.
            progressName = getString(R.string.import_weibo_error_no_xiaomi_phone);
        } else if (-2 == code) {
            progressName = getString(R.string.import_weibo_error_no_matched_contacts);
        } else if (-3 == code || -4 == code) {
            progressName = getString(R.string.import_weibo_error_no_network);
        } else if (-5 == code) {
            progressName = getString(R.string.import_weibo_error_user_cancel);
        } else if (-6 == code) {
            progressName = getString(R.string.import_weibo_error_unknown);
        }

        // An error code, or having no text at all (for example, a first update above 0 percent
        // with no name), falls back to the unknown-error message.
        if (error != 0 || TextUtils.isEmpty(progressName)) {
            progressName = getString(R.string.import_weibo_error_unknown);
        }

        updateProgressViews();

        // A done flag, or any nonzero code or error, ends the import. The result stores the error
        // value, not the code, under the CODE extra key.
        if (finish || code != 0 || error != 0) {
            importStarted = false;
            showNotification(true);
            Intent result = new Intent();
            result.putExtra("miui.intent.extra.EXTRA_SINA_WEIBO_CODE", error);
            result.putExtra("miui.intent.extra.EXTRA_IMPORTED_WEIBO_COUNT", importedCount);
            setResult(RESULT_OK, result);
            finish();
        } else {
            // The notification is posted even while the activity is visible, and onResume removes
            // it again.
            showNotification(false);
        }
    }

    private void updateProgressViews() {
        mProgressBar.setProgress(progressPercent);
        progressHintView.setText(progressName);
        progressPercentView.setText(progressPercentText);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the static fields and hides the notification while the activity is in
        // front.
        updateProgressViews();
        cancelNotification();
    }

    private void showNotification(boolean finish) {
        notification = buildNotification(finish);
        if (notification != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private Notification buildNotification(boolean finish) {
        String contentTitle;

        // A running or failed import uses progressName as the title. Only a finished import with
        // code 0 uses the done text with importedCount.
        if (!finish) {
            contentTitle = progressName;
        } else if (resultCode != 0) {
            contentTitle = progressName;
        } else {
            contentTitle = getString(R.string.import_weibo_notification_title_done, importedCount);
        }

        Intent intent = new Intent();
        // getCallingActivity is null when this activity was not started for a result, and in that
        // case the intent names no component.
        intent.setComponent(getCallingActivity());

        if (!finish) {
            // With request code 0 and FLAG_UPDATE_CURRENT, each new PendingIntent replaces the
            // extras of the last one, so the final notification's intent lacks the restart extra.
            intent.putExtra("miui.intent.extra.EXTRA_RESTART_WEIBO_ACTIVITY", true);
        }

        // A finished notification is removed when tapped, while an in-progress one stays.
        return new Notification.Builder(this)
                .setAutoCancel(finish)
                .setOngoing(false)
                .setSmallIcon(R.drawable.transfer_import_notification)
                .setContentTitle(contentTitle)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }
}
