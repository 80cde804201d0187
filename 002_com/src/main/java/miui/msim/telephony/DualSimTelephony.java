/*
 * Implements SimManager for a dual-SIM vendor API that is reached entirely through reflection. A
 * lazily created singleton caches three objects, each fetched once through a static getDefault
 * call and shared by all slots: the default TelephonyManager, a vendor CPTelephonyManager and a
 * vendor CPSmsManager. The per-slot queries pass the shifted slot, the cached vendor manager and a
 * vendor method name to MsimUtilsDelegate. SMS sending, phone-state listening and the
 * ConnectivityManager calls invoke methods directly through ReflecterHelper. Every checked
 * reflection failure is rethrown as RuntimeException, so callers only ever see unchecked
 * exceptions.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import miui.msim.SimManager;
import miui.msim.provider.SimInfo;
import normerio.miui.msim.common.ReflecterHelper;

// The vendor telephony API numbers slots from 1, hence the slotId + 1 below.
public class DualSimTelephony implements SimManager {
    /**
     * Singleton instance, created on the first getInstance call and never replaced.
     */
    private static DualSimTelephony msimUtils;
    /**
     * Cached result of TelephonyManager.getDefault, written by getTelephonyManager; it stays null
     * until the first successful lookup.
     */
    private Object telephonyManager = null;
    /**
     * Cached vendor CPTelephonyManager used by every delegating slot query; written by
     * getCpTelephonyManager.
     */
    private Object cpTelephonyManager = null;
    /**
     * Cached vendor CPSmsManager used by both send methods; written by getCpSmsManager.
     */
    private Object cpSmsManager = null;
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DualSimTelephony() {
    }
    /**
     * Synchronized on the class, so concurrent first calls cannot create two instances.
     */
    synchronized public static DualSimTelephony getInstance() {
        if (msimUtils == null) {
            msimUtils = new DualSimTelephony();
        }
        return msimUtils;
    }
    @Override
    public int getSimStateCode(int slotId) {
        // Hands the shifted slot, the shared vendor manager and the vendor method name to
        // MsimUtilsDelegate; the other delegating queries below follow the same pattern.
        return MsimUtilsDelegate.getSimState(slotId + 1, getCpTelephonyManager(slotId), "getDualSimState");
    }
    public String getSimSerialNumber(int slotId) {
        return MsimUtilsDelegate.getSimSerialNumber(slotId + 1, getCpTelephonyManager(slotId), "getDualSimSerialNumber");
    }
    @Override
    public String getSimOperator(int slotId) {
        // Returns the subscriber id from the vendor getDualSubscriberId method; getSimSerial and
        // getPhoneNumber both build on this value.
        return MsimUtilsDelegate.getSubscriberId(slotId + 1, getCpTelephonyManager(slotId), "getDualSubscriberId");
    }
    @Override
    public void sendSmsWithIntents(String destAddr, String scAddr, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slotId) {
        // One CPSmsManager serves both slots; only the final int argument selects the slot.
        Object smsManager = getCpSmsManager(slotId);
        // paramTypes and paramValues are parallel: the value at each index must fit the type at
        // that index, ending with the shifted slot as an int.
        Class[] paramTypes = {String.class, String.class, String.class, PendingIntent.class, PendingIntent.class,
                int.class};
        Object[] paramValues = { destAddr, scAddr, text, sentIntent, deliveryIntent, slotId + 1 };
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendDualTextMessage", paramTypes, paramValues);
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
    public void sendMultipartSms(String destAddr, String scAddr, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
        Object smsManager = getCpSmsManager(slotId);
        // The three list arguments are declared as ArrayList, whereas SimTelephony declares List
        // for its ISms call.
        Class[] paramTypes = {
                String.class,
                String.class,
                ArrayList.class,
                ArrayList.class,
                ArrayList.class,
        int.class };
        // The lists are passed on as given, so a null sentIntents or deliveryIntents reaches the
        // vendor method unchanged; a single part is not routed to sendSmsWithIntents here.
        Object[] paramValues = { destAddr, scAddr, parts, sentIntents, deliveryIntents, slotId + 1 };
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendDualMultipartTextMessage", paramTypes, paramValues);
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
    /**
     * Does nothing, and the slot argument is ignored.
     */
    @Override
    public void setSlotDefault(int slotId) {
    }
    @Override
    public String getSimSerial(int slotId) {
        // First asks the vendor getDualSimOperator method; the subscriber-id fallback below runs
        // only when this is null or empty.
        String operator = MsimUtilsDelegate.getSimOperator(slotId + 1, getCpTelephonyManager(slotId), "getDualSimOperator");
        if (operator == null || operator.length() == 0) {
            String subscriberID = getSimOperator(slotId);
            // Fallback uses the first five characters of the subscriber id, so 123456789012345
            // gives 12345; a null or shorter id leaves the null or empty operator to be returned
            // below.
            if (subscriberID != null && subscriberID.length() >= 5) {
                operator = subscriberID.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = "
                        + operator);
                return operator;
            }
        }
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);
        return operator;
    }
    @Override
    public String getSimIccId(int slotId) {
        // Returns what the vendor getDualNetworkOperator method reports for the shifted slot.
        return MsimUtilsDelegate.getNetworkOperator(slotId + 1, getCpTelephonyManager(slotId), "getDualNetworkOperator");
    }
    @Override
    public String getSimSubscriberId(int slotId) {
        // Returns the vendor getDualLine1Number value for the slot.
        return MsimUtilsDelegate.getLine1Number(slotId + 1, getCpTelephonyManager(slotId), "getDualLine1Number");
    }
    @Override
    public int getSimSlotIndex(int slotId) {
        // Returns the int that MsimUtilsDelegate derives from the vendor getDualDataState method.
        return MsimUtilsDelegate.getDataState(slotId + 1, getCpTelephonyManager(slotId), "getDualDataState");
    }
    @Override
    public int getSimType(int slotId) {
        // Returns the int that MsimUtilsDelegate derives from the vendor getDualCallState method.
        return MsimUtilsDelegate.getCallState(slotId + 1, getCpTelephonyManager(slotId), "getDualCallState");
    }
    @Override
    public void listenPhoneState(PhoneStateListener listener, int events, int slotId) {
        // slotId is not forwarded, so the listener is registered with the single default
        // TelephonyManager whichever slot is asked for.
        Object tm = getTelephonyManager(slotId);
        Class[] paramTypes = { PhoneStateListener.class, int.class };
        Object[] paramValues = { listener, events };
        try {
            ReflecterHelper.invokeMethod(tm, "listen", paramTypes, paramValues);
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
    public boolean isSimReady(int slotId) {
        // Reports the vendor isDualNetworkRoaming result for the shifted slot.
        return MsimUtilsDelegate.isNetworkRoaming(slotId + 1, getCpTelephonyManager(slotId), "isDualNetworkRoaming");
    }
    @Override
    public String getSimCarrierName(int slotId) {
        // Always null, for every slot.
        return null;
    }
    @Override
    public boolean hasCarrierPrivilege(String pkgName, int slotId) {
        // Always false, whatever the package or slot.
        return false;
    }

    @Override
    public boolean isSimEnabled(int slotId) {
        // Answers from the vendor hasDualIccCard method through MsimUtilsDelegate.isSimInserted.
        return MsimUtilsDelegate.isSimInserted(slotId + 1, getCpTelephonyManager(slotId), "hasDualIccCard");
    }
    @Override
    public int getSlotStatus(Context context, int slotId) {
        // SimInfo is queried with the unshifted slot, and the value comes from SIM_ICONS at that
        // same index; 0 means SimInfo has no record for the slot.
        if (SimInfo.getSimInfoBySlot(context, slotId) != null) {
            return (SIM_ICONS[slotId]);
        }
        return 0;
    }
    @Override
    public String getSimNumber(int slotId) {
        // Returns the vendor getDualDeviceId value for the slot.
        return MsimUtilsDelegate.getDeviceId(slotId + 1, getCpTelephonyManager(slotId), "getDualDeviceId");
    }
    @Override
    public String getPhoneNumber(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // Tries the subscriber id first and falls back to the SIM serial number when it is null or
        // empty; getSubIdForSlot and getSlotForSubId use the result as the key for
        // SimInfo.getSimInfoByIccId.
        String iccid = getSimOperator(slotId);
        if (iccid == null || iccid.length() == 0) {
            iccid = getSimSerialNumber(slotId);
        }
        return iccid;
    }
    @Override
    public void sendSimIntent(Intent intent, int slotId) {
        // A null intent is left untouched.
        if (intent != null) {
            // Slot 0 is mapped to nettype2 and slot 1 to nettype1.
            if (slotId == 0) {
                intent.putExtra("netmode", "nettype2");
            } else if (slotId == 1) {
                intent.putExtra("netmode", "nettype1");
            } else {
                // Any other slot stores the int 0 under netmode, whereas slots 0 and 1 store
                // Strings under the same key.
                intent.putExtra("netmode", 0);
            }
        }
    }
    /**
     * -1 from getSlotIdByCalllogSimId is passed through. Otherwise the value is used as a slot to fetch the
     * ICC id, and the subscriptionId of the matching SimInfo is returned, or -1 if none matches.
     * The long is narrowed to int on return.
     */
    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        long subId = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 1, 2);
        if (subId != -1) {
            // The key is getPhoneNumber for that slot: the subscriber id, or the SIM serial number
            // when the id is empty.
            SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber((int) subId));
            if (info == null) {
                subId = -1;
            } else {
                subId = info.subscriptionId;
            }
        }
        return (int) subId;
    }
    /**
     * Same lookup as getSubIdForSlot, but the slot comes from getSlotIdBySmsSimId with bounds 1 and 2.
     */
    @Override
    public int getSlotForSubId(Context context, int subId) {
        long slotId = MsimUtilsDelegate.getSlotIdBySmsSimId(subId, 1, 2);
        if (slotId != -1) {
            // Same key as in getSubIdForSlot: getPhoneNumber for the slot that was found.
            SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber((int) slotId));
            if (info == null) {
                slotId = -1;
            } else {
                slotId = info.subscriptionId;
            }
        }
        return (int) slotId;
    }
    @Override
    public int getIntentSlot(Intent intent) {
        // Reads the slot from the intent extra named simSlot through MsimUtilsDelegate.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simSlot");
    }
    @Override
    public int getDataState(ConnectivityManager cm, int slotId) {

        // Arguments are a constant 0, the slot as given (not shifted by one) and the MMS feature
        // name.
        Class[] paramTypes = { int.class, int.class, String.class };
        Object[] paramValues = { 0, slotId, getMmsFeatureName(slotId) };
        Integer result = null;
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "startUsingDualNetworkFeature", paramTypes, paramValues);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + paramValues[1]
                + " result = " + result.intValue());
        // Returns the int from startUsingDualNetworkFeature unchanged.
        return result.intValue();
    }
    @Override
    public int getDataConnectionState(ConnectivityManager cm, int slotId) {

        // Same arguments as getDataState, but stopUsingDualNetworkFeature is called instead.
        Class[] paramTypes = { int.class, int.class, String.class };
        Object[] paramValues = { 0, slotId, getMmsFeatureName(slotId) };
        Integer result = null;
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "stopUsingDualNetworkFeature", paramTypes, paramValues);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + paramValues[1]
                + " result = " + result.intValue());
        return result.intValue();
    }
    @Override
    public boolean setDataEnabled(ConnectivityManager cm, int pdpId, int slotId) {
        Class[] paramTypes = { int.class, int.class };
        // The first int comes from getSubscriptionId (19 for slot 1, 2 otherwise); pdpId is passed
        // as the second int, which the log below labels hostAddress.
        Object[] paramValues = new Object[] { getSubscriptionId(slotId), pdpId };
        Boolean result = null;
        try {
            result = (Boolean) ReflecterHelper.invokeMethod(cm, "requestRouteToHost", paramTypes, paramValues);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + paramValues[1]
                + " result = " + result.booleanValue());
        // Returns the Boolean from requestRouteToHost, unboxed.
        return result.booleanValue();
    }
    // Connection type passed to requestRouteToHost for the given slot.
    @Override
    public int getSubscriptionId(int slotId) {
        // For example, slot 1 gives 19, while slot 0, -1 or 2 all give 2.
        if (slotId != 0) {
            if (slotId == 1) {
                return 19;
            }
        }
        return 2;
    }
    public String getMmsFeatureName(int slotId) {
        // Every slot gets the same feature name.
        return "enableMMS";
    }
    /**
     * slotId is ignored, and one manager from TelephonyManager.getDefault serves all slots; after
     * any reflection failure the field stays null, so the next call retries the lookup.
     */
    protected synchronized Object getTelephonyManager(int slotId) {
        if (telephonyManager == null) {
            try {
                telephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault",
                        null, null);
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
        return telephonyManager;
    }
    /**
     * Same lazy, retry-on-failure pattern as getTelephonyManager, here for the vendor
     * CPTelephonyManager; slotId is ignored.
     */
    protected synchronized Object getCpTelephonyManager(int slotId) {
        if (cpTelephonyManager == null) {
            try {
                cpTelephonyManager = ReflecterHelper.invokeStaticMethod("com.yulong.android.telephony.CPTelephonyManager",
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
        return cpTelephonyManager;
    }
    /**
     * Same lazy pattern for the vendor CPSmsManager; it is synchronized on the singleton like the
     * two getters above, so a successful lookup writes the field once.
     */
    synchronized private Object getCpSmsManager(int slotId) {
        if (cpSmsManager == null) {
            try {
                cpSmsManager = ReflecterHelper.invokeStaticMethod("com.yulong.android.telephony.CPSmsManager", "getDefault",
                        null, null);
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
        return cpSmsManager;
    }
}
