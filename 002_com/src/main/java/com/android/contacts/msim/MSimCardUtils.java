package com.android.contacts.msim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.contacts.sim.SimCardUtils;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.info.UUIDHelper;

/**
 * Facade over the per-device implementation that SimCardUtilsProxy picks (dual- or single-SIM);
 * every method here forwards to that object under its name there.
 */
public class MSimCardUtils {
    /** Tag prefix of the account chooser that imports a slot's SIM contacts; the slot id follows. */
    public static final String ID_TAG_SIM_CARD = "sim_card_";
    /** The phone accounts of the slots, as the telecom service named them when first asked. */
    private static final java.util.Map<Integer, PhoneAccountHandle> sIccAccounts = new java.util.HashMap<>();
    private static SimCardUtils mInstance = null;
    private static MSimCardUtils sFacade = null;

    private MSimCardUtils() {
    }

    /**
     * The implementation is chosen once, on the first call, by SimCardUtilsProxy.
     * Later calls return the same object even if that answer would change.
     */
    public static synchronized MSimCardUtils getInstance() {
        if (mInstance == null) {
            mInstance = SimCardUtilsProxy.getInstance();
            sFacade = new MSimCardUtils();
        }
        return sFacade;
    }

    public boolean hasDualSimCards() {
        // Creates the delegate on demand so these methods also work before anyone has called
        // getInstance(); the synchronized getInstance() creates it only once.
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.hasDualSimCards();
    }

    public boolean checkSimState(Context context, int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.isSimInserted(slotId) && mInstance.isSimStateReady(slotId);
    }

    public boolean isSimInserted(int slotId) {
        if (mInstance == null) {
            getInstance();
        }

        return mInstance.isSimInserted(slotId);
    }

    public boolean isSimStateReady(int slotId) {
        if (mInstance == null) {
            getInstance();
        }

        return mInstance.isSimStateReady(slotId);
    }

    public String getSimSlotKey() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getPreferenceKey();
    }

    public int getSimSlotIdNone() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getNoSlotId();
    }

    public int getSimSlotId() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getDefaultSlotId();
    }

    public int getSimSlotId1() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSlot1Id();
    }

    public int getSimSlotId2() {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getSlot2Id();
    }

    public String getDeviceId(int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        // TextUtils.isEmpty() treats both null and "" as empty, so either one triggers the UUID
        // fallback.
        String deviceId = mInstance.getDeviceId2(slotId);
        // Fall back to a generated UUID when the slot reports no device id
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUIDHelper.getUUID(MiHomeApplication.getInstance());
        }
        return deviceId;
    }

    public void putCallIntentExtra(Intent intent, int slotId) {
        if (mInstance == null) {
            getInstance();
        }
        mInstance.putSimExtra(intent, slotId);
    }

    public int getMiuiSimIdByCalllogSimId(Context ctx, int simId) {
        if (mInstance == null) {
            getInstance();
        }
        return mInstance.getMiuiSimId(ctx, simId);
    }

    public String getSimOperator(int simId) {
        if (mInstance == null) {
            getInstance();
        }
        // The operator (MCC+MNC) of the card; a second slot is asked through its subscription.
        TelephonyManager tm = (TelephonyManager) MiHomeApplication.getInstance()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (simId != mInstance.getSlot2Id()) {
            return tm.getSimOperator();
        }
        SubscriptionInfo info = SubscriptionManager.from(MiHomeApplication.getInstance())
                .getActiveSubscriptionInfoForSimSlotIndex(simId);
        return info != null ? tm.getSimOperator(info.getSubscriptionId()) : "";
    }

    /** The phone account of the card in the slot; null when the telecom service has none for it. */
    public PhoneAccountHandle getIccAccount(Context context, int slotId) {
        synchronized (sIccAccounts) {
            if (!sIccAccounts.containsKey(slotId)) {
                TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slotId);
                PhoneAccountHandle account = null;
                if (info != null) {
                    java.util.List<PhoneAccountHandle> accounts = telecom.getCallCapablePhoneAccounts();
                    for (PhoneAccountHandle handle : accounts) {
                        if (tm.getSubscriptionId(handle) == info.getSubscriptionId()) {
                            account = handle;
                            break;
                        }
                    }
                }
                sIccAccounts.put(slotId, account);
            }
            return sIccAccounts.get(slotId);
        }
    }

    /** Forgets the slots' phone accounts, to be asked again. */
    public static void clearIccAccountMap(Context context) {
        synchronized (sIccAccounts) {
            sIccAccounts.clear();
        }
    }
}
