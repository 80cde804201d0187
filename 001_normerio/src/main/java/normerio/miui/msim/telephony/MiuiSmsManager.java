/*
 * Picks one SMS manager per process: MsimMiuiSmsManager on dual-SIM devices, otherwise
 * SingleSimMiuiSmsManager. getInstance is synchronized and keeps the first instance it builds.
 */
package normerio.miui.msim.telephony;

import android.content.Context;
import android.util.Log;

import normerio.miui.msim.MsimUtils;

/**
 * 获取按设备类型选择的短信管理器实例
 */
public class MiuiSmsManager {

	private static final String TAG = "MiuiSmsManager";

	private static IMiuiSmsManager mInstance;

	private MiuiSmsManager() {
	}

	public synchronized static IMiuiSmsManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = newInstance(context.getApplicationContext());
		}
		return mInstance;
	}

	private static IMiuiSmsManager newInstance(Context context) {
		IMiuiSmsManager manager = null;
		if (MsimUtils.supportDualSimCards()) {
			Log.i(TAG, "use mtk sms manager");
			manager = new MsimMiuiSmsManager(context);
		} else {
			Log.i(TAG, "use standard sms manager");
			try {
				manager = new SingleSimMiuiSmsManager(context);

			} catch (Exception e) {
				Log.e(TAG, "unable to init default sms manager", e);
				// The exception leaves mInstance null, so every getInstance call throws again
				// until construction succeeds.
				throw new IllegalStateException(
						"unable to init telephony manager ext", e);
			}

		}

		return manager;
	}

}
