/*
 * Keeps one process-wide SmsManagerBackend, chosen on first request: MtkSmsManager on multi-SIM
 * devices, otherwise StandardSmsManager, whose sender comes from SmsSender.getInstance. The method
 * and the inner block both lock the class object, so creation runs once.
 */
package miui.msim.telephony2;

import android.content.Context;
import android.util.Log;

import miui.msim.SimModelDetector;

public class SmsManagerFactory {
    private static SmsManagerBackend sInstance;

    private SmsManagerFactory() {
    }

    public static synchronized SmsManagerBackend getSmsManager(Context context) {
        SmsManagerBackend smsManagerBackend;
        synchronized (SmsManagerFactory.class) {
            if (sInstance == null) {
                sInstance = createSmsManager(context.getApplicationContext());
            }
            smsManagerBackend = sInstance;
        }
        return smsManagerBackend;
    }

    private static SmsManagerBackend createSmsManager(Context context) {
        if (SimModelDetector.isMsimDevice()) {
            Log.i("MiuiSmsManager", "use mtk sms manager");
            return new MtkSmsManager(context);
        }
        Log.i("MiuiSmsManager", "use standard sms manager");
        try {
            return new StandardSmsManager(context);
        } catch (Exception e) {
            Log.e("MiuiSmsManager", "unable to init default sms manager", e);
            // Wraps any construction exception, so getSmsManager throws. sInstance stays null, and
            // the next call tries again.
            throw new IllegalStateException("unable to init telephony manager ext", e);
        }
    }
}
