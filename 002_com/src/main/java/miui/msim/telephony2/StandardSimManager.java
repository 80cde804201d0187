/*
 * Single-SIM SimManager. Only the card seen by the default TelephonyManager counts. Slot and
 * subscription lookups return 0 for any input, hasAllSims is always false, and addListener drops
 * the listener, so no change is ever reported.
 */
package miui.msim.telephony2;

import android.content.Context;
import android.telephony.TelephonyManager;

public class StandardSimManager implements SimManager {
    private Context mContext;

    public StandardSimManager(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean hasAllSims() {
        return false;
    }

    @Override
    public int getSimCount() {
        return TelephonyManager.getDefault().hasIccCard() ? 1 : 0;
    }

    /**
     * A SIM is available once it is ready.
     */
    @Override
    public boolean isSimAvailable() {
        // A PIN-locked card makes getSimCount return 1 but this return false, since only
        // SIM_STATE_READY counts.
        return ((TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public int getDefaultSubId() {
        return TelephonyManager.getDefault().hasIccCard() ? 0 : -1;
    }

    @Override
    public int getSlotForSubId(int subId) {
        return 0;
    }

    @Override
    public int getSubIdForSlot(int slotId) {
        return 0;
    }

    @Override
    public void addListener(ChangeListener listener) {
    }
}
