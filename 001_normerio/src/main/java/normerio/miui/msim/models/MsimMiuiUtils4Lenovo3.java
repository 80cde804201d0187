/*
 * Adapts the dual-SIM utility contract of AbsMsimMiuiUtils4MTK to a telephony stack whose per-slot
 * calls are methods named with an MSMS suffix. Each lookup takes one lazily cached
 * TelephonyManager or SmsManager, obtained through a reflected static getDefault. It then either
 * hands that manager to MsimMiuiUtilsDelegate with the suffixed method name, or invokes the method
 * itself through ReflecterHelper with the slot as an argument. Reflection failures are rethrown as
 * RuntimeException. The private constructor, reached only through the synchronized getInstance,
 * fixes slots 0 and 1 both on the superclass fields and on the delegate's static fields.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Lenovo3 extends AbsMsimMiuiUtils4MTK {
    
    /**
     * Writes the inherited slot fields and the delegate's static slot fields; the delegate fields
     * are shared, so any utility singleton constructed writes them, and this class writes the same
     * 0 and 1 as its siblings here.
     */
    private MsimMiuiUtils4Lenovo3() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        
        // delegate
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }
    
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static MsimMiuiUtils4Lenovo3 mInstance;
    /**
     * Cached result of TelephonyManager.getDefault; the same object serves both slots because the
     * slot is passed to the MSMS methods instead.
     */
    private Object mTelephonyManager = null;
    /**
     * Cached result of SmsManager.getDefault, shared across slots in the same way.
     */
    private Object mSmsManager = null;
    
    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public synchronized static MsimMiuiUtils4Lenovo3 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Lenovo3();
        }
        
        return mInstance;
    }
    
    /*
     * Telephony Section
     */
    public static final int SLOT_ID_1 = 0;
    /**
     * These static constants hide the inherited SLOT_ID_1 and SLOT_ID_2 fields, so unqualified
     * uses in this class, such as getLocalSmsSimIdBySlot, read these 0 and 1 rather than the
     * values the constructor stored in the superclass.
     */
    public static final int SLOT_ID_2 = 1;
    
    /**
     * Like the other simple getters, this picks the cached manager and names the MSMS method;
     * MsimMiuiUtilsDelegate performs the reflected call with the slot.
     */
    @Override
    public int getSimState(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSimStateMSMS";
        
        return MsimMiuiUtilsDelegate.getSimState(slotId, teleManager, methodName);
    }
    
    @Override
    public String getSimSerialNumber(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSimSerialNumberMSMS";
        
        return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId, teleManager, methodName);
    }
    
    @Override
    public String getSubscriberId(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSubscriberIdMSMS";
        
        return MsimMiuiUtilsDelegate.getSubscriberId(slotId, teleManager, methodName);
    }
    /*
     * End Telephony Section
     */
    
    /*
     * SmsManager Section
     */
    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        Object smsManager = getSmsManager(slotId);
        // The types describe the MSMS signature looked up on the SmsManager: the five message
        // arguments followed by the slot as a primitive int, while paramObjects carries the slot
        // boxed.
        Class<?>[] paramTypes = new Class<?>[] {
                String.class, String.class, String.class, PendingIntent.class, PendingIntent.class,
                int.class};
        
        Object[] paramObjects = new Object[] {destinationAddress, scAddress, text, sentIntent,
                deliveryIntent, slotId};
        
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendTextMessageMSMS", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            // All four reflection failures are wrapped unchecked, so a missing or failing
            // sendTextMessageMSMS reaches the caller as a RuntimeException rather than being
            // ignored.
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
        Object smsManager = getSmsManager(slotId);
        // The three lists appear as ArrayList, not List, in the looked-up signature.
        Class<?>[] paramTypes = new Class<?>[] {
                String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class,
                int.class};
        Object[] paramObjects = new Object[] {destinationAddress, scAddress, parts, sentIntents,
                deliveryIntents, slotId};
        
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendMultipartTextMessageMSMS", paramTypes,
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
    /*
     * End SmsManager Section
     */
    
    /*
     * TelephonyManager Section
     */
    @Override
    public String getSimOperator(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSimOperatorMSMS";
        
        // The MSMS operator getter is asked first; the subscriber id is consulted only when that
        // returns null or an empty string.
        String ret = MsimMiuiUtilsDelegate.getSimOperator(slotId, teleManager, methodName);
        if(ret == null || ret.length() == 0) {
            String subscriberId = getSubscriberId(slotId);
            // The first five digits of an IMSI-style subscriber id hold the three-digit country
            // code and two network code digits, e.g. 310150123456789 yields 31015; an id shorter
            // than five characters leaves ret as it was, null or empty.
            if(subscriberId != null && subscriberId.length() >= 5) {
                ret = subscriberId.substring(0, 5);
                android.util.Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + ret);
            }
        }
        
        return ret;
    }
    
    @Override
    public String getNetworkOperator(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getNetworkOperatorMSMS";
        
        return MsimMiuiUtilsDelegate.getNetworkOperator(slotId, teleManager, methodName);
    }

    @Override
    public String getLine1Number(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getLine1NumberMSMS";
        
        return MsimMiuiUtilsDelegate.getLine1Number(slotId, teleManager, methodName);
    }
    
    @Override
    public int getDataState(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getDataStateMSMS";
        
        return MsimMiuiUtilsDelegate.getDataState(slotId, teleManager, methodName);
    }
    
    @Override
    public int getCallState(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getCallStateMSMS";
        
        return MsimMiuiUtilsDelegate.getCallState(slotId, teleManager, methodName);
    }
    
    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        // Unlike the other telephony calls, this invokes the plain listen(PhoneStateListener, int)
        // with no slot argument, so slotId only selects the cached manager, which is the same for
        // every slot.
        Class<?>[] paramTypes = new Class<?>[] {
                PhoneStateListener.class, int.class};
        Object[] paramObjects = new Object[] {
                listener, events};
        
        try {
            ReflecterHelper.invokeMethod(teleManager, "listen", paramTypes, paramObjects);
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
    public boolean isNetworkRoaming(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "isNetworkRoamingMSMS";
        
        return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId, teleManager, methodName);
    }
    
    @Override
    public boolean isSimInserted(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        // Card presence is read from hasIccCardMSMS rather than derived from the SIM state.
        String methodName = "hasIccCardMSMS";
        
        return MsimMiuiUtilsDelegate.isSimInserted(slotId, teleManager, methodName);
    }
    
    @Override
    public int getSimIconRes(Context context, int slotId) {
        // The slot's icon from SIM_SLOT_ICON is returned only when a SIMInfo record exists for
        // that slot, and 0 otherwise.
        TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, slotId);
        return simInfo != null ? SIM_SLOT_ICON[slotId] : 0;
    }
    
    @Override
    public String getDeviceId(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getDeviceIdMSMS";
        
        return MsimMiuiUtilsDelegate.getDeviceId(slotId, teleManager, methodName);
    }

    @Override
    public String getIccId(int slotId) {
        // The value returned under this name is the subscriber id, falling back to the SIM serial
        // number when the subscriber id is null or empty.
        android.util.Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        String iccId = getSubscriberId(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        // A whitespace-only result becomes null, so callers see null for both missing and blank
        // ids; e.g. an empty subscriber id and a serial of two spaces give null.
        if (iccId != null && iccId.trim().length() == 0) {
            iccId = null;
        }
        
        return iccId;
    }
    /*
     * End TelephonyManager Section
     */
    
    /*
     * TelephonyEx Section
     */
    public static final String SIM_ID_KEY = "sim_id";
    public static final String MMS_SIM_ID_KEY = "sim_id";
    
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        // This stack tags call intents with the linkID extra and uses 0 and 1 as slot values; the
        // delegate receives both values along with the slot.
        int slotIdValue1 = 0;
        int slotIdValue2 = 1;
        String callSlotKey = "linkID";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
    }
    
    @Override
    public int getLocalSmsSimIdBySlot(int slot) {
        // Slot 0 maps to 0, slot 1 maps to 1, and any other slot gives -1.
        return slot == SLOT_ID_1 ? 0 : (slot == SLOT_ID_2 ? 1 : -1);
    }
    
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        final int SIM_ID_1 = 1;
        final int SIM_ID_2 = 2;
        // The delegate receives the call log values 1 and 2 for the two SIMs and returns a slot
        // id.
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, SIM_ID_1, SIM_ID_2);
        
        int simId = slotId;
        // A slot of -1 skips the lookup and is returned unchanged.
        if (simId != -1) {
            String iccId = getIccId(slotId);
            // The SIMInfo lookup uses the id from getIccId, which is the subscriber id when one is
            // available; no matching record gives -1, otherwise the record's mSimId cast to int.
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            simId = simInfo == null ? -1 : (int) simInfo.mSimId;
        }
        
        return simId;
    }
    
    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        // Incoming SMS intents carry the slot under the simId extra.
        String smsSlotKey = "simId";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, smsSlotKey);
    }
    
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        // The MSMS variant takes the standard network type and feature name, plus the slot as a
        // third int.
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, String.class, int.class};
        Object[] paramObjects = new Object[] {
                android.net.ConnectivityManager.TYPE_MOBILE,
                getFeatureEnableMmsBySlotId(slotId),
                slotId };
        Integer ret = null;
        try {
            ret = (Integer)ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeatureMSMS",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
        // paramObjects[1] is the feature name from getFeatureEnableMmsBySlotId.
        android.util.Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId +
                " feature = " + paramObjects[1] + " result = " + ret.intValue());
        return ret;
    }
    
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, String.class, int.class};
        Object[] paramObjects = new Object[] {
                android.net.ConnectivityManager.TYPE_MOBILE,
                getFeatureEnableMmsBySlotId(slotId),
                slotId };
        Integer ret = null;
        try {
            ret = (Integer)ReflecterHelper.invokeMethod(connMgr, "stopUsingNetworkFeatureMSMS",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
        android.util.Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId +
                " feature = " + paramObjects[1] + " result = " + ret.intValue());
        return ret;
    }
    
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, int.class, int.class};
        // The route is requested on the MMS network type for every slot, with hostAddress in the
        // int form ConnectivityManager.requestRouteToHost takes, and the slot as the third
        // argument.
        Object[] paramObjects = new Object[] {
                getNetworkTypeBySlotId(slotId), hostAddress, slotId };
        Boolean ret = null;
        try {
            ret = (Boolean)ReflecterHelper.invokeMethod(connMgr, "requestRouteToHostMSMS",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
        // paramObjects[1] here is the host address, not a feature name.
        android.util.Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId +
                " hostAddress = " + paramObjects[1] + " result = " + ret.booleanValue());
        return ret;
    }
    
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        // Slot-independent: both slots use TYPE_MOBILE_MMS, and the MSMS calls tell them apart by
        // their slot argument.
        return android.net.ConnectivityManager.TYPE_MOBILE_MMS;
    }
    
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        // Both slots use the same enableMMS feature name.
        return "enableMMS";
    }
    /*
     * End TelephonyEx Section
     */
    
    @Override
    protected synchronized Object getTelephonyManager(int slotId) {
        // slotId is ignored; the first call fetches TelephonyManager.getDefault by class name with
        // no arguments, and synchronization keeps concurrent first calls from fetching it twice.
        if (mTelephonyManager == null) {
            final String clsName = "android.telephony.TelephonyManager";
            try {
                mTelephonyManager = ReflecterHelper.invokeStaticMethod(clsName,
                        "getDefault", null, null);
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
        
        return mTelephonyManager;
    }
    
    /**
     * Same lazy, synchronized pattern as getTelephonyManager; slotId is ignored here and is passed
     * to the SMS MSMS methods instead.
     */
    protected synchronized Object getSmsManager(int slotId) {
        if(mSmsManager == null) {
            try {
                mSmsManager = ReflecterHelper.invokeStaticMethod("android.telephony.SmsManager",
                        "getDefault", null, null);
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
        
        return mSmsManager;
    }
    
    /**
     * Content provider names for the second SIM's contact store; the fields are public and not
     * final, so any code can reassign them.
     */
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR = "anr";
    }
}
