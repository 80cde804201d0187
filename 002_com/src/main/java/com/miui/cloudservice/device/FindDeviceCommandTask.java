/*
 * Verifies a find-device command and then carries it out. doInBackground takes the first account
 * of the queried type and fetches the find-device token through CloudManager. It then checks that
 * the last six hex digits of an MD5 over the command fields and the token equal expectedDigest.
 * onPostExecute runs on the main thread and acts only on a match. With a network connection it
 * expands the command word, dispatches locally and reports receipts through FindDeviceRequests.
 * Without a connection, and only if useRemote is set, it shortens the word and answers by SMS
 * through DeviceSmsSender.
 */
package com.miui.cloudservice.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;


import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;
import normerio.miui.net.CloudManager;

class FindDeviceCommandTask extends AsyncTask<Void, Void, Boolean> {
    private String action;
    private String command;
    private String deviceInfo;
    private String deviceId;
    private String findDeviceToken;
    private String imei;
    private String lockMessage;
    /**
     * Set in doInBackground from the account name and read in onPostExecute. AsyncTask orders
     * these two calls, so no separate synchronization is used.
     */
    private String mUserId;
    private Context mContext;
    final FindDeviceService service;
    /**
     * Allows the SMS path when there is no network connection. If it is false, an offline command
     * is verified but nothing is done with it.
     */
    private boolean useRemote;
    /**
     * Six uppercase hex characters. md5Hex formats with %X and equals is case-sensitive, so a
     * lowercase digest never matches.
     */
    private String expectedDigest;

    public FindDeviceCommandTask(FindDeviceService findDeviceService, Context context, String action, String imei, String deviceInfo, String command, String lockMessage, boolean useRemote, String expectedDigest) {
        super();
        this.service = findDeviceService;
        this.mContext = context;
        this.action = action;
        this.imei = imei;
        this.deviceInfo = deviceInfo;
        this.command = command;
        this.lockMessage = lockMessage;
        this.useRemote = useRemote;
        this.expectedDigest = expectedDigest;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String accountType = "com.xiaomi";
        Account[] accounts = AccountManager.get(this.mContext).getAccountsByType(accountType);
        // Without an account no token can be fetched, so the command is rejected.
        if (accounts.length <= 0) {
            return Boolean.valueOf(false);
        }
        this.mUserId = accounts[0].name;
        CloudManager.CloudManagerFuture<Bundle> future = CloudManager.get(this.mContext).getFindDeviceToken(0);
        try {
            // The device id is read only when the device is offline at this moment, which is the
            // case in which dispatchRemote puts it into the SMS.
            if (!this.service.isNetworkConnected()) {
                this.deviceId = CloudManager.getDeviceId(this.mContext);
            }
            if (future != null) {
                Bundle result = future.getResult();
                if (result != null) {
                    this.findDeviceToken = result.getString("find_device_token");
                    if (!TextUtils.isEmpty(this.findDeviceToken)) {
                        StringBuilder sb = new StringBuilder();
                        // For command "n", imei "123", deviceInfo "m", no lock message and token
                        // "t", the string hashed is "n,123,m,t". The raw command is hashed before
                        // expandCommand or shortenCommand change it, and an empty lock message is
                        // left out together with its comma.
                        sb.append(this.command + ",");
                        sb.append(this.imei + ",");
                        sb.append(this.deviceInfo + ",");
                        if (!TextUtils.isEmpty(this.lockMessage)) {
                            sb.append(this.lockMessage + ",");
                        }
                        String digest = Md5Utils.md5Suffix(sb.append(this.findDeviceToken).toString(), 6);
                        // True only when the token was non-empty and the digests match exactly.
                        return Boolean.valueOf(digest.equals(this.expectedDigest));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CloudServiceFailureException e) {
            e.printStackTrace();
        } catch (NoActivateAccountException e) {
            e.printStackTrace();
        } catch (OperationCancelledException e) {
            e.printStackTrace();
        }
        // Reached when the token is missing or one of the listed exceptions was caught, so the
        // command is rejected.
        return Boolean.valueOf(false);
    }

    /**
     * On the online path, only NOISE and LOCK_DEVICE send a receipt. WIPE_DATA sends none,
     * REQUEST_LOCATION leaves reporting to reportSimAndLocate, and an unknown action does nothing.
     */
    private void dispatchLocal() {
        this.command = expandCommand(this.command);
        if ("miui.intent.action.NOISE".equals(this.action)) {
            this.service.playNoise();
            FindDeviceRequests.reportReceipt(this.mContext, this.imei, this.deviceInfo, this.command);
        } else if ("miui.intent.action.WIPE_DATA".equals(this.action)) {
            this.service.openMasterClear();
        } else if ("miui.intent.action.LOCK_DEVICE".equals(this.action)) {
            this.service.sendLockDevice(this.lockMessage, this.findDeviceToken);
            FindDeviceRequests.reportReceipt(this.mContext, this.imei, this.deviceInfo, this.command);
        } else if ("miui.intent.action.REQUEST_LOCATION".equals(this.action)) {
            this.service.reportSimAndLocate(this.imei, this.deviceInfo);
        }
    }

    /**
     * On the offline path, the short command word is sent by SMS together with the token and
     * device id fetched in doInBackground.
     */
    private void dispatchRemote() {
        this.command = shortenCommand(this.command);
        if ("miui.intent.action.NOISE".equals(this.action)) {
            this.service.playNoise();
            DeviceSmsSender.sendMfrSms(this.mContext, this.mUserId, this.imei, this.deviceInfo, this.command, this.findDeviceToken, this.deviceId);
        } else if ("miui.intent.action.WIPE_DATA".equals(this.action)) {
            this.service.openMasterClear();
        } else if ("miui.intent.action.LOCK_DEVICE".equals(this.action)) {
            this.service.sendLockDevice(this.lockMessage, this.findDeviceToken);
            DeviceSmsSender.sendMfrSms(this.mContext, this.mUserId, this.imei, this.deviceInfo, this.command, this.findDeviceToken, this.deviceId);
        } else if ("miui.intent.action.REQUEST_LOCATION".equals(this.action)) {
            this.service.locateDevice(this.mUserId, this.imei, this.deviceInfo, this.findDeviceToken, this.deviceId);
        }
    }

    /**
     * Maps one-letter codes to full words, so "n" becomes "noise". Any other value, including a
     * word that is already full, is returned unchanged.
     */
    private String expandCommand(String cmd) {
        String expanded = cmd;
        if ("l".equals(expanded)) {
            expanded = "location";
        } else if ("n".equals(expanded)) {
            expanded = "noise";
        } else if ("k".equals(expanded)) {
            expanded = "lock";
        } else if ("w".equals(expanded)) {
            expanded = "wipe";
        }
        return expanded;
    }

    /**
     * The inverse of expandCommand, so "noise" becomes "n" and either form may arrive. Unknown
     * values pass through unchanged.
     */
    private String shortenCommand(String cmd) {
        String expanded = cmd;
        if ("location".equals(expanded)) {
            expanded = "l";
        } else if ("noise".equals(expanded)) {
            expanded = "n";
        } else if ("lock".equals(expanded)) {
            expanded = "k";
        } else if ("wipe".equals(expanded)) {
            expanded = "w";
        }
        return expanded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result.booleanValue()) {
            // Connectivity is checked again here, so its state at this moment decides the path,
            // not its state in doInBackground.
            if (this.service.isNetworkConnected()) {
                dispatchLocal();
            } else if (this.useRemote) {
                dispatchRemote();
            }
        }
    }
}
