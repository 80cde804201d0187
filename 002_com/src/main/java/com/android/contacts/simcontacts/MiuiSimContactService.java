/*
 * Runs SIM contact import, delete and export-to-SIM work as a started service. onStartCommand
 * copies the intent extras into package-visible fields, picks the operation, and passes this
 * service to a SimOperationThread or SimContactsLoadThread, which can read those fields. Bound
 * clients get the SimContactsBinder from onBind and can set the progress and result listeners or
 * call cancel, which sets mCanceled. Notification id 10010 is shared by showNotification and
 * clearNotification, and showFinishNotification tracks whether showNotification was called since
 * the last clear.
 */
package com.android.contacts.simcontacts;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.contacts.sim.SimCardUtilsProxy;
import com.miui.selterix.R;

import java.util.ArrayList;

public class MiuiSimContactService extends Service {
    Account mAccount;
    NotificationManager notificationManager;
    boolean isRunning;
    SimOperationListener progressListener;
    CallLogEntry resultListener;
    String[] pickedContacts;
    boolean showFinishNotification;
    int progressTitleId;
    ArrayList<SimContact> contacts;
    boolean mCanceled;
    int totalCount;
    SimCommUtils.SimOperation operation;
    private SimContactsBinder binder = new SimContactsBinder(this);
    int simSubId;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is needed by showNotification and clearNotification, so those must not run
        // before onCreate.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void setProgressListener(SimOperationListener simOperationListener) {
        progressListener = simOperationListener;
    }

    public void setResultListener(CallLogEntry callLogEntry) {
        resultListener = callLogEntry;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        // When the intent has no subscription extra, the id from the previous start is kept.
        simSubId = intent.getIntExtra(SimCardUtilsProxy.getInstance().getPreferenceKey(), simSubId);
        // The export path returns before contacts, account and totalCount are read, so those
        // fields keep their values from any earlier start.
        if (TextUtils.equals("com.android.contacts.action.EXPORT_CONTACTS_TO_SIM", action)) {
            pickedContacts = intent.getStringArrayExtra("android.intent.extra.picked_multiple_contacts");
            SimContactsLoadThread thread = new SimContactsLoadThread(this);
            thread.start();
            return START_STICKY;
        }
        contacts = intent.getParcelableArrayListExtra(Intent.EXTRA_TEXT);
        mAccount = (Account) intent.getParcelableExtra("com.android.contacts.extra.ACCOUNT");
        // Falls back to the list size when no count is sent, e.g. 5 parcelled contacts and no
        // EXTRA_TITLE give totalCount 5.
        totalCount = intent.getIntExtra(Intent.EXTRA_TITLE, contacts == null ? 0 : contacts.size());
        // An empty action or an empty or missing contact list starts no thread.
        if(TextUtils.isEmpty(action) || contacts == null || contacts.size() == 0) {
            return START_NOT_STICKY;
        }
        // An action other than INSERT or DELETE leaves operation as set by the previous start.
        if (Intent.ACTION_INSERT.equals(action)) {
            operation = SimCommUtils.SimOperation.IMPORT;
        } else if (Intent.ACTION_DELETE.equals(action)){
            operation = SimCommUtils.SimOperation.DELETE;
        }
        // Any operation other than DELETE, including an unset one, gets the importing title.
        progressTitleId = operation == SimCommUtils.SimOperation.DELETE
                ? R.string.deleting_sim_contacts : R.string.importing_sim_contacts_miui;
        SimOperationThread thread = new SimOperationThread(this);
        thread.start();
        // These flags are set only after the worker thread has been started.
        mCanceled = false;
        isRunning = true;
        return START_STICKY;
    }

    public void cancel() {
        mCanceled = true;
    }

    public void clearNotification() {
        // Uses the same id as showNotification, so it removes that ongoing notification.
        notificationManager.cancel(10010);
        showFinishNotification = false;
    }

    /**
     * The ongoing notification is posted only for an import that has started. The finish notification
     * flag is set for any operation.
     */
    public void showNotification() {
        if (isRunning && operation == SimCommUtils.SimOperation.IMPORT) {
            Notification notification = buildNotification(R.string.importing_sim_contacts_miui,
                    R.drawable.ic_import_sim_contact, false, true);
            notificationManager.notify(10010, notification);
        }
        showFinishNotification = true;
    }

    final Notification buildNotification(int notificationTextRsc, int iconRsc,
            boolean isCancelable, boolean isOngoing) {
        // Tapping the notification opens the SIM contact list activity.
        Intent intent = new Intent(this, MiuiSimContacts.class);
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(isCancelable)
                .setOngoing(isOngoing)
                .setSmallIcon(iconRsc)
                .setContentTitle(getString(notificationTextRsc))
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
        return builder.getNotification();
    }

}
