/*
 * Provides a lazily created singleton that adapts the dual-SIM helpers of AbsMsimMiuiUtils4QCOM
 * for one family of models. Its constructor writes slot indices 0 and 1 into both the superclass
 * fields and the static fields of MsimMiuiUtilsDelegate, and the delegate's mapping methods
 * compare against those fields. The static initializer picks the extra key SIM_ID_KEY for each
 * model. The overrides pass model-specific values to the delegate for operator lookup, call intent
 * extras and call-log SIM id mapping.
 */
package normerio.miui.msim.models;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4ZTE2 extends AbsMsimMiuiUtils4QCOM {
	private static MsimMiuiUtils4ZTE2 mInstance;
	/**
	 * Not final, so the static block below can replace it when the class loads, before any caller
	 * reads it.
	 */
	public static String SIM_ID_KEY = "subscription";
	public static final String MMS_SIM_ID_KEY = "sub_id";
	public static final int SLOT_ID_1 = 0;
	public static final int SLOT_ID_2 = 1;

	static {
        if(MsimUtils.isZTEN880G()) {
        	SIM_ID_KEY = "mode_id";
        }
        // This check runs after the previous one, so if both model checks hold, MMS_SIM_ID_KEY is
        // the final value.
        if(MsimUtils.isZTEN980()) {
        	SIM_ID_KEY = MMS_SIM_ID_KEY;
        }
	}

	private MsimMiuiUtils4ZTE2() {
		super.SLOT_ID_1 = SLOT_ID_1;
		super.SLOT_ID_2 = SLOT_ID_2;
		// These are shared static fields, so creating the instance changes the slot comparisons
		// for every caller of the delegate.
		MsimMiuiUtilsDelegate.SLOT_ID_1 = MsimMiuiUtils4ZTE2.SLOT_ID_1;
		MsimMiuiUtilsDelegate.SLOT_ID_2 = MsimMiuiUtils4ZTE2.SLOT_ID_2;
	}

	public static synchronized MsimMiuiUtils4ZTE2 getInstance() {
		if (mInstance == null) {
			mInstance = new MsimMiuiUtils4ZTE2();
		}
		return mInstance;
	}
	
    public static class IccProviderConstants {
        public static String ANR = "anr";
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
    }

    @Override
	public String getSimOperator(int slotId) {
		Object teleManager = getMSimTelephonyManager(slotId);
		String ret = null;
		// Delegate failures are swallowed here so that they reach the subscriber-id fallback
		// instead of the caller.
		try {
			String methodName = "getSimOperator";
			ret = MsimMiuiUtilsDelegate.getSimOperator(slotId, teleManager, methodName);
		} catch(Exception e) {}
		if(ret == null || ret.length() == 0) {
			// Fall back to the MCC+MNC prefix of the subscriber id
			String subscriberId = getSubscriberId(slotId);
			// For example, "310260123456789" yields "31026". A subscriber id shorter than five
			// characters leaves ret null or empty.
			if(subscriberId != null && subscriberId.length() >= 5) {
				ret = subscriberId.substring(0, 5);
				Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + ret);
				return ret;
			}
		}
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + ret);
        return ret;
	}
    
    @Override
	public void putCallIntentExtra(Intent intent, int slotId) {
    	int slotIdValue1 = SLOT_ID_1;
		int slotIdValue2 = SLOT_ID_2;
		String callSlotKey = "subscription";
		MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
		// On this model the same slot value is also written under a second key. The delegate may
		// replace both values from a debug pair.
		if(MsimUtils.isZTEN980()) {
			callSlotKey = "dial_widget_switched";
			MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
		}
	}
    
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
		int simIdValue1 = SLOT_ID_1;
		int simIdValue2 = SLOT_ID_2;
		// On this model call-log id 2 means slot 0 and id 1 means slot 1.
		if(MsimUtils.isZTEN880G()) {
			simIdValue1 = 2;
			simIdValue2 = 1;
		}
		int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, simIdValue1, simIdValue2);
		// The result is the SIM info id found through the slot's ICC id, not the slot itself. The
		// result is -1 when the slot or the SIMInfo record is not found.
		if(slotId != -1) {
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
			if (simInfo == null) {
				slotId = -1;
			} else {
				slotId = (int) simInfo.mSimId;
			}
		}
		return slotId;
	}
}
