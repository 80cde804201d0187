/*
 * Keeps one process-wide SimManager, chosen on first request by SimModelDetector.isMsimDevice.
 * Later calls return that instance whatever context they pass.
 */
package miui.msim.telephony2;

import android.content.Context;
import android.util.Log;

import miui.msim.SimModelDetector;

public class SimManagerFactory {
    private static SimManager sInstance;

    private SimManagerFactory() {
    }

    public static synchronized SimManager getInstance(Context context) {
        SimManager simManager;
        synchronized (SimManagerFactory.class) {
            if (sInstance == null) {
                // Keeps the application context so the static instance holds no shorter-lived
                // context such as an Activity.
                sInstance = createSimManager(context.getApplicationContext());
            }
            simManager = sInstance;
        }
        return simManager;
    }

    private static SimManager createSimManager(Context context) {
        if (SimModelDetector.isMsimDevice()) {
            return new MiuiSimManager(context);
        }
        Log.i("MiuiSimManager", "use standard sim manager");
        return new StandardSimManager(context);
    }
}
