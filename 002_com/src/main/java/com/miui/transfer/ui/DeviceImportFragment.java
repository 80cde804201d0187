/*
 * Runs the contact import into the chosen account and shows its progress. onCreateView builds the
 * views and starts ImportVCardTask; progress comes back through the two callback fields, which
 * post UI work to mHandler and stop posting once importing is false. Cancelling, by button or by
 * dialog, ends in cancelImport. showImportResult either toasts, opens Contacts and finishes the
 * activity, or shows a no-contacts dialog. While paused, a stored notification is posted under id
 * 0, and it is withdrawn on resume.
 */
package com.miui.transfer.ui;

import android.accounts.Account;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;
import com.miui.transfer.connection.ImportProgressListener;
import com.miui.transfer.connection.ImportStatusListener;
import com.miui.transfer.util.TransferUtils;

import miui.provider.ContactsUris;
import miui.widget.ProgressBar;

public class DeviceImportFragment extends Fragment {

    /**
     * Target account and expected count, both handed over by ImportConfirmListener; contactCount
     * decides between the partial and the done toast.
     */
    Account account;
    int contactCount;

    /**
     * Last dialog built here, kept so onDestroy can dismiss it; each new dialog replaces the
     * reference.
     */
    private ixtavex.android.app.s dialog;
    private ImportVCardTask importTask;

    /**
     * Read by both callbacks, which drop updates while it is false; cancelImport sets it false.
     */
    boolean importing;

    TextView progressMessage1;
    TextView progressMessage2;
    TextView progressCount;
    View divider;
    Button cancelButton;
    /**
     * Latest progress count from ImportProgressCallback; cancelImport passes it to
     * showImportResult when it is above zero.
     */
    int lastProgress;

    ProgressBar mProgressBar;

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    final Handler mHandler = new Handler();

    int total;
    Notification notification;
    private NotificationManager notificationManager;

    ImportProgressListener progressListener = new ImportProgressCallback(this);
    ImportStatusListener statusListener = new IndeterminateProgressCallback(this);

    public DeviceImportFragment() {
    }

    public DeviceImportFragment(Account account, int contactCount) {
        this.account = account;
        this.contactCount = contactCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        TransferUtils.setActionBarTitle(getActivity(), R.string.device_import_title);
        getActivity().setProgressBarIndeterminateVisibility(false);
        // Passing false withdraws the shown notification but keeps the object, so the next onPause
        // can post it again.
        cancelNotification(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        showNotification();
    }

    private void showNotification() {
        if (notification != null) {
            notificationManager.notify(0, notification);
        }
    }

    final void cancelNotification(boolean clearNotification) {
        notificationManager.cancel(0);
        if (clearNotification) {
            notification = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the task's thread if the task is running.
        if (importTask != null) {
            importTask.cancel(true);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_import_fragment, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressMessage1 = (TextView) view.findViewById(R.id.progressbar_msg1);
        progressMessage2 = (TextView) view.findViewById(R.id.progressbar_msg2);
        progressCount = (TextView) view.findViewById(R.id.progressbar_msg3);
        divider = view.findViewById(R.id.divider);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        progressMessage2.setText(R.string.device_import_progress_begin_message);

        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelImportClickListener(this));

        // A new task starts each time the view is built, not once per fragment.
        importTask = new ImportVCardTask(this);
        importTask.execute();

        return view;
    }

    /**
     * When not importing, the screen is left. When importing with contactCount above zero, the
     * user is asked first. When importing with zero or fewer expected contacts, nothing happens.
     */
    public void onCancelPressed() {
        if (!importing) {
            TransferUtils.popFragment(getFragmentManager());
        } else if (hasContacts()) {
            showCancelDialog();
        }
    }

    private boolean hasContacts() {
        return contactCount > 0;
    }

    private void showCancelDialog() {
        ixtavex.android.app.v builder = new ixtavex.android.app.v(getActivity());
        builder.iQ(R.string.cancel_import_dialog_title);
        builder.iR(R.string.cancel_import_dialog_message);
        builder.a(android.R.string.ok, new CancelImportDialogListener(this));
        builder.b(android.R.string.cancel, null);
        // The result of ado() is stored in dialog so that onDestroy can dismiss it.
        dialog = builder.ado();
        dialog.show();
    }

    /**
     * Acts only while a task exists, so a second call does nothing. cancelNotification(true) drops
     * the notification object, so later pauses post none. Example: with 4 of 10 done, lastProgress
     * is 4 and the partial toast shows; with lastProgress 0 the screen stays.
     */
    final void cancelImport() {
        if (importTask != null) {
            importTask.cancel(true);
            importTask = null;
            importing = false;
            cancelNotification(true);
            if (lastProgress > 0) {
                showImportResult(lastProgress);
            }
        }
    }

    /**
     * Example with contactCount 10: 4 gives the partial toast, 10 or more gives the done toast, 0
     * shows the no-contacts dialog, and a negative value does nothing.
     */
    final void showImportResult(int imported) {
        if (imported > 0) {
            String msg;
            if (imported < contactCount) {
                msg = String.format(getString(R.string.device_import_progress_toast), imported);
            } else {
                msg = String.format(getString(R.string.device_import_done_toast), imported);
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            // Open Contacts application
            openContacts();
            // The activity is finished after Contacts is started, so this screen is not returned
            // to.
            getActivity().finish();
        } else if (imported == 0) {
            showNoContactsDialog();
        }
    }

    private void showNoContactsDialog() {
        ixtavex.android.app.v builder = new ixtavex.android.app.v(getActivity());
        builder.iQ(R.string.no_contacts_dialog_title);
        builder.iR(R.string.no_contacts_dialog_message);
        builder.a(android.R.string.ok, new NoContactsDialogListener(this));
        dialog = builder.ado();
        dialog.show();
    }

    private void openContacts() {
        Log.v("DeviceImportFragment", "View contacts activity!");
        Intent intent = new Intent(Intent.ACTION_VIEW, ContactsUris.CONTENT_URI);
        startActivity(ContactsUtils.setIntentPackage(getActivity(), intent));
    }

    /**
     * Ongoing and not auto-cancelled, so it stays until cancelNotification runs; tapping it opens
     * TransferActivity through a PendingIntent with request code 0 and no flags.
     */
    final Notification createNotification() {
        Intent intent = new Intent(getActivity(), TransferActivity.class);
        Notification notification = new Notification.Builder(getActivity())
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(R.drawable.transfer_import_notification)
                .setContentTitle(getActivity().getString(R.string.device_import_message))
                .setContentIntent(PendingIntent.getActivity(getActivity(), 0, intent, 0))
                .build();
        return notification;
    }
}
