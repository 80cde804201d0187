/*
 * Supplies per-slot SIM details on dual-SIM devices through GeminiSimManager: display names,
 * shortened names for compact labels, the mapping between sim ids and slots, and the slot icon
 * shown beside a call-log entry. The single instance is built lazily in getInstance, which also
 * takes the MSimCardUtils facade that bindSimInfo uses. The GeminiSimManager is fetched lazily by
 * updateSimInfo or getSimOperatorName, so the id lookups return -1 until one of those has run.
 */
package com.android.contacts.msim;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.contacts.ContactsUtils;
import com.xiaomi.common.library.CommonConstants;

import normerio.miui.msim.telephony.GeminiSimManager;

public class SimInfo4Dual extends BaseSimInfo {

    private static SimInfo4Dual mInstance = null;
    /**
     * Set only together with the instance in getInstance; the private constructor makes that the
     * sole way in, so bindSimInfo can use it without a null check.
     */
    private static MSimCardUtils mMSimCardUtils = null;
    private GeminiSimManager mSimManager = null;
    /**
     * Character limit applied to operator names outside English.
     */
    private static final int SIM_OPERATOR_NAME_MAX_LENGTH = 4;

    private SimInfo4Dual() {
    }

    public static synchronized BaseSimInfo getInstance() {
        if (mInstance == null) {
            mInstance = new SimInfo4Dual();
            mMSimCardUtils = MSimCardUtils.getInstance();
        }

        return mInstance;
    }

    @Override
    public void updateSimInfo(Context context) {

        // Fetches the manager once; later calls leave it as it is.
        if (mSimManager == null) {
            mSimManager = GeminiSimManager.getInstance(context);
        }
    }

    @Override
    public String getSimOperatorName(Context context, int simSlotId) {
        if (mSimManager == null) {
            mSimManager = GeminiSimManager.getInstance(context);
        }

        String simOperatorName = mSimManager.getSimDisplayName(simSlotId);

        // With no display name, a string resource is formatted with the 1-based slot number, so
        // slot 0 is shown as 1.
        if (TextUtils.isEmpty(simOperatorName)) {
            simOperatorName = context.getResources().getString(2131496046,
                    Integer.valueOf(simSlotId + 1));
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i("SimInfo4Dual", "simSlot " + simSlotId + " SimOperatorName="
                    + simOperatorName);
        }

        return simOperatorName;
    }

    @Override
    public String getStrippedSimOperatorName(Context context, int simSlotId) {
        String operatorName = getSimOperatorName(context, simSlotId);
        // English names are split onto lines at spaces with no length limit; other names are cut
        // to four characters, so a six-character name keeps its first four.
        if (ContactsUtils.isEnglishLanguage()) {
            operatorName = operatorName.replace(" ", "\n");
        } else if (operatorName.length() > SIM_OPERATOR_NAME_MAX_LENGTH) {
            operatorName = operatorName.substring(0, SIM_OPERATOR_NAME_MAX_LENGTH);
        }
        return operatorName;
    }

    @Override
    public void bindSimInfo(Context context, int calllogSimId, int callType, ImageView callLeftIcon) {
        // The icon is hidden when the device lacks two cards or the call type is 10.
        if ((!mMSimCardUtils.hasDualSimCards())
                || (10 == callType)) {
            callLeftIcon.setVisibility(View.GONE);
            return;
        }

        callLeftIcon.setVisibility(View.VISIBLE);
        // A sim id that maps to neither slot id gets the third icon.
        int simSlot = getSimSlotById(calllogSimId);
        if (mMSimCardUtils.getSimSlotId1() == simSlot) {
            callLeftIcon.setImageResource(2130839041);
        } else if (mMSimCardUtils.getSimSlotId2() == simSlot) {
            callLeftIcon.setImageResource(2130839042);
        } else {
            callLeftIcon.setImageResource(2130839052);
        }
    }

    @Override
    public long getSimIdBySlot(int slot) {
        // Returns -1 until the manager has been fetched.
        return mSimManager == null ? -1 : mSimManager.getSimIdBySlotId(slot);
    }

    private int getSimSlotById(int id) {
        return mSimManager == null ? -1 : mSimManager.getSlotIdBySimId(id);
    }
}
