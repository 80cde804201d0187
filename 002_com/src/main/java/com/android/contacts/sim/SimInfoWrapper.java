/*
 * Caches SimInfo records for every known SIM and for the inserted ones, indexed by SIM id and by
 * slot for label and slot lookups. init stores the context, registers a SimStateReceiver for SIM
 * state and locale changes and loads the lists. The receiver later calls updateSimInfoCache2,
 * which rebuilds the indexes and notifies mSimStateRegistrants. Labels come from SimDisplayProxy
 * by slot, which reloadSimInfo initialises.
 */
package com.android.contacts.sim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RegistrantList;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import miui.msim.provider.SimInfo;

public class SimInfoWrapper {

    private static SimInfoWrapper sInstance;
    /**
     * When true, getInstance returns null instead of the instance.
     */
    private static boolean sDisabled = false;
    /**
     * Both lists stay null until init loads them; updateSimInfoCache2 refreshes only lists that
     * are already non-null.
     */
    private List<SimInfo> mAllSimInfoList = null;
    private List<SimInfo> mInsertedSimInfoList = null;
    /**
     * Keyed by SIM id over all known SIMs; getSlotBySimId and label lookups read it, so they also
     * answer for SIMs that are not inserted.
     */
    private HashMap<Integer, SimInfo> mSimIdToInfo = new HashMap<>();
    private HashMap<Integer, SimInfo> mInsertedSimIdToInfo = new HashMap<>();
    /**
     * Keyed by slot over inserted SIMs only, so a slot with no inserted card has no entry.
     */
    private HashMap<Integer, Integer> mSlotToSimId = new HashMap<>();
    private HashMap<Integer, Integer> mSimIdToSlot = new HashMap<>();
    private Context mContext;
    private RegistrantList mSimStateRegistrants = new RegistrantList();
    private final BroadcastReceiver mReceiver = new SimStateReceiver(this);

    private SimInfoWrapper() {
        mSimIdToInfo = new HashMap<Integer, SimInfo>();
        mInsertedSimIdToInfo = new HashMap<Integer, SimInfo>();
        mSlotToSimId = new HashMap<Integer, Integer>();
        mSimIdToSlot = new HashMap<Integer, Integer>();
    }

    public void updateSimInfoCache2() {
        SimInfo updatedSimInfo;
        int simId;

        log("updateSimInfoCache()");
        // Fresh maps are built rather than the old ones cleared, so SIMs that left the list also
        // leave the index. If the query returns null, the old list and maps are kept and the
        // method returns before notifying registrants.
        if (mAllSimInfoList != null) {
            List<SimInfo> allSimInfoList = SimInfo.getAllSimInfoList(mContext);
            if (allSimInfoList == null) {
                log("[updateSimInfo] updated mAllSimInfoList is null");
                return;
            }
            mAllSimInfoList = allSimInfoList;
            mSimIdToInfo = new HashMap<Integer, SimInfo>();
            mSimIdToSlot = new HashMap<Integer, Integer>();
            for (int i=0; i<mAllSimInfoList.size(); i++) {
                updatedSimInfo = mAllSimInfoList.get(i);
                simId = getCheckedSimId(updatedSimInfo);
                if (simId != -1) {
                    mSimIdToInfo.put(simId, updatedSimInfo);
                    mSimIdToSlot.put(simId, updatedSimInfo.slot);
                }
            }
            log("[updateSimInfo] update mAllSimInfoList");
        }

        if (mInsertedSimInfoList != null) {
            // The result is stored before the null check, so a null answer leaves the inserted
            // list null and later refreshes skip this section until reloadSimInfo runs again.
            mInsertedSimInfoList = SimInfo.getInsertedSimInfoList(mContext);
            if (mInsertedSimInfoList == null) {
                log("[updateSimInfo] updated mInsertedSimInfoList is null");
                return;
            }
            mInsertedSimIdToInfo = new HashMap<Integer, SimInfo>();
            mSlotToSimId = new HashMap<Integer, Integer>();
            for (int i=0; i<mInsertedSimInfoList.size(); i++) {
                updatedSimInfo = mInsertedSimInfoList.get(i);
                simId = getCheckedSimId(updatedSimInfo);
                if (simId != -1) {
                    mInsertedSimIdToInfo.put(simId, updatedSimInfo);
                    mSlotToSimId.put(updatedSimInfo.slot, simId);
                }
            }
            log("[updateSimInfo] update mInsertedSimInfoList");
        }

        // Reached only when neither refresh returned early on a null result.
        mSimStateRegistrants.notifyRegistrants();
    }

    private int getCheckedSimId(SimInfo simInfo) {
        int simId = -1;
        // Ids of zero or below count as invalid: simId 3 gives 3, while 0 or a null record gives
        // -1, which callers skip.
        if ((simInfo == null) || (simInfo.simId <= 0)) {
            log("[getCheckedSimId]Wrong simId is " +
                    (simInfo==null?-1:simInfo.simId));
        } else {
            simId = (int)simInfo.simId;
        }
        return simId;
    }

    public static synchronized SimInfoWrapper getInstance() {
        if (sDisabled) return null;
        if (sInstance == null) {
            sInstance = new SimInfoWrapper();
        }
        return sInstance;
    }

    public List<SimInfo> getInsertedSimInfoList() {
        return mInsertedSimInfoList;
    }

    /**
     * Scans the inserted list for the first record in the given slot and returns null when none
     * matches.
     */
    public SimInfo getInsertedSimInfoBySlot(int simSlot) {
        SimInfo simInfo;
        for(int i = 0; i < mInsertedSimInfoList.size(); i++) {
            simInfo = mInsertedSimInfoList.get(i);
            if(simInfo.slot == simSlot) {
                return simInfo;
            }
        }
        return null;
    }

    public String getSimLabelBySimId(int simId) {
        SimInfo simInfo = mSimIdToInfo.get(simId);
        // An unknown id yields an empty string; otherwise the label comes from SimDisplayProxy for
        // the record's slot.
        return simInfo == null? "" : SimDisplayProxy.getInstance()
                    .getSimLabel(mContext.getApplicationContext(), simInfo.slot);
    }

    public int getSlotBySimId(int simId) {
        SimInfo simInfo = mSimIdToInfo.get(simId);
        return simInfo == null? -1: simInfo.slot;
    }

    public int getSimIdBySlot(int slotId) {
        Integer simId = mSlotToSimId.get(slotId);
        return simId == null?-1:simId;
    }

    public String getSimLabelBySlot(int slotId) {
        // A slot with no inserted SIM maps to -1, which is never a key because only ids above zero
        // are stored, so the label comes back empty.
        return getSimLabelBySimId(getSimIdBySlot(slotId));
    }

    public void init(Context context) {
        mContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SIM_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        mContext.registerReceiver(mReceiver, intentFilter);
        reloadSimInfo();
    }

    private void reloadSimInfo() {
        Integer simId;
        // SimDisplayProxy is initialised first so its cached slot labels and subscription ids are
        // loaded together with these lists.
        SimDisplayProxy.getInstance().init(mContext);
        mAllSimInfoList = SimInfo.getAllSimInfoList(mContext);
        mInsertedSimInfoList = SimInfo.getInsertedSimInfoList(mContext);
        // If either query fails, both maps are left untouched, although the list that did load
        // stays in its field.
        if ((mAllSimInfoList == null) || (mInsertedSimInfoList == null)){
            log("[SIMInfoWrapper] mSimInfoList OR " +
                    "mInsertedSimInfoList is null");
            return;
        }

        // Unlike updateSimInfoCache2, this adds to the existing maps without clearing them.
        for (SimInfo simInfo : mAllSimInfoList) {
            simId = getCheckedSimId(simInfo);
            if (simId != -1) {
                mSimIdToInfo.put(simId, simInfo);
                mSimIdToSlot.put(simId, simInfo.slot);
            }
        }
        for (SimInfo simInfo: mInsertedSimInfoList) {
            simId = getCheckedSimId(simInfo);
            if (simId != -1) {
                mInsertedSimIdToInfo.put(simId, simInfo);
                mSlotToSimId.put(simInfo.slot, simId);
            }
        }
    }

    final void log(String message) {
        Log.i("SIMInfoWrapper", message);
    }
}
