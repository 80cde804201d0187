/*
 * Dual-SIM model built on AbsMsimMiuiUtils4MTK2 that overrides only the SIM id mappings and call
 * intent tagging. Call log and SMS sim ids become slots, then stored TelephonyEx.SIMInfo ids found
 * through each slot's ICC id. Local SMS sim ids are 1 and 2 for slots 0 and 1.
 */
package normerio.miui.msim.models;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.DetectorUtils;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Coolpad3 extends AbsMsimMiuiUtils4MTK2 {
	private static MsimMiuiUtils4Coolpad3 mInstance;
	public static final String SIM_ID_KEY = "moduletype";
	public static final String MMS_SIM_ID_KEY = "itemInfoid";
	public static final int SLOT_ID_1 = 0;
	public static final int SLOT_ID_2 = 1;
	
	public static class SimStateContants {
        public static String ACTION_SIM_STATE_CHANGED_EXT = "android.intent.action.SIM_STATE_CHANGED_EXTEND";
    }
	
	/**
	 * Null until the first SMS mapping probes the provider for the itemInfoid column; after that
	 * it caches the answer.
	 */
	private Boolean mIsItemInfoidExist = null;
	
	/**
	 * Also writes slots 0 and 1 into the static delegate fields, which every user of
	 * MsimMiuiUtilsDelegate shares.
	 */
	private MsimMiuiUtils4Coolpad3() {
		super();
		super.SLOT_ID_1 = 0;
		super.SLOT_ID_2 = 1;
		MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
		MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
	}
	
	public static synchronized MsimMiuiUtils4Coolpad3 getInstance() {
		if (mInstance == null) {
			mInstance = new MsimMiuiUtils4Coolpad3();
		}
		return mInstance;
	}
	
	@Override
	public void putCallIntentExtra(Intent callIntent, int slotId) {
		// Passes the delegate the extra key com.android.phone.extra.slot and the values 0 and 1
		// for the two slots.
		MsimMiuiUtilsDelegate.putCallIntentExtra(callIntent, slotId, "com.android.phone.extra.slot", 0, 1);
	}
	
	@Override
	public int getMiuiSimIdByCalllogSimId(Context context, int simId) {
		
		// Call log ids 1 and 2 are given for the two slots. A -1 result means no slot and is
		// returned without a SIMInfo lookup.
		int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, simId, 1, 2);
		
		if (slotId != -1){
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
			slotId = simInfo == null ? -1 : (int)simInfo.mSimId;
		}
		
		return slotId;
	}
	
	@Override
	public int getMiuiSimIdBySmsSimId(Context context, int simId) {
		
		int LOCAL_SMS_SIMID_SLOT_ONE = getLocalSmsSimIdBySlot(0);
		int LOCAL_SMS_SIMID_SLOT_TWO = getLocalSmsSimIdBySlot(1);
		int simIdFromItemTable = simId;

		// The probe runs only on the first call. When the column exists, the incoming id is
		// treated as an itemInfo row id and replaced by that row's network_type.
		if (mIsItemInfoidExist == null) {
		    mIsItemInfoidExist = DetectorUtils.hasField(context, Telephony.Sms.CONTENT_URI, MMS_SIM_ID_KEY);
		}

		if(mIsItemInfoidExist){
		    simIdFromItemTable = querySmsNetworkTypeFromItemInfoTable(context, simId);
		}

		int slotId = MsimMiuiUtilsDelegate.getSlotIdBySmsSimId(simIdFromItemTable , LOCAL_SMS_SIMID_SLOT_ONE, LOCAL_SMS_SIMID_SLOT_TWO);

		if (slotId != -1){
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
			slotId = simInfo == null ? -1 : (int)simInfo.mSimId;
		}
		
		return slotId;
	}
	
	/**
	 * Falls back to the given id when the itemInfo row is absent or the query throws. The cursor
	 * is closed in finally.
	 */
	private int querySmsNetworkTypeFromItemInfoTable(Context context, int itemInfoId) {
        int networkType = itemInfoId;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null; 
        Uri uri = Uri.parse("content://mms-sms/itemInfo");
        String[] projection = new String[] { "network_type" };// 对应的字段

        try {
            cursor = cr.query(uri, projection, "_id = '" + itemInfoId + "'", null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                networkType = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e("MsimMiuiUtils", " query table ItemInfo exception ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return networkType;
    }
	
	@Override
    public int getLocalSmsSimIdByMiuiSimId(Context context, int miuiSimId) {
    	// Returns -1 when the stored SIM has no slot, which means the card is not inserted.
    	// Otherwise the slot goes through getLocalSmsSimIdBySlot; for example, slot 1 gives 2.
    	int slotId = TelephonyEx.SIMInfo.getSlotById(context, miuiSimId);
    	int localSmsSimId;
    	if(slotId == -1){
    		// SIM is not inserted.
    		Log.d("MsimMiuiUtils", "The sim card is not be inserted ,miuiSimId = " + miuiSimId);
    	} else {
    		localSmsSimId = getLocalSmsSimIdBySlot(slotId);
    		Log.d("MsimMiuiUtils", "getLocalSmsSimIdByMiuiSimId: miuiSimId = " + miuiSimId + " localSmsSimId = " + localSmsSimId);
    		return localSmsSimId;
    	}
    	
    	return slotId;
    }
    
    // Slot 0 maps to sms sim id 1, slot 1 to sms sim id 2.
    @Override
	public int getLocalSmsSimIdBySlot(int slot) {
    	if(slot == 0){
    		return 1;
    	} else if (slot == 1){
    		return 2;
    	}
    	
    	return -1;
    }
}
