/*
 * A singleton dual-SIM helper on AbsMsimMiuiUtils4QCOM2 that represents a slot as an enum constant
 * of com.android.internal.telephony.RILConstants$SimCardID rather than as an int. Call intents
 * receive that constant under the "simId" extra. Incoming SMS intents are mapped back to a slot
 * through the constant's toInt method, falling back to the broadcast action and format when that
 * fails. The class also caches per-slot TelephonyManager and ISms handles in two-element arrays
 * built on first use. Building the instance writes slots 0 and 1 into the inherited fields and
 * MsimMiuiUtilsDelegate's statics.
 */
package normerio.miui.msim.models;

import android.content.Context;
import android.content.Intent;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ISms;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import ming.annotation.MiuiLiteHook;
import ming.common.MiNGApplication;

import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4KTouch2 extends AbsMsimMiuiUtils4QCOM2 {
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    
    

    public static final String MMS_SIM_ID_KEY = "sim_id";
    public static final String SIM_ID_KEY = "sim_id";
    
    private MsimMiuiUtils4KTouch2() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }
    
    private static MsimMiuiUtils4KTouch2 mInstance;
    public synchronized static MsimMiuiUtils4KTouch2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4KTouch2();
        }
        return mInstance;
    }
    /**
     * Built lazily by getTelephonyManager; the index is the slot id, and once created the array is
     * never rebuilt.
     */
    private TelephonyManager[] mTelephonyManager = null;
    /**
     * Built the same way by getMSimSmsManager, indexed by slot id.
     */
    private ISms[] mMSimSmsManager = null;

    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String key = "simId";
        Serializable obj = getRILConstanctsSimCardID(slotId);
        if (intent != null && obj != null){
            intent.putExtra(key, obj);
        }
    }
    
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        int result = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, 0, 1);

        if (result != -1) {
            String iccId = getIccId(result);
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            if (simInfo == null) {
                result = -1;
            } else {
                result = (int) simInfo.mSimId;
            }
        }
        return result;
    }
    
    
    
    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        int slotId = -1;
        //get slot id by simid firstly
        String key = "simId";
        Object simCardObj = intent.getExtra(key);
        if (simCardObj != null) {
            slotId = changeSimCardIDtoInt(simCardObj);
        }
        Log.d("MsimMiuiUtils", "getSmsSlotIdByIntent: slotId = " + slotId + " action : " + intent.getAction());

        // The fallback only runs when the extra gave -1. Any action not listed here keeps -1.
        if(slotId == -1){
            //get slot id by action secondly
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                String format = intent.getStringExtra("format");
                if ("3gpp".equals(format)) {
                    slotId = 1;
                } else if ("3gpp2".equals(format)) {
                    slotId = 0;
                }
            }else if (intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")){
                slotId = 1;
            }else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")){
                slotId = 0;
            }else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")){
                slotId = 1;
            }else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED_2") ||
                intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED2")){
                slotId = 1;
            }
        }
        
        return slotId;
    }
    
    
    
    
    
    /**
     * The enum class is looked up by name on every call. A missing class is logged and yields
     * null, as does any slot other than 0 or 1.
     */
    private Serializable getRILConstanctsSimCardID(int slotId) {
        Serializable obj = null;
        try {
            Class<?> clz = Class.forName("com.android.internal.telephony.RILConstants$SimCardID");
            if (slotId == 0) {
                obj = (Serializable) Enum.valueOf((Class<Enum>) clz, "ID_ZERO");
            } else if (slotId == 1) {
                obj = (Serializable) Enum.valueOf((Class<Enum>) clz, "ID_ONE");
            }
        } catch (ClassNotFoundException e) {
            Log.e("MsimMiuiUtils", e.getMessage(), e);
        }
        return obj;
    }

    private int changeSimCardIDtoInt(Object rsSimCardID) {
        // Calls toInt on the enum reflectively. If any of the four caught reflection errors
        // occurs, it is logged and the -1 default is returned.
        if (rsSimCardID == null){
            return -1;
        }
        Integer ret = Integer.parseInt("-1");
        try {
            ret = (Integer) ReflecterHelper.invokeMethod(rsSimCardID, "toInt", null, null);
        } catch (IllegalArgumentException e) {
            Log.i("MsimMiuiUtils", e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            Log.i("MsimMiuiUtils", e.getMessage(), e);
        } catch (InvocationTargetException e){
            Log.i("MsimMiuiUtils", e.getMessage(), e);
        }  catch (IllegalAccessException e) {
            Log.i("MsimMiuiUtils", e.getMessage(), e);
        }
        return ret;
    }

    @Override
    protected synchronized TelephonyManager getTelephonyManager(int slotId) { 
        if (mTelephonyManager == null) {
            try {
                mTelephonyManager = new TelephonyManager[2];
                mTelephonyManager[0] = (TelephonyManager) MiNGApplication.getInstance()
                        .getSystemService("phone1");
                mTelephonyManager[1] = (TelephonyManager) MiNGApplication.getInstance()
                        .getSystemService("phone2");
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        
        if (mTelephonyManager == null || mTelephonyManager.length <= slotId || slotId < 0){
            return null;
        }
        return mTelephonyManager[slotId];
    }
    
    @Override
    protected synchronized ISms getMSimSmsManager(int slotId){
        if(mMSimSmsManager == null){
            try{
                mMSimSmsManager = new ISms[2];
                mMSimSmsManager[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                mMSimSmsManager[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            }catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        if(mMSimSmsManager == null || mMSimSmsManager.length <= slotId || slotId < 0){
            return null;
        }
        return mMSimSmsManager[slotId];
    }

    //////////////////////////////////////////////////////////////////////////////
    // nested classes
    //////////////////////////////////////////////////////////////////////////////    

    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc2/adn";
        public static String ANR= "anrs";
    }
}
