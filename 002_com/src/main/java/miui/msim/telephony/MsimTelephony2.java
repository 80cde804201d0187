/*
 * Adapts SimManager to a multi-SIM framework that exposes MSimTelephonyManager and MSimSmsManager,
 * reaching both through reflection and caching each after its first lookup. Telephony queries pass
 * the cached manager, the slot and a plain method name to MsimUtilsDelegate. SMS sending, listener
 * registration, data state and network feature calls instead build explicit type and argument
 * arrays for ReflecterHelper. Two SimModelDetector checks change behaviour: only when
 * isLenovoA860e is true is the operator queried directly, and only when isLenovoK910 is true is
 * the listener's private mSubscription field set to the slot before registering. The class is a
 * lazily built singleton whose constructor sets MsimUtilsDelegate's static slot ids to 0 and 1;
 * reflection failures surface as RuntimeException.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import miui.msim.SimManager;
import miui.msim.SimModelDetector;
import normerio.miui.msim.common.ReflecterHelper;
import miui.msim.provider.SimInfo;

public class MsimTelephony2 implements SimManager {
    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static MsimTelephony2 instance;
    /**
     * Cached MSimTelephonyManager.getDefault result used for every slot; it is null until the
     * first successful fetch.
     */
    private Object msimTelephonyManager = null;
    /**
     * Cached MSimSmsManager.getDefault result; the local variables of the same name in the send
     * methods shadow this field.
     */
    private Object msimSmsManager = null;

    /**
     * Private, so instances come only from getInstance; the construction overwrites the delegate's
     * shared static slot ids with 0 and 1.
     */
    private MsimTelephony2() {
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized MsimTelephony2 getInstance() {
        if (instance == null) {
            instance = new MsimTelephony2();
        }
        return instance;
    }

    @Override
    public int getSimStateCode(int slotId) {
        // Uses the plain getSimState method name on the MSim manager, with the slot forwarded to
        // the delegate.
        return MsimUtilsDelegate.getSimState(slotId, getMsimTelephonyManager(slotId), "getSimState");
    }

    public String getSimSerialNumber(int slotId) {
        return MsimUtilsDelegate.getSimSerialNumber(slotId, getMsimTelephonyManager(slotId), "getSimSerialNumber");
    }

    @Override
    public String getSimOperator(int slotId) {
        // Returns the delegate's result for the plain getSubscriberId method; getSimSerial and
        // getPhoneNumber build on this subscriber id.
        return MsimUtilsDelegate.getSubscriberId(slotId, getMsimTelephonyManager(slotId), "getSubscriberId");
    }

    @Override
    public void sendSmsWithIntents(String destAddr, String scAddr, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slotId) {
        // The slot is passed as the last argument of sendTextMessage(String, String, String,
        // PendingIntent, PendingIntent, int), not by choosing a per-slot manager.
        Object msimSmsManager = getMsimSmsManager(slotId);
        // These types must match the declared overload that the reflective call looks up.
        Class[] clsParams = new Class[]{
                String.class,
                String.class,
                String.class,
                PendingIntent.class,
                PendingIntent.class,
                int.class
        };
        Object[] params = new Object[]{
                destAddr,
                scAddr,
                text,
                sentIntent,
                deliveryIntent,
                slotId
        };
        // Any reflection failure, including an exception raised by the framework while sending, is
        // rethrown unchecked; there is no other failure signal.
        try {
            ReflecterHelper.invokeMethod(msimSmsManager, "sendTextMessage", clsParams, params);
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
    public void sendMultipartSms(String destAddr, String scAddr, ArrayList<String> texts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents,
            int slotId) {
        Object msimSmsManager = getMsimSmsManager(slotId);
        // Each list parameter is declared as raw ArrayList to match sendMultipartTextMessage's
        // parameter types, and the slot is again the last argument.
        Class[] clsParams = new Class[]{
                String.class,
                String.class,
                ArrayList.class,
                ArrayList.class,
                ArrayList.class,
                int.class
        };
        Object[] params = new Object[]{
                destAddr,
                scAddr,
                texts,
                sentIntents,
                deliveryIntents,
                slotId
        };
        try {
            ReflecterHelper.invokeMethod(msimSmsManager, "sendMultipartTextMessage", clsParams, params);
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
     * Does nothing here, so no default slot is recorded.
     */
    @Override
    public void setSlotDefault(int slotId) {
    }

    @Override
    public String getSimSerial(int slotId) {
        String operator = null;
        // getSimOperator is asked only when isLenovoA860e is true; otherwise operator stays null
        // and the subscriber id prefix is always tried.
        if (SimModelDetector.isLenovoA860e()) {
            operator = MsimUtilsDelegate.getSimOperator(slotId, getMsimTelephonyManager(slotId), "getSimOperator");
        }
        if (operator == null || operator.length() == 0) {
            // Fall back to the first five digits of the subscriber id
            String subscriberId = getSimOperator(slotId);
            // Subscriber 123456789012345 returns 12345 at once and skips the log below.
            if (subscriberId != null && subscriberId.length() >= 5) {
                operator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
                return operator;
            }
        }
        // Reached with the A860e operator, or with null or an empty string when the fallback also
        // fails.
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);
        return operator;
    }

    @Override
    public String getSimIccId(int slotId) {
        // The value comes from the plain getNetworkOperator method through the delegate.
        return MsimUtilsDelegate.getNetworkOperator(slotId, getMsimTelephonyManager(slotId), "getNetworkOperator");
    }

    @Override
    public String getSimSubscriberId(int slotId) {
        // The value comes from the plain getLine1Number method through the delegate.
        return MsimUtilsDelegate.getLine1Number(slotId, getMsimTelephonyManager(slotId), "getLine1Number");
    }

    @Override
    public int getSimSlotIndex(int slotId) {
        Object msimTelephonyManager = getMsimTelephonyManager(slotId);
        Class[] clsParams = new Class[]{
                int.class
        };
        Object[] params = new Object[]{
                slotId
        };

        try {
            // Calls getDataState with no arguments on the shared manager and unboxes the Integer
            // it returns; reflection failures are rethrown unchecked.
            return (Integer) ReflecterHelper.invokeMethod(msimTelephonyManager, "getDataState", null, null);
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
    public int getSimType(int slotId) {
        // The value comes from the plain getCallState method through the delegate.
        return MsimUtilsDelegate.getCallState(slotId, getMsimTelephonyManager(slotId),
                "getCallState");
    }

    @Override
    public void listenPhoneState(PhoneStateListener callback, int events, int slotId) {
        // The listen call below takes no slot argument, so on K910 devices the listener's private
        // mSubscription field is the only place the slot is given.
        if (SimModelDetector.isLenovoK910()) {
            try {
                Field field = Class.forName("android.telephony.PhoneStateListener").getDeclaredField("mSubscription");
                if (field != null) {
                    field.setAccessible(true);
                    field.set(callback, new Integer(slotId));
                }
            } catch (Exception ex) {
                Log.e("MsimMiuiUtils", "listenDualCard set mSubscription failed", ex);
            }
        }
        Object msimTelephonyManager = getMsimTelephonyManager(slotId);
        Class[] clsParams = new Class[]{
                PhoneStateListener.class,
                int.class
        };
        Object[] params = new Object[]{
                callback,
                events
        };
        try {
            // Registers through listen(PhoneStateListener, int) with only the callback and the
            // event mask.
            ReflecterHelper.invokeMethod(msimTelephonyManager, "listen", clsParams, params);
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
        // The answer comes from the plain isNetworkRoaming method through the delegate.
        return MsimUtilsDelegate.isNetworkRoaming(slotId, getMsimTelephonyManager(slotId),
                "isNetworkRoaming");
    }

    @Override
    public String getSimCarrierName(int slotId) {
        // Always returns null, so callers must handle a missing carrier name.
        return null;
    }

    @Override
    public boolean hasCarrierPrivilege(String packageName, int slotId) {
        // Always returns false, so no package is reported as privileged.
        return false;
    }

    @Override
    public boolean isSimEnabled(int slotId) {
        // The answer comes from the plain hasIccCard method through the delegate.
        return MsimUtilsDelegate.isSimInserted(slotId, getMsimTelephonyManager(slotId), "hasIccCard");
    }

    @Override
    public int getSlotStatus(Context context, int slotId) {
        // A slot with a SimInfo record maps to its SIM_ICONS entry, and any other slot gives 0;
        // slotId must be within SIM_ICONS bounds.
        if (SimInfo.getSimInfoBySlot(context, slotId) != null) {
            return SIM_ICONS[slotId];
        }
        return 0;
    }

    @Override
    public String getSimNumber(int subId) {
        // The parameter is passed to the delegate as the slot, together with the getDeviceId
        // method name.
        return MsimUtilsDelegate.getDeviceId(subId, getMsimTelephonyManager(subId), "getDeviceId");
    }

    @Override
    public String getPhoneNumber(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // Uses the subscriber id as the key and falls back to getSimSerialNumber when that id is
        // null or empty; the result can still be null.
        String iccId = getSimOperator(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        return iccId;
    }

    @Override
    public void sendSimIntent(Intent intent, int slotId) {
        // Sets the boolean force flag first, then writes the slot under the phone app's slot key
        // only.
        intent.putExtra("com.android.phone.force.slot", true);
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "com.android.phone.extra.slot", 0,
                1);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        // The call log lookup here passes the pair 0, 1, while getSlotForSubId passes 1, 2; -1
        // means not found, and any other value is resolved to a SimInfo simId.
        int calllog = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 0, 1);
        if (calllog != -1) {
            // The lookup key is getPhoneNumber for the found slot; with no matching record the
            // result reverts to -1, and otherwise simId is narrowed to int.
            SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(calllog));
            if (simInfo == null) {
                calllog = -1;
            } else {
                calllog = (int) simInfo.simId;
            }
        }
        return calllog;
    }

    @Override
    public int getSlotForSubId(Context context, int subId) {
        // Resolves the same way as getSubIdForSlot, with the slot taken from the SMS sim id
        // lookup.
        int results = MsimUtilsDelegate.getSlotIdBySmsSimId(subId, 1, 2);
        if (results != -1) {
            SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(results));
            if (simInfo == null) {
                results = -1;
            } else {
                results = (int) simInfo.simId;
            }
        }
        return results;
    }

    @Override
    public int getIntentSlot(Intent intent) {
        // Reads the slot from the "subscription" extra.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "subscription");
    }

    @Override
    public int getDataState(ConnectivityManager cm, int slotId) {
        Object msimConnectivityManager = cm;
        // Targets the two-argument startUsingNetworkFeature(int, String), so the slot is not
        // passed and shows up only in the log.
        Class[] clsParams = new Class[]{
                int.class,
                String.class
        };
        Object[] params = new Object[]{
                ConnectivityManager.TYPE_MOBILE,
                getMmsFeature(slotId)
        };
        int results = -1;
        try {

            // Either returns the framework's value or throws, because every successful call
            // overwrites the initial -1.
            results = (Integer) ReflecterHelper.invokeMethod(msimConnectivityManager, "startUsingNetworkFeature", clsParams, params);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + params[1] + " result = " + results);
        return results;
    }

    @Override
    public int getDataConnectionState(ConnectivityManager cm, int slotId) {
        Object msimConnectivityManager = cm;
        // Mirrors getDataState, but calls stopUsingNetworkFeature with the same two arguments; the
        // slot is logged only.
        Class[] clsParams = new Class[]{
                int.class,
                String.class
        };
        Object[] params = new Object[]{
                ConnectivityManager.TYPE_MOBILE,
                getMmsFeature(slotId)
        };
        int results = -1;
        try {
            results = (Integer)ReflecterHelper.invokeMethod(msimConnectivityManager, "stopUsingNetworkFeature", clsParams, params);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + params[1] + " result = " + results);
        return results;
    }

    @Override
    public boolean setDataEnabled(ConnectivityManager cm, int slotId, int state) {
        Object msimConnectivityManager = cm;
        Class[] clsParams = new Class[]{
                int.class,
                int.class
        };
        // getSubscriptionId always returns 2, so the state argument never reaches
        // requestRouteToHost; the slot is the second argument.
        Object[] params = new Object[]{
                getSubscriptionId(state),
                slotId
        };

        boolean results = false;
        try {
            results = (Boolean) ReflecterHelper.invokeMethod(msimConnectivityManager, "requestRouteToHost", clsParams, params);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + state + " hostAddress = " + params[1] + " result = " + results);
        return results;
    }

    @Override
    public int getSubscriptionId(int slotId) {
        // Returns the constant 2 for every slot.
        return 2;
    }

    public String getMmsFeature(int slotId) {
        // Returns the same feature name for every slot; both network-feature calls use it.
        return "enableMMS";
    }

    /**
     * slotId is ignored and one manager is shared; if getDefault throws or the class is absent,
     * the field stays null and the next call tries again.
     */
    protected synchronized Object getMsimTelephonyManager(int slotId) {
        if (msimTelephonyManager == null) {
            try {
                msimTelephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", (Object[]) null,
                        (Class[]) null);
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
        return msimTelephonyManager;
    }

    /**
     * Cached once for all slots; a failed lookup leaves the field null, so the next send retries
     * it.
     */
    protected synchronized Object getMsimSmsManager(int slotId) {
        if (msimSmsManager == null) {
            try {
                msimSmsManager = ReflecterHelper.invokeStaticMethod("android.telephony.MSimSmsManager",
                        "getDefault",
                        (Object[]) null,
                        (Class[]) null);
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
        return msimSmsManager;
    }
}
