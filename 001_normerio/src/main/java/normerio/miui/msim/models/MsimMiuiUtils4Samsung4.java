/*
 * Adapts the dual-SIM utility base to a device whose SIM state and operator can be read from
 * per-slot system properties. The property path is used when the class
 * android.plugin.dsds.PlugInDsdsServiceImpl can be loaded and MsimUtils.isSamSungS7572 is false.
 * In that case getSimState and getSimOperator read "gsm.sim" properties, with an "_1" suffix for
 * slot 1; otherwise they defer to the base class. The SIM id extra key is chosen once at class
 * load from device checks in MsimUtils. The singleton sets slot ids 0 and 1 in the base class and
 * in MsimMiuiUtilsDelegate.
 */
package normerio.miui.msim.models;

import android.content.Intent;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Samsung4 extends AbsMsimMiuiUtils4QCOM{
    /**
     * Non-final so the static block can replace it. The block runs once at class initialization,
     * and the key is not re-evaluated later.
     */
    public static String SIM_ID_KEY = "sim_id";
    public static final String MMS_SIM_ID_KEY = "sim_id";   
    static {
		if(MsimUtils.isSamSungI9192OverKitkat()){
			SIM_ID_KEY = "subscription";
        }
		// This test runs after the first one, so on a device matching both checks "simnum" wins
		// over "subscription".
		if(MsimUtils.isSamSungSMG3819D()){
			SIM_ID_KEY = "simnum";
        }
	}
    public final static int SLOT_ID_1 = 0;
    public final static int SLOT_ID_2 = 1;
    private static MsimMiuiUtils4Samsung4 mInstance;
    /**
     * Sets the slot ids in the inherited fields and in the delegate's static fields, which every
     * user of MsimMiuiUtilsDelegate shares.
     */
    private MsimMiuiUtils4Samsung4(){
        super();
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }
    public static synchronized MsimMiuiUtils4Samsung4 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Samsung4();
        }
        return mInstance;
    }
    /**
    * Reads the SIM state from system properties when the plugin DSDS service
    * implementation exists, except on Samsung S7572.
    */
    @Override
    public int getSimState(int slotId) {
        // On this device the branch only logs the raw property values and the plugin check;
        // control then continues to the base-class fallback.
        if (MsimUtils.isSamSungS7572()) {
            Log.d("MsimMiuiUtils", "SamSungS7572 getSimState: slotId =" + slotId + "state = "
                    + SystemProperties.get("gsm.sim.state") + " state_1 = "
                    + SystemProperties.get("gsm.sim.state_1"));
            Log.d("MsimMiuiUtils", "isPlugInDsdsServiceImplExisted = "+ isPlugInDsdsServiceImplExisted());
        }
        if (isPlugInDsdsServiceImplExisted() && !MsimUtils.isSamSungS7572()) {
            String state = null;
            int retval = 0;
    
            // Only slots 0 and 1 read a property; any other slot leaves state null and returns 0.
            if (slotId == 0) {
                state = SystemProperties.get("gsm.sim.state");
            } else if (slotId == 1) {
                state = SystemProperties.get("gsm.sim.state_1");
            }
            // The returned numbers equal TelephonyManager's SIM_STATE_ABSENT, PIN_REQUIRED,
            // PUK_REQUIRED, NETWORK_LOCKED and READY. Any other string, including an unset
            // property, yields 0, the value of SIM_STATE_UNKNOWN.
            if ("ABSENT".equals(state)) {
                retval = 1;
            } else if ("PIN_REQUIRED".equals(state)) {
                retval = 2;
            } else if ("PUK_REQUIRED".equals(state)) {
                retval = 3;
            } else if ("NETWORK_LOCKED".equals(state)) {
                retval = 4;
            } else if ("READY".equals(state)) {
                retval = 5;
            }
    
            Log.d("MsimMiuiUtils", "getSimState: slotId = " + slotId + " state = " + retval);
            return retval;
        } else {
            return super.getSimState(slotId);
        }
    }
    @Override
    public String getSimOperator(int slotId) {
        if (isPlugInDsdsServiceImplExisted() && !MsimUtils.isSamSungS7572()) {
            String operator = null;
            if (slotId == 0) {
                operator = SystemProperties.get("gsm.sim.operator.numeric");
            } else if (slotId == 1) {
                operator = SystemProperties.get("gsm.sim.operator.numeric_1");
            }
            // If the property is empty, the first five characters of the subscriber id are
            // returned; for example, "310260123456789" gives "31026". A subscriber id that is null
            // or shorter than five characters leaves the empty or null operator as the result.
            if (operator == null || operator.length() == 0) {
                String subscriberId = getSubscriberId(slotId);
                if (subscriberId != null && subscriberId.length() >= 5) {
                    operator = subscriberId.substring(0, 5);
                    Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
                    return operator;
                }
            }
            Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);
            return operator;
        } else {
            return super.getSimOperator(slotId);
        }
    }
    @Override
    public boolean isSimInserted(int slotId) {
        // On the S7562 series this calls the base getSimState directly, bypassing the
        // property-based override above. A SIM counts as inserted unless its state is unknown or
        // absent.
        if (MsimUtils.isSamSungS7562Series()) {
            Log.d("MsimMiuiUtils", "isSimInserted delegate for slotId " + slotId);
            int state = super.getSimState(slotId);
            return state != TelephonyManager.SIM_STATE_UNKNOWN
                    && state != TelephonyManager.SIM_STATE_ABSENT;
        } else {
            return super.isSimInserted(slotId);
        }
    }
    
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        // Writes the slot under two keys, "simId" and then "subscription", each with the
        // zero-based values 0 and 1.
        final String callSlotKey = "simId";
        final int slotIdValue1 = 0;
        final int slotIdValue2 = 1;
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
        final String callSlotKey2 = "subscription";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey2, slotIdValue1, slotIdValue2);
        
    }
    
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        // Slot 0 and any unknown slot id give 2; only slot 1 gives 18.
        int netWorkType = 2;
        if (slotId == SLOT_ID_1) {
            netWorkType = 2;
        } else if (slotId == SLOT_ID_2) {
            netWorkType = 18;
        }
        return netWorkType;
    }
    
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        // Returns the same feature name for every slot id.
        return "enableMMS";
    }
    
    /**
    * Check if plugin Dsds service implementation is existed.
    * @return true if exist, else false.
    */
    private boolean isPlugInDsdsServiceImplExisted() {
        // Runs Class.forName on every call without caching, so each getSimState or getSimOperator
        // call repeats the lookup. A class that cannot be found gives false.
        boolean isExisted = false;
        String className = "android.plugin.dsds.PlugInDsdsServiceImpl";
    
        try {
            Class.forName(className);
            isExisted = true;
        } catch (ClassNotFoundException e) {
            isExisted = false;
        }
        return isExisted;
    }

    /**
     * Static, non-final string values for ICC contact access, which differ from those defined by
     * MsimMiuiUtils4Samsung2 and MsimMiuiUtils4Samsung3.
     */
    public static class IccProviderConstants {
        public static String ANR = "anr";
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
    }
    
}
