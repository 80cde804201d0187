/*
 * Supplies SIM labels, short labels, icons and subscription ids for a two-slot device. init reads
 * both slots' display names and subscription ids from SubInfoCache into static fields, and the
 * other methods answer from that cache, so init has to run before them for the cached values to be
 * filled. Slot numbers are compared with the ids from SimCardUtilsProxy, and anything matching
 * neither slot falls back to a generic label, icon or -1.
 */
package com.android.contacts.sim;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miui.selterix.R;

import miui.msim.telephony2.SubInfoCache;

public class DualSimDisplay extends SimDisplay {

    private static DualSimDisplay sInstance;
    /**
     * Set only in getInstance, so it is null until the first getInstance call.
     */
    private static SimCardUtils sCardUtils;

    private static String mSlot1Label;
    private static String mSlot2Label;
    /**
     * These hold subscription ids from SubInfoCache, not slot numbers; getSlotIdBySimId maps back
     * from them to slots.
     */
    private static int mSlot1Id;
    private static int mSlot2Id;

    private DualSimDisplay() {
    }

    public static synchronized SimDisplay getInstance() {
        if (sInstance == null) {
            sInstance = new DualSimDisplay();
            sCardUtils = SimCardUtilsProxy.getInstance();
        }
        return sInstance;
    }

    @Override
    public void init(Context context) {
        SubInfoCache subInfoManager =
                SubInfoCache.getInstance(context);
        int slot1Id = sCardUtils.getSlot1Id();
        int slot2Id = sCardUtils.getSlot2Id();
        mSlot1Label = subInfoManager.getSlotDisplayName(slot1Id);
        mSlot2Label = subInfoManager.getSlotDisplayName(slot2Id);
        mSlot1Id = subInfoManager.getSubIdForSlot(slot1Id);
        mSlot2Id = subInfoManager.getSubIdForSlot(slot2Id);
    }

    @Override
    public String getSimLabel(Context context, int slotId) {
        String label = "";
        if (sCardUtils.getSlot1Id() == slotId) {
            label = mSlot1Label;
        } else if (sCardUtils.getSlot2Id() == slotId) {
            label = mSlot2Label;
        }

        // Covers an unknown slot and a slot whose display name is null or empty; the resource
        // string is formatted with slotId + 1, so slot 0 is formatted with 1.
        if (TextUtils.isEmpty(label)) {
            label = context.getResources().getString(
                    R.string.account_sim2,
                    slotId + 1);
        }

        return label;
    }

    @Override
    public String getSimShortLabel(Context context, int slotId) {
        String simName = getSimLabel(context, slotId);
        // Keeps at most the first four characters, so a six-character label comes back as its
        // first four.
        return simName.length() > 4 ? simName.substring(0, 4) : simName;
    }

    @Override
    public void setSimIcon(Context context, int simId, int callType, ImageView simIconView) {
        if (!sCardUtils.hasDualSimCards()) {
            simIconView.setVisibility(View.GONE);
            return;
        }

        // Call type 10 shows no SIM icon even on a dual-SIM device.
        if (10 == callType) {
            simIconView.setVisibility(View.GONE);
            return;
        }

        simIconView.setVisibility(View.VISIBLE);
        // simId is compared with the cached subscription ids, so it is translated to a slot before
        // choosing the sim1, sim2 or simx drawable.
        int slotId = getSlotIdBySimId(simId);
        if (sCardUtils.getSlot1Id() == slotId) {
            simIconView.setImageResource(R.drawable.sim1);
        } else if (sCardUtils.getSlot2Id() == slotId) {
            simIconView.setImageResource(R.drawable.sim2);
        } else {
            simIconView.setImageResource(R.drawable.simx);
        }
    }

    @Override
    public long getSimId(int slotId) {
        if (sCardUtils.getSlot1Id() == slotId) {
            return mSlot1Id;
        } else if (sCardUtils.getSlot2Id() == slotId) {
            return mSlot2Id;
        }
        return -1;
    }

    private int getSlotIdBySimId(int simId) {
        if (mSlot1Id == simId) {
            return sCardUtils.getSlot1Id();
        } else if (mSlot2Id == simId) {
            return sCardUtils.getSlot2Id();
        }
        return -1;
    }
}
