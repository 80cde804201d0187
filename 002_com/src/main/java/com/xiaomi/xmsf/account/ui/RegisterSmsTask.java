/*
 * Sends an activation SMS in the background and reports the outcome to the
 * ActivatingDialogFragment's registerListener. doInBackground reads the device and SIM ids and
 * sends the SMS with a pending intent that broadcasts back to this package. It then blocks on a
 * latch until an SmsBroadcastReceiver records the send result. If the send succeeded and the task
 * was not cancelled, the sent values are saved. onPostExecute closes the progress dialog and, on
 * success, clears the register state and closes the page.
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

import java.util.concurrent.CountDownLatch;

import ixtavex.android.app.ProgressDialogCompat;
import com.miui.selterix.R;
import com.xiaomi.xmsf.account.SmsBroadcastReceiver;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import miui.telephony.exception.IllegalDeviceException;

class RegisterSmsTask extends AsyncTask<String, Void, Integer> {
    final ActivatingDialogFragment fragment;
    /**
     * Non-cancelable dialog shown from onPreExecute until onPostExecute.
     */
    private ProgressDialogCompat progressDialog;

    RegisterSmsTask(ActivatingDialogFragment info) {
        this.fragment = info;
    }

    @Override
    protected Integer doInBackground(String... args) {
        String deviceId = null;
        String mEncodedImeis = null;
        Context context = fragment.getActivity();
        // args[0] is the activation code, which is sent in the SMS and saved on success.
        String mCode = args[0];
        try {
            mEncodedImeis = miui.telephony.TelephonyIdHelper.getDeviceId(context);
        } catch (IllegalDeviceException e) {
            Log.e("SmsAlertDialogFragment", "error when get device id", e);
        }
        try {
            deviceId = normerio.miui.telephony.ExtraTelephonyManager.blockingGetSimId(context);
        } catch (normerio.miui.telephony.exception.IllegalDeviceException e2) {
            Log.e("SmsAlertDialogFragment", "error when get sim id", e2);
        }
        // Unless both ids were read, nothing is sent and 4 is returned, which onPostExecute passes
        // to onRegisterFailed.
        if (TextUtils.isEmpty(mEncodedImeis) || TextUtils.isEmpty(deviceId)) {
            return Integer.valueOf(4);
        }
        String action = "com.xiaomi.xmsf.action.REG_SMS_SENT";
        Intent intent = new Intent(action);
        // Restricting the intent to this package means the sent broadcast is delivered only to
        // this app.
        intent.setPackage(context.getPackageName());
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        IntentFilter intentFilter = new IntentFilter("com.xiaomi.xmsf.action.REG_SMS_SENT");
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.setLatch(countDownLatch);
        receiver.reset();
        // The receiver is registered before the SMS is sent, so the sent broadcast cannot arrive
        // before anyone is listening.
        context.registerReceiver(receiver, intentFilter);
        // The same encoded values are sent in the SMS and, on success, saved.
        String encodedImeis = CloudHelper.randomMd5Digest(mEncodedImeis);
        String encodedSimId = CloudHelper.randomMd5Digest(deviceId);
        try {
            // A false return from sendActivateSms gives 5, and the finally block still unregisters
            // the receiver.
            if (!CloudHelper.sendActivateSms(context, sentPI, encodedImeis, encodedSimId, mCode, fragment.getRegisterContent())) {
                return 5;
            }
            // wait until the sent broadcast arrives
            try {
                countDownLatch.await();
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }
        } finally {
            context.unregisterReceiver(receiver);
        }
        // The receiver's recorded result becomes the task result. Activity.RESULT_OK (-1) means
        // the SMS was sent, and the info is saved only if the task was not cancelled meanwhile.
        int result = receiver.getResult();
        if (result == Activity.RESULT_OK && !isCancelled()) {
            fragment.saveRegisterInfo(encodedImeis, encodedSimId, mCode);
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialogCompat(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(R.string.reging));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Integer result) {
        progressDialog.dismiss();
        progressDialog = null;
        // Every other value, including 4 and 5 from doInBackground, is reported as a failure.
        if (result.intValue() == Activity.RESULT_OK) {
            fragment.clearRegisterState();
            fragment.closeRegisterPage();
            if (fragment.registerListener != null) {
                fragment.registerListener.onRegisterSuccess();
            }
        } else if (fragment.registerListener != null) {
            fragment.registerListener.onRegisterFailed(result);
        }
    }
}
