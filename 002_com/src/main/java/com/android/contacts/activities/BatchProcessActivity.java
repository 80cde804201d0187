/*
 * Drives a batch contact delete. When started with an action, it binds RemoveDuplicateService, and
 * for ACTION_BATCH_DELETE it also launches a multi-contact picker. The picked ids are kept in
 * mContactIds and shown in a non-cancelable confirmation dialog whose buttons and key events go to
 * listener objects built with this activity. showProgressDialog creates the dialog that the
 * ProgressListener callbacks update and close, and onCompleted ends the activity. Every path
 * without a valid action or selection simply finishes.
 */
package com.android.contacts.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.MiNGActivity;
import ixtavex.android.app.ProgressDialog;

import com.android.contacts.ContactsUtils;
import com.android.contacts.R;
import com.android.contacts.preference.RemoveDuplicateService;

import miui.contacts.ProgressListener;

public class BatchProcessActivity extends MiNGActivity implements ProgressListener {
    
    public static final String ACTION_BATCH_DELETE = "action_batch_delete";
    private static final int REQUEST_CODE_DELETE = 100;

    private static final int CREATE_DELETE_DIALOG = 1;

    /**
     * Ids returned by the picker; set in onActivityResult before showDialog, then read by
     * onCreateDialog to build the count shown in the message.
     */
    public long[] mContactIds;

    private ProgressDialog mProgressDialog;

    RemoveDuplicateService batchService;
    
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a connection that was
     * actually bound.
     */
    private boolean mServiceBinded = false;
    
    
    private ServiceConnection mServiceConnection =new BatchServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null && intent.getAction() != null) {

            Intent startIntent = new Intent(this, RemoveDuplicateService.class);
            // The service is bound for any non-null action before the action is checked, so even
            // the finish branch below leaves a binding that onDestroy releases.
            mServiceBinded = bindService(startIntent, mServiceConnection, BIND_AUTO_CREATE);
            if (ACTION_BATCH_DELETE.equals(intent.getAction())){
                Intent batchDeleteIntent = new Intent(Intent.ACTION_PICK);
                batchDeleteIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The picker is selected by this MIME type together with the extras; the boolean
                // extra marks the selection as a batch delete.
                batchDeleteIntent.setDataAndType(null, "vnd.android.cursor.dir/contact_multiple");
                batchDeleteIntent.putExtra("android.intent.extra.pick_multiple_contacts_mode", "multi_picker_mode_account_filter");
                batchDeleteIntent.putExtra("com.android.contacts.extra.BATCH_DELETE_CONTACTS", true);
                batchDeleteIntent = ContactsUtils.setIntentPackage(this, batchDeleteIntent);
                startActivityForResult(batchDeleteIntent, REQUEST_CODE_DELETE);
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if(mServiceBinded){
            unbindService(mServiceConnection);
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including the user backing out of the picker, ends the activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DELETE: {
                    mContactIds = data.getLongArrayExtra("android.intent.extra.picked_multiple_contacts");
                    // A missing or empty array means nothing was chosen, so the activity finishes
                    // instead of asking for confirmation.
                    if (mContactIds == null || mContactIds.length <= 0) {
                        this.finish();
                    } else {
                            showDialog(CREATE_DELETE_DIALOG);
                    }
                    break;
                }
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case CREATE_DELETE_DIALOG: {
                // Repeats the check from onActivityResult; without ids the activity finishes and
                // falls back to the superclass dialog.
                if (mContactIds!=null &&  mContactIds.length > 0) {
                    DeleteClickListener listener = new DeleteClickListener(this);
                    // For example, picking 3 contacts formats the count 3 into
                    // batch_delete_contacts_message.
                    String msg = getString(R.string.batch_delete_contacts_message, mContactIds.length);
                    dialog = new AlertDialog.Builder(this)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle(getString(R.string.deleteConfirmation_title))
                            .setMessage(msg)
                            .setPositiveButton(R.string.yes, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setCancelable(false)
                            .setOnKeyListener(new BatchBackKeyListener(this))
                            .create();
                } else {
                    this.finish();
                    dialog = super.onCreateDialog(id);
                }
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    /**
     * max is the total number of steps, so the values passed to onProgress are shown relative to
     * it, for example 2 of 5.
     */
    final void showProgressDialog(int max) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.yes));
        // horizontal progress bar
        mProgressDialog.setProgressStyle(1);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false);
        // Progress runs from 0 to max; the dialog cannot be cancelled, so it stays until onCompleted or
        // onDestroy dismisses it.
        mProgressDialog.setMax(max);
        mProgressDialog.show();
    }

    @Override
    public void onStateChanged(int totalTaskNum) {}

    @Override
    public void onProgress(int progress) {
        // Progress events that arrive before showProgressDialog has run are dropped.
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onCompleted(boolean isSuccess) {
        // The activity finishes whether or not the operation succeeded; isSuccess is not
        // consulted.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        this.finish();
    }

}
