/*
 * Adapts the multi-SIM helper interface to Coolpad devices on top of the MTK base class by
 * choosing slot-specific variants of telephony and connectivity calls. Hidden platform methods,
 * such as listenGemini and the feature and routing calls on ConnectivityManager, are reached
 * through ReflecterHelper, and each reflection failure is rethrown as an unchecked
 * RuntimeException. An incoming SMS id may first be remapped through the itemInfo table, then
 * turned into a slot, and then into a SIM id by an ICC id lookup. One lazily created instance is
 * shared, and its constructor also writes the slot numbers into the base class and into static
 * fields of MsimMiuiUtilsDelegate.
 */
package normerio.miui.msim.models;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.DetectorUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

/** 专用于 coolpad 的 msim 工具类 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Coolpad extends AbsMsimMiuiUtils4MTK {

    public static final String SIM_ID_KEY = "moduletype";
    /**
     * Column name that is probed in the SMS provider to decide whether SMS ids must be remapped
     * through the itemInfo table.
     */
    public static final String MMS_SIM_ID_KEY = "itemInfoid";
    public static final int    SLOT_ID_1  = 0;
    public static final int    SLOT_ID_2  = 1;

    private static MsimMiuiUtils4Coolpad mInstance = null;

    /**
     * Lazily cached result of that column probe: null means not probed yet, so the provider is
     * queried at most once per instance.
     */
    private Boolean mIsItemInfoidExist = null;

    /**
     * Private so that getInstance is the only way to create it. Because the delegate fields are
     * static, building the instance also sets the slot numbering that every later delegate call
     * uses.
     */
    private MsimMiuiUtils4Coolpad() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances and repeat the
     * static slot setup.
     */
    public synchronized static MsimMiuiUtils4Coolpad getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Coolpad();
        }

        return mInstance;
    }

    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        Class<?>[] paramTypes = {PhoneStateListener.class, int.class, int.class };
        Object[] paramObjects = { listener, Integer.valueOf(events), Integer.valueOf(slotId) };

        try {
            ReflecterHelper.invokeMethod(teleManager, "listenGemini", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String callSlotKey = "com.android.phone.extra.slot";
        int slotIdValue1 = 0;
        int slotIdValue2 = 1;

        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
    }

    public static class SimStateContants {
        public static String ACTION_SIM_STATE_CHANGED_EXT = "android.intent.action.SIM_STATE_CHANGED_EXTEND";
    }

    @Override
    public int getMiuiSimIdBySmsSimId(Context context, int smsSimId) {
        int simIdValue1 = getLocalSmsSimIdBySlot(0);
        int simIdValue2 = getLocalSmsSimIdBySlot(1);

        if(mIsItemInfoidExist == null) {
            boolean  hasField = DetectorUtils.hasField(context, Telephony.Sms.CONTENT_URI, MMS_SIM_ID_KEY);
            mIsItemInfoidExist = Boolean.valueOf(hasField);
        }

        // Only when the column exists is the id treated as an itemInfo row id and swapped for that
        // row's network_type before the slot comparison.
        if (mIsItemInfoidExist.booleanValue()) {
            smsSimId = querySmsNetworkTypeFromItemInfoTable(context, smsSimId);
        }

        int slotId = MsimMiuiUtilsDelegate.getSlotIdBySmsSimId(smsSimId, simIdValue1, simIdValue2);

        if(slotId != -1) {
            String iccId = getIccId(slotId);
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            slotId =  (simInfo == null)? -1: (int)simInfo.mSimId;
        }

        return slotId;
    }

    /**
     * Looks up the row whose _id equals the given id and returns its network_type. The input id is
     * returned unchanged when the cursor is null, has no row, or the query throws, and the cursor
     * is always closed in finally.
     */
    private int querySmsNetworkTypeFromItemInfoTable(Context context, int itemInfoid) {
        int smsNetworkType = itemInfoid;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor  = null;
        Uri  uri = Uri.parse( "content://mms-sms/itemInfo");
        String[] projection = {"network_type"};

        try {
            cursor = contentResolver.query(uri, projection, "_id = '" + itemInfoid + "'", null, null);
            if(cursor != null && cursor.moveToFirst()){
                smsNetworkType = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e("MsimMiuiUtils", " query table ItemInfo exception ", e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return smsNetworkType;
    }

    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        // Reads the slot from the intent under the key "simSlot" through the shared delegate
        // logic.
        String smsSlotKey = "simSlot";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, smsSlotKey);
    }
    
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?>[] paramTypes = {int.class, String.class};
        Object[] paramObjects = {ConnectivityManager.TYPE_MOBILE, "enableMMS"};
        if (slotId == SLOT_ID_1) {
            paramObjects[1] = "enableMMS";
        } else if (slotId == SLOT_ID_2) {
            paramObjects[1] = "enableMMSSecondary";
        }

        Integer ret;
        try {
            ret = (Integer)ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeature", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId
                                + " feature = " + paramObjects[1] + " result = " + ret.intValue());

        return ret.intValue();
    }

    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?>[] paramTypes = {int.class, String.class};
        Object[] paramObjects = {ConnectivityManager.TYPE_MOBILE, "enableMMS"};
        if (slotId == SLOT_ID_1) {
            paramObjects[1] = "enableMMS";
        } else if (slotId == SLOT_ID_2) {
            paramObjects[1] = "enableMMSSecondary";
        }

        Integer ret;
        try {
            ret = (Integer)ReflecterHelper.invokeMethod(connMgr, "stopUsingNetworkFeature", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    
        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId
                                + " feature = " + paramObjects[1] + " result = " + ret.intValue());

        return ret.intValue();
    }

    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        Class<?>[] paramTypes = {int.class, int.class};
        Object[] paramObjects = {0, 0};
        paramObjects[0] = 2;
        if (slotId == SLOT_ID_1) {
            paramObjects[0] = 2;
        } else if (slotId == SLOT_ID_2) {
            paramObjects[0] = 38;
        }

        paramObjects[1] = hostAddress;

        Boolean ret;
        try {
            ret = (Boolean)ReflecterHelper.invokeMethod(connMgr, "requestRouteToHost", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    
        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId
                                + " hostAddress = " + paramObjects[1] + " result = " + ret.booleanValue());

        return ret.booleanValue();
    }

    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        return ConnectivityManager.TYPE_MOBILE_MMS;
    }

    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        return "enableMMS";
    }
}
