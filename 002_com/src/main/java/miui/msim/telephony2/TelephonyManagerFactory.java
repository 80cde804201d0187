/*
 * Keeps one process-wide TelephonyBackend, created on first request under the class lock:
 * MiuiTelephonyManager on multi-SIM devices, StandardTelephonyManager otherwise.
 */
package miui.msim.telephony2;

import android.content.Context;
import android.util.Log;

import miui.msim.SimModelDetector;

public class TelephonyManagerFactory {
    private static TelephonyBackend sInstance;

    private TelephonyManagerFactory() {
    }

    public static synchronized TelephonyBackend getInstance(Context context) {
        TelephonyBackend telephonyBackend;
        synchronized (TelephonyManagerFactory.class) {
            if (sInstance == null) {
                // Falls back to the given context when getApplicationContext returns null.
                sInstance = createTelephonyManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            telephonyBackend = sInstance;
        }
        return telephonyBackend;
    }

    private static TelephonyBackend createTelephonyManager(Context context) {
        TelephonyBackend telephonyBackend = null;
        if (SimModelDetector.isMsimDevice()) {
            telephonyBackend = new MiuiTelephonyManager(context);
        } else {
            Log.i("MiuiTelephonyManager", "use standard telephony manager");
            try {
                telephonyBackend = new StandardTelephonyManager(context);
            } catch (Exception e) {
                // The failure is only logged and null is returned. sInstance stays null, so
                // getInstance returns null and the next call tries again.
                Log.e("MiuiTelephonyManager", "unable to init default telephony manager", e);
            }
        }
        return telephonyBackend;
    }
}
