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

import java.util.concurrent.CountDownLatch;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.ICloudManagerResponse;
import normerio.miui.net.ICloudManagerService;
import normerio.miui.telephony.PhoneNumberUtils;

class CloudServiceImpl extends ICloudManagerService.Stub
{
    final ActivateService service;

    CloudServiceImpl(ActivateService paramActivateService)
    {
        this.service = paramActivateService;
    }

    public void cancelNotification(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        ((NotificationManager)this.service.getSystemService("notification")).cancel(paramInt);
        if (paramInt == 268435457)
            ActivateService.resetActivateState();
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("result", true);
        paramICloudManagerResponse.onResult(localBundle);
    }

    public void checkUser(String paramString1, String paramString2, String paramString3, ICloudManagerResponse paramICloudManagerResponse)
    {
        this.service.executor.execute(new ActivateTask(this.service, paramString1, paramString2, null, paramString3, paramICloudManagerResponse));
    }

    public void getAccessToken(String paramString, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
        Account localAccount = ExtraAccountManager.getXiaomiAccount(this.service.getApplicationContext());
        if (localAccount != null)
        {
            Bundle localBundle = new Bundle();
            localBundle.putString("get_sns_access_token", localAccountManager.getUserData(localAccount, paramString));
            paramICloudManagerResponse.onResult(localBundle);
        }
        else
        {
            Log.w("ActivateService", "no Xiaomi account");
            paramICloudManagerResponse.onError(3, "no Xiaomi account");
        }
    }

    public void getActivatedPhone(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            Log.v("ActivateService", "ServiceImpl.getActivatedPhone for sim " + paramInt);
            ActivateInfo localActivateInfo = (ActivateInfo)ActivateService.activateInfos.get(paramInt);
            String activatePhone = localActivateInfo.activatePhone;
            String simUserId = localActivateInfo.simUserId;
            String phoneTicket = (String)ActivateService.phoneTickets.get(paramInt);
            if ((activatePhone != null) && (phoneTicket != null) && (simUserId != null))
            {
                Log.d("ActivateService", "phone already activated, number:" + PhoneNumberUtils.maskPhoneNumber(activatePhone, 1));
                Bundle localBundle = new Bundle();
                localBundle.putString("activate_phone", activatePhone);
                localBundle.putString("phone_ticket", phoneTicket);
                localBundle.putString("sim_id", simUserId);
                localBundle.putInt("sim_index", paramInt);
                paramICloudManagerResponse.onResult(localBundle);
            }
            else
            {
                Log.d("ActivateService", "sim " + paramInt + " not activated, post MSG_BIND_SIM to queue");
                this.service.simUserFlags.set(paramInt, true);
                this.service.registerListener(ActivateService.EVENT.EVENT_BIND_SIM, paramICloudManagerResponse);
                Message localMessage = this.service.mHandler.obtainMessage(5);
                localMessage.arg1 = paramInt;
                localMessage.sendToTarget();
            }
        }
    }

    public void getActivatedSimUser(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            if (((CountDownLatch)this.service.simLatches.get(paramInt)).getCount() > 0L)
            {
                this.service.registerListener(ActivateService.EVENT.EVENT_GET_SIM_USER, paramICloudManagerResponse);
                Message localMessage2 = this.service.mHandler.obtainMessage(6);
                localMessage2.arg1 = paramInt;
                localMessage2.sendToTarget();
            }
            else
            {
                ActivateInfo localActivateInfo = (ActivateInfo)ActivateService.activateInfos.get(paramInt);
                String simUserId = localActivateInfo.simUserId;
                String activatePhone = localActivateInfo.activatePhone;
                Bundle localBundle = new Bundle();
                localBundle.putString("sim_user_id", simUserId);
                localBundle.putString("activate_phone", activatePhone);
                localBundle.putInt("sim_index", paramInt);
                paramICloudManagerResponse.onResult(localBundle);
            }
        }
    }

    public void getActivatedStatus(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            Log.v("ActivateService", "ServiceImpl.getActivatedStatus for sim " + paramInt);
            if (((CountDownLatch)this.service.simLatches.get(paramInt)).getCount() > 0L)
            {
                Log.d("ActivateService", "sim " + paramInt + " not activated, post MSG_GET_ACTIVATE_STATUS to queue");
                this.service.registerListener(ActivateService.EVENT.EVENT_GET_ACTIVATE_STATUS, paramICloudManagerResponse);
                Message localMessage2 = this.service.mHandler.obtainMessage(10);
                localMessage2.arg1 = paramInt;
                localMessage2.sendToTarget();
            }
            else
            {
                Bundle localBundle = new Bundle();
                int activateStatus;
                if (this.service.isSimActivated(paramInt))
                    activateStatus = 2;
                else if (ActivateService.simPasswords.get(paramInt) != null)
                    activateStatus = 4;
                else if (ActivateService.isSimActivating(paramInt))
                    activateStatus = 1;
                else
                    activateStatus = 3;
                localBundle.putInt("activate_status", activateStatus);
                localBundle.putInt("sim_index", paramInt);
                paramICloudManagerResponse.onResult(localBundle);
            }
        }
    }

    public void getFindDeviceToken(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
        Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
        if (arrayOfAccount.length == 0)
        {
            Log.w("ActivateService", "no Xiaomi account, get user security failed");
            paramICloudManagerResponse.onError(3, "no Xiaomi account");
        }
        else
        {
            String findDeviceToken = localAccountManager.getUserData(arrayOfAccount[0], "extra_find_my_device_token");
            Bundle localBundle = new Bundle();
            localBundle.putString("find_device_token", findDeviceToken);
            paramICloudManagerResponse.onResult(localBundle);
        }
    }

    public void getSimAuthToken(int paramInt, String paramString, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        ActivateInfo localActivateInfo = (ActivateInfo)ActivateService.activateInfos.get(paramInt);
        String simUserId = localActivateInfo.simUserId;
        String passToken = localActivateInfo.passToken;
        if ((simUserId != null) && (passToken != null))
            this.service.executor.execute(new ActivateTask(this.service, simUserId, null, passToken, paramString, paramICloudManagerResponse));
        else
            paramICloudManagerResponse.onError(7, "SIM not activated");
    }

    public void getSimInsertState(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("sim_inserted", ((Boolean)ActivateService.simInsertStates.get(paramInt)).booleanValue());
        paramICloudManagerResponse.onResult(localBundle);
    }

    public void getSmsGateway(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            if (PrefsHelper.getLong(this.service, "pref_gw_update_time", 0L) < System.currentTimeMillis() - 0L)
            {
                Log.d("ActivateService", "Sms gateway expired.");
                this.service.registerListener(ActivateService.EVENT.EVENT_GET_SMS_GW, paramICloudManagerResponse);
                this.service.mHandler.obtainMessage(3).sendToTarget();
            }
            else
            {
                Log.v("ActivateService", "Sms gateway valid.");
                paramICloudManagerResponse.onResult(new Bundle());
            }
        }
    }

    public void getUserSecurity(ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
            Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
            if (arrayOfAccount.length == 0)
            {
                Log.w("ActivateService", "no Xiaomi account, get user security failed");
                paramICloudManagerResponse.onError(3, "no Xiaomi account");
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
                if (localExtendedAuthToken == null)
                {
                    Log.d("ActivateService", "security not found, request now");
                    this.service.registerListener(ActivateService.EVENT.EVENT_GET_USER_SECURITY, paramICloudManagerResponse);
                    this.service.mHandler.obtainMessage(4, localAccount).sendToTarget();
                }
                else
                {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("pass_token", localExtendedAuthToken.authToken);
                    localBundle.putString("user_token", localExtendedAuthToken.authToken);
                    localBundle.putString("user_security", localExtendedAuthToken.security);
                    paramICloudManagerResponse.onResult(localBundle);
                }
            }
        }
    }

    public void getXmsfFeedback(ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        String state = this.service.dumpState();
        Bundle localBundle = new Bundle();
        localBundle.putString("result", state);
        paramICloudManagerResponse.onResult(localBundle);
    }

    public void invalidateAccessToken(String paramString1, String paramString2, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
            Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
            if (arrayOfAccount.length == 0)
            {
                Log.w("ActivateService", "no Xiaomi account, get user security failed");
                paramICloudManagerResponse.onError(3, "no Xiaomi account");
            }
            else
            {
                Account localAccount = arrayOfAccount[0];
                SnsAccountInfo localSnsAccountInfo = SnsAccountInfo.newSnsAccountInfo(paramString1);
                String accessToken;
                synchronized (this.service.callbackLock)
                {
                    accessToken = localAccountManager.getUserData(localAccount, localSnsAccountInfo.getAccessTokenKey());
                }
                if ((accessToken != null) && (accessToken.equals(paramString2)))
                {
                    this.service.executor.execute(new SinaUnbindTask(this.service, localSnsAccountInfo, localAccount, paramICloudManagerResponse));
                }
                else
                {
                    Bundle localBundle = new Bundle();
                    localBundle.putBoolean("result", false);
                    paramICloudManagerResponse.onResult(localBundle);
                }
            }
        }
    }

    public void invalidateUserSecurity(String paramString1, String paramString2, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            AccountManager localAccountManager = (AccountManager)this.service.getSystemService("account");
            Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.xiaomi");
            if (arrayOfAccount.length == 0)
            {
                Log.w("ActivateService", "no Xiaomi account, get user security failed");
                paramICloudManagerResponse.onError(3, "no Xiaomi account");
            }
            else
            {
                Account localAccount = arrayOfAccount[0];
                Bundle localBundle = new Bundle();
                localBundle.putBoolean("result", this.service.clearUserServiceToken(localAccount, paramString1, paramString2));
                paramICloudManagerResponse.onResult(localBundle);
            }
        }
    }

    public void startActivateSim(int paramInt, ICloudManagerResponse paramICloudManagerResponse) throws RemoteException
    {
        synchronized (this.service.eventResults)
        {
            Log.v("ActivateService", "ServiceImpl.startActivateSim on thread " + Thread.currentThread().getId());
            if (this.service.isSimActivated(paramInt))
            {
                Log.v("ActivateService", "ServiceImpl.startActivateSim already activated. return result directly");
                ActivateInfo localActivateInfo = (ActivateInfo)ActivateService.activateInfos.get(paramInt);
                Bundle localBundle = new Bundle();
                localBundle.putString("sim_user_id", localActivateInfo.simUserId);
                localBundle.putString("activate_phone", localActivateInfo.activatePhone);
                localBundle.putInt("sim_index", paramInt);
                paramICloudManagerResponse.onResult(localBundle);
            }
            else
            {
                Log.v("ActivateService", "ServiceImpl.startActivateSim not activated. send MSG_START_ACTIVATE_TASK message.");
                this.service.registerListener(ActivateService.EVENT.EVENT_ACTIVATE_PHONE, paramICloudManagerResponse);
                Message localMessage = this.service.mHandler.obtainMessage(1);
                Bundle localBundle = new Bundle();
                localBundle.putInt("extra_sim_index", paramInt);
                localBundle.putBoolean("extra_force_send", true);
                localMessage.setData(localBundle);
                localMessage.sendToTarget();
            }
        }
    }
}
