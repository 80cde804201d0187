/*
 * A singleton dual-SIM helper on AbsMsimMiuiUtils4QCOM that shifts slot numbers for certain
 * devices when converting between this app's slots and the ids used by the call log and the SMS
 * store. A call-log id goes through MsimMiuiUtilsDelegate to a slot, then through that slot's ICC
 * ID to a TelephonyEx.SIMInfo record, whose mSimId is returned. Building the instance writes slots
 * 0 and 1 into the inherited fields and the delegate's statics.
 */
package normerio.miui.msim.models;

import android.content.Context;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.provider.TelephonyEx;

/**
 * Utilities of MSim For Huawei device.
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Huawei extends AbsMsimMiuiUtils4QCOM {
    
    

    public static final String MMS_SIM_ID_KEY = "sub_id";

    public static String SIM_ID_KEY = "subscription";

    private MsimMiuiUtils4Huawei() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }    

    private static MsimMiuiUtils4Huawei mInstance;

    public synchronized static MsimMiuiUtils4Huawei getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Huawei();
        }
        return mInstance;
    }
    

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    
    
    static{
        if(MsimUtils.isHuaweiC8950DWithBaiduRom() || MsimUtils.isHuaweiY321C00() || MsimUtils.isHuaweiA199WithBaiduRom()){
            SIM_ID_KEY = "sub_id";
        }
    }    



    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        int slotId1 = 0;
        int slotId2 = 1;
        if(MsimUtils.isHuaweiC8950DWithBaiduRom()){
            slotId1 = 1;
            slotId2 = 2;
        }
        
        int result = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, slotId1, slotId2);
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
    public int getNetworkTypeBySlotId(int slotId) {
        // Returns 2 for every slot; slotId is ignored.
        return 2;
    }
    
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        // Any slot other than 0 or 1 falls back to the first card's string.
        if(slotId == SLOT_ID_1){
            return "enableMMS_sub1";
        }else if(slotId == SLOT_ID_2){
            return "enableMMS_sub2";
        }else{
            return "enableMMS_sub1";
        }
    }
    
    @Override
    public int getLocalSmsSimIdBySlot(int slot) {
        int slotId1 = SLOT_ID_1;
        int slotId2 = SLOT_ID_2;
        if(MsimUtils.isHuaweiC8950DWithBaiduRom() || MsimUtils.isHuaweiA199WithBaiduRom()){
            slotId1 = 1;
            slotId2 = 2;
        }

        int simId = -1;
        switch (slot) {
            case SLOT_ID_1:
                simId = slotId1;
                break;
            case SLOT_ID_2:
                simId = slotId2;
                break;
        }
        return simId;
    }

    //////////////////////////////////////////////////////////////////////////////
    // nested classes
    //////////////////////////////////////////////////////////////////////////////    
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
        public static String ANR= "anr";
    }

}
