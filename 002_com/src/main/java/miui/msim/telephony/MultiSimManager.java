/*
 * Adapts a two-slot phone to the SimManager interface by sending each per-slot query or action to
 * one of two cached TelephonyManager objects, one of two ISms binder services, or a
 * ConnectivityManager that the caller passes in. Every such call goes through ReflecterHelper by
 * method name. Slot 0 and slot 1 are the indexes into the arrays that getTelephonyManager and
 * getSmsService fill lazily on first use, under the instance lock. The checked reflection
 * exceptions caught around each call are rethrown as RuntimeException wrapping the cause, and most
 * queries log their slot and result under the "MsimMiuiUtils" tag. The slot and sub id conversions
 * combine MsimUtilsDelegate lookups with SimInfo records keyed by the value getPhoneNumber
 * returns.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import miui.msim.SimManager;
import normerio.miui.msim.common.ReflecterHelper;
import miui.msim.provider.SimInfo;

/**
 * Process-wide singleton: the constructor is private, so the only instance is the one getInstance
 * creates and then keeps returning.
 */
public class MultiSimManager implements SimManager {

    /**
     * Created on the first getInstance call and guarded by the class lock, because getInstance is
     * static synchronized.
     */
    private static MultiSimManager sInstance = null;

    /**
     * Index 0 holds the result of TelephonyManager.getDefault and index 1 the result of
     * getSecondary. It stays null until both lookups have returned, and it is only read and
     * written inside the synchronized getTelephonyManager.
     */
    private TelephonyManager[] telephonyManagers = null;

    /**
     * Index 0 is bound to the "isms" service and index 1 to "isms2". Built on the first
     * getSmsService call and read only through that synchronized method.
     */
    private ISms[] smsServices = null;

    /**
     * Locking on the class means two threads making the first call cannot build two instances with
     * separate caches. Each later call returns the same object.
     */
    public static synchronized MultiSimManager getInstance() {
        if (sInstance == null) {
            sInstance = new MultiSimManager();
        }

        return sInstance;
    }

    /**
     * Sets the delegate's two static slot ids to 0 and 1, which are the same indexes the per-slot
     * arrays use. This runs once, when getInstance first builds the instance.
     */
    private MultiSimManager() {
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }

    @Override
    public int getSimStateCode(int simId) {
        // The slot id chooses which cached manager answers, so after this lookup simId is used
        // only in the log. The reflected call returns a boxed Integer that is unboxed into the int
        // result.
        TelephonyManager tm = getTelephonyManager(simId);
        int stateCode = 0;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = simId;
            // the per-slot manager is queried without arguments
            stateCode = (Integer) ReflecterHelper.invokeMethod(tm, "getSimState", null, null);
        } catch (IllegalArgumentException e) {
            // InvocationTargetException carries the exception thrown inside the reflected
            // getSimState as its cause, so that original error stays reachable through the
            // RuntimeException.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getSimState: slotId = " + simId + " state = " + stateCode);
        return stateCode;
    }

    /**
     * Not part of the SimManager interface. getPhoneNumber uses it as the fallback when the
     * subscriber id is null or empty.
     */
    public String getSimSerialNumber(int simId) {
        TelephonyManager tm = getTelephonyManager(simId);
        String simSerial = null;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = simId;
            // the per-slot manager is queried without arguments
            simSerial = (String) ReflecterHelper.invokeMethod(tm, "getSimSerialNumber", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getSimSerialNumber: slotId = " + simId + " snumber = " + simSerial);
        return simSerial;
    }

    @Override
    public String getSimOperator(int simId) {
        // Returns the slot manager's getSubscriberId value. getSimSerial and getPhoneNumber both
        // call this method to get the subscriber id.
        TelephonyManager tm = getTelephonyManager(simId);
        String subscriberId = null;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = simId;
            // the per-slot manager is queried without arguments
            subscriberId = (String) ReflecterHelper.invokeMethod(tm, "getSubscriberId", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getSubscriberId: slotId = " + simId + " subscriberId = " + subscriberId);
        return subscriberId;
    }

    @Override
    public void sendSmsWithIntents(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
        // Both checks run before any service lookup, so a null or empty address or body fails with
        // IllegalArgumentException and nothing is sent. scAddress and both intents are passed on
        // unchecked, and null values reach sendText as they are.
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }

        // The slot id is an index into the two ISms services. Slot 0 goes to "isms" and slot 1 to
        // "isms2".
        final ISms iccISms = getSmsService(simId);
        // The reflective lookup matches the exact parameter types. If no sendText has these five
        // types on the service object, the call fails with NoSuchMethodException, which is
        // rethrown as a RuntimeException.
        Class<?>[] paramTypes = new Class<?>[] {String.class, String.class, String.class,
                PendingIntent.class, PendingIntent.class};
        Object[] methodParams = new Object[5];
        methodParams[0] = destinationAddress;
        methodParams[1] = scAddress;
        methodParams[2] = text;
        methodParams[3] = sentIntent;
        methodParams[4] = deliveryIntent;
        try {
            ReflecterHelper.invokeMethod(iccISms, "sendText", paramTypes, methodParams);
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
    public void sendMultipartSms(String destinationAddress, String scAddress,
            ArrayList<String> messages, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int simId) {
        // Same address rule as sendSmsWithIntents. A null or zero-length message list is rejected
        // here, before any service is looked up.
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        if (messages == null || messages.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }

        // A one-part list goes through the single-text path, which checks the body again. For
        // example, a list holding only "" is rejected there as an invalid message body.
        if (messages.size() == 1) {
            // only send single text message
            PendingIntent sentIntent = sentIntents != null && sentIntents.size() > 0 ? sentIntents
                    .get(0) : null;
            // A null or empty intents list gives null instead of failing on get(0). For example,
            // sentIntents of size 0 together with one message sends with a null sent intent.
            PendingIntent deliveryIntent = deliveryIntents != null && deliveryIntents.size() > 0 ? deliveryIntents
                    .get(0) : null;
            sendSmsWithIntents(destinationAddress, scAddress, messages.get(0), sentIntent,
                    deliveryIntent, simId);
        } else {
            // With two or more parts, the three lists are passed whole to sendMultipartText.
            // Individual parts and list sizes are not checked here, so an empty string inside the
            // list is not rejected.
            final ISms iccISms = getSmsService(simId);
            // The lists are typed as List.class so the lookup matches a sendMultipartText declared
            // with List parameters, even though ArrayList objects are passed.
            Class<?>[] paramTypes = new Class<?>[] {String.class, String.class, List.class,
                    List.class, List.class};
            Object[] methodParams = new Object[5];
            methodParams[0] = destinationAddress;
            methodParams[1] = scAddress;
            methodParams[2] = messages;
            methodParams[3] = sentIntents;
            methodParams[4] = deliveryIntents;
            try {
                ReflecterHelper.invokeMethod(iccISms, "sendMultipartText", paramTypes, methodParams);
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
    public void setSlotDefault(int simId) {
        // Do nothing currently.
    }

    @Override
    public String getSimSerial(int slotId) {
        // Returns the slot manager's getSimOperator string. When that string is null or empty, it
        // builds a value from the subscriber id instead.
        TelephonyManager tm = getTelephonyManager(slotId);
        String getSimOperator = null;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = slotId;
            // the per-slot manager is queried without arguments
            getSimOperator = (String) ReflecterHelper.invokeMethod(tm, "getSimOperator", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Example: the operator is "" and the subscriber id is "12345678901", so "12345" is
        // returned. If the subscriber id is null or shorter than five characters, the original
        // null or empty operator value is logged and returned.
        if (getSimOperator == null || getSimOperator.length() == 0) {
            // fall back to the subscriber id
            String subscriberId = getSimOperator(slotId);
            if (subscriberId != null && subscriberId.length() >= 5) {
                // use the first 5 characters if available(mcc + mnc)
                getSimOperator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId
                        + " operator(in subscriberId) = " + getSimOperator);
                // The early return keeps the two log lines apart, so the log shows whether the
                // value came from the subscriber id or directly from getSimOperator.
                return getSimOperator;
            }
        }
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + getSimOperator);
        return getSimOperator;
    }

    @Override
    public String getSimIccId(int slotId) {
        // Returns the slot manager's getNetworkOperator value as it is. A null or empty result
        // gets no fallback, unlike getSimSerial.
        TelephonyManager tm = getTelephonyManager(slotId);
        String carrierName = null;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = slotId;
            // the per-slot manager is queried without arguments
            carrierName = (String) ReflecterHelper.invokeMethod(tm, "getNetworkOperator", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getNetworkOperator: slotId = " + slotId + " operator = " + carrierName);
        return carrierName;
    }

    @Override
    public String getSimSubscriberId(int slotId) {
        // Returns the slot manager's getLine1Number value as it is, with no fallback.
        TelephonyManager tm = getTelephonyManager(slotId);
        String line1number = null;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = slotId;
            // the per-slot manager is queried without arguments
            line1number = (String) ReflecterHelper.invokeMethod(tm, "getLine1Number", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getLine1Number: slotId = " + slotId + " line1number = " + line1number);
        return line1number;
    }

    @Override
    public int getSimSlotIndex(int slotId) {
        // Returns the slot manager's getDataState value, unboxed from the reflected Integer.
        TelephonyManager tm = getTelephonyManager(slotId);
        int dataState = 0;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = slotId;
            // the per-slot manager is queried without arguments
            dataState = (Integer) ReflecterHelper.invokeMethod(tm, "getDataState", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getDataState: slotId = " + slotId + " dataState = " + dataState);
        return dataState;
    }

    @Override
    public int getSimType(int slotId) {
        // Returns the slot manager's getCallState value, unboxed from the reflected Integer.
        TelephonyManager tm = getTelephonyManager(slotId);
        int callState = 0;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = slotId;
            // the per-slot manager is queried without arguments
            callState = (Integer) ReflecterHelper.invokeMethod(tm, "getCallState", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getCallState: slotId = " + slotId + " callState = " + callState);
        return callState;
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int events, int slotId) {
        // Registers the listener with the given event mask on the manager chosen by slotId. The
        // boxed events value goes into the argument array and is unboxed by reflection to match
        // the int.class parameter.
        TelephonyManager tm = getTelephonyManager(slotId);
        Class<?>[] paramTypes = new Class<?>[] {PhoneStateListener.class, int.class};
        Object[] methodParams = new Object[2];
        methodParams[0] = listener;
        methodParams[1] = events;
        try {
            ReflecterHelper.invokeMethod(tm, "listen", paramTypes, methodParams);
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
     * Slot ids outside 0 to 1 give null. The callers pass the result straight to
     * ReflecterHelper.invokeMethod without checking it.
     */
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        // The array is cached only once both static lookups succeed, so a lookup that throws is
        // tried again on the next call.
        if (telephonyManagers == null) {
            try {
                TelephonyManager[] managers = new TelephonyManager[2];
                managers[0] = (TelephonyManager) ReflecterHelper.invokeStaticMethod(
                        "android.telephony.TelephonyManager", "getDefault", (Object[]) null,
                        (Class<?>[]) null);
                managers[1] = (TelephonyManager) ReflecterHelper.invokeStaticMethod(
                        "android.telephony.TelephonyManager", "getSecondary", (Object[]) null,
                        (Class<?>[]) null);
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

        // Example: slot 1 returns the getSecondary manager, while slot 2 or -1 returns null. A
        // returned entry can itself be null if the static lookup returned null.
        if (telephonyManagers != null && telephonyManagers.length > slotId && slotId >= 0) {
            return telephonyManagers[slotId];
        } else {
            return null;
        }
    }

    /**
     * Unlike getTelephonyManager, this assigns the cache array before looking up the services. If
     * a lookup throws, the partly filled array stays cached and later calls do not retry. A
     * service that is not registered yields a null binder, and asInterface then gives null for
     * that slot.
     */
    protected synchronized ISms getSmsService(int slotId) {
        if (smsServices == null) {
            smsServices = new ISms[2];
            try {
                smsServices[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }

        // Slot ids of 2 or above give null instead of an ISms. The send methods then pass that
        // null to the reflective call.
        if (smsServices != null && smsServices.length > slotId) {
            return smsServices[slotId];
        } else {
            return null;
        }
    }

    @Override
    public boolean isSimReady(int slotId) {
        // Returns the slot manager's isNetworkRoaming value. The reflected Boolean is unboxed, so
        // a null return would fail with NullPointerException.
        TelephonyManager tm = getTelephonyManager(slotId);
        Class<?>[] paramTypes = new Class<?>[] {int.class};
        Object[] methodParams = new Object[1];
        methodParams[0] = slotId;
        boolean isRoaming = false;
        try {
            // the per-slot manager is queried without arguments
            isRoaming = (Boolean) ReflecterHelper.invokeMethod(tm,
                    "isNetworkRoaming", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "isNetworkRoaming: slotId = " + slotId + " isRoaming = " + isRoaming);
        return isRoaming;
    }

    @Override
    public String getSimCarrierName(int slotId) {
        // Always returns null, whatever slot is asked for.
        return null;
    }

    @Override
    public boolean hasCarrierPrivilege(String pkgName, int subId) {
        // Always returns false, for any package name and sub id.
        return false;
    }

    @Override
    public boolean isSimEnabled(int slotId) {
        // Returns the slot manager's hasIccCard value, unboxed from the reflected Boolean.
        TelephonyManager tm = getTelephonyManager(slotId);
        Class<?>[] paramTypes = new Class<?>[] {int.class};
        Object[] methodParams = new Object[1];
        methodParams[0] = slotId;
        boolean hasSim = false;
        try {
            // the per-slot manager is queried without arguments
            hasSim = (Boolean) ReflecterHelper.invokeMethod(tm, "hasIccCard", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "isSimInserted: slotId = " + slotId + " hasIccCard = " + hasSim);
        return hasSim;
    }

    @Override
    public int getSlotStatus(Context context, int slotId) {
        // Returns the SIM_ICONS entry at index slotId when SimInfo.getSimInfo finds a record for
        // this slot. Otherwise it returns 0.
        SimInfo simInfo = SimInfo.getSimInfo(context, slotId);
        return simInfo != null ? SIM_ICONS[slotId] : 0;
    }

    @Override
    public String getSimNumber(int slotId) {
        // Returns the slot manager's getDeviceId value as it is, with no fallback.
        TelephonyManager tm = getTelephonyManager(slotId);
        String getDeviceId = null;
        try {
            Class<?>[] paramTypes = new Class<?>[] {int.class};
            Object[] methodParams = new Object[1];
            methodParams[0] = slotId;
            // the per-slot manager is queried without arguments
            getDeviceId = (String) ReflecterHelper.invokeMethod(tm, "getDeviceId", null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "getDeviceId: slotId = " + slotId + " deviceId = "
                + getDeviceId);
        return getDeviceId;
    }

    @Override
    public String getPhoneNumber(int slotId) {
        // Returns the subscriber id from getSimOperator, or the SIM serial number when that id is
        // null or empty. getSubIdForSlot and getSlotForSubId use this value as the key for their
        // SimInfo lookups.
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        String iccId = getSimOperator(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        return iccId;
    }

    @Override
    public void sendSimIntent(Intent intent, int slotId) {
        // Passes the intent, the slot and the arguments "simnum", 1 and 2 to
        // MsimUtilsDelegate.putSlotExtra. No state of this class is read or changed.
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "simnum", 1, 2);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        // First converts the argument through getSlotIdByCalllogSimId with 1 and 2. A result of -1
        // is returned unchanged. Otherwise the getPhoneNumber value of the converted slot selects
        // a SimInfo record, whose subscriptionId is cast to int and returned, or -1 when no record
        // matches.
        int simId = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 1, 2);
        if (simId != -1) {
            SimInfo simInfo = SimInfo.getSimInfoBySubId(context, getPhoneNumber(simId));
            simId = simInfo == null ? -1
                    : (int) simInfo.subscriptionId;
        }
        return simId;
    }

    @Override
    public int getSlotForSubId(Context context, int slotId) {
        // Follows the same steps as getSubIdForSlot, but the first conversion uses
        // getSlotIdBySmsSimId with 0 and 1 and no context. Its -1 result is also returned
        // unchanged.
        int simSlotId = MsimUtilsDelegate.getSlotIdBySmsSimId(slotId, 0, 1);
        if (simSlotId != -1) {
            SimInfo simInfo = SimInfo.getSimInfoBySubId(context, getPhoneNumber(simSlotId));
            simSlotId = simInfo == null ? -1
                    : (int) simInfo.subscriptionId;
        }

        return simSlotId;
    }

    @Override
    public int getIntentSlot(Intent intent) {
        // Passes the intent and the extra key "simSlot" to MsimUtilsDelegate.getSmsSlotIdByIntent
        // and returns its result unchanged.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simSlot");
    }

    @Override
    public int getDataState(ConnectivityManager cm, int slotId) {
        // Calls startUsingNetworkFeature(TYPE_MOBILE, feature) on the given ConnectivityManager
        // and returns its int result. For example, slot 1 asks for "enableMMSSecondary" and slot 0
        // asks for "enableMMS".
        int result = 0;
        Class<?>[] paramTypes = new Class<?>[] {int.class, String.class};
        Object[] methodParams = new Object[2];
        methodParams[0] = android.net.ConnectivityManager.TYPE_MOBILE;
        methodParams[1] = getFeatureName(slotId);
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "startUsingNetworkFeature", paramTypes, methodParams);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + methodParams[1]
                + " result = " + result);
        return result;
    }

    @Override
    public int getDataConnectionState(ConnectivityManager cm, int slotId) {
        // The counterpart of getDataState. It calls stopUsingNetworkFeature with the same
        // TYPE_MOBILE type and slot-derived feature name, so the same slot releases the feature
        // that getDataState started.
        int result = 0;
        Class<?>[] paramTypes = new Class<?>[] {int.class, String.class};
        Object[] methodParams = new Object[2];
        methodParams[0] = android.net.ConnectivityManager.TYPE_MOBILE;
        methodParams[1] = getFeatureName(slotId);
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "stopUsingNetworkFeature", paramTypes, methodParams);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + methodParams[1]
                + " result = " + result);
        return result;
    }

    @Override
    public boolean setDataEnabled(ConnectivityManager cm, int dataSlot, int dataConnSlot) {
        // Calls requestRouteToHost(int, int). The first argument is the network type that
        // getSubscriptionId gives for dataConnSlot, and the second is dataSlot, which the log
        // labels as the host address. For example, dataConnSlot 1 and dataSlot 5 pass 19 and 5.
        boolean result = false;
        Class<?>[] paramTypes = new Class<?>[] {int.class, int.class};
        Object[] methodParams = new Object[2];
        methodParams[0] = getSubscriptionId(dataConnSlot);
        methodParams[1] = dataSlot;
        try {
            result = (Boolean) ReflecterHelper.invokeMethod(cm, "requestRouteToHost", paramTypes, methodParams);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + dataConnSlot + " hostAddress = " + methodParams[1]
                + " result = " + result);
        return result;
    }

    // network type passed to requestRouteToHost for the given slot
    @Override
    public int getSubscriptionId(int simId) {
        // Slot 0 maps to 2 and slot 1 to 19. Any other value, including negative ones, falls
        // through to 2, the same as slot 0.
        if (simId == 0) {
          return 2;
        } else if (simId == 1) {
            return 19;
        }
        return 2;
    }

    /**
     * The parameter is named subId, but getDataState and getDataConnectionState pass slot ids.
     * Slot 0 maps to "enableMMS" and slot 1 to "enableMMSSecondary". Any other value gives
     * "enableMMS".
     */
    public String getFeatureName(int subId) {
        if(subId == 0) {
              return "enableMMS";
        } else if (subId == 1) {
            return "enableMMSSecondary";
        }
        return "enableMMS";
    }
}
