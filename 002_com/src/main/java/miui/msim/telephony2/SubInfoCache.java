/*
 * Process-wide cache of the SimInfo rows for the two slots, used by MiuiSimManager. After each
 * provider change, a LoadSubInfoTask reloads both rows and replaces subInfoOne and subInfoTwo on
 * the UI thread before calling the listeners. Queries read whatever is cached at that moment, and
 * a null entry counts as no SIM.
 */
package miui.msim.telephony2;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;

import miui.msim.SimManagerProxy;
import miui.msim.provider.SimInfo;
import miui.msim.provider.SubInfoUris;

public class SubInfoCache {
    private static SubInfoCache sInstance;
    static final int SLOT_ONE = SimManagerProxy.SLOT_ONE;
    static final int SLOT_TWO = SimManagerProxy.SLOT_TWO;
    final HashSet<ChangeListener> listeners;
    final Context mContext;
    SimInfo subInfoOne;
    SimInfo subInfoTwo;

    /**
     * Loads both rows on the calling thread. new Handler() binds to the calling thread's Looper,
     * so observer callbacks are delivered there.
     */
    private SubInfoCache(Context context) {
        this.listeners = Sets.newHashSet();
        this.mContext = context;
        this.subInfoOne = SimInfo.getBySlot(this.mContext, SLOT_ONE);
        this.subInfoTwo = SimInfo.getBySlot(this.mContext, SLOT_TWO);
        // Reload the cached entries whenever the sub info provider changes
        this.mContext.getContentResolver().registerContentObserver(SubInfoUris.CONTENT_URI, true, new SubInfoObserver(this, new Handler()));
    }

    public boolean hasAllSims() {
        return (this.subInfoOne == null || this.subInfoTwo == null) ? false : true;
    }

    public int getSimCount() {
        // Counts the non-null entries, giving 0, 1 or 2.
        ArrayList arrayList = new ArrayList();
        if (this.subInfoOne != null) {
            arrayList.add(this.subInfoOne);
        }
        if (this.subInfoTwo != null) {
            arrayList.add(this.subInfoTwo);
        }
        return arrayList.size();
    }

    public int getDefaultSubId() {
        return this.subInfoOne != null ? this.subInfoOne.slot : this.subInfoTwo != null ? this.subInfoTwo.slot : -1;
    }

    public int getSlotForSubId(int subId) {
        // Compares subId, widened to long, with slot one's simId first and then slot two's. For
        // example, with only subInfoTwo.simId equal to 7, subId 7 gives SLOT_TWO; no match gives
        // -1.
        return (this.subInfoOne == null || ((long) subId) != this.subInfoOne.simId) ? (this.subInfoTwo == null || ((long) subId) != this.subInfoTwo.simId) ? -1 : SLOT_TWO : SLOT_ONE;
    }

    public int getSubIdForSlot(int slotId) {
        if (slotId == SLOT_ONE) {
            if (this.subInfoOne != null) {
                return (int) this.subInfoOne.simId;
            }
        } else if (slotId == SLOT_TWO && this.subInfoTwo != null) {
            return (int) this.subInfoTwo.simId;
        }
        return -1;
    }

    public String getSlotDisplayName(int slotId) {
        if (slotId == SLOT_ONE) {
            if (this.subInfoOne != null) {
                // A cached entry without a display name triggers a fresh provider read. If that
                // read returns null, the entry itself becomes null, which also lowers getSimCount
                // and hasAllSims.
                if (this.subInfoOne.displayName == null) {
                    this.subInfoOne = SimInfo.getBySlot(this.mContext, SLOT_ONE);
                }
                return this.subInfoOne != null ? this.subInfoOne.displayName : null;
            }
        } else if (slotId == SLOT_TWO && this.subInfoTwo != null) {
            if (this.subInfoTwo.displayName == null) {
                this.subInfoTwo = SimInfo.getBySlot(this.mContext, SLOT_TWO);
            }
            return this.subInfoTwo != null ? this.subInfoTwo.displayName : null;
        }
        return null;
    }

    /**
     * No lock is taken, and the first caller's context is kept for the process.
     */
    public static SubInfoCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SubInfoCache(context);
        }
        return sInstance;
    }

    public void addListener(ChangeListener listener) {
        // The HashSet keeps a single copy of a listener added twice. There is no removal, so
        // listeners stay for the process.
        this.listeners.add(listener);
    }
}
