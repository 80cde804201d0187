/*
 * Implements SimManager for a two-slot phone by routing each per-slot call to MsimUtilsDelegate,
 * handing it a lazily fetched TelephonyManager object and the name of a Gemini-suffixed method, or
 * the slot's ISms binder for SMS sends. One shared instance comes from getInstance, and building
 * it writes slot ids 0 and 1 into MsimUtilsDelegate's static fields. The telephony object and the
 * two-entry SMS binder array are filled on first use under the instance lock and then reused.
 * ConnectivityManager feature and route calls are made by name through ReflecterHelper, with the
 * caught reflection exceptions rethrown as RuntimeException. SimInfo lookups map slots to stored
 * records.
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
import miui.msim.provider.SimInfo;
import normerio.miui.msim.common.ReflecterHelper;

/**
 * The slotId is passed through to MsimUtilsDelegate and to the reflected calls, but
 * getTelephonyManager ignores it, so both slots share one telephony object.
 */
public class GeminiSimDelegate implements SimManager {
    /**
     * Lazily created singleton, read and written only inside getInstance under the class lock.
     */
    private static GeminiSimDelegate sInstance;
    /**
     * Null until the first getSmsService call; after that it is a two-entry array, index 0 from
     * "isms" and index 1 from "isms2", kept for the life of the instance.
     */
    private ISms[] smsServices = null;
    /**
     * Typed as Object because it comes from a reflected static call; stays null until
     * getTelephonyManager first succeeds.
     */
    private Object telephonyManager = null;

    private GeminiSimDelegate() {
        // These static fields are shared by every user of MsimUtilsDelegate, so creating this
        // singleton sets the first and second slot ids to 0 and 1 for all of them.
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }

    public static synchronized GeminiSimDelegate getInstance() {
        GeminiSimDelegate geminiSimDelegate;
        // The method is already static synchronized on this class, so this block takes the same
        // monitor again; re-entry is allowed and adds no further exclusion.
        synchronized (GeminiSimDelegate.class) {
            if (sInstance == null) {
                sInstance = new GeminiSimDelegate();
            }
            geminiSimDelegate = sInstance;
        }
        return geminiSimDelegate;
    }

    @Override // miui.msim.SimManager
    public int getSimStateCode(int slotId) {
        // Like the other getters, this first forces the cached telephony object, which throws
        // RuntimeException if the reflected lookup fails, then hands the Gemini method name to
        // MsimUtilsDelegate.
        return MsimUtilsDelegate.getSimState(slotId, getTelephonyManager(slotId), "getSimStateGemini");
    }

    /**
     * Not part of SimManager; getPhoneNumber uses it as the fallback when the subscriber id is
     * null or empty.
     */
    public String getSimSerialNumber(int slotId) {
        return MsimUtilsDelegate.getSimSerialNumber(slotId, getTelephonyManager(slotId), "getSimSerialNumberGemini");
    }

    @Override // miui.msim.SimManager
    public String getSimOperator(int slotId) {
        // Yields the getSubscriberIdGemini value; getSimSerial and getPhoneNumber both build on
        // this result.
        return MsimUtilsDelegate.getSubscriberId(slotId, getTelephonyManager(slotId), "getSubscriberIdGemini");
    }

    @Override // miui.msim.SimManager
    public void sendSmsWithIntents(String number, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveredIntent, int slotId) {
        // The binder comes from getSmsService, which gives null for slotId 2 or higher; that null
        // is passed on unchanged.
        MsimUtilsDelegate.sendTextMessage(number, scAddress, text, sentIntent, deliveredIntent, slotId, getSmsService(slotId));
    }

    @Override // miui.msim.SimManager
    public void sendMultipartSms(String number, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveredIntents, int slotId) {
        MsimUtilsDelegate.sendMultipartTextMessage(number, scAddress, parts, sentIntents, deliveredIntents, slotId, getSmsService(slotId));
    }

    /**
     * Empty body, so calling it changes no state here.
     */
    @Override // miui.msim.SimManager
    public void setSlotDefault(int slotId) {
    }

    @Override // miui.msim.SimManager
    public String getSimSerial(int slotId) {
        // Trace: if this yields "" and the subscriber id is "123456789012345", the method returns
        // "12345"; with subscriber id "1234" it returns "" unchanged.
        String operator = MsimUtilsDelegate.getSimOperator(slotId, getTelephonyManager(slotId), "getSimOperatorGemini");
        if (operator != null && operator.length() != 0) {
            return operator;
        }
        // Fall back to the operator prefix of the subscriber id
        String subscriberId = getSimOperator(slotId);
        // Fewer than five characters cannot supply the prefix, so the original null or empty
        // operator value is returned.
        if (subscriberId == null || subscriberId.length() < 5) {
            return operator;
        }
        // The length check above guarantees substring(0, 5) cannot throw.
        String subscriberOperator = subscriberId.substring(0, 5);
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + subscriberOperator);
        return subscriberOperator;
    }

    @Override // miui.msim.SimManager
    public String getSimIccId(int slotId) {
        return MsimUtilsDelegate.getNetworkOperator(slotId, getTelephonyManager(slotId), "getNetworkOperatorGemini");
    }

    @Override // miui.msim.SimManager
    public String getSimSubscriberId(int slotId) {
        return MsimUtilsDelegate.getLine1Number(slotId, getTelephonyManager(slotId), "getLine1NumberGemini");
    }

    @Override // miui.msim.SimManager
    public int getSimSlotIndex(int slotId) {
        return MsimUtilsDelegate.getDataState(slotId, getTelephonyManager(slotId), "getDataStateGemini");
    }

    @Override // miui.msim.SimManager
    public int getSimType(int slotId) {
        return MsimUtilsDelegate.getCallState(slotId, getTelephonyManager(slotId), "getCallStateGemini");
    }

    @Override // miui.msim.SimManager
    public void listenPhoneState(PhoneStateListener listener, int listenFlag, int slotId) {
        MsimUtilsDelegate.invokeListen(listener, listenFlag, slotId, getTelephonyManager(slotId), "listenGemini");
    }

    @Override // miui.msim.SimManager
    public boolean isSimReady(int slotId) {
        return MsimUtilsDelegate.isNetworkRoaming(slotId, getTelephonyManager(slotId), "isNetworkRoamingGemini");
    }

    @Override // miui.msim.SimManager
    public String getSimCarrierName(int slotId) {
        // Gives null for every slot, so callers must cope with a missing carrier name.
        return null;
    }

    @Override // miui.msim.SimManager
    public boolean hasCarrierPrivilege(String packageName, int type) {
        // Both arguments are ignored; no package is ever reported as privileged.
        return false;
    }

    @Override // miui.msim.SimManager
    public boolean isSimEnabled(int slotId) {
        // Presence is decided by hasIccCardGemini through MsimUtilsDelegate.isSimInserted.
        return MsimUtilsDelegate.isSimInserted(slotId, getTelephonyManager(slotId), "hasIccCardGemini");
    }

    @Override // miui.msim.SimManager
    public int getSlotStatus(Context context, int slotId) {
        // A slot with a SimInfo record gets its entry from SimManager.SIM_ICONS; one without gets
        // 0.
        if (SimInfo.getSimInfoBySlot(context, slotId) != null) {
            // slotId indexes the array directly, so when a record exists an index outside the
            // array throws ArrayIndexOutOfBoundsException.
            return SimManager.SIM_ICONS[slotId];
        }
        return 0;
    }

    @Override // miui.msim.SimManager
    public String getSimNumber(int slotId) {
        return MsimUtilsDelegate.getDeviceId(slotId, getTelephonyManager(slotId), "getDeviceIdGemini");
    }

    @Override // miui.msim.SimManager
    public String getPhoneNumber(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // The result is the subscriber id from getSimOperator, or the serial number from
        // getSimSerialNumber when that is null or empty; the log text is fixed.
        String imsi = getSimOperator(slotId);
        // Example: subscriber id "" falls through to the serial number, while any non-empty id is
        // returned as is.
        return (imsi == null || imsi.length() == 0) ? getSimSerialNumber(slotId) : imsi;
    }

    @Override // miui.msim.SimManager
    public void sendSimIntent(Intent intent, int slotId) {
        // Delegates to MsimUtilsDelegate.putSlotExtra with the phone slot extra key and the values
        // 0 and 1; the intent passed in is the one worked on.
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "com.android.phone.extra.slot", 0, 1);
    }

    @Override // miui.msim.SimManager
    public int getSubIdForSlot(Context context, int slotId) {
        // -1 from the mapping means no slot matched, and the method returns at once without
        // touching SimInfo.
        int simSlot = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 1, 2);
        if (simSlot == -1) {
            return -1;
        }
        // The string getPhoneNumber gives for that slot is the key passed to
        // SimInfo.getSimInfoByIccId.
        SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(simSlot));
        // Returns the record's simId cast to int, or -1 when no record is found, so -1 covers both
        // no slot and no record.
        return (int) (simInfo == null ? -1 : simInfo.simId);
    }

    @Override // miui.msim.SimManager
    public int getSlotForSubId(Context context, int subId) {
        // Same pattern as getSubIdForSlot, but the slot comes from the SMS sim id mapping, which
        // needs no Context.
        int slotId = MsimUtilsDelegate.getSlotIdBySmsSimId(subId, 1, 2);
        if (slotId == -1) {
            return -1;
        }
        // The value returned is the matching record's simId cast to int, not the slot index found
        // above.
        SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(slotId));
        return (int) (simInfo == null ? -1 : simInfo.simId);
    }

    @Override // miui.msim.SimManager
    public int getIntentSlot(Intent intent) {
        // Reads the slot through MsimUtilsDelegate using the "simId" key; no instance state is
        // touched.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simId");
    }

    @Override // miui.msim.SimManager
    public int getDataState(ConnectivityManager cm, int slotId) {
        // Parameter types (int, String, int) given to ReflecterHelper to find
        // startUsingNetworkFeatureGemini on the ConnectivityManager.
        Class[] type = {Integer.TYPE, String.class, Integer.TYPE};
        Integer result = null;
        // Trace for slot 1: the arguments are 0, "enableMMS" and 1; value[1] is reused in the log
        // so it shows the feature actually sent.
        Object[] value = {0, getFeatureName(slotId), Integer.valueOf(slotId)};
        try {
            // The reflected result is cast to Integer; a result of another type would throw
            // ClassCastException here.
            result = (Integer) ReflecterHelper.invokeMethod(cm, "startUsingNetworkFeatureGemini", type, value);
        } catch (IllegalArgumentException e) {
            // Each caught reflection exception is wrapped in RuntimeException, so callers need no
            // throws clause and still get the original as the cause.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        } catch (IllegalAccessException e4) {
            throw new RuntimeException(e4);
        }
        // Reached only after a successful call; any failure above has already thrown.
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + value[1] + " result = " + result.intValue());
        return result.intValue();
    }

    @Override // miui.msim.SimManager
    public int getDataConnectionState(ConnectivityManager cm, int slotId) {
        // Same shape as getDataState, targeting stopUsingNetworkFeatureGemini with the same three
        // arguments.
        Class[] type = {Integer.TYPE, String.class, Integer.TYPE};
        Integer result = null;
        Object[] value = {0, getFeatureName(slotId), Integer.valueOf(slotId)};
        try {
            result = (Integer) ReflecterHelper.invokeMethod(cm, "stopUsingNetworkFeatureGemini", type, value);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        } catch (IllegalAccessException e4) {
            throw new RuntimeException(e4);
        }
        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + value[1] + " result = " + result.intValue());
        return result.intValue();
    }

    @Override // miui.msim.SimManager
    public boolean setDataEnabled(ConnectivityManager cm, int hostAddress, int slotId) {
        Class[] type = {Integer.TYPE, Integer.TYPE};
        Boolean result = null;
        // The first argument is getSubscriptionId(slotId), which is 2 for every slot; hostAddress
        // goes in as an int.
        Object[] value = {Integer.valueOf(getSubscriptionId(slotId)), Integer.valueOf(hostAddress)};
        try {
            result = (Boolean) ReflecterHelper.invokeMethod(cm, "requestRouteToHost", type, value);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        } catch (IllegalAccessException e4) {
            throw new RuntimeException(e4);
        }
        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + value[1] + " result = " + result.booleanValue());
        return result.booleanValue();
    }

    @Override // miui.msim.SimManager
    public int getSubscriptionId(int slotId) {
        // Fixed at 2 whatever the slot; setDataEnabled sends it as the first requestRouteToHost
        // argument.
        return 2;
    }

    public String getFeatureName(int slotId) {
        // Both network feature calls use this same string for every slot.
        return "enableMMS";
    }

    /**
     * Synchronized on the instance so concurrent first calls create the telephony object only
     * once.
     */
    protected synchronized Object getTelephonyManager(int slotId) {
        if (this.telephonyManager == null) {
            try {
                // Calls the static TelephonyManager.getDefault with no arguments through
                // ReflecterHelper; if it throws, the field stays null and the next call tries
                // again.
                this.telephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", (Object[]) null, (Class[]) null);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e2) {
                throw new RuntimeException(e2);
            } catch (InvocationTargetException e3) {
                throw new RuntimeException(e3);
            } catch (ClassNotFoundException e4) {
                throw new RuntimeException(e4);
            } catch (IllegalAccessException e5) {
                throw new RuntimeException(e5);
            }
        }
        return this.telephonyManager;
    }

    /**
     * Shares the instance lock with getTelephonyManager, so the two caches are never filled
     * concurrently.
     */
    protected synchronized ISms getSmsService(int slotId) {
        if (this.smsServices == null) {
            try {
                // The array is assigned before the two lookups run, so once this branch has
                // started the field is never null again.
                this.smsServices = new ISms[2];
                this.smsServices[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                this.smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        // The length test maps slotId 2 or more to null; a negative slotId passes it and makes the
        // array access throw ArrayIndexOutOfBoundsException.
        if (this.smsServices == null || this.smsServices.length <= slotId) {
            return null;
        }
        return this.smsServices[slotId];
    }
}
