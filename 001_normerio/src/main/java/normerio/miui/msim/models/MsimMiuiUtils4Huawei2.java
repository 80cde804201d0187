/*
 * A singleton dual-SIM helper on AbsMsimMiuiUtils4MTK. It chooses its intent keys per device at
 * class load, tags call intents with a slot extra, and maps call-log SIM ids to stored SIM ids
 * through the slot's ICC ID and TelephonyEx.SIMInfo. Building it writes slots 0 and 1 into the
 * inherited fields and into MsimMiuiUtilsDelegate's shared statics.
 */
package normerio.miui.msim.models;

import android.content.Context;
import android.content.Intent;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Huawei2 extends AbsMsimMiuiUtils4MTK {
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    

    public static String SIM_ID_KEY = "subscription";
    public static String MMS_SIM_ID_KEY = "sub_id";

    static{
        if(MsimUtils.isHuaweiG610T11()){
            SIM_ID_KEY = "simid";
            MMS_SIM_ID_KEY = "sim_id";
        }
        if(MsimUtils.isHuaweiY511T00() || MsimUtils.isHuaweiG610U00() ||MsimUtils.isHUAWEIY516T00()){
            SIM_ID_KEY = "simid";
        }        
    }

    
    private MsimMiuiUtils4Huawei2() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }

    private static MsimMiuiUtils4Huawei2 mInstance;

    public synchronized static MsimMiuiUtils4Huawei2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Huawei2();
        }
        return mInstance;
    }
    
    
    
    
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String key = "com.android.phone.extra.slot";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, key, 0, 1);
    }
    
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        int slotId1 = 0;
        int slotId2 = 1;
        if(MsimUtils.isHuaweiG610T11()){
            slotId1 = 1;
            slotId2 = 2;
        }else if(MsimUtils.isHuaweiY511T00()){
            slotId1 = 10;
            slotId2 = 12;
        }
        
        int result = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, slotId1, slotId2);
        // A direct match on either id overrides the delegate's answer. For example, with ids 10
        // and 12, a calllogSimId of 12 becomes slot 1 whatever the delegate returned.
        if(calllogSimId==slotId1){
            result = SLOT_ID_1;
        }else if(calllogSimId==slotId2){
            result = SLOT_ID_2;
        }
        // The slot is then looked up through its ICC ID to a SIMInfo record. If there is no record
        // the result is -1; otherwise the record's mSimId is returned.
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
    
    

    @SuppressWarnings("unused")
    public static class SimStateContants{
        public static String ACTION_SIM_STATE_CHANGED_EXT = "android.intent.action.SIM_STATE_CHANGED_EXTEND";
    }

    //////////////////////////////////////////////////////////////////////////////
    // nested classes
    //////////////////////////////////////////////////////////////////////////////    
    @SuppressWarnings("unused")
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR= "anr";
    }

}
