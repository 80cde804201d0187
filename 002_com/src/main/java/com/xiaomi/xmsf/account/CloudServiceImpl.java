/*
 * Implements the remote ICloudManagerService interface, answering from the service's shared state
 * where it can and deferring the work otherwise. Each call either replies at once through
 * response.onResult or onError, or hands response to an ActivateTask or unbind task on the service
 * executor. The remaining option is to register response under an EVENT and send a numbered
 * message to the service handler; results for an event go out through notifyResultBundle, as
 * BindSimTask does for EVENT_BIND_SIM. Every method that registers a listener holds the
 * eventResults lock while it checks state and registers, the same lock BinderDeathRecipient takes
 * to drop dead callbacks. Per-SIM data is read from static tables in ActivateService by simIndex.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.ICloudManagerResponse;
import normerio.miui.net.ICloudManagerService;
import normerio.miui.telephony.PhoneNumberUtils;

class CloudServiceImpl extends ICloudManagerService.Stub
{
    final ActivateService service;

    CloudServiceImpl(ActivateService service)
    {
        this.service = service;
    }

    /**
     * Cancels the notification with the given id; id 268435457 also triggers
     * ActivateService.resetActivateState. The reply is result true whether or not a notification
     * was showing.
     */
    public void cancelNotification(int id, ICloudManagerResponse response) throws RemoteException
    {
        ((NotificationManager)this.service.getSystemService("notification")).cancel(id);
        if (id == 268435457)
            ActivateService.resetActivateState();
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("result", true);
        response.onResult(localBundle);
    }

    public void checkUser(String userId, String password, String sid, ICloudManagerResponse response)
    {
        // Runs the credential check on the executor with a password and no pass token; response
        // goes to the task, so no reply is sent here.
        this.service.executor.execute(new ActivateTask(this.service, userId, password, null, sid, response));
    }

    /**
     * Replies with the account user data stored under the key type, which is null if that key is
     * unset; without an account it replies error 3.
     */
    public void getAccessToken(String type, ICloudManagerResponse response) throws RemoteException
    {
        AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
        Account localAccount = ExtraAccountManager.getXiaomiAccount(this.service.getApplicationContext());
        if (localAccount != null)
        {
            Bundle localBundle = new Bundle();
            localBundle.putString("get_sns_access_token", localAccountManager.getUserData(localAccount, type));
            response.onResult(localBundle);
        }
        else
        {
            Log.w("ActivateService", "no Xiaomi account");
            response.onError(3, "no Xiaomi account");
        }
    }

    /**
     * Replies at once only when activated phone, phone ticket and SIM user id are all non-null. If
     * any of them is null, it sets the SIM's user flag, registers for EVENT_BIND_SIM and sends
     * handler message 5 with the index in arg1. BindSimTask.onPostExecute later reports
     * EVENT_BIND_SIM with the same bundle keys.
     */
    public void getActivatedPhone(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            Log.v("ActivateService", "ServiceImpl.getActivatedPhone for sim " + simIndex);
            ActivateInfo localActivateInfo = ActivateService.activateInfos.get(simIndex);
            String activatePhone = localActivateInfo.activatePhone;
            String simUserId = localActivateInfo.simUserId;
            String phoneTicket = ActivateService.phoneTickets.get(simIndex);
            if ((activatePhone != null) && (phoneTicket != null) && (simUserId != null))
            {
                Log.d("ActivateService", "phone already activated, number:" + PhoneNumberUtils.maskPhoneNumber(activatePhone, 1));
                Bundle localBundle = new Bundle();
                localBundle.putString("activate_phone", activatePhone);
                localBundle.putString("phone_ticket", phoneTicket);
                localBundle.putString("sim_id", simUserId);
                localBundle.putInt("sim_index", simIndex);
                response.onResult(localBundle);
            }
            else
            {
                Log.d("ActivateService", "sim " + simIndex + " not activated, post MSG_BIND_SIM to queue");
                this.service.simUserFlags.set(simIndex, true);
                this.service.registerListener(ActivateService.EVENT.EVENT_BIND_SIM, response);
                Message localMessage = this.service.mHandler.obtainMessage(5);
                localMessage.arg1 = simIndex;
                localMessage.sendToTarget();
            }
        }
    }

    /**
     * A latch count above zero means the SIM's state is not settled, so the caller is registered
     * for EVENT_GET_SIM_USER and message 6 is sent. Once the latch is released, it replies from
     * the stored info, whose fields may still be null.
     */
    public void getActivatedSimUser(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            if (this.service.simLatches.get(simIndex).getCount() > 0L)
            {
                this.service.registerListener(ActivateService.EVENT.EVENT_GET_SIM_USER, response);
                Message localMessage2 = this.service.mHandler.obtainMessage(6);
                localMessage2.arg1 = simIndex;
                localMessage2.sendToTarget();
            }
            else
            {
                ActivateInfo localActivateInfo = ActivateService.activateInfos.get(simIndex);
                String simUserId = localActivateInfo.simUserId;
                String activatePhone = localActivateInfo.activatePhone;
                Bundle localBundle = new Bundle();
                localBundle.putString("sim_user_id", simUserId);
                localBundle.putString("activate_phone", activatePhone);
                localBundle.putInt("sim_index", simIndex);
                response.onResult(localBundle);
            }
        }
    }

    public void getActivatedStatus(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            Log.v("ActivateService", "ServiceImpl.getActivatedStatus for sim " + simIndex);
            // Same latch test as getActivatedSimUser; before release the caller waits on
            // EVENT_GET_ACTIVATE_STATUS through message 10.
            if (this.service.simLatches.get(simIndex).getCount() > 0L)
            {
                Log.d("ActivateService", "sim " + simIndex + " not activated, post MSG_GET_ACTIVATE_STATUS to queue");
                this.service.registerListener(ActivateService.EVENT.EVENT_GET_ACTIVATE_STATUS, response);
                Message localMessage2 = this.service.mHandler.obtainMessage(10);
                localMessage2.arg1 = simIndex;
                localMessage2.sendToTarget();
            }
            else
            {
                Bundle localBundle = new Bundle();
                int activateStatus;
                // Checks run in order: 2 if activated, 4 if a SIM password is stored, 1 if
                // activation is in progress, otherwise 3. An unactivated SIM with a stored
                // password therefore reports 4 even while it is activating.
                if (this.service.isSimActivated(simIndex))
                    activateStatus = 2;
                else if (ActivateService.simPasswords.get(simIndex) != null)
                    activateStatus = 4;
                else if (ActivateService.isSimActivating(simIndex))
                    activateStatus = 1;
                else
                    activateStatus = 3;
                localBundle.putInt("activate_status", activateStatus);
                localBundle.putInt("sim_index", simIndex);
                response.onResult(localBundle);
            }
        }
    }

    /**
     * Reads the find-device token from the first account returned by getAccountsByType; the token
     * may be null, and error 3 is sent when there is no account.
     */
    public void getFindDeviceToken(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
        Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
        if (arrayOfAccount.length == 0)
        {
            Log.w("ActivateService", "no Xiaomi account, get user security failed");
            response.onError(3, "no Xiaomi account");
        }
        else
        {
            String findDeviceToken = localAccountManager.getUserData(arrayOfAccount[0], "extra_find_my_device_token");
            Bundle localBundle = new Bundle();
            localBundle.putString("find_device_token", findDeviceToken);
            response.onResult(localBundle);
        }
    }

    /**
     * Needs both the stored SIM user id and pass token; if either is null it replies error 7 and
     * starts no task. Otherwise ActivateTask uses the SIM user id with the pass token in place of
     * a password for the requested sid.
     */
    public void getSimAuthToken(int simIndex, String sid, ICloudManagerResponse response) throws RemoteException
    {
        ActivateInfo localActivateInfo = ActivateService.activateInfos.get(simIndex);
        String simUserId = localActivateInfo.simUserId;
        String passToken = localActivateInfo.passToken;
        if ((simUserId != null) && (passToken != null))
            this.service.executor.execute(new ActivateTask(this.service, simUserId, null, passToken, sid, response));
        else
            response.onError(7, "SIM not activated");
    }

    /**
     * Answers from the cached static insert state without asking telephony.
     */
    public void getSimInsertState(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("sim_inserted", ActivateService.simInsertStates.get(simIndex).booleanValue());
        response.onResult(localBundle);
    }

    public void getSmsGateway(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            // If the stored gateway update time is earlier than now, it registers for
            // EVENT_GET_SMS_GW and sends message 3; otherwise it replies with an empty bundle.
            if (PrefsHelper.getLong(this.service, "pref_gw_update_time", 0L) < System.currentTimeMillis() - 0L)
            {
                Log.d("ActivateService", "Sms gateway expired.");
                this.service.registerListener(ActivateService.EVENT.EVENT_GET_SMS_GW, response);
                this.service.mHandler.obtainMessage(3).sendToTarget();
            }
            else
            {
                Log.v("ActivateService", "Sms gateway valid.");
                response.onResult(new Bundle());
            }
        }
    }

    /**
     * With an account present, reads the stored service token under userDataLock and parses it.
     */
    public void getUserSecurity(ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
            Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
            if (arrayOfAccount.length == 0)
            {
                Log.w("ActivateService", "no Xiaomi account, get user security failed");
                response.onError(3, "no Xiaomi account");
            }
            else
            {
                Account localAccount = arrayOfAccount[0];
                String serviceToken;
                synchronized (this.service.userDataLock)
                {
                    serviceToken = localAccountManager.getUserData(localAccount, "extra_user_service_token");
                }
                ExtendedAuthToken localExtendedAuthToken = ExtendedAuthToken.parse(serviceToken);
                // With no parsed token, the caller waits on EVENT_GET_USER_SECURITY while message
                // 4 carries the account as its obj.
                if (localExtendedAuthToken == null)
                {
                    Log.d("ActivateService", "security not found, request now");
                    this.service.registerListener(ActivateService.EVENT.EVENT_GET_USER_SECURITY, response);
                    this.service.mHandler.obtainMessage(4, localAccount).sendToTarget();
                }
                else
                {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("pass_token", localExtendedAuthToken.authToken);
                    localBundle.putString("user_token", localExtendedAuthToken.authToken);
                    localBundle.putString("user_security", localExtendedAuthToken.security);
                    response.onResult(localBundle);
                }
            }
        }
    }

    /**
     * Replies with the service's dumpState text under "result".
     */
    public void getXmsfFeedback(ICloudManagerResponse response) throws RemoteException
    {
        String state = this.service.dumpState();
        Bundle localBundle = new Bundle();
        localBundle.putString("result", state);
        response.onResult(localBundle);
    }

    /**
     * Starts the unbind task only when the caller's token equals the access token stored for that
     * type. A missing or different stored token gives result false with nothing changed.
     */
    public void invalidateAccessToken(String type, String token, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
            Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
            if (arrayOfAccount.length == 0)
            {
                Log.w("ActivateService", "no Xiaomi account, get user security failed");
                response.onError(3, "no Xiaomi account");
            }
            else
            {
                Account localAccount = arrayOfAccount[0];
                // The info object for type supplies the user-data key under which its access token
                // is stored.
                SnsAccountInfo localSnsAccountInfo = SnsAccountInfo.newSnsAccountInfo(type);
                String accessToken;
                synchronized (this.service.callbackLock)
                {
                    accessToken = localAccountManager.getUserData(localAccount, localSnsAccountInfo.getAccessTokenKey());
                }
                if ((accessToken != null) && (accessToken.equals(token)))
                {
                    this.service.executor.execute(new SinaUnbindTask(this.service, localSnsAccountInfo, localAccount, response));
                }
                else
                {
                    Bundle localBundle = new Bundle();
                    localBundle.putBoolean("result", false);
                    response.onResult(localBundle);
                }
            }
        }
    }

    /**
     * Replies with the boolean returned by clearUserServiceToken for the first account, or error 3
     * if there is none.
     */
    public void invalidateUserSecurity(String userId, String security, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
            Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
            if (arrayOfAccount.length == 0)
            {
                Log.w("ActivateService", "no Xiaomi account, get user security failed");
                response.onError(3, "no Xiaomi account");
            }
            else
            {
                Account localAccount = arrayOfAccount[0];
                Bundle localBundle = new Bundle();
                localBundle.putBoolean("result", this.service.clearUserServiceToken(localAccount, userId, security));
                response.onResult(localBundle);
            }
        }
    }

    /**
     * If the SIM is already activated, it replies with the stored SIM user id and phone. Otherwise
     * it registers for EVENT_ACTIVATE_PHONE and sends message 1, passing the index and
     * extra_force_send true in the message's data bundle rather than in arg1.
     */
    public void startActivateSim(int simIndex, ICloudManagerResponse response) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            Log.v("ActivateService", "ServiceImpl.startActivateSim on thread " + Thread.currentThread().getId());
            if (this.service.isSimActivated(simIndex))
            {
                Log.v("ActivateService", "ServiceImpl.startActivateSim already activated. return result directly");
                ActivateInfo localActivateInfo = ActivateService.activateInfos.get(simIndex);
                Bundle localBundle = new Bundle();
                localBundle.putString("sim_user_id", localActivateInfo.simUserId);
                localBundle.putString("activate_phone", localActivateInfo.activatePhone);
                localBundle.putInt("sim_index", simIndex);
                response.onResult(localBundle);
            }
            else
            {
                Log.v("ActivateService", "ServiceImpl.startActivateSim not activated. send MSG_START_ACTIVATE_TASK message.");
                this.service.registerListener(ActivateService.EVENT.EVENT_ACTIVATE_PHONE, response);
                Message localMessage = this.service.mHandler.obtainMessage(1);
                Bundle localBundle = new Bundle();
                localBundle.putInt("extra_sim_index", simIndex);
                localBundle.putBoolean("extra_force_send", true);
                localMessage.setData(localBundle);
                localMessage.sendToTarget();
            }
        }
    }
}
