/*
 * Lazy singleton built on AbsMsimMiuiUtils4MTK that fixes the slots at 0 and 1, pushing them into
 * the inherited fields and the delegate's static fields, and writes call intents under two slot
 * keys.
 */
package normerio.miui.msim.models;

import android.content.Intent;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4BBK extends AbsMsimMiuiUtils4MTK {

	/** 第一张卡对应的插卡顺序 */
	public static final int SLOT_ID_1 = 0;
	
	/** 第二张卡对应的插卡顺序 */
	public static final int SLOT_ID_2 = 1;
	
	/** 彩信使用的卡 id 键 */
	public static final String MMS_SIM_ID_KEY = "sim_id";
	
	/** 卡 id 键 */
	public static final String SIM_ID_KEY = "simid";
	
	/** 单例 */
	private static MsimMiuiUtils4BBK mInstance;
		
	/**
	 * Assigning MsimMiuiUtilsDelegate's static fields changes slot numbering for every user of the
	 * delegate; the private constructor confines this to getInstance.
	 */
	private MsimMiuiUtils4BBK() {
		super.SLOT_ID_1 = SLOT_ID_1;
		super.SLOT_ID_2 = SLOT_ID_2;
		MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
		MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
	}
	
	public static synchronized MsimMiuiUtils4BBK getInstance() {
		if(mInstance == null) {
			mInstance = new MsimMiuiUtils4BBK();
		}
		return mInstance;
	}
	
	public static class IccProviderConstants {
		public static String ANR = "anr";
		public static String URI_ADN2 = "content://icc/adn2";
	}	
	
	@Override
	public void putCallIntentExtra(Intent intent, int slotId) {
		String callSlotKey1 = "simId";
		String callSlotKey2 = "com.android.phone.extra.slot";
		// The same slot is written under both "simId" and "com.android.phone.extra.slot", so the
		// intent carries it under either key.
		MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId,
												 callSlotKey1,
												 SLOT_ID_1,
												 SLOT_ID_2);
		MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId,
												 callSlotKey2,
												 SLOT_ID_1,
												 SLOT_ID_2);			
    }	
}
