/*
 * A started-only service that, once on creation, picks how SMS broadcasts reach this app from the
 * platform version and default-SMS-app status, then stops itself.
 */
package com.xiaomi.mms.transaction;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.android.mms.MmsApp;
import com.android.mms.transaction.HighPrivilegedSmsReceiver;
import com.xiaomi.mms.kitkat.HighPrivilegedSmsReceiverForKitKat;
import com.xiaomi.mms.kitkat.KitKatMmsSmsCompatibleUtils;

public class SmsService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // KitKat-or-later default app: listen for SMS_DELIVER. KitKat-or-later non-default: only
        // pass the component names along. Earlier versions: listen for SMS_RECEIVED.
        if (KitKatMmsSmsCompatibleUtils.isKitKatOrLater()
                && KitKatMmsSmsCompatibleUtils.isDefaultSmsApp(MmsApp.getApplication(),
                        MmsApp.getApplication().getPackageName())) {
            // for KitKat and "is default sms app" devices. it only receives DELIVER_ACTION broadcast.
            registerDeliverReceiver();
        } else if(KitKatMmsSmsCompatibleUtils.isKitKatOrLater()
                && !KitKatMmsSmsCompatibleUtils.isDefaultSmsApp(MmsApp.getApplication(),
                        MmsApp.getApplication().getPackageName())){
            disable();
        } else { // normal mms apk. it only receives RECEIVED_ACTION broadcast.
            registerSmsReceiver();
        }
        // Runs on every branch; the receivers stay registered because they are registered on the
        // application context, not on this service.
        stopSelf();
    }

    private void registerSmsReceiver() {
        HighPrivilegedSmsReceiver smsReciever = new HighPrivilegedSmsReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE asks to be placed ahead of lower-priority receivers of this broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        getApplicationContext().registerReceiver(smsReciever, filter);
    }

    private void registerDeliverReceiver() {
        HighPrivilegedSmsReceiverForKitKat smsReceiverForKitKat = new HighPrivilegedSmsReceiverForKitKat();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_DELIVER");
        filter.setPriority(Integer.MAX_VALUE);
        getApplicationContext().registerReceiver(smsReceiverForKitKat, filter);
        // Unlike registerSmsReceiver, the deliver path also passes the four component names along
        // after registering.
        disable();
    }

    private void disable() {
        // Each of the four class names is wrapped by componentNamed and handed to
        // setComponentEnabled.
        KitKatMmsSmsCompatibleUtils.setComponentEnabled(MmsApp.getApplication(), componentNamed("com.android.mms.transaction.HighPrivilegedSmsReceiver"));
        KitKatMmsSmsCompatibleUtils.setComponentEnabled(MmsApp.getApplication(), componentNamed("com.android.mms.transaction.HighPushReceiver"));
        KitKatMmsSmsCompatibleUtils.setComponentEnabled(MmsApp.getApplication(), componentNamed("com.android.mms.transaction.PushReceiver"));
        KitKatMmsSmsCompatibleUtils.setComponentEnabled(MmsApp.getApplication(), componentNamed("com.android.launcher2.MmsSmsBroadcastReceiver"));
    }

    private ComponentName componentNamed(String className) {
        // The package comes from the application context, so even the launcher2 class name
        // resolves inside this app's package.
        return new ComponentName(MmsApp.getApplication(), className);
    }
}
