/*
 * Implements the dual-SIM telephony interface on MediaTek-style firmware by calling platform
 * classes through reflection. Most per-slot queries get one lazily created TelephonyManagerEx
 * instance and pass it, the slot and a target method name to MsimMiuiUtilsDelegate. SMS sends and
 * MMS network-feature calls instead invoke methods directly through ReflecterHelper, on an
 * SmsManagerEx instance or on the caller's ConnectivityManager. The two manager instances are
 * shared by all slots and are created on first use under the object's lock. ID-mapping methods
 * chain slot lookups, getIccId and TelephonyEx.SIMInfo records, and return -1 when any step finds
 * nothing.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.IMsimMiuiUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

/**
 * Abstract base whose concrete methods resolve slots through the SLOT_ID fields. Reflection
 * failures surface as unchecked RuntimeException, and several queries throw
 * UnsupportedOperationException instead of answering.
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public abstract class AbsMsimMiuiUtils4MTK2 implements IMsimMiuiUtils {
    /**
     * Slot numbers compared against in getLocalSmsSimIdBySlot, getNetworkTypeBySlotId and
     * getFeatureEnableMmsBySlotId. They are protected and non-final, so a subclass may assign
     * other values.
     */
    protected int SLOT_ID_1 = 0;
    protected int SLOT_ID_2 = 1;
    
    /**
     * Cached manager instances are created by getTelephonyManager and getSmsManager on first call
     * and reused for every slot. They are read and written only inside those synchronized methods.
     */
    private Object mTelephonyManager = null;
    private Object mSmsManager = null;

    public int getSimState(int slotId)
    {
        // The manager is not chosen per slot, so the slot goes to the delegate alongside the
        // shared manager and the method name.
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSimState";

        return MsimMiuiUtilsDelegate.getSimState(slotId, teleManager, methodName);

    }
    
    public String getSimSerialNumber(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSimSerialNumber";

        return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId, teleManager, methodName);

    }
    
    /**
     * Throws UnsupportedOperationException on every call, as do the other methods here that throw
     * with the same messages.
     */
    public int getPhoneType(int slotId)
    {
        throw new UnsupportedOperationException("support waiting");
    }
    
    public String getSubscriberId(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSubscriberId";

        return MsimMiuiUtilsDelegate.getSubscriberId(slotId, teleManager, methodName);

    }
    
    /**
     * Calls sendTextMessage(String, String, String, PendingIntent, PendingIntent, int) on
     * SmsManagerEx reflectively, with slotId as the last argument. The declared parameter types
     * must match the target's signature exactly, or the lookup fails with NoSuchMethodException.
     */
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent,int slotId)
    {
        Object smsManager = getSmsManager(slotId);

        Class<?>[] paramTypes={String.class, String.class, String.class,  
                PendingIntent.class, PendingIntent.class, int.class};
        Object[] paramObjects={destinationAddress, scAddress, text,
                sentIntent, deliveryIntent, slotId};

        // Each reflection failure is wrapped unchecked, including an exception thrown by the
        // target method itself (InvocationTargetException), so callers see RuntimeException and
        // never checked exceptions.
        try {
            ReflecterHelper.invokeMethod(smsManager,"sendTextMessage",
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
    }
    
    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slotId)
    {
        Object smsManager = getSmsManager(slotId);

        // The list parameters are declared as ArrayList rather than List, so the reflective lookup
        // needs a target method with ArrayList parameters.
        Class<?>[] paramTypes={String.class, String.class, ArrayList.class,
                ArrayList.class,  ArrayList.class, int.class};
        Object[] paramObjects={destinationAddress, scAddress, parts,
                sentIntents,  deliveryIntents, slotId};

        try {
            ReflecterHelper.invokeMethod(smsManager,"sendMultipartTextMessage",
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
    }
    
    public int copyTextMessageToIccCard(String scAddress, String address, List<String> text,
            int status, long timestamp,int slotId)
    {
        throw new UnsupportedOperationException("support waiting");
    }
    
    /**
     * Does nothing; the slot argument is ignored.
     */
    public void setLastIncomingSmsSimId(int slotId)
    {
    }
    
    public String getSimOperator(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getSimOperator";
        String ret = MsimMiuiUtilsDelegate.getSimOperator(slotId, teleManager, methodName);
        if(ret == null || ret.length() == 0) {
            // Fall back to the operator prefix of the subscriber id
            String subscriberId = getSubscriberId(slotId);
            // Five characters are needed for the fallback; for example, subscriber id
            // "123451234567890" gives "12345". A shorter or null subscriber id leaves ret as the
            // null or empty value, which is logged and returned.
            if(subscriberId != null && subscriberId.length() >= 5) {
                ret = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + ret);
                return ret;
            }
        }
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + ret);
        return ret;
    }
    
    public String getNetworkOperator(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getNetworkOperator";

        return MsimMiuiUtilsDelegate.getNetworkOperator(slotId, teleManager, methodName);

    }
    
    public String getLine1Number(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getLine1Number";

        return MsimMiuiUtilsDelegate.getLine1Number(slotId, teleManager, methodName);

    }
    
    public int getDataState(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getDataState";

        return MsimMiuiUtilsDelegate.getDataState(slotId, teleManager, methodName);

    }
    
    public int getCallState(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getCallState";
        return MsimMiuiUtilsDelegate.getCallState(slotId, teleManager, methodName);
    }
    
    public void listen(PhoneStateListener listener, int events,int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "listen";

        MsimMiuiUtilsDelegate.listen(listener, events, slotId, teleManager, methodName);
    }
    
    public boolean isNetworkRoaming(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "isNetworkRoaming";
        return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId, teleManager, methodName);

    }
    
    /**
     * Fixed results: no service-centre address is read, and setScAddress stores nothing and always
     * reports false.
     */
    public String getScAddress(int slotId)
    {
        return null;
    }

    public boolean setScAddress(String scNumber, int slotId)
    {
        return false;
    }
    
    public boolean isSimInserted(int slotId)
    {
        Object teleManager = getTelephonyManager(slotId);
        // The inserted check is answered by the manager's hasIccCard method, not by a method of
        // the same name.
        String methodName = "hasIccCard";

        return MsimMiuiUtilsDelegate.isSimInserted(slotId, teleManager, methodName);

    }
    
    public boolean isFdnEnabled(int slotId)
    {
        throw new UnsupportedOperationException("support waiting");
    }
    
    public boolean isRadioOn(ContentResolver resolver,int slotId)
    {
        throw new UnsupportedOperationException("support waiting");
    }

    public boolean isSimInfoReady()
    {
        throw new UnsupportedOperationException("support waiting");
    }
    
    public int getFreeAdn(Context context, int slotId)
    {
        throw new UnsupportedOperationException("unsupported");
    }

    public int getSimCapacity(Context context, int slotId)
    {
        throw new UnsupportedOperationException("unsupported");
    }

    public boolean isSimUsimType(int slotId)
    {
        throw new UnsupportedOperationException("unsupported");
    }

    public boolean isPhoneBookReady(int slotId)
    {
        throw new UnsupportedOperationException("unsupported");
    }
    
    public int getSimIconRes(Context context, int slotId) 
    {
        // The SIM_SLOT_ICON entry is returned only when TelephonyEx has SIM info for the slot,
        // otherwise 0. slotId indexes the array directly, so a slot beyond its bounds throws
        // ArrayIndexOutOfBoundsException once info is found.
        TelephonyEx.SIMInfo info = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, slotId);
        return (info != null ? SIM_SLOT_ICON[slotId] : 0);
    }

    public String getDeviceId(int slotId) {
        Object teleManager = getTelephonyManager(slotId);
        String methodName = "getDeviceId";

        return MsimMiuiUtilsDelegate.getDeviceId(slotId, teleManager, methodName);

    }

    public String getIccId(int slotId){
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // The subscriber id is tried first, and the SIM serial number is used only when that is
        // null or empty. A whitespace-only result becomes null, so callers get either a non-blank
        // string or null.
        String iccId = getSubscriberId(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        if(iccId != null && iccId.trim().length() == 0) iccId = null;
        return iccId;
    }
    
    /**
     * Passes the key "subscription" and the values 0 and 1 for the two slots to the delegate,
     * which places the extra on the intent.
     */
    public void putCallIntentExtra(Intent intent, int slotId) {
        int slotIdValue1 = 0;
        int slotIdValue2 = 1;
        String callSlotKey = "subscription";
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, callSlotKey, slotIdValue1, slotIdValue2);
    }
    
    /**
     * Maps a call-log SIM id to a slot, using 0 and 1 as the ids of the two slots. It then maps
     * the slot to an ICC id and that id to a SIMInfo record. The result is -1 if the slot can't be
     * resolved or no record matches, otherwise the record's mSimId narrowed from long to int.
     */
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        int simIdValue1 = 0;
        int simIdValue2 = 1;
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(
            context, calllogSimId, simIdValue1, simIdValue2);
        if (slotId == -1)
                return -1;
        String iccId = getIccId(slotId);
        TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
        if (simInfo == null)
                return -1;
        return (int)simInfo.mSimId;
    }
    
    /**
     * SLOT_ID_1 maps to 0, SLOT_ID_2 to 1, and any other slot to -1. With the default slot
     * numbers, slot 1 gives 1 and slot 2 gives -1.
     */
    public int getLocalSmsSimIdBySlot(int slot) {
        int simId = -1;
        if (slot == SLOT_ID_1) {
            simId = 0;
        } else if (slot == SLOT_ID_2) {
            simId = 1;
        }
        return simId;
    }
    
    public int getMiuiSimIdBySmsSimId(Context context, int smsSimId) {
        // Same chain as getMiuiSimIdByCalllogSimId, but the two SMS sim id values come from
        // getLocalSmsSimIdBySlot, so they follow any reassigned SLOT_ID fields.
        int simIdValue1 = getLocalSmsSimIdBySlot(SLOT_ID_1);
        int simIdValue2 = getLocalSmsSimIdBySlot(SLOT_ID_2);
        int slotId = MsimMiuiUtilsDelegate.getSlotIdBySmsSimId( smsSimId, simIdValue1, simIdValue2);
        if (slotId == -1)
            return -1;
        String iccId = getIccId(slotId);
        TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
        if (simInfo == null)
            return -1;
        return (int)simInfo.mSimId;
    }
    /**
     * The reverse direction: finds the slot that holds the SIM with this MIUI id and converts that
     * slot with getLocalSmsSimIdBySlot. A -1 from getSlotById is logged as a card that is not
     * inserted and returned unchanged.
     */
    public int getLocalSmsSimIdByMiuiSimId(Context context, int miuiSimId) {
        int slotId = TelephonyEx.SIMInfo.getSlotById(context, miuiSimId);
        if (slotId == -1) {
            Log.d("MsimMiuiUtils", "The sim card is not be inserted ," + "miuiSimId = " + miuiSimId);
            return -1;
        }
        int localSmsSimId = getLocalSmsSimIdBySlot(slotId);
        Log.d("MsimMiuiUtils", "getLocalSmsSimIdByMiuiSimId: miuiSimId = " + miuiSimId + " localSmsSimId = " + localSmsSimId);
        return localSmsSimId;
    }
    public int getSmsSlotIdByIntent(Intent intent) {
        // The delegate reads the SMS slot from the intent under the key "simId".
        String smsSlotKey = "simId";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, smsSlotKey);
    }
    
    /**
     * Calls the Gemini variant of startUsingNetworkFeature reflectively. Its arguments are network
     * type 0, the feature from getFeatureEnableMmsBySlotId and the slot. The Integer result is
     * unboxed both in the log line and on return.
     */
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?>[] paramTypes={int.class, String.class, int.class};
        Object[] paramObjects={0, getFeatureEnableMmsBySlotId(slotId), slotId};
        Integer ret = null;

        try {
            ret   = (Integer) ReflecterHelper.invokeMethod(connMgr,
                    "startUsingNetworkFeatureGemini", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + paramObjects[1] + " result = " + ret.intValue());

        return ret;
    }
    
    /**
     * Mirrors startUsingNetworkFeature with stopUsingNetworkFeatureGemini and identical arguments,
     * so start and stop use the same feature string for a given slot.
     */
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?>[] paramTypes1={int.class, String.class, int.class};
        Object[] paramObjects1={0, getFeatureEnableMmsBySlotId(slotId), slotId};
        Integer ret = null;

        try {
            ret = (Integer) ReflecterHelper.invokeMethod(connMgr,
                    "stopUsingNetworkFeatureGemini", paramTypes1, paramObjects1);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + paramObjects1[1] + " result = " + ret.intValue());

        return ret;
    }
    
    /**
     * Calls requestRouteToHost(int, int) reflectively, passing the network type from
     * getNetworkTypeBySlotId followed by hostAddress, and returns the Boolean result unboxed.
     */
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        Class<?>[] paramTypes2={int.class, int.class};
        Object[] paramObjects2={ getNetworkTypeBySlotId(slotId), hostAddress };
        Boolean ret = null;

        try {
            ret = (Boolean) ReflecterHelper.invokeMethod(connMgr,
                    "requestRouteToHost", paramTypes2, paramObjects2);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + paramObjects2[1] + " result = " + ret.booleanValue());

        return ret;
    }
    public int getNetworkTypeBySlotId(int slotId) {
        int networkType = ConnectivityManager.TYPE_MOBILE_MMS;
        // Both slot branches leave the value unchanged, so every slot, including unknown ones,
        // yields TYPE_MOBILE_MMS.
        if (slotId == SLOT_ID_1) {
        } else if (slotId == SLOT_ID_2) {
        }
        return networkType;
    }
    
    public String getFeatureEnableMmsBySlotId(int slotId) {
        String feature = "enableMMS";
        // In the same way, "enableMMS" is returned for any slot.
        if (slotId == SLOT_ID_1) {
        } else if (slotId == SLOT_ID_2) {
        }
        return feature;
    }

    /**
     * Loads com.mediatek.telephony.TelephonyManagerEx and calls its static getDefault() once.
     * slotId is ignored, so all slots share the instance. synchronized stops two threads from both
     * creating it. If creation fails, the field stays null and every later call retries and throws
     * again.
     */
    protected synchronized Object getTelephonyManager(int slotId) {
        if (mTelephonyManager == null) {
            try {
                mTelephonyManager = ReflecterHelper.invokeStaticMethod("com.mediatek.telephony.TelephonyManagerEx", "getDefault", null, null);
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
     * Same lazy, synchronized pattern for SmsManagerEx, whose instance is shared by both send
     * methods.
     */
    protected synchronized Object getSmsManager(int slotId) {
        if (mSmsManager == null) {
            try {
                mSmsManager = ReflecterHelper.invokeStaticMethod("com.mediatek.telephony.SmsManagerEx", "getDefault", null, null);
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
}
