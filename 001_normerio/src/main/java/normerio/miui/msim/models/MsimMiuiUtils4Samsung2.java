/*
 * Adapts the shared dual-SIM utility base to a device where each SIM slot has its own telephony
 * manager and its own SMS service. A single lazily created instance sets slot ids 0 and 1 both in
 * the base class and in the static fields of MsimMiuiUtilsDelegate. To send text, the code checks
 * the input, takes the slot's ISms binder from a two-entry cache and calls it by reflection.
 * Call-intent, call-log and SMS-intent slot handling goes to the delegate with this device's keys
 * and values. Both manager caches are filled on first use under the instance lock and are indexed
 * by slot id.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Samsung2 extends AbsMsimMiuiUtils4QCOM2 {
    public static final String MMS_SIM_ID_KEY = "phonetype";
    public static final String SIM_ID_KEY = "simnum";
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    private static MsimMiuiUtils4Samsung2 mInstance;
    /**
     * Copies the slot ids into the inherited fields and into the delegate's static fields, so
     * every later user of MsimMiuiUtilsDelegate sees 0 and 1 once this instance exists.
     */
    private MsimMiuiUtils4Samsung2(){
        super();
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MsimMiuiUtils4Samsung2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Samsung2();
        }
        return mInstance;
    }

    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        // These checks throw before the try below, so callers get a plain
        // IllegalArgumentException, not one wrapped in RuntimeException.
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
    
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }
    
        ISms smsManager = getMSimSmsManager(slotId);
        // Reflection looks the method up by name and exact parameter types, so the ISms object
        // must declare sendText with these five parameters in this order.
        Class<?>[] paramTypes = new Class<?>[]
                { String.class, String.class, String.class, PendingIntent.class, PendingIntent.class };
        Object[] paramObjects = new Object[]
                { destinationAddress, scAddress, text, sentIntent, deliveryIntent };
        try {
            // Every reflection failure, including an exception thrown by the service itself,
            // leaves as a RuntimeException wrapping the cause.
            ReflecterHelper.invokeMethod(smsManager, "sendText", paramTypes, paramObjects);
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
    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slotId) {
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (parts == null || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }
        // A single part goes through sendTextMessage with only the first sent and delivery
        // intents. A null or empty intent list gives null for that intent.
        if (parts.size() == 1) {
            // just send as single sms
            PendingIntent sentIntent = null, deliveryIntent = null;
            if (sentIntents != null && sentIntents.size() > 0) {
                sentIntent = sentIntents.get(0);
            }
            if (deliveryIntents != null && deliveryIntents.size() > 0) {
                deliveryIntent = deliveryIntents.get(0);
            }
            sendTextMessage(destinationAddress, scAddress, parts.get(0), sentIntent, deliveryIntent, slotId);
        } else {
            ISms smsManager = getMSimSmsManager(slotId);
            // The parameter types are the List interface, not ArrayList, so the lookup matches a
            // sendMultipartText declared with List parameters, and the ArrayList arguments still
            // fit.
            Class<?>[] paramTypes = new Class<?>[]
                    { String.class, String.class, List.class, List.class, List.class };
            Object[] paramObjects = new Object[]
                    { destinationAddress, scAddress, parts, sentIntents, deliveryIntents };
    
            try {
                ReflecterHelper.invokeMethod(smsManager, "sendMultipartText", paramTypes,
                        paramObjects);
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
    }

    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        // Passes the slot to the delegate with key "simnum" and the values 1 and 2 as slotIdValue1
        // and slotIdValue2. These are one-based, unlike SLOT_ID_1 and SLOT_ID_2.
        final String callSlotKey = "simnum";
        final int slotIdValue1 = 1;
        final int slotIdValue2 = 2;
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
    }

    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        final int simIdValue1 = 1;
        final int simIdValue2 = 2;
        // The delegate returns a slot id or -1. A found slot is turned into a SIM id by looking up
        // its ICC id in TelephonyEx.SIMInfo, so the result is mSimId, not a slot. For example,
        // slot 1 whose ICC id has a SIMInfo with mSimId 3 returns 3, and a slot with no SIMInfo
        // returns -1.
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, simIdValue1, simIdValue2);
        if (slotId != -1) {
            String iccId = getIccId(slotId);
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            slotId = simInfo == null ? -1 : (int)simInfo.mSimId;
        }
        return slotId;
    }

    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        final String smsSlotKey = "simSlot";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, smsSlotKey);
    }

    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        // Slot 0 and any unknown slot id give 2; only slot 1 gives 19.
        int netWorkType = 2;
        if (slotId == SLOT_ID_1) {
            netWorkType = 2;
        } else if (slotId == SLOT_ID_2) {
            netWorkType = 19;
        }
        return netWorkType;
    }

    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        // Only slot 1 uses "enableMMSSecondary"; slot 0 and out-of-range ids fall back to
        // "enableMMS".
        String feature = "enableMMS";
        if (slotId == SLOT_ID_1) {
            feature = "enableMMS";
        } else if (slotId == SLOT_ID_2) {
            feature = "enableMMSSecondary";
        }
        return feature;
    }
    
    /**
     * Per-slot caches, null until first use, filled once by the synchronized getters below and
     * indexed by slot id.
     */
    private TelephonyManager[] mTelephonyManager = null;
    private ISms[] mMSimSmsManager = null;

    @Override
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        //We want to get different telephony manager instances
        if (mTelephonyManager == null) {
            try {
                // The array is built locally and stored only after both calls succeed and return
                // distinct objects. Any failure leaves the cache null, so the next call tries
                // again.
                TelephonyManager[] managers = new TelephonyManager[2];
                managers[0] = 
                        (TelephonyManager) ReflecterHelper
                        .invokeStaticMethod("android.telephony.TelephonyManager", "getFirst", null, null);
                managers[1] = 
                        (TelephonyManager) ReflecterHelper
                        .invokeStaticMethod("android.telephony.TelephonyManager", "getSecondary", null, null);
                // Objects are compared by identity. Getting the same object for both slots is
                // treated as fatal, and nothing is cached.
                if (managers[0] == managers[1]) {
                    Exception e = new Exception("We want to get different telephony manager instance, " +
                            "but got the same one. It is unexpected!");
                    throw new RuntimeException(e);
                }
                mTelephonyManager = managers;
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // A slot id outside 0..1 returns null instead of throwing.
        return (mTelephonyManager != null) && (mTelephonyManager.length > slotId) && (slotId >= 0) ? 
                mTelephonyManager[slotId] : null;
    }

    @Override
    protected synchronized ISms getMSimSmsManager(int slotId) {
        if (mMSimSmsManager == null) {
            try {
            	// The array is stored before its entries are filled, and the entries are never
            	// fetched again. A slot whose "isms" or "isms2" service was not registered
            	// therefore keeps a null binder for the life of the instance.
            	mMSimSmsManager = new ISms[2];
            	mMSimSmsManager[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
            	mMSimSmsManager[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        return (mMSimSmsManager != null) && (mMSimSmsManager.length > slotId) && (slotId >= 0) ? 
                mMSimSmsManager[slotId] : null;
    }

	/**
	 * Static, non-final string values for ICC contact access. The variant in
	 * MsimMiuiUtils4Samsung4 defines different values under the same names.
	 */
	public static class IccProviderConstants {
		public static String ANR = "anr_number";
		public static String URI_ADN2 = "content://icc2/adn";

	}
}
