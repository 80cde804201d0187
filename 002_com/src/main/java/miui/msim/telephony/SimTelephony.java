/*
 * Implements SimManager for a platform that exposes a second SIM through Ds-suffixed
 * TelephonyManager methods and a second ISms binder service. The constructor sets the static slot
 * numbers in MsimUtilsDelegate to 0 and 1, so slots here stay 0-based and reach the delegate
 * unshifted. Two lazily filled two-element arrays are indexed by slot: one holds the
 * TelephonyManagers from getFirst and getSecondary, the other the ISms proxies for isms and isms2.
 * Most queries hand the slot's manager and a Ds method name to MsimUtilsDelegate, while SIM state
 * and operator come from system properties.
 */
package miui.msim.telephony;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import miui.msim.SimManager;
import miui.msim.provider.SimInfo;
import normerio.miui.msim.common.ReflecterHelper;

public class SimTelephony implements SimManager {
    /**
     * Singleton instance; constructing it also rewrites the shared slot numbers in
     * MsimUtilsDelegate.
     */
    private static SimTelephony msimUtils;
    /**
     * Index 0 holds the first SIM's manager and index 1 the second's; null until
     * getTelephonyManager succeeds once.
     */
    private TelephonyManager[] telephonyManagers = null;
    /**
     * Index 0 wraps the isms service and index 1 wraps isms2; null until getSmsService first runs.
     */
    private ISms[] smsServices = null;
    private SimTelephony() {
        // These are static fields of MsimUtilsDelegate, so constructing this class changes them
        // for all code that uses the delegate.
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }
    /**
     * Synchronized on the class, so the constructor, and with it the write to the delegate fields,
     * runs only once.
     */
    synchronized public static SimTelephony getInstance() {
        if (msimUtils == null) {
            msimUtils = new SimTelephony();
        }
        return msimUtils;
    }
    @Override
    public int getSimStateCode(int slotId) {
        int state = 0;
        if (slotId == 0) {
            // The property is parsed as an int; a missing property reads as 0, and a non-numeric
            // value throws NumberFormatException.
            state = Integer.parseInt(SystemProperties.get("gsm.sim.currentcardstatus", "0"));
        } else if (slotId == 1) {
            state = Integer.parseInt(SystemProperties.get("gsm.sim.currentcardstatus2", "0"));
        }
        // Slots other than 0 and 1 read neither property and keep state 0.
        Log.d("MsimMiuiUtils", "getSimState: slotId = " + slotId + " state = " + state);
        // Only a property value of 3 maps to 5; every other value, such as 1 or 0, returns 0.
        return (state == 3 ? 5 : 0);
    }
    public String getSimSerialNumber(int slotId) {
        // Returns getSimSerialNumberDs for this slot's manager; getPhoneNumber falls back to it.
        return MsimUtilsDelegate.getSimSerialNumber(slotId, getTelephonyManager(slotId), "getSimSerialNumberDs");
    }
    @Override
    public String getSimOperator(int slotId) {
        // Returns the subscriber id from getSubscriberIdDs; getSimSerial and getPhoneNumber derive
        // their values from it.
        return MsimUtilsDelegate.getSubscriberId(slotId, getTelephonyManager(slotId), "getSubscriberIdDs");
    }
    @Override
    public void sendSmsWithIntents(String destAddr, String scAddr, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slotId) {
        // Both checks run before the service lookup, so an empty address or body fails with
        // IllegalArgumentException without touching ISms.
        if (TextUtils.isEmpty(destAddr)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }
        // This local shadows the smsServices array field and holds only the proxy for this slot.
        ISms smsServices = getSmsService(slotId);
        Class[] paramTypes = { String.class, String.class, String.class, String.class, PendingIntent.class,
                PendingIntent.class, };
        // The calling package name from ActivityThread leads the arguments, ahead of the address,
        // service center, text and the two intents.
        Object[] paramValues = { ActivityThread.currentPackageName(), destAddr, scAddr, text, sentIntent,
                deliveryIntent };
        try {
            ReflecterHelper.invokeMethod(smsServices, "sendText", paramTypes, paramValues);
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
        if (TextUtils.isEmpty(destAddr)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        // A null or empty parts list is rejected before anything is sent.
        if (parts == null || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }
        // A single part is sent as plain text with the first sent and delivery intents when
        // present, else null; sendSmsWithIntents re-checks that part, so an empty part throws
        // Invalid message body.
        if (parts.size() == 1) {
            PendingIntent sentIntent = null;
            if (sentIntents != null && sentIntents.size() > 0) {
                sentIntent = sentIntents.get(0);
            }
            PendingIntent deliveryIntent = null;
            if (deliveryIntents != null && deliveryIntents.size() > 0) {
                deliveryIntent = deliveryIntents.get(0);
            }
            sendSmsWithIntents(destAddr, scAddr, parts.get(0), sentIntent, deliveryIntent, slotId);
            return;
        }
        // Two or more parts go to sendMultipartText with the lists as given; for example, three
        // parts with a single sentIntent are passed through unchanged.
        ISms smsServices = getSmsService(slotId);
        // The list arguments are declared as List here, not as ArrayList as in DualSimTelephony.
        Class[] paramTypes = { String.class, String.class, String.class, List.class, List.class, List.class, };
        Object[] paramValues = { ActivityThread.currentPackageName(), destAddr, scAddr, parts, sentIntents,
                deliveryIntents };
        try {
            ReflecterHelper.invokeMethod(smsServices, "sendMultipartText", paramTypes, paramValues);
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
     * Does nothing, and the slot is ignored.
     */
    @Override
    public void setSlotDefault(int slotId) {
    }
    @Override
    public String getSimSerial(int slotId) {
        String operator = null;
        // The numeric operator comes from a per-slot system property that defaults to null; any
        // other slot starts with null and goes straight to the fallback.
        if (slotId == 0) {
            operator = SystemProperties.get("gsm.sim.operator.numeric", null);
        } else if (slotId == 1) {
            operator = SystemProperties.get("gsm.sim.operator.numeric2", null);
        }
        if (operator == null || operator.length() == 0) {
            String subscriberID = getSimOperator(slotId);
            // Fallback uses the first five characters of the subscriber id, so 123456789012345
            // gives 12345; with a null or shorter id the null or empty operator is returned below.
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
        // Returns getNetworkOperatorDs for this slot's manager.
        return MsimUtilsDelegate.getNetworkOperator(slotId, getTelephonyManager(slotId), "getNetworkOperatorDs");
    }
    @Override
    public String getSimSubscriberId(int slotId) {
        // Returns getLine1NumberDs for this slot's manager.
        return MsimUtilsDelegate.getLine1Number(slotId, getTelephonyManager(slotId), "getLine1NumberDs");
    }
    @Override
    public int getSimSlotIndex(int slotId) {
        // Returns the int that MsimUtilsDelegate derives from getDataStateDs.
        return MsimUtilsDelegate.getDataState(slotId, getTelephonyManager(slotId), "getDataStateDs");
    }
    @Override
    public int getSimType(int slotId) {
        // Returns the int that MsimUtilsDelegate derives from getCallStateDs.
        return MsimUtilsDelegate.getCallState(slotId, getTelephonyManager(slotId), "getCallStateDs");
    }
    @Override
    public void listenPhoneState(PhoneStateListener listener, int events, int slotId) {
        // A slot outside 0 and 1 yields a null manager here.
        TelephonyManager tm = getTelephonyManager(slotId);
        Class[] paramTypes = { int.class, PhoneStateListener.class, int.class };
        // The slot is passed to listenDs as the first argument, unshifted, whereas
        // DualSimTelephony passes no slot at all.
        Object[] paramValues = { slotId, listener, events };
        try {
            ReflecterHelper.invokeMethod(tm, "listenDs", paramTypes, paramValues);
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
        // Reports isNetworkRoamingDs for the slot's manager through MsimUtilsDelegate.
        return MsimUtilsDelegate.isNetworkRoaming(slotId, getTelephonyManager(slotId), "isNetworkRoamingDs");
    }
    @Override
    public String getSimCarrierName(int slotId) {
        return null;
    }
    @Override
    public boolean hasCarrierPrivilege(String pkgName, int slotId) {
        return false;
    }
    @Override
    public boolean isSimEnabled(int slotId) {
        // Answers from hasIccCardDs through MsimUtilsDelegate.isSimInserted.
        return MsimUtilsDelegate.isSimInserted(slotId, getTelephonyManager(slotId), "hasIccCardDs");
    }
    @Override
    public int getSlotStatus(Context context, int slotId) {
        // Same rule as in DualSimTelephony: SIM_ICONS at the slot index when SimInfo has a record
        // for the slot, else 0.
        if (SimInfo.getSimInfoBySlot(context, slotId) != null) {
            return (SIM_ICONS[slotId]);
        }
        return 0;
    }
    @Override
    public String getSimNumber(int slotId) {
        // Returns getDeviceIdDs for the slot's manager.
        return MsimUtilsDelegate.getDeviceId(slotId, getTelephonyManager(slotId), "getDeviceIdDs");
    }
    @Override
    public String getPhoneNumber(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // Subscriber id first, then the SIM serial number when that is null or empty; the two
        // subscription lookups below use this value as the ICC-id key.
        String iccid = getSimOperator(slotId);
        if (iccid == null || iccid.length() == 0) {
            iccid = getSimSerialNumber(slotId);
        }
        return iccid;
    }
    @Override
    public void sendSimIntent(Intent intent, int slotId) {
        // The extra key is simnum, and the ints 1 and 2 are forwarded to
        // MsimUtilsDelegate.putSlotExtra unchanged.
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "simnum", 1, 2);
    }
    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        // Bounds 1 and 2 are used here, but 0 and 1 in getSlotForSubId below.
        long subId = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 1, 2);
        if (subId != -1) {
            SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber((int) subId));
            if (info == null) {
                subId = -1;
            } else {
                subId = info.subscriptionId;
            }
        }
        return (int) subId;
    }
    @Override
    public int getSlotForSubId(Context context, int subId) {
        // Bounds 0 and 1 match this class's 0-based slots; DualSimTelephony uses 1 and 2 in the
        // same method.
        long slotId = MsimUtilsDelegate.getSlotIdBySmsSimId(subId, 0, 1);
        if (slotId != -1) {
            // On a match the result is info.subscriptionId; with no SimInfo for that ICC id it
            // becomes -1.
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
        // Reads the slot from the intent's simSlot extra through MsimUtilsDelegate.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simSlot");
    }
    @Override
    public int getDataState(ConnectivityManager cm, int slotId) {
        Class[] paramTypes = { int.class, String.class };
        // Only two arguments: a constant 0 and the slot's MMS feature name, such as
        // enableMMSSecondary for slot 1; the slot itself is not passed.
        Object[] paramValues = { 0, getMmsFeatureName(slotId) };
        Integer result = null;
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "startUsingNetworkFeature", paramTypes, paramValues);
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
        return result.intValue();
    }
    @Override
    public int getDataConnectionState(ConnectivityManager cm, int slotId) {
        Class[] paramTypes = { int.class, String.class };
        // Mirrors getDataState, calling stopUsingNetworkFeature with the same feature name, so a
        // start and a stop for one slot name the same feature.
        Object[] paramValues = { 0, getMmsFeatureName(slotId) };
        Integer result = null;
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "stopUsingNetworkFeature", paramTypes, paramValues);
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
        // The first int comes from getSubscriptionId (38 for slot 1, 2 otherwise), and pdpId is
        // the second, which the log labels hostAddress.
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
        return result.booleanValue();
    }
    // Connection type passed to requestRouteToHost for the given slot.
    @Override
    public int getSubscriptionId(int slotId) {
        // For example, slot 1 gives 38, while slot 0 or any other value gives 2.
        if (slotId != 0) {
            if (slotId == 1) {
                return 38;
            }
        }
        return 2;
    }
    public String getMmsFeatureName(int slotId) {

        // Slot 1 gets enableMMSSecondary; slot 0 and every other value get enableMMS.
        if (slotId == 0)
            return "enableMMS";
        if (slotId == 1)
            return "enableMMSSecondary";
        return "enableMMS";
    }
    /**
     * Builds both managers on first use and caches them; the array is stored only after both
     * getFirst and getSecondary succeed, so a failure leaves the field null and the next call
     * retries.
     */
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        if (telephonyManagers == null) {
            try {
                TelephonyManager[] managers = new TelephonyManager[2];
                managers[0] = ((TelephonyManager) ReflecterHelper.invokeStaticMethod(
                        "android.telephony.TelephonyManager", "getFirst", null, null));

                managers[1] = ((TelephonyManager) ReflecterHelper.invokeStaticMethod(
                        "android.telephony.TelephonyManager", "getSecondary", null, null));
                telephonyManagers = managers;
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
        // A slot outside 0..1 returns null instead of throwing.
        if (telephonyManagers == null || telephonyManagers.length <= slotId || slotId < 0) {
            return null;
        }
        return (telephonyManagers[slotId]);
    }
    /**
     * Looks up the isms and isms2 binder services once and caches their proxies; an entry can be
     * null when getService finds no binder, and it stays that way because the array is never
     * rebuilt.
     */
    protected synchronized ISms getSmsService(int slotId) {
        if (smsServices == null) {
            try {
                smsServices = new ISms[2];
                smsServices[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        // A slot of 2 or more returns null.
        if (smsServices == null || smsServices.length <= slotId) {
            return null;
        }
        return (smsServices[slotId]);
    }
}
