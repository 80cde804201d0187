package miui.telephony;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import miui.telephony.exception.IllegalDeviceException;

/**
 * The identities of this device and of its SIM (slot 0): device id, subscriber id (IMSI) and ICC
 * id, as the single-SIM telephony manager hands them on.
 */
public class TelephonyIdHelper {
    /** How long a worker thread waits for a present SIM to report its IMSI. */
    private static final long IMSI_WAIT_SECONDS = 10;

    private TelephonyIdHelper() {
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** A device that reports no device id is not one the account and sync services can name. */
    public static String getDeviceId(Context context) throws IllegalDeviceException {
        String deviceId = telephony(context).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalDeviceException("device id is empty");
        }
        return deviceId;
    }

    /**
     * The IMSI, or null without a SIM. A SIM that is ready but has not loaded its IMSI yet is
     * waited for, off the main thread only, until the SIM state broadcast says "IMSI".
     */
    public static String getSimId(Context context) {
        TelephonyManager telephonyManager = telephony(context);
        String imsi = ContactQueryHandler.getImsi(telephonyManager);
        if (!TextUtils.isEmpty(imsi)
                || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY
                || Looper.myLooper() == Looper.getMainLooper()) {
            return imsi;
        }
        ResultFuture<String> result = new ResultFuture<String>();
        ImsiReceiver receiver = new ImsiReceiver(result, telephonyManager);
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext.registerReceiver(receiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
        try {
            // Asked again after registering, in case the IMSI arrived in between.
            imsi = ContactQueryHandler.getImsi(telephonyManager);
            return !TextUtils.isEmpty(imsi) ? imsi : result.get(IMSI_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return ContactQueryHandler.getImsi(telephonyManager);
        } finally {
            appContext.unregisterReceiver(receiver);
        }
    }

    /** The SIM's serial number (ICC id), or null without a SIM. */
    public static String getIccId(Context context) {
        return telephony(context).getSimSerialNumber();
    }
}
