/*
 * Dual-SIM IMiuiSimManager that forwards each call to the shared GeminiSimManager and keeps no SIM
 * state of its own. The first forwarded call creates that instance, which reads both slots and
 * registers its update receiver.
 */
package normerio.miui.msim.telephony;

import android.content.Context;

public class MsimMiuiSimManager implements IMiuiSimManager {
	private Context mContext;

	public MsimMiuiSimManager(Context context) {
		mContext = context;
	}

	@Override
	public boolean isMSim() {
		// Results reflect the state cached at the last update broadcast, not a new provider query.
		return GeminiSimManager.getInstance(mContext).isMSim();
	}

	@Override
	public int getInsertedSimCount() {
		return GeminiSimManager.getInstance(mContext).getInsertedSimCount();
	}

	@Override
	public int getInsertedSlotId() {
		return GeminiSimManager.getInstance(mContext).getInsertedSlotId();
	}

	@Override
	public int getSlotIdBySimId(int simId) {
		return GeminiSimManager.getInstance(mContext).getSlotIdBySimId(simId);
	}

	@Override
	public int getSimIdBySlotId(int slotId) {
		return GeminiSimManager.getInstance(mContext).getSimIdBySlotId(slotId);
	}

	@Override
	public void registerChangeListener(IMiuiSimChangeListener listener) {
		GeminiSimManager.getInstance(mContext).registerChangeListener(listener);
	}

	@Override
	public void unregisterChangeListener(IMiuiSimChangeListener listener) {
		GeminiSimManager.getInstance(mContext).unregisterChangeListener(listener);
	}

}
