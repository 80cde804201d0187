/*
 * Runs three kinds of account background work on one worker thread: activating a newly registered
 * Xiaomi account by logging in with its stored registration credential and re-polling on a timer,
 * turning a find-device setting on or off at the server, and refreshing the user's profile and
 * avatar. onStartCommand turns each action into a message of what 1, 2 or 3 on a handler bound to
 * that thread's looper, first dropping any queued message of the same kind. Outcomes go back
 * through account user data and broadcasts, mostly limited to this package. activateState decides
 * the activation notification's title. The static sEnabling flag marks a find-device request as in
 * flight from applyFindDeviceEnabled until sendFindDeviceResult.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.data.XiaomiUserInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedCaptchaException;
import com.xiaomi.xmsf.account.exception.NeedVerificationException;
import com.xiaomi.xmsf.account.ui.FindDeviceDisabledActivity;
import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import miui.account.extra.ExtraAccountManager;
import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import normerio.miui.net.CloudCoder;
import normerio.miui.net.SimpleRequest;
import normerio.miui.net.CloudManager.CloudManagerFuture;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.SimpleRequest.StreamContent;
import normerio.miui.net.CloudManager;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.InvalidResponseException;

public class MiCloudTaskService extends Service {
    /**
     * Built in the constructor and handed to every client in onBind.
     */
    private Binder binder;
    private static final int ACTIVATION_NOTIF_ID = 1;
    /**
     * Delays in milliseconds, indexed by the account's roll_seq counter; the array length caps how
     * many activation polls are ever scheduled.
     */
    private static final int[] pollIntervals = AccountActivationConfig.POLL_INTERVALS;
    /**
     * Written by activateAccount and read by updateNotification and setNotificationEnabled to pick
     * the notification title and whether to repost it.
     */
    private ActivateState activateState;
    private HandlerThread mHandlerThread;
    /**
     * Bound to mHandlerThread's looper, so the queued requests run one at a time off the main
     * thread and may block on network and account calls.
     */
    private Handler handler;
    /**
     * False until setNotificationEnabled(true); while false, updateNotification only edits the
     * builder and posts nothing.
     */
    private boolean notifyUser;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    /**
     * Static and volatile, so a caller on any thread reading isFindDeviceBusy sees the latest
     * value written by applyFindDeviceEnabled or sendFindDeviceResult.
     */
    private static volatile boolean sEnabling;

    boolean busy = false;

    /**
     * DEFAULT matches no case in updateNotification, so that state leaves the notification title
     * as it was.
     */
    public enum ActivateState {
        ACTIVATING,
        SUCCESS,
        FAIL,
        DEFAULT
    }

    public MiCloudTaskService() {
        // The binder exists from construction, before onCreate runs.
        binder = new MiCloudTaskBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that isn't alive.
        mHandlerThread = new HandlerThread("MiCloudTaskService");
        mHandlerThread.start();
        handler = new MiCloudTaskHandler(this, mHandlerThread.getLooper());
        // A fresh service starts in DEFAULT, so nothing is reposted until activateAccount changes
        // the state.
        activateState = ActivateState.DEFAULT;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initNotification();
    }

    /**
     * Stops the service only when busy is false and no message of what 1, 2 or 3 is still queued;
     * a message being handled is already out of the queue and doesn't count.
     */
    final void stopIfIdle() {
        if (!busy && !handler.hasMessages(1)
                && !handler.hasMessages(2)
                && !handler.hasMessages(3)) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Quitting the looper discards messages still queued, so pending requests are lost when
        // the service is destroyed.
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action to dispatch, so the service simply stops.
        if (intent == null) {
            stopSelf();
        } else {
            String action = intent.getAction();
            if ("com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION".equals(action)) {
                // Removing the queued message first folds repeated requests into one carrying the
                // newest intent; an action not listed here is ignored and the service keeps
                // running.
                handler.removeMessages(1);
                handler.obtainMessage(1, intent).sendToTarget();
            } else if ("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE".equals(action)) {
                handler.removeMessages(2);
                handler.obtainMessage(2, intent).sendToTarget();
            } else if ("com.xiaomi.xmsf.action.QUERY_USER_INFO".equals(action)) {
                handler.removeMessages(3);
                handler.obtainMessage(3, intent).sendToTarget();
            }
        }
        // START_NOT_STICKY keeps the system from restarting the service after its process is
        // killed; activation polling resumes only through the alarm set by scheduleActivationPoll.
        return START_NOT_STICKY;
    }

    /**
     * Works on the first com.xiaomi account. It finds a login id from reg_type: for email it asks
     * the server for a user id, and for sms it uses the saved phone or fetches one from the stored
     * device and sim ids. It then decodes the stored password and logs in. Success replaces the
     * account. A recoverable failure schedules another poll while tryLogin stays true. A failure
     * with tryLogin false broadcasts that registration failed.
     */
    final void activateAccount(Intent intent) {
        activateState = ActivateState.ACTIVATING;
        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] accounts = manager.getAccountsByType("com.xiaomi");
        // With no account the method returns at once, and activateState stays ACTIVATING.
        if (accounts.length == 0) {
            Log.w("MiCloudTaskService", "no Xiaomi account found");
            return;
        }

        Account account = accounts[0];
        String phone = null;
        String regType = manager.getUserData(account, "reg_type");
        String rollSeq = manager.getUserData(account, "roll_seq");
        boolean tryLogin = true;
        String simId = null;
        if ("reg_email".equals(regType)) {
            String regEmail = manager.getUserData(account, "reg_email");
            if (TextUtils.isEmpty(regEmail)) {
                // Without an email there is nothing to log in with, so tryLogin is cleared, which
                // later leads to broadcastRegFailed rather than another poll.
                tryLogin = false;
                Log.w("MiCloudTaskService", "reg email is missing");
            } else {
                try {
                    // If the lookup throws, phone stays null while tryLogin stays true, so the
                    // failure only schedules another poll.
                    phone = CloudHelper.getUserIdByEmail(regEmail);
                } catch (InvalidResponseException e) {
                    Log.e("MiCloudTaskService", "invalid response query user id for email", e);
                } catch (IOException e) {
                    Log.e("MiCloudTaskService", "io error when query user id for email", e);
                }
            }
        } else if ("reg_sms".equals(regType)) {
            // activateState is already ACTIVATING here, so this shows the ongoing activating
            // title, and only when notifyUser is true.
            updateNotification(ACTIVATION_NOTIF_ID, notificationBuilder);
            phone = manager.getUserData(account, "reg_phone");
            simId = manager.getUserData(account, "acc_random_sim_id");
            // Fallback for a missing phone: both random ids must be present, or phone stays empty
            // and a poll is scheduled instead.
            if (TextUtils.isEmpty(phone)) {
                Log.d("MiCloudTaskService", "phone number not saved");
                String deviceId = manager.getUserData(account,
                        "acc_random_device_id");
                simId = manager.getUserData(account, "acc_random_sim_id");
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(simId)) {
                    try {
                        phone = CloudHelper.fetchPhoneNumber(deviceId, simId);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (InvalidResponseException e1) {
                        e1.printStackTrace();
                    }

                    // Caching the fetched number in reg_phone lets later polls skip the server
                    // lookup.
                    if (!TextUtils.isEmpty(phone)) {
                        manager.setUserData(account, "reg_phone", phone);
                    }
                }
            }
        } else {
            Log.w("MiCloudTaskService", "unknown reg type:" + regType);
            // An unrecognised registration type can't be activated, so the account is removed on a
            // separate thread and the failure broadcast follows.
            new Thread(new AccountRemoveTask(this, manager, account)).start();
            phone = null;
            tryLogin = false;
        }

        boolean activated = false;
        if (!TextUtils.isEmpty(phone)) {
            String password = decodeRegCredential(manager, account);
            AccountInfo info = null;
            // A missing or undecodable password can never log in, so the unactivated account is
            // removed at once and polling stops.
            if (TextUtils.isEmpty(password)) {
                Log.e("MiCloudTaskService", "failed to retrieve user info, unactivated account removed");
                tryLogin = false;
                removeAccount(manager, account);
            } else {
                try {
                    // Errors other than InvalidCredentialException leave info null with tryLogin
                    // still true, so they end in another scheduled poll.
                    info = CloudHelper.loginByPassword(phone, password, null, null, null, null);
                } catch (IOException e) {
                    Log.e("MiCloudTaskService", "IOException when auto-login");
                } catch (InvalidResponseException e) {
                    Log.e("MiCloudTaskService", "invalid response when auto-login");
                } catch (InvalidCredentialException e) {
                    Log.w("MiCloudTaskService", "invalid pwd");
                    // A rejected password won't succeed on a later poll, so the account is removed
                    // and no poll is scheduled.
                    tryLogin = false;
                    removeAccount(manager, account);
                } catch (AccessDeniedException e) {
                    Log.w("MiCloudTaskService", "access denied when auto-login");
                } catch (AuthenticationFailureException e) {
                    Log.w("MiCloudTaskService", "auth failed when auto-login");
                } catch (NeedVerificationException e) {
                    Log.e("MiCloudTaskService", "NeedVerificationException when auto-login");
                } catch (NeedCaptchaException e) {
                    Log.e("MiCloudTaskService", "NeedCaptchaException when auto-login");
                } catch (InvalidUserNameException e) {
                    Log.e("MiCloudTaskService", "InvalidUserNameException when auto-login");
                }
            }

            if (info != null) {
                // The pass token and psecurity are combined into one token whose plain form
                // becomes the new account's stored credential.
                ExtendedAuthToken credential = ExtendedAuthToken.build(info.getPassToken(),
                        info.getPsecurity());
                // addAccount removes the placeholder account and adds one named by the server user
                // id, so later lookups find the real account.
                addAccount(account, phone, info.getUserId(), credential.toPlain());
                activated = true;
            }
        }

        if (activated) {
            // Only SMS registration shows the success title and records a "reg_sim_id_" + simId
            // preference marking that sim as used.
            if ("reg_sms".equals(regType)) {
                activateState = ActivateState.SUCCESS;
                updateNotification(ACTIVATION_NOTIF_ID, notificationBuilder);
                PrefsHelper.saveBoolean(getApplicationContext(),
                        "reg_sim_id_" + simId, true);
            }
            Log.d("MiCloudTaskService", "account activated");
        } else if (tryLogin) {
            try {
                // Blocks the worker thread until a network is available; if interrupted, the flag
                // is restored and the method returns without scheduling a poll.
                CloudManager.waitForNetwork(this);
            } catch (InterruptedException e) {
                Log.w("MiCloudTaskService", "wait network procedure interrupted");
                Thread.currentThread().interrupt();
                return;
            }

            // Works out the next poll index: roll_seq "2" gives next = 3, while a missing or
            // non-numeric roll_seq, or extra_reset_count set true, gives 0.
            int next = 0;
            if (!intent.getBooleanExtra("extra_reset_count", false)) {
                if (!TextUtils.isEmpty(rollSeq) && TextUtils.isDigitsOnly(rollSeq)) {
                    next = Integer.parseInt(rollSeq) + 1;
                }
            }

            // For example, with four intervals a roll_seq of "3" gives next = 4, which is out of
            // range, so polling stops in FAIL.
            if (next < pollIntervals.length) {
                // The index is saved before the alarm is set, so the poll the alarm starts reads
                // the advanced counter.
                manager.setUserData(account, "roll_seq", String.valueOf(next));
                scheduleActivationPoll(pollIntervals[next]);
                Log.d("MiCloudTaskService", "next poll scheduled in " + pollIntervals[next] + " milliseconds");
            } else {
                activateState = ActivateState.FAIL;
                updateNotification(ACTIVATION_NOTIF_ID, notificationBuilder);
                Log.i("MiCloudTaskService", "try time exceeds, polling stopped");
            }
        } else {
            // Reached when tryLogin was cleared; the state returns to DEFAULT without updating the
            // notification, and other package components hear of the failure.
            activateState = ActivateState.DEFAULT;
            broadcastRegFailed();
        }
    }

    /**
     * When enabling, it first gathers an (ICCID, activated phone) pair for each sim slot that has
     * both. It then fetches a micloud service token and calls the server. An authentication
     * failure invalidates that token and retries once with a fresh one. Whatever happens after the
     * null-account check, the returned token is stored on the account and sendFindDeviceResult
     * reports the result and clears the busy flag.
     */
    final void handleEnableFindDevice(Intent intent) {
        boolean enabling = intent.getBooleanExtra("extra_enable_device", false);
        boolean notify = intent.getBooleanExtra("extra_notify_user", false);
        Account account = intent.getParcelableExtra("extra_account");
        boolean success = false;
        boolean needReAuth = false;
        String findDeviceToken = null;
        String error = null;

        AccountManager manager = (AccountManager) this.getSystemService(ACCOUNT_SERVICE);
        if (account == null) {
            Log.w("MiCloudTaskService", "no account in intent");
            // A null account still gets a failure result, so the static busy flag set by
            // applyFindDeviceEnabled is cleared.
            sendFindDeviceResult(account, false, enabling, null);
            return;
        }

        // pairs of sim id and activated phone number for every usable sim slot
        ArrayList<Pair<String, String>> simList = new ArrayList<Pair<String, String>>();
        // Only enabling needs sim data; disabling sends an empty list to the server.
        if (enabling) {
            TelephonyBackend tm = TelephonyManagerFactory.getInstance(this);
            int phoneCount = tm.getPhoneCount();
            CloudManager client = CloudManager.get(this);
            for (int i = 0; i < phoneCount; i++) {
                String iccid = tm.getIccId(i);
                // A slot with no ICCID, such as an empty slot, is skipped instead of aborting the
                // whole request.
                if (TextUtils.isEmpty(iccid)) {
                    Log.w("MiCloudTaskService", "failed to get sim id for sim " + i);
                    continue;
                }

                CloudManagerFuture<Bundle> future = client.getActivatedPhoneNumber(i);
                String phone = null;
                try {
                    // getResult blocks the worker thread until the phone query finishes; any
                    // failure leaves phone null and only that slot is dropped.
                    Bundle res = future.getResult();
                    phone = res.getString("activate_phone");
                } catch (Exception e) {
                    Log.e("MiCloudTaskService", "exception when getting phone", e);
                }

                if (!TextUtils.isEmpty(phone)) {
                    simList.add(new Pair<String, String>(iccid, phone));
                } else {
                    Log.w("MiCloudTaskService", "failed to get phone for sim " + i);
                }
            }
        }

        ExtendedAuthToken credential = null;
        // Enabling with no usable sim skips the server entirely, so success stays false and no
        // error text is reported.
        if (!simList.isEmpty() || !enabling) {
            try {
                AccountManagerFuture<Bundle> future = manager.getAuthToken(account,
                        "micloud", null, true, null, null);
                Bundle bundle = future.getResult();
                credential = ExtendedAuthToken.parse(bundle.getString(AccountManager.KEY_AUTHTOKEN));
            } catch (Exception e) {
                Log.e("MiCloudTaskService", "exception when getting service token", e);
            }

            try {
                findDeviceToken = CloudHelper.enableFindDevice(this, account.name,
                        credential.authToken, credential.security, simList, enabling);
                success = true;
                if (!enabling) {
                    Log.i("MiCloudTaskService", "find device disabled");
                }
            } catch (IOException e) {
                Log.e("MiCloudTaskService", "failed to enable find device", e);
                error = getFindDeviceErrorMessage(enabling, R.string.find_device_error_network);
            } catch (AuthenticationFailureException e) {
                Log.e("MiCloudTaskService", "failed to enable find device", e);
                // An authentication failure sets no error text; it only marks the token for the
                // single retry below.
                needReAuth = true;
            } catch (Exception e) {
                Log.e("MiCloudTaskService", "failed to enable find device", e);
                error = getFindDeviceErrorMessage(enabling, R.string.find_device_error_server);
            }
        } else {
            Log.w("MiCloudTaskService", "failed to get sim to enable Find Device");
        }

        // the cached service token was rejected: drop it and try once more with a fresh one
        if (needReAuth) {
            // Passing the rejected token's plain form evicts it from the cache, so the next
            // getAuthToken must issue a new one.
            manager.invalidateAuthToken("com.xiaomi", credential.toPlain());
            try {
                AccountManagerFuture<Bundle> future = manager.getAuthToken(account,
                        "micloud", null, true, null, null);
                Bundle bundle = future.getResult();
                credential = ExtendedAuthToken.parse(bundle.getString(AccountManager.KEY_AUTHTOKEN));
            } catch (Exception e) {
                Log.e("MiCloudTaskService", "exception when getting service token", e);
                credential = null;
            }

            // This second attempt is the last; a second authentication failure lands in the
            // generic catch and reports a server error.
            if (credential != null) {
                try {
                    findDeviceToken = CloudHelper.enableFindDevice(this, account.name, credential.authToken,
                            credential.security, simList, enabling);
                    success = true;
                    if (!enabling) {
                        Log.i("MiCloudTaskService", "find device disabled after retry");
                    }
                } catch (IOException e) {
                    Log.e("MiCloudTaskService", "io error when enable find device");
                    error = getFindDeviceErrorMessage(enabling, R.string.find_device_error_network);
                } catch (Exception e) {
                    Log.e("MiCloudTaskService", "failed to enable find device after retry", e);
                    error = getFindDeviceErrorMessage(enabling, R.string.find_device_error_server);
                }
            }
        }

        if (success) {
            if (enabling) {
                // Device model info is uploaded only after a successful enable, never after a
                // disable.
                uploadDeviceInfo(manager, account);
            }

            // Unlike the other broadcasts in this class, this one sets no package, so any receiver
            // of the action can get it.
            broadcastFindDeviceStatus(this, enabling);

            // The confirmation screen opens only for a successful disable that asked to notify;
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
            if (notify && !enabling) {
                Intent activityIntent = new Intent(this, FindDeviceDisabledActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityIntent);
            }
        }

        // Written on every path past the null-account check, so a failed attempt stores a null
        // token.
        manager.setUserData(account, "extra_find_my_device_token", findDeviceToken);
        sendFindDeviceResult(account, success, enabling, error);
    }

    /**
     * An authentication failure passes the token pair to client.invalidateUserSecurity and asks again, with at most
     * two such failures. Any other outcome ends the loop after one pass. For example, two failures
     * in a row bring retries to 2 and stop the loop.
     */
    final void queryUserInfo(Intent intent) {
        // Uses ExtraAccountManager to pick the account, not the getAccountsByType lookup used by
        // activateAccount.
        Account account = ExtraAccountManager.getXiaomiAccount(this);
        if (account == null) {
            Log.w("MiCloudTaskService", "no Xiaomi account, skip to query user info");
            return;
        }

        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        String accountName = account.name;
        boolean retry = true;
        int retries = 0;
        CloudManager client = CloudManager.get(this);
        // The loop also ends when the thread is interrupted; a missing bundle, token or security
        // value ends it after one pass.
        while (!Thread.currentThread().isInterrupted() && retry) {
            CloudManagerFuture<Bundle> future = client.getUserSecurity();
            Bundle bundle = null;
            try {
                bundle = future.getResult();
            } catch (Exception e) {
                Log.e("MiCloudTaskService", "error when get user security", e);
            }

            XiaomiUserInfo info = null;
            if (bundle != null) {
                String userToken = bundle.getString("user_token");
                String userSecurity = bundle.getString("user_security");
                if (userToken != null && userSecurity != null) {
                    try {
                        info = CloudHelper.fetchUserInfo(accountName, userToken, userSecurity);
                        retry = false;
                    } catch (InvalidResponseException e) {
                        Log.e("MiCloudTaskService", "invalid response when get user info", e);
                        retry = false;
                    } catch (CipherException e) {
                        Log.e("MiCloudTaskService", "CipherException when get user info", e);
                        retry = false;
                    } catch (IOException e) {
                        Log.e("MiCloudTaskService", "IOException when get user info", e);
                        retry = false;
                    } catch (AuthenticationFailureException e) {
                        Log.e("MiCloudTaskService", "auth failure when get user info", e);
                        // Invalidating the rejected pair makes the next getUserSecurity call fetch
                        // a fresh pair instead of the cached one.
                        client.invalidateUserSecurity(userToken, userSecurity);
                        retries++;
                        if (retries >= 2) {
                            retry = false;
                        }
                    } catch (AccessDeniedException e) {
                        Log.e("MiCloudTaskService", "access denied when get user info", e);
                        retry = false;
                    }
                } else {
                    retry = false;
                }
            } else {
                retry = false;
            }

            // Profile data is saved and announced only after a successful fetch, which also ends
            // the loop.
            if (info != null) {
                saveUserInfo(manager, account, info);
                broadcastUserInfoChanged();
            }
        }
    }

    /**
     * The four profile fields are written each time. The avatar is downloaded only when the URL is
     * non-null and differs from the stored one, or when the cached file is missing. For example,
     * the same URL with the file present returns early with no network call.
     */
    private void saveUserInfo(AccountManager manager, Account account, XiaomiUserInfo info) {
        manager.setUserData(account, "acc_user_name", info.getUserName());
        manager.setUserData(account, "acc_nick_name", info.getNickName());
        manager.setUserData(account, "acc_user_email", info.getEmail());
        manager.setUserData(account, "acc_user_phone", info.getPhone());

        String avatarAddress = info.getAvatarAddress();
        String oldAvatarAddress = manager.getUserData(account, "acc_avatar_url");
        String fileName = "xiaomi_user_avatar_" + account.name;
        File file = getFileStreamPath(fileName);
        if (avatarAddress == null || (TextUtils.equals(avatarAddress, oldAvatarAddress)
                && file.isFile() && file.exists())) {
            return;
        }

        StreamContent isc = null;
        try {
            // A download error leaves isc null, so nothing is written and the stored avatar fields
            // stay as they were.
            isc = SimpleRequest.getAsStream(avatarAddress, null, null);
        } catch (IOException e) {
            Log.e("MiCloudTaskService", "IO error when download avatar", e);
        } catch (AccessDeniedException e) {
            Log.e("MiCloudTaskService", "access denied when download avatar", e);
        } catch (AuthenticationFailureException e) {
            Log.e("MiCloudTaskService", "auth failed when download avatar", e);
        }

        File writeFile = null;
        if (isc != null) {
            try {
                writeFile = AccountHelper.copyStreamToFile(this, isc.getStream(),
                        fileName);
            } catch (IOException e) {
                Log.e("MiCloudTaskService", "failed to save avatar", e);
            } finally {
                // The stream is closed in finally, so it is released whether or not the copy
                // succeeded.
                isc.closeStream();
            }
        }

        if (writeFile == null) {
            return;
        }

        // The URL is recorded only after the file is written, so a failed download differs from
        // the stored URL and is tried again next time.
        manager.setUserData(account, "acc_avatar_url", avatarAddress);
        manager.setUserData(account, "acc_avatar_file_name", fileName);
    }

    /**
     * Returns null when either stored value is missing or decoding throws; activateAccount treats
     * a null or empty result as a reason to remove the account.
     */
    private String decodeRegCredential(AccountManager manager, Account account) {
        String credential = null;
        String encodedPassword = manager.getUserData(account, "reg_pwd");
        String encodedKey = manager.getUserData(account, "reg_data_key");
        if (!TextUtils.isEmpty(encodedPassword) && !TextUtils.isEmpty(encodedKey)) {
            try {
                credential = CloudCoder.decodeToString(encodedKey, encodedPassword);
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return credential;
    }

    /**
     * Runs at most two passes. An authentication failure on the first pass invalidates the
     * deviceinfo token and loops, and a second failure ends the loop. A missing bundle or token
     * also ends it at once. getAuthToken is called with notifyAuthFailure false, so no sign-in
     * prompt is raised here.
     */
    private void uploadDeviceInfo(AccountManager manager, Account account) {
        boolean retry = false;
        do {
            AccountManagerFuture<Bundle> future = manager.getAuthToken(account,
                    "deviceinfo", null, false, null, null);
            Bundle bundle = null;
            try {
                bundle = future.getResult();
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            }

            ExtendedAuthToken credential = null;
            if (bundle != null) {
                credential = ExtendedAuthToken.parse(bundle.getString(AccountManager.KEY_AUTHTOKEN));
            }

            if (credential != null) {
                try {
                    CloudHelper.reportDeviceModel(this, account.name, credential.authToken,
                            credential.security);
                    Log.i("MiCloudTaskService", "upload model info success");
                    break;
                } catch (AuthenticationFailureException e) {
                    if (retry) {
                        Log.w("MiCloudTaskService", "failed after retry");
                        break;
                    } else {
                        retry = true;
                    }
                }

                if (retry) {
                    manager.invalidateAuthToken("com.xiaomi",
                            credential.toPlain());
                }
            } else {
                break;
            }
        } while (retry);
    }

    /**
     * Wraps the specific reason (network or server) as the format argument of the enable- or
     * disable-specific message.
     */
    protected String getFindDeviceErrorMessage(boolean enable, int stringId) {
        return getString(enable ? R.string.enable_find_device_error
                        : R.string.disable_find_device_error,
                getString(stringId));
    }

    private void sendFindDeviceResult(Account account, boolean result, boolean enabling, String error) {
        // The busy flag is cleared before anything else, so isFindDeviceBusy turns false as soon
        // as the result is being sent.
        setBusy(false);
        if (result) {
            // The stored state changes only on success, so after a failure
            // extra_find_device_enabled reports the state from before the request.
            storeFindDeviceEnabled(this, account, enabling);
        }
        Intent intent = new Intent("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE_COMPLETED");

        intent.putExtra("result", result);
        intent.putExtra("extra_find_device_enabled",
                account != null && isFindDeviceEnabled(this, account));
        intent.putExtra("extra_error", error);

        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Blocks until removal finishes; cancel, IO and authenticator errors are ignored, so callers
     * go on as if the account was removed.
     */
    private void removeAccount(AccountManager manager, Account account) {
        try {
            manager.removeAccount(account, null, null).getResult();
        } catch (OperationCanceledException e) {
        } catch (IOException e) {
        } catch (AuthenticatorException e) {
        }
    }

    private void addAccount(Account old, String name, String userId, String encodedCredential) {
        Log.d("MiCloudTaskService", String.format("adding account, name: %s, userId: %s", name, userId));
        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        // reg_type is read before the old account is removed, because its user data goes with it.
        String regType = manager.getUserData(old, "reg_type");

        removeAccount(manager, old);

        Account account = new Account(userId, "com.xiaomi");
        Bundle userData = new Bundle();
        userData.putString("user_id", userId);
        userData.putString("user_name", name);
        AccountHelper.addXiaomiAccount(this, account, encodedCredential, userData);

        // The phone-based name goes into the broadcast only for SMS registration; email
        // registration sends a null user_name.
        broadcastActivated(account, "reg_sms".equals(regType) ? name : null);
    }

    /**
     * The fixed request code with FLAG_CANCEL_CURRENT replaces any pending poll, so at most one
     * activation alarm is outstanding. RTC doesn't wake the device, so the poll can run later than
     * the delay.
     */
    private void scheduleActivationPoll(int delay) {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION");
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
    }

    /**
     * Limited to this package so other apps don't receive the new account.
     */
    private void broadcastActivated(Account account, String name) {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_ACTIVATED");
        intent.setPackage(getPackageName());
        intent.putExtra("extra_account", account);
        intent.putExtra("user_name", name);
        sendBroadcast(intent);
    }

    private void broadcastRegFailed() {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_REG_FAILED");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastUserInfoChanged() {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_USER_INFO_CHANGED");
        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
    }

    /**
     * No title is set here; updateNotification fills it from activateState before each post.
     */
    private void initNotification() {
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentText(
                getString(R.string.micloud_activating_account_notify_info));
        notificationBuilder.setSmallIcon(R.drawable.notif_micloud);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentIntent(buildActivityIntent(MiCloudEntryRouterActivity.class));
    }

    /**
     * Sets the title and ongoing flag on the notificationBuilder field but posts the builder
     * argument; every caller here passes that same field.
     */
    private void updateNotification(int key, Notification.Builder builder) {
        switch (activateState) {
            case ACTIVATING:
                notificationBuilder.setContentTitle(
                        getString(R.string.micloud_activating_account_notify_title));
                notificationBuilder.setOngoing(true);
                break;
            case SUCCESS:
                notificationBuilder.setContentTitle(
                        getString(R.string.micloud_activate_account_success_notify_title));
                notificationBuilder.setOngoing(false);
                break;
            case FAIL:
                notificationBuilder.setContentTitle(
                        getString(R.string.micloud_activate_account_fail_notify_title));
                notificationBuilder.setOngoing(false);
                break;
        }
        if (notifyUser) {
            notificationManager.notify(key, builder.getNotification());
        }
    }

    private void cancelNotification(int key) {
        notificationManager.cancel(key);
    }

    private PendingIntent buildActivityIntent(Class<?> cls) {
        return PendingIntent.getActivity(this, 0, new Intent(this, cls),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Turning notifications on reposts only the ACTIVATING and FAIL states, so a finished SUCCESS
     * isn't shown again; turning them off cancels the activation notification.
     */
    public void setNotificationEnabled(boolean enabled) {
        this.notifyUser = enabled;
        if (notifyUser) {
            if (activateState == ActivateState.ACTIVATING
                    || activateState == ActivateState.FAIL) {
                updateNotification(ACTIVATION_NOTIF_ID, notificationBuilder);
            }
        } else {
            cancelNotification(ACTIVATION_NOTIF_ID);
        }
    }

    public static void setFindDeviceEnabled(Context context, Account account, boolean enable) {
        applyFindDeviceEnabled(context, account, enable, false);
    }

    /**
     * Compares the request with the stored state and does nothing if they match. Otherwise it sets
     * the busy flag before starting the service, so isFindDeviceBusy reports true while the
     * request is queued. For example, asking to enable while the stored value is "true" only logs
     * a warning.
     */
    public static void applyFindDeviceEnabled(Context context, Account account, boolean enable, boolean notify) {
        boolean enabled = isFindDeviceEnabled(context, account);
        if (enable == enabled) {
            Log.w("MiCloudTaskService", "Find Device already enabled or disabled");
            return;
        }

        setBusy(true);
        Intent intent = new Intent("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE");
        intent.putExtra("extra_account", account);
        intent.putExtra("extra_enable_device", enable);
        intent.putExtra("extra_notify_user", notify);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static boolean isFindDeviceBusy() {
        return sEnabling;
    }

    private static void setBusy(boolean status) {
        sEnabling = status;
    }

    /**
     * Stores the literal strings "true" or "false", which isFindDeviceEnabled compares against.
     */
    private static void storeFindDeviceEnabled(Context context, Account account, boolean enabled) {
        AccountManager manager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
        manager.setUserData(account, "extra_find_device_enabled",
                enabled ? "true" : "false");
    }

    public static void saveFindDeviceEnabled(Context context, Account account, boolean enabled) {
        storeFindDeviceEnabled(context, account, enabled);
    }

    /**
     * Any stored value other than "true", a missing one included, counts as disabled.
     */
    public static boolean isFindDeviceEnabled(Context context, Account account) {
        AccountManager manager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
        String status = manager.getUserData(account,
                "extra_find_device_enabled");
        return "true".equals(status);
    }

    public static void broadcastFindDeviceStatus(Context context, boolean enabled) {
        Intent intent = new Intent("com.xiaomi.action.FIND_DEVICE_STATUS_CHANGED");
        intent.putExtra("find_device_enabled", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * Uses an explicit component intent, so the request reaches this service whatever other
     * receivers exist.
     */
    public static void requestUserInfoQuery(Context context) {
        Intent intent = new Intent(context, MiCloudTaskService.class);
        intent.setAction("com.xiaomi.xmsf.action.QUERY_USER_INFO");
        context.startService(intent);
    }
}
