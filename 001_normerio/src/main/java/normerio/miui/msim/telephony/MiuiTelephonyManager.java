/*
 * Picks one telephony manager per process, dual-SIM or single-SIM by MsimUtils, and caches it in a
 * synchronized getInstance.
 */
package normerio.miui.msim.telephony;

import android.content.Context;
import android.util.Log;

import normerio.miui.msim.MsimUtils;

public class MiuiTelephonyManager {
	private static final String TAG = "MiuiTelephonyManager";

	private static IMiuiTelephonyManager mInstance;

	private MiuiTelephonyManager() {
	}

	public synchronized static IMiuiTelephonyManager getInstance(Context context) {
		if(mInstance == null) {
			// Uses the given context when getApplicationContext returns null.
			mInstance = newInstance(context.getApplicationContext() != null
					? context.getApplicationContext(): context);
		}
		return mInstance;
	}

	private static IMiuiTelephonyManager newInstance(Context context) {
		IMiuiTelephonyManager manager = null;
		if (MsimUtils.supportDualSimCards()) {
			manager = new MsimMiuiTelephonyManager(context);
		} else {
			Log.i(TAG, "use standard telephony manager");
			try {
				manager = new SingleSimMiuiTelephonyManager(context);
			} catch (Exception e) {
				// The failure is only logged, so null is returned and cached as null, and the next
				// getInstance call tries again.
				Log.e(TAG, "unable to init default telephony manager", e);
			}
		}
		return manager;
	}
}
