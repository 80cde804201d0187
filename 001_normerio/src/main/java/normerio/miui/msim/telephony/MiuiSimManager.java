/*
 * Chooses the SIM manager implementation once per process: MsimMiuiSimManager when MsimUtils
 * reports dual-SIM support, otherwise SingleSimMiuiSimManager. It also maps an SMS broadcast
 * intent first to a slot and then to a SIM id, using the chosen manager whenever the intent gives
 * no slot.
 */
package normerio.miui.msim.telephony;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;

public class MiuiSimManager {

	private static final String TAG = "MiuiSimManager";

	private static IMiuiSimManager mInstance = null;

	private MiuiSimManager() {
	}

	/** 在短信广播中获取 slotId */
	public static int getSlotIdByIntent(Context context, Intent intent) {
		// Single-SIM devices skip the intent lookup and keep slot 0.
		int slotId = 0;
		if (MsimUtils.supportDualSimCards()) {
			slotId = MsimMiuiUtils.getInstance().getSmsSlotIdByIntent(intent);
			if (slotId == -1) {
				Log.e(TAG, "getSlotIdByIntent : cannot get slotId " + " slotId = " + slotId
						+ "       intent=" + intent);
			}
		}
		// 无法从广播获取时使用已插入卡的卡槽
		if (slotId == -1) {
			// Falls back to the manager's inserted slot, which can still be -1 when no card is
			// present.
			slotId = getInstance(context).getInsertedSlotId();
		}
		return slotId;
	}

	/** 在短信广播中获取 simId */
	public static int getSimIdByIntent(Context context, Intent intent) {
		int simId = -1;

		int slotId = getSlotIdByIntent(context, intent);
		if (slotId >= 0) {
			simId = getInstance(context).getSimIdBySlotId(slotId);
		}
		// 获取不到时返回 0
		if (simId < 0) {
			// For example, slot -1 or an empty slot yields -1 from the lookup, which becomes 0
			// here.
			simId = 0;
		}
		return simId;
	}

	/** 获取 MiuiSimManager 的实例 */
	public synchronized static IMiuiSimManager getInstance(Context context) {
		// getInstance is synchronized, so concurrent first calls create a single instance.
		if (mInstance == null) {
			mInstance = newInstance(context.getApplicationContext());
		}
		return mInstance;
	}

	private static IMiuiSimManager newInstance(Context context) {
		IMiuiSimManager manager = null;
		if (MsimUtils.supportDualSimCards()) {
			manager = new MsimMiuiSimManager(context);
		} else {
			Log.i(TAG, "use standard sim manager");
			manager = new SingleSimMiuiSimManager(context);
		}
		return manager;
	}
}
