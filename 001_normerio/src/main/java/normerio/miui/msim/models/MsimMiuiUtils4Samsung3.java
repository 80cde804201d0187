/*
 * Adapts the dual-SIM utility base to a device with a separate telephony manager and SMS service
 * per slot, exposed as one lazily created instance. That instance sets slot ids 0 and 1 in the
 * base class and in MsimMiuiUtilsDelegate. To send, the code checks the address and text, takes
 * the slot's ISms binder from a cache and calls it by reflection; a null pointer failure during a
 * single send is reported with the slot id. The telephony manager cache is accepted only when the
 * two per-slot managers are distinct objects and neither is the object returned by
 * MSimTelephonyManager.getDefault. Call, call-log and SMS-intent slot handling goes to the
 * delegate with this device's keys and values.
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
public class MsimMiuiUtils4Samsung3 extends AbsMsimMiuiUtils4QCOM2 {
    public static final String SIM_ID_KEY = "simnum";
    public static final String MMS_SIM_ID_KEY = "phonetype";
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    private static MsimMiuiUtils4Samsung3 mInstance;
    /**
     * There is no explicit super() call, so the base class's no-argument constructor runs
     * implicitly before these assignments. The delegate fields are static, so every user of
     * MsimMiuiUtilsDelegate shares them.
     */
    private MsimMiuiUtils4Samsung3(){
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }
    /**
     * Synchronized lazy singleton: concurrent first calls still create at most one instance.
     */
    public static synchronized MsimMiuiUtils4Samsung3 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Samsung3();
        }
        return mInstance;
    }

    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        // These checks throw outside the try below, so callers see the IllegalArgumentException
        // directly rather than wrapped.
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }
    
        ISms smsManager = getMSimSmsManager(slotId);
        // Reflection needs the exact declared parameter types, so the ISms object must offer
        // sendText taking these five in this order.
        Class<?>[] paramTypes = new Class<?>[] {String.class, String.class, String.class,
                PendingIntent.class, PendingIntent.class};
        Object[] paramObjects = new Object[] {destinationAddress, scAddress, text,
                sentIntent, deliveryIntent};
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendText", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NullPointerException e) {
            throw new RuntimeException("NullPointerException with slotId = " + slotId, e);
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

        // A single part goes through sendTextMessage with the first sent and delivery intents, or
        // null where a list is null or empty.
        if (parts.size() == 1) {
            // just send as single sms
            PendingIntent sentIntent = null, deliveryIntent = null;
            if (sentIntents != null && sentIntents.size() > 0) {
                sentIntent = sentIntents.get(0);
            }
            if (deliveryIntents != null && deliveryIntents.size() > 0) {
                deliveryIntent = deliveryIntents.get(0);
            }
            sendTextMessage(destinationAddress, scAddress,
                    parts.get(0), sentIntent, deliveryIntent, slotId);
        } else {
            ISms smsManager = getMSimSmsManager(slotId);
            // List.class is used so the lookup matches a sendMultipartText declared with List
            // parameters; the ArrayList arguments can be assigned to it.
            Class<?>[] paramTypes = new Class<?>[] {String.class, String.class, List.class,
                    List.class, List.class};
            Object[] paramObjects = new Object[] {destinationAddress, scAddress, parts,
                    sentIntents, deliveryIntents};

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
        // Key "simnum" with 1 and 2 as slotIdValue1 and slotIdValue2. These are one-based, unlike
        // the zero-based SLOT_ID constants.
        final String callSlotKey = "simnum";
        final int slotIdValue1 = 1;
        final int slotIdValue2 = 2;
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
    }

    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        final int simIdValue1 = 1;
        final int simIdValue2 = 2;
        // The delegate returns a slot or -1. A found slot is mapped through its ICC id to a
        // TelephonyEx.SIMInfo, and that entry's mSimId is returned. For example, slot 0 whose
        // SIMInfo has mSimId 2 yields 2; a missing SIMInfo yields -1.
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, simIdValue1, simIdValue2);
        if (slotId != -1) {
            String iccId = getIccId(slotId);
            TelephonyEx.SIMInfo si = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            slotId = si == null ? -1 : (int)si.mSimId;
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
        // Only slot 1 uses "enableMMSSecondary"; every other id gets "enableMMS".
        String feature = "enableMMS";
        if (slotId == SLOT_ID_1) {
            feature = "enableMMS";
        } else if (slotId == SLOT_ID_2) {
            feature = "enableMMSSecondary";
        }
        return feature;
    }

    /**
     * Per-slot caches, null until first use and then indexed by slot id; only the synchronized
     * getters below touch them.
     */
    private TelephonyManager[] mTelephonyManager = null;
    private ISms[] mMSimSmsManager = null;
    @Override
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        //We want to get different telephony manager instances
        if (mTelephonyManager == null) {
            // Built locally. The cache is set only after every check below passes, so any throw
            // leaves it null and the next call retries.
            TelephonyManager[] managers = new TelephonyManager[2];
            try {
                // Slot 0 comes from getDefault and slot 1 from getSecondary, both static methods
                // looked up by name at run time.
                managers[0] = 
                        (TelephonyManager) ReflecterHelper
                        .invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", null, null);
                managers[1] = 
                        (TelephonyManager) ReflecterHelper
                        .invokeStaticMethod("android.telephony.TelephonyManager", "getSecondary", null, null);
                // Objects are compared by identity; one object shared by both slots is treated as
                // fatal.
                if (managers[0] == managers[1]) {
                    Exception e = new Exception("We want to get different telephony manager instance, " +
                            "but got the same one. It is unexpected!");
                    throw new RuntimeException(e);
                }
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

            //Neither instance may be the one returned by MSimTelephonyManager
            {
                Object tm = null;
                if (tm == null) {
                    try {
                        // A failed lookup of MSimTelephonyManager is swallowed and leaves tm null.
                        tm = 
                            ReflecterHelper
                            .invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
                    } catch (IllegalArgumentException e) {
                    } catch (NoSuchMethodException e) {
                    } catch (InvocationTargetException e) {
                    } catch (ClassNotFoundException e) {
                    } catch (IllegalAccessException e) {
                    }
                
                    // Rejects the whole cache if either slot's manager is the very object
                    // MSimTelephonyManager.getDefault returned.
                    if ((managers[0] == tm) || (managers[1] == tm)) {
                        Exception e = new Exception("We want to get different instance from TelephonyManager, " +
                                "but got one instance from MSimTelephonyManager. It is unexpected!");
                        throw new RuntimeException(e);
                    }
                }
            }
            mTelephonyManager = managers;
        }
        // A slot id outside 0..1 gets null instead of an exception.
        return (mTelephonyManager != null) && (mTelephonyManager.length > slotId) && (slotId >= 0) ? 
                mTelephonyManager[slotId] : null;
    }

    @Override
    protected synchronized ISms getMSimSmsManager(int slotId) {
        if (mMSimSmsManager == null) {
            try {
            	// The entries are fetched once. A slot whose "isms" or "isms2" service was not
            	// registered keeps a null binder afterwards, because the array is already
            	// non-null.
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
	 * Static, non-final string values for ICC contact access used by this variant.
	 */
	public static class IccProviderConstants {
		public static String ANR = "anr_number";
		public static String URI_ADN2 = "content://icc2/adn";

	}

    
}
