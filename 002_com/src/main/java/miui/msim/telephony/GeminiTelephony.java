/*
 * Adapts the SimManager interface to a dual-SIM telephony layer whose per-slot methods carry a
 * Gemini suffix, and reaches those methods by reflection. Most queries take one cached
 * TelephonyManager object and pass it to MsimUtilsDelegate together with the slot and a Gemini
 * method name. SMS sending instead uses a cached pair of ISms binders looked up as "isms" and
 * "isms2". Data calls reflectively invoke methods on the ConnectivityManager the caller passes in.
 * The class is a lazily built singleton whose constructor, run on the first getInstance call,
 * writes slot ids 0 and 1 into static fields of MsimUtilsDelegate; reflection failures surface as
 * RuntimeException.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import miui.msim.SimManager;
import normerio.miui.msim.common.ReflecterHelper;
import miui.msim.provider.SimInfo;

public class GeminiTelephony implements SimManager {
    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static GeminiTelephony instance;
    /**
     * Cached result of TelephonyManager.getDefault, shared by every slot; it stays null until
     * getTelephonyManager succeeds.
     */
    private Object telephonyManager = null;
    /**
     * Two-entry binder array indexed by slot and built once by getSmsServices; an entry is null
     * when its service lookup returned no binder.
     */
    private ISms[] smsServices = null;

    /**
     * Private, so instances come only from getInstance; the construction overwrites the delegate's
     * shared static slot ids with 0 and 1.
     */
    private GeminiTelephony() {
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and run the
     * constructor twice.
     */
    public static synchronized GeminiTelephony getInstance() {
        if (instance == null) {
            instance = new GeminiTelephony();
        }
        return instance;
    }

    @Override
    public int getSimStateCode(int slotId) {
        // Hands the delegate the cached manager and the reflective method name getSimStateGemini;
        // the slot id is forwarded unchanged.
        return MsimUtilsDelegate.getSimState(slotId, getTelephonyManager(slotId),
                "getSimStateGemini");
    }

    public String getSimSerialNumber(int slotId) {
        return MsimUtilsDelegate.getSimSerialNumber(slotId, getTelephonyManager(slotId),
                "getSimSerialNumberGemini");
    }

    @Override
    public String getSimOperator(int slotId) {
        // Returns the delegate's getSubscriberId result for getSubscriberIdGemini; getSimSerial
        // and getPhoneNumber both build on this subscriber id.
        return MsimUtilsDelegate.getSubscriberId(slotId, getTelephonyManager(slotId),
                "getSubscriberIdGemini");
    }

    @Override
    public void sendSmsWithIntents(String destAddr, String scAddr, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slotId) {
        // Picks the slot's binder from getSmsServices; for slot 2 or more that binder is null, and
        // it is passed to the delegate as is.
        MsimUtilsDelegate.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent, slotId,
                getSmsServices(slotId));
    }

    @Override
    public void sendMultipartSms(String destAddr, String scAddr, ArrayList<String> texts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents,
            int slotId) {
        MsimUtilsDelegate.sendMultipartTextMessage(destAddr, scAddr, texts, sentIntents, deliveryIntents,
                slotId, getSmsServices(slotId));
    }

    /**
     * Does nothing here, so no default slot is recorded.
     */
    @Override
    public void setSlotDefault(int slotId) {
    }

    @Override
    public String getSimSerial(int slotId) {
        // Asks getSimOperatorGemini first; only a null or empty answer triggers the subscriber id
        // fallback below.
        String operator = MsimUtilsDelegate.getSimOperator(slotId, getTelephonyManager(slotId), "getSimOperatorGemini");
        if (operator == null || operator.length() == 0) {
            // Fall back to the first five digits of the subscriber id
            String subscriberId = getSimOperator(slotId);
            // Needs at least five characters: subscriber 123456789012345 yields 12345, while a
            // shorter or null id leaves the null or empty operator to be returned.
            if (subscriberId != null && subscriberId.length() >= 5) {
                operator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
            }
        }
        return operator;
    }

    @Override
    public String getSimIccId(int slotId) {
        // The value comes from the getNetworkOperatorGemini method through the delegate.
        return MsimUtilsDelegate.getNetworkOperator(slotId, getTelephonyManager(slotId),
                "getNetworkOperatorGemini");
    }

    @Override
    public String getSimSubscriberId(int slotId) {
        // The value comes from the getLine1NumberGemini method through the delegate.
        return MsimUtilsDelegate.getLine1Number(slotId, getTelephonyManager(slotId),
                "getLine1NumberGemini");
    }

    @Override
    public int getSimSlotIndex(int slotId) {
        // The value comes from the getDataStateGemini method through the delegate.
        return MsimUtilsDelegate.getDataState(slotId, getTelephonyManager(slotId),
                "getDataStateGemini");
    }

    @Override
    public int getSimType(int slotId) {
        // The value comes from the getCallStateGemini method through the delegate.
        return MsimUtilsDelegate.getCallState(slotId, getTelephonyManager(slotId),
                "getCallStateGemini");
    }

    @Override
    public void listenPhoneState(PhoneStateListener callback, int events, int slotId) {
        // Registers the callback through listenGemini, passing the event mask and the slot.
        MsimUtilsDelegate.invokeListen(callback, events, slotId, getTelephonyManager(slotId),
                "listenGemini");
    }

    @Override
    public boolean isSimReady(int slotId) {
        return MsimUtilsDelegate.isNetworkRoaming(slotId, getTelephonyManager(slotId),
                "isNetworkRoamingGemini");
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
        // The answer comes from the hasIccCardGemini method through the delegate.
        return MsimUtilsDelegate.isSimInserted(slotId, getTelephonyManager(slotId), "hasIccCardGemini");
    }

    @Override
    public int getSlotStatus(Context context, int slotId) {
        // A slot with a SimInfo record maps to its SIM_ICONS entry, and any other slot gives 0;
        // slotId indexes SIM_ICONS directly, so it must be within that array's bounds.
        if (SimInfo.getSimInfoBySlot(context, slotId) != null) {
            return SIM_ICONS[slotId];
        }
        return 0;
    }

    @Override
    public String getSimNumber(int slotId) {
        // The value comes from the getDeviceIdGemini method through the delegate.
        return MsimUtilsDelegate.getDeviceId(slotId, getTelephonyManager(slotId), "getDeviceIdGemini");
    }

    @Override
    public String getPhoneNumber(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // Uses the subscriber id from getSimOperator as the key and falls back to
        // getSimSerialNumber when that id is null or empty; the result can still be null.
        String iccId = getSimOperator(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        return iccId;
    }

    @Override
    public void sendSimIntent(Intent intent, int slotId) {
        // Writes the slot under two extra keys, "simId" and the phone app's slot key, so a
        // receiver reading either key finds it.
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "simId", 0, 1);
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "com.android.phone.extra.slot", 0, 1);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        // The delegate returns -1 when it finds no slot; any other value is treated as a slot and
        // resolved to a SimInfo record.
        int calllog = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 1, 2);
        if (calllog != -1) {
            // The lookup key is whatever getPhoneNumber yields for that slot; with no matching
            // record the result goes back to -1, and otherwise simId is narrowed to int and
            // returned.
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
        // Resolves the same way as getSubIdForSlot, but the slot comes from the SMS sim id lookup
        // instead of the call log.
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
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simId");
    }

    @Override
    public int getDataState(ConnectivityManager cm, int slotId) {
        Object gemniConnectivityManager = cm;
        // These types must match startUsingNetworkFeatureGemini(int, String, int) for the
        // reflective lookup.
        Class[] clsParams = new Class[]{
                int.class,
                String.class,
                int.class
        };
        // Sends TYPE_MOBILE, the feature string from getMmsFeature ("enableMMS") and the slot.
        Object[] params = new Object[]{
                ConnectivityManager.TYPE_MOBILE,
                getMmsFeature(slotId),
                slotId
        };
        int results = -1;
        try {
            // Every reflection failure, including an exception thrown inside the framework call,
            // is rethrown unchecked, so the method either returns the framework's value or throws.
            results = (Integer) ReflecterHelper.invokeMethod(gemniConnectivityManager, "startUsingNetworkFeatureGemini", clsParams, params);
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
        Object gemniConnectivityManager = cm;
        Class[] clsParams = new Class[]{
                int.class,
                String.class,
                int.class
        };
        Object[] params = new Object[]{
                ConnectivityManager.TYPE_MOBILE,
                getMmsFeature(slotId),
                slotId
        };
        int results = -1;
        try {
            // Mirrors getDataState with the same arguments, but stops the feature through
            // stopUsingNetworkFeatureGemini; it either returns the framework's value or throws.
            results = (Integer) ReflecterHelper.invokeMethod(gemniConnectivityManager, "stopUsingNetworkFeatureGemini", clsParams, params);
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
        Object gemniConnectivityManager = cm;
        Class[] clsParams = new Class[]{
                int.class,
                int.class
        };
        // getSubscriptionId returns 2 for any input, so the state value never reaches
        // requestRouteToHost; the slot is the second argument.
        Object[] params = new Object[]{
                getSubscriptionId(state),
                slotId
        };
        boolean results = false;
        try {
            results = (Boolean) ReflecterHelper.invokeMethod(gemniConnectivityManager, "requestRouteToHost", clsParams, params);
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
     * slotId is ignored, and one manager is cached and shared. Synchronized so the manager is
     * fetched once; if getDefault throws, the field stays null and the next call retries.
     */
    protected synchronized Object getTelephonyManager(int slotId) {
        if (telephonyManager == null) {
            try {
                telephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault",
                        (Object[]) null, (Class[]) null);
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
     * Builds the binder pair on first use and never rebuilds it, even when a lookup produced a
     * null entry.
     */
    protected synchronized ISms getSmsServices(int slotId) {
        if (smsServices == null) {
            try {
                smsServices = new ISms[2];
                smsServices[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        // Slots 0 and 1 index the array; slot 2 or more returns null, and a negative slot throws
        // ArrayIndexOutOfBoundsException.
        return smsServices == null || smsServices.length <= slotId ? null : smsServices[slotId];
    }
}
