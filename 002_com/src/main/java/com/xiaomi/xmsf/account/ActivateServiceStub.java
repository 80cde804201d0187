/*
 * Answers the service's remote calls about the Xiaomi account and per-SIM activation, replying
 * through the callback passed with each call. Most calls hold the eventResults lock and follow one
 * pattern: known data is returned at once. Otherwise the callback is registered with
 * addPendingCallback under an EVENT, and a numbered message is posted to the service handler,
 * which answers later. Login and SNS import run as tasks on the service executor instead. A
 * missing account is reported as error 3.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.xmsf.account.ActivateService.EVENT;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

import miui.net.J;
import miui.net.L;
import normerio.miui.net.ExtendedAuthToken;

class ActivateServiceStub extends J {
    private static final String TAG = "ActivateService";

    final ActivateService service;

    ActivateServiceStub(ActivateService service) {
        this.service = service;
    }

    @Override
    public void b(L callback)
            throws RemoteException {
        // Replies at once with getAccountSecurityToken under key result, without taking the
        // eventResults lock.
        Bundle result = new Bundle();
        result.putString("result", service.getAccountSecurityToken());
        callback.onResult(result);
    }

    @Override
    public void g(int taskId, L callback)
            throws RemoteException {
        AccountManager am = (AccountManager) service.getSystemService("account");
        // Only the first account of type com.xiaomi is read; when there is none, error 3 is
        // returned.
        Account[] accounts = am.getAccountsByType("com.xiaomi");

        if (accounts.length == 0) {
            Log.w(TAG, "no Xiaomi account, get user security failed");
            callback.onError(3, "no Xiaomi account");
            return;
        }
        String deviceToken = am.getUserData(accounts[0], "extra_find_my_device_token");
        Bundle result = new Bundle();
        result.putString("find_device_token", deviceToken);
        callback.onResult(result);
    }

    @Override
    public void a(L callback)
            throws RemoteException {
        // eventResults is also the lock ClientDeathRecipient takes to drop dead callbacks, so
        // registrations here never interleave with those removals.
        synchronized (service.eventResults) {
            AccountManager am = (AccountManager) service.getSystemService("account");
            Account[] accounts = am.getAccountsByType("com.xiaomi");

            if (accounts.length == 0) {
                Log.w(TAG, "no Xiaomi account, get user security failed");
                callback.onError(3, "no Xiaomi account");
                return;
            }

            Account account = accounts[0];
            String security;
            // userDataLock guards this read of the stored user service token.
            synchronized (service.userDataLock) {
                security = am.getUserData(account, "extra_user_service_token");
            }

            ExtendedAuthToken credential = ExtendedAuthToken.parse(security);
            // When no token can be parsed the reply is deferred: message 4 carries the account to
            // the handler, and the callback waits under EVENT_GET_USER_SECURITY.
            if (credential == null) {
                Log.d(TAG, "security not found, request now");
                service.addPendingCallback(EVENT.EVENT_GET_USER_SECURITY, callback);
                Message msg = service.mHandler.obtainMessage(4, account);
                msg.sendToTarget();
                return;
            }

            Bundle result = new Bundle();
            // pass_token and user_token both carry the same authToken.
            result.putString("pass_token", credential.authToken);
            result.putString("user_token", credential.authToken);
            result.putString("user_security", credential.security);
            callback.onResult(result);
        }
    }

    @Override
    public void a(int simSlot, L callback)
            throws RemoteException {
        synchronized (service.eventResults) {
            Log.v(TAG, "ServiceImpl.startActivateSim on thread " + Thread.currentThread().getId());
            // An activated SIM is answered at once with its user id, phone and slot. Otherwise
            // message 1 requests activation with extra_force_send set to true, and the callback
            // waits under EVENT_ACTIVATE_PHONE.
            if (service.isSimActivated(simSlot)) {
                Log.v(TAG, "ServiceImpl.startActivateSim already activated. return result directly");
                ActivateInfo info = ActivateService.activateInfos.get(simSlot);

                Bundle resultBundle = new Bundle();
                resultBundle.putString("sim_user_id", info.simUserId);
                resultBundle.putString("activate_phone", info.activatePhone);
                resultBundle.putInt("sim_index", simSlot);

                callback.onResult(resultBundle);
            } else {
                Log.v(TAG, "ServiceImpl.startActivateSim not activated. send MSG_START_ACTIVATE_TASK message.");
                service.addPendingCallback(EVENT.EVENT_ACTIVATE_PHONE, callback);
                Message message = service.mHandler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putInt("extra_sim_index", simSlot);
                data.putBoolean("extra_force_send", true);
                message.setData(data);
                message.sendToTarget();
            }
        }
    }

    @Override
    public void b(int simSlot, L callback)
            throws RemoteException {
        synchronized (service.eventResults) {
            Log.v(TAG, "ServiceImpl.getActivatedPhone for sim " + simSlot);

            ActivateInfo info = ActivateService.activateInfos.get(simSlot);
            String phone = info.activatePhone;
            String simId = info.simUserId;
            String ticket = ActivateService.phoneTickets.get(simSlot);

            // Phone, ticket and SIM user id must all be present. If any is missing, the slot's
            // bindRequested flag is set and message 5 starts a bind, answered later under
            // EVENT_BIND_SIM.
            if (phone != null && ticket != null && simId != null) {
                Log.d(TAG, "phone already activated, number:" + miui.telephony.c.e(phone, 1));
                Bundle result = new Bundle();
                result.putString("activate_phone", phone);
                result.putString("phone_ticket", ticket);
                result.putString("sim_id", simId);
                result.putInt("sim_index", simSlot);
                callback.onResult(result);
            } else {
                Log.d(TAG, "sim " + simSlot + " not activated, post MSG_BIND_SIM to queue");
                service.bindRequested.set(simSlot, true);
                service.addPendingCallback(EVENT.EVENT_BIND_SIM, callback);
                Message message = service.mHandler.obtainMessage(5);
                message.arg1 = simSlot;
                message.sendToTarget();
            }
        }
    }

    @Override
    public void c(int simSlot, L callback)
            throws RemoteException {
        synchronized (service.eventResults) {
            Log.v(TAG, "ServiceImpl.getActivatedStatus for sim " + simSlot);

            // A latch count above zero means SimActivateChecker has not finished loading the slot,
            // so the answer is deferred through message 10.
            if (service.simLatches.get(simSlot).getCount() > 0) {
                Log.d(TAG, "sim " + simSlot + " not activated, post MSG_GET_ACTIVATE_STATUS to queue");
                service.addPendingCallback(EVENT.EVENT_GET_ACTIVATE_STATUS, callback);
                Message msg = service.mHandler.obtainMessage(10);
                msg.arg1 = simSlot;
                msg.sendToTarget();
                return;
            }

            Bundle result = new Bundle();
            // Precedence is activated 2, then a stored SIM password 4, then a pending activation
            // 1, and otherwise 3. Codes 1, 2 and 3 are the ones ActivatePhoneTask broadcasts.
            int status = service.isSimActivated(simSlot) ? 2
                    : ActivateService.simPasswords.get(simSlot) != null ? 4
                            : ActivateService.hasPendingActivation(simSlot) ? 1
                                    : 3;
            result.putInt("activate_status", status);
            result.putInt("sim_index", simSlot);
            callback.onResult(result);
        }
    }

    @Override
    public void a(int simSlot, String username, L callback)
            throws RemoteException {
        // SIM login needs the stored SIM user id and pass token. Without them error 7 is returned.
        // With them, ActivateLoginTask runs on the executor with a null password.
        ActivateInfo info = ActivateService.activateInfos.get(simSlot);
        String simId = info.simUserId;
        String simPassToken = info.simPassToken;
        if (simId != null && simPassToken != null) {
            service.executor.execute(new ActivateLoginTask(service, simId, null,
                    simPassToken, username, callback));
        } else {
            callback.onError(7, "SIM not activated");
        }
    }

    @Override
    public void d(int simSlot, L callback)
            throws RemoteException {
        synchronized (service.eventResults) {
            // Uses the same latch gate as the status query. Once the slot is loaded, the reply may
            // carry a null id and phone for a SIM that is not activated.
            if (service.simLatches.get(simSlot).getCount() > 0) {
                service.addPendingCallback(EVENT.EVENT_GET_SIM_USER, callback);
                Message msg = service.mHandler.obtainMessage(6);
                msg.arg1 = simSlot;
                msg.sendToTarget();
                return;
            }
            ActivateInfo info = ActivateService.activateInfos.get(simSlot);
            String id = info.simUserId;
            String phone = info.activatePhone;
            Bundle result = new Bundle();
            result.putString("sim_user_id", id);
            result.putString("activate_phone", phone);
            result.putInt("sim_index", simSlot);
            callback.onResult(result);
        }
    }

    @Override
    public void e(int taskId, L callback)
            throws RemoteException {
        synchronized (service.eventResults) {
           long currentTime = System.currentTimeMillis();
           long mNetworkTime = 0L;
            // With the offset at zero, time equals the current time. The gateway therefore counts
            // as valid only when pref_gw_update_time is not earlier than now; otherwise message 3
            // is posted and the callback waits under EVENT_GET_SMS_GW.
            long time = currentTime - mNetworkTime;

           long updateTime = PrefsHelper.getLong(service, "pref_gw_update_time", 0L);

            if (updateTime < time) {
                Log.d(TAG, "Sms gateway expired.");
                service.addPendingCallback(EVENT.EVENT_GET_SMS_GW, callback);
                service.mHandler.obtainMessage(3).sendToTarget();
                return;
            }
            Log.v(TAG, "Sms gateway valid.");
            // A valid gateway is answered with an empty Bundle.
            callback.onResult(new Bundle());
        }
    }

    @Override
    public void f(int simSlot, L callback)
            throws RemoteException {
        Bundle result = new Bundle();
        // Reports the cached insert state at once, without waiting on the slot latch.
        result.putBoolean("sim_inserted", ActivateService.simInsertStates.get(simSlot));
        callback.onResult(result);
    }

    @Override
    public void a(String userName, String password, L callback)
            throws RemoteException {
        synchronized (service.eventResults) {
            AccountManager am = (AccountManager) service.getSystemService("account");
            Account[] accounts = am.getAccountsByType("com.xiaomi");

            if (accounts.length == 0) {
                Log.w(TAG, "no Xiaomi account, get user security failed");
                callback.onError(3, "no Xiaomi account");
                return;
            }

            // verifyAccountPassword runs on the binder thread while eventResults is held, so the
            // other locked calls wait until it returns.
            boolean result = service.verifyAccountPassword(accounts[0], userName, password);
            Bundle resultData = new Bundle();
            resultData.putBoolean("result", result);
            callback.onResult(resultData);
        }
    }

    @Override
    public void h(int notificationId, L callback)
            throws RemoteException {
        ((NotificationManager) service.getSystemService("notification")).cancel(notificationId);
        // this notification id needs extra cleanup in the service once cancelled
        if (notificationId == 268435457) {
            ActivateService.resetActivateState();
        }
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        callback.onResult(result);
    }

    @Override
    public void b(String tokenResult, String accessToken, L callback) throws RemoteException {
        synchronized (service.eventResults) {
            AccountManager am = (AccountManager) service.getSystemService("account");
            Account[] accounts = am.getAccountsByType("com.xiaomi");
            if (accounts.length == 0) {
                Log.w(TAG, "no Xiaomi account, get user security failed");
                callback.onError(3, "no Xiaomi account");
                return;
            }

            Account xiaomiAccount = accounts[0];
            SnsAccountInfo accountInfo = SnsAccountInfo.newSnsAccountInfo(tokenResult);
            String localAccessToken;
            synchronized (service.snsTokenLock) {
                // The key comes from the parsed SNS info, and snsTokenLock guards this read.
                localAccessToken = am.getUserData(xiaomiAccount, accountInfo.getAccessTokenKey());
            }

            // The import runs only when the caller's token equals the stored one. A missing stored
            // token or a mismatch is answered with result false.
            if (localAccessToken != null && localAccessToken.equals(accessToken)) {
                service.executor.execute(new SnsAccountImportTask(service,
                        accountInfo, xiaomiAccount, callback));
            } else {
                Bundle result = new Bundle();
                result.putBoolean("result", false);
                callback.onResult(result);
            }
        }
    }

    @Override
    public void a(String userName, String password, String extraParams,
            L callback) {
        // Password login runs the same task as SIM login, but with a password and a null pass
        // token.
        service.executor.execute(new ActivateLoginTask(service, userName, password, null,
                extraParams, callback));
    }

    @Override
    public void a(String cloudUrl, L callback)
            throws RemoteException {
        AccountManager am = (AccountManager) service.getSystemService("account");
        // Unlike the other calls, the account here comes from ExtraAccountManager rather than from
        // the first com.xiaomi account.
        Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(service.getApplicationContext());
        if (account == null) {
            Log.w(TAG, "no Xiaomi account");
            callback.onError(3, "no Xiaomi account");
            return;
        }

        // cloudUrl is used as the user data key, and the stored value is returned under
        // get_sns_access_token.
        String server = am.getUserData(account, cloudUrl);

        Bundle result = new Bundle();
        result.putString("get_sns_access_token", server);
        callback.onResult(result);
    }
}
