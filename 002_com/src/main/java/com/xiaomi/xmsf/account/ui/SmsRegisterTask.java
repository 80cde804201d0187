/*
 * Registers an account by SMS in the background behind a non-cancelable progress dialog.
 * doInBackground reads the device and SIM ids, sends a registration SMS, waits on a latch shared
 * with SmsSentReceiver, and on success calls the fragment's registerBySms; onPostExecute then
 * either starts the cloud entry and security page or passes the code to the fragment's callback.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.app.ProgressDialog;

import java.util.concurrent.CountDownLatch;

import com.xiaomi.xmsf.account.SmsSentReceiver;
import com.xiaomi.xmsf.account.activation.CloudHelper;

import normerio.miui.telephony.ExtraTelephonyManager;
import normerio.miui.telephony.exception.IllegalDeviceException;

class SmsRegisterTask extends AsyncTask<String, Void, Integer> {
    final RegisterSmsFragment fragment;
    private ProgressDialog progressDialog;
    
    SmsRegisterTask(RegisterSmsFragment registerSmsFragment) {
        fragment = registerSmsFragment;
    }
    
    protected Integer doInBackground(String... params) {
        Context context = fragment.getActivity();
        // params[0] is the action id passed to both the SMS and registerBySms, so execute must be
        // given at least one string.
        final String internalActionId = params[0];
        String deviceId = null, simId = null;
        try {
            deviceId = ExtraTelephonyManager.blockingGetDeviceId(context);
        } catch (IllegalDeviceException e) {
            Log.e("SmsAlertDialogFragment", "error when get device id", e);
        }
        try {
            simId = ExtraTelephonyManager.blockingGetSimId(context);
        } catch (IllegalDeviceException e) {
            Log.e("SmsAlertDialogFragment", "error when get sim id", e);
        }
        // A missing or empty id returns 4 before the receiver is registered, so there is nothing
        // to unregister.
        if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(simId)) {
            return 4;
        }
        Intent smsSentIntent = new Intent("com.xiaomi.xmsf.action.REG_SMS_SENT");
        smsSentIntent.setPackage(context.getPackageName());
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, smsSentIntent, PendingIntent
                .FLAG_ONE_SHOT);
        // The latch of count one is handed to the receiver; await below blocks until it reaches
        // zero.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        IntentFilter intentFilter = new IntentFilter("com.xiaomi.xmsf.action.REG_SMS_SENT");
        SmsSentReceiver smsSentReceiver = new SmsSentReceiver();
        smsSentReceiver.setLatch(countDownLatch);
        smsSentReceiver.reset();
        context.registerReceiver(smsSentReceiver, intentFilter);
        // The same generated tokens go into both the SMS and the later registerBySms call.
        String tmpToken = CloudHelper.generateToken(deviceId);
        String tmpImei = CloudHelper.generateToken(simId);
        try {
            boolean sent = CloudHelper.sendRegSmsViaSmsManager(context, sentPendingIntent, tmpToken, tmpImei,
                    internalActionId, fragment.selectGateway());
            // A send that reports false returns 5; the finally block still unregisters the
            // receiver.
            if(!sent) {
                return 5;
            }
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                // On interruption the stack trace is printed and the code goes on to read whatever
                // result the receiver holds.
                e.printStackTrace();
            }
        } finally {
            context.unregisterReceiver(smsSentReceiver);
        }
        int sentResult = smsSentReceiver.getResult();
        // registerBySms runs on this background thread only when the send result is RESULT_OK and
        // the task was not cancelled; the send result is returned either way.
        if (sentResult == Activity.RESULT_OK && !isCancelled()) {
            fragment.registerBySms(tmpToken, tmpImei, internalActionId);
        }
        return sentResult;
    }
    
    protected void onPostExecute(Integer result) {
        progressDialog.dismiss();
        progressDialog = null;
        // RESULT_OK is -1; any other value, including 4 and 5 from above, goes to callback.onError
        // when a callback is set.
        if(result == Activity.RESULT_OK) {
            fragment.startCloudEntry();
            fragment.openSecurityPage();
            if(fragment.callback != null) {
                fragment.callback.onSuccess();
            }
        } else if(fragment.callback != null) {
            fragment.callback.onError(result);
        }
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(2131496534));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
