package com.android.mms.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;

import com.miui.selterix.R;

import miui.msim.telephony2.SimManager;
import miui.msim.telephony2.SimManagerFactory;

/**
 * The SIM slot screen: a row per slot with its name, operator and state, which SimStateReceiver
 * keeps in step with the SIM indicator broadcasts; it closes once no SIM is available.
 */
public class SlotActivity extends PreferenceActivity implements SlotInfoProvider {
    private static final int SLOT_COUNT = 2;
    private final AdvancedEditorPreference[] mSlots = new AdvancedEditorPreference[SLOT_COUNT];
    private final SimStateReceiver mSimStateReceiver = new SimStateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            mSlots[slot] = new AdvancedEditorPreference(this);
            mSlots[slot].bindSim(this, slot);
            screen.addPreference(mSlots[slot]);
        }
        setPreferenceScreen(screen);
        registerReceiver(mSimStateReceiver, new IntentFilter("android.intent.action.SIM_INDICATOR_STATE_CHANGED"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mSimStateReceiver);
        super.onDestroy();
    }

    void onSlotStateChanged(int slotId) {
        if (slotId < SLOT_COUNT) {
            mSlots[slotId].refresh(this);
        }
    }

    private boolean isSlotReady(int slotId) {
        SimManager simManager = SimManagerFactory.getInstance(this);
        int subId = simManager.getSubIdForSlot(slotId);
        return simManager.isSimAvailable() && subId >= 0 && simManager.getSlotForSubId(subId) == slotId;
    }

    @Override
    public String getSlotName(int slotId) {
        return getString(R.string.sim_slot_name, slotId + 1);
    }

    @Override
    public String getSlotOperator(int slotId) {
        return isSlotReady(slotId) ? ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimOperatorName() : null;
    }

    @Override
    public int getSlotState(int slotId) {
        if (!isSlotReady(slotId)) {
            return 0;
        }
        return slotId == 0 ? R.drawable.sim_icon_slot1 : R.drawable.sim_icon_slot2;
    }
}
