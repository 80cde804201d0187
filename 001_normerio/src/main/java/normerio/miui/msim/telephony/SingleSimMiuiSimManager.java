/*
 * Answers SIM-slot questions for a single-SIM device. It never reports multi-SIM, slot and SIM ids
 * both map to 0, and insertion is read from the default TelephonyManager's hasIccCard. Change
 * listeners are accepted but not stored, so no callbacks fire.
 */
package normerio.miui.msim.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SingleSimMiuiSimManager implements IMiuiSimManager {
    private Context mContext;
    public SingleSimMiuiSimManager(Context context) {
        mContext = context;
    }
    
    @Override
    public boolean isMSim() {
        return false;
    }

    @Override
    public int getInsertedSimCount() {
        return TelephonyManager.getDefault().hasIccCard() ? 1 : 0;
    }

    @Override
    public int getInsertedSlotId() {
        // Returns -1 as the no-slot marker when no ICC card is present, and slot 0 otherwise.
        return TelephonyManager.getDefault().hasIccCard() ? 0 : -1;
    }

    @Override
    public int getSlotIdBySimId(int simId) {
        return 0;
    }

    @Override
    public int getSimIdBySlotId(int slotId) {
        return 0;
    }

    @Override
    public void registerChangeListener(IMiuiSimChangeListener listener) {
    }

    @Override
    public void unregisterChangeListener(IMiuiSimChangeListener listener) {
    }

}
