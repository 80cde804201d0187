/*
 * SimManager for multi-SIM devices that answers every query from the process-wide SubInfoCache.
 * That cache keeps the context of whichever getInstance call came first, which is the application
 * context when SimManagerFactory builds this manager. isSimAvailable comes from the interface
 * default.
 */
package miui.msim.telephony2;

import android.content.Context;

public class MiuiSimManager implements SimManager {
    private Context mContext;

    public MiuiSimManager(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean hasAllSims() {
        return SubInfoCache.getInstance(this.mContext).hasAllSims();
    }

    @Override
    public int getSimCount() {
        return SubInfoCache.getInstance(this.mContext).getSimCount();
    }

    @Override
    public int getDefaultSubId() {
        return SubInfoCache.getInstance(this.mContext).getDefaultSubId();
    }

    @Override
    public int getSlotForSubId(int subId) {
        return SubInfoCache.getInstance(this.mContext).getSlotForSubId(subId);
    }

    @Override
    public int getSubIdForSlot(int slotId) {
        return SubInfoCache.getInstance(this.mContext).getSubIdForSlot(slotId);
    }

    @Override
    public void addListener(ChangeListener listener) {
        SubInfoCache.getInstance(this.mContext).addListener(listener);
    }
}
