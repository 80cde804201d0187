package com.tencent.tmsecure.module.aresengine;

import android.content.Context;
import android.telecom.TelecomManager;

import com.tencent.tmsecure.common.TMSApplication;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * the app hands the engine its lists and stores through a subclass. The phone controller ends a
 * call through the platform's TelecomManager.
 */
public abstract class AresEngineFactor {
    public abstract IContactDao<? extends ContactEntity> getBlackListDao();

    public abstract ICallLogDao<? extends CallLogEntity> getCallLogDao();

    public abstract IEntityConverter getEntityConverter();

    public abstract IKeyWordDao getKeyWordDao();

    public abstract ILastCallLogDao getLastCallLogDao();

    public abstract ICallLogDao<? extends CallLogEntity> getPrivateCallLogDao();

    public abstract IContactDao<? extends ContactEntity> getPrivateListDao();

    public abstract ISmsDao<? extends SmsEntity> getPrivateSmsDao();

    public abstract ISmsDao<? extends SmsEntity> getSmsDao();

    public abstract IContactDao<? extends ContactEntity> getWhiteListDao();

    public abstract AbsSysDao getSysDao();

    public IPhoneDeviceController getPhoneDeviceController() {
        return new IPhoneDeviceController() {
            @Override
            public boolean hangup() {
                Context context = TMSApplication.getApplicaionContext();
                if (context == null) {
                    return false;
                }
                TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                try {
                    return telecom != null && telecom.endCall();
                } catch (SecurityException e) {
                    return false;
                }
            }
        };
    }
}
