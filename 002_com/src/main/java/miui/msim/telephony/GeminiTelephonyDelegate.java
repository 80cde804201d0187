/*
 * Implements SimManager for a two-slot device by calling slot-aware telephony methods by name
 * through reflection. A process-wide singleton lazily caches one telephony manager object, fetched
 * from TelephonyManager.getDefault, and a pair of SMS service binders named "isms" and "isms2".
 * Most queries pass that cached object and a method name string to a MsimUtilsDelegate static
 * helper, which makes the call, logs and returns the result. The string each method passes fixes
 * which underlying call it reaches, so each method's comment names that call. Network feature and
 * routing calls go straight to a ConnectivityManager supplied by the caller, and reflection
 * failures surface as RuntimeException.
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

public class GeminiTelephonyDelegate implements SimManager
{
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static GeminiTelephonyDelegate instance;
    private Object telephonyManager;
    private ISms[] smsServices;
    
    /**
     * Private, so instances come only from getInstance. Writing 0 and 1 sets the static slot
     * indices that MsimUtilsDelegate's slot mapping helpers compare against, so they hold these
     * values once the singleton exists, even if other code changed them earlier.
     */
    private GeminiTelephonyDelegate() {
        this.telephonyManager = null;
        this.smsServices = null;
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized GeminiTelephonyDelegate getInstance() {
        if (GeminiTelephonyDelegate.instance == null) {
            GeminiTelephonyDelegate.instance = new GeminiTelephonyDelegate();
        }
        return GeminiTelephonyDelegate.instance;
    }
    
    @Override
    public int getSimStateCode(final int slotId) {
        // Calls getSimStateGemini(slotId) on the cached telephony manager and returns its int
        // unchanged.
        return MsimUtilsDelegate.getSimState(slotId, this.getTelephonyManager(slotId), "getSimStateGemini");
    }
    
    public String getSimSerialNumber(final int slotId) {
        // Not an interface override; getPhoneNumber uses it as the fallback when no subscriber id
        // is available. It calls getSimSerialNumberGemini.
        return MsimUtilsDelegate.getSimSerialNumber(slotId, this.getTelephonyManager(slotId), "getSimSerialNumberGemini");
    }
    
    @Override
    public String getSimOperator(final int slotId) {
        // Calls getSubscriberIdGemini; getSimSerial and getPhoneNumber both build on this value.
        return MsimUtilsDelegate.getSubscriberId(slotId, this.getTelephonyManager(slotId), "getSubscriberIdGemini");
    }
    
    @Override
    public void setSlotDefault(final int slotId) {
    }
    
    @Override
    public void sendSmsWithIntents(final String destinationAddress, final String scAddress, final String text, final PendingIntent sentIntent, final PendingIntent deliveryIntent, final int slotId) {
        // The slot is chosen twice: slotId goes into the Gemini call, and getSmsService(slotId)
        // picks the service object that is used only if that call fails.
        MsimUtilsDelegate.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, slotId, this.getSmsService(slotId));
    }
    
    @Override
    public void sendMultipartSms(final String destinationAddress, final String scAddress, final ArrayList<String> parts, final ArrayList<PendingIntent> sentIntents, final ArrayList<PendingIntent> deliveryIntents, final int slotId) {
        MsimUtilsDelegate.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId, this.getSmsService(slotId));
    }
    
    @Override
    public String getSimSerial(final int slotId) {
        // Calls getSimOperatorGemini first; only a null or empty result triggers the subscriber id
        // fallback below.
        final String operator = MsimUtilsDelegate.getSimOperator(slotId, this.getTelephonyManager(slotId), "getSimOperatorGemini");
        String result;
        if (operator != null && operator.length() != 0) {
            result = operator;
        }
        else {
            // Fall back to the MCC/MNC prefix of the subscriber id
            final String subscriberId = this.getSimOperator(slotId);
            // If the subscriber id is null or shorter than five characters, the null or empty
            // operator value is returned as is. Example: operator "" with subscriber id
            // "12345678901" gives "12345"; operator "" with subscriber id "1234" gives "".
            result = operator;
            if (subscriberId != null) {
                result = operator;
                if (subscriberId.length() >= 5) {
                    result = subscriberId.substring(0, 5);
                    Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + result);
                }
            }
        }
        return result;
    }
    
    @Override
    public String getSimIccId(final int slotId) {
        // Calls getNetworkOperatorGemini and returns its string.
        return MsimUtilsDelegate.getNetworkOperator(slotId, this.getTelephonyManager(slotId), "getNetworkOperatorGemini");
    }
    
    @Override
    public String getSimSubscriberId(final int slotId) {
        // Calls getLine1NumberGemini and returns its string.
        return MsimUtilsDelegate.getLine1Number(slotId, this.getTelephonyManager(slotId), "getLine1NumberGemini");
    }
    
    @Override
    public String getSimCarrierName(final int slotId) {
        // Returns null for every slot, so callers must cope with a missing carrier name.
        return null;
    }
    
    @Override
    public int getSimSlotIndex(final int slotId) {
        // Calls getDataStateGemini and returns its int.
        return MsimUtilsDelegate.getDataState(slotId, this.getTelephonyManager(slotId), "getDataStateGemini");
    }
    
    @Override
    public int getSimType(final int slotId) {
        // Calls getCallStateGemini and returns its int.
        return MsimUtilsDelegate.getCallState(slotId, this.getTelephonyManager(slotId), "getCallStateGemini");
    }
    
    @Override
    public boolean hasCarrierPrivilege(final String value, final int slotId) {
        // No check is made; the answer is false whatever value or slot is given.
        return false;
    }
    
    @Override
    public void listenPhoneState(final PhoneStateListener phoneStateListener, final int events, final int slotId) {
        // Calls listenGemini with the listener, event mask and slot, so registration is handled by
        // the telephony manager for that slot.
        MsimUtilsDelegate.invokeListen(phoneStateListener, events, slotId, this.getTelephonyManager(slotId), "listenGemini");
    }
    
    @Override
    public boolean isSimReady(final int slotId) {
        // Calls isNetworkRoamingGemini, so the answer is that flag.
        return MsimUtilsDelegate.isNetworkRoaming(slotId, this.getTelephonyManager(slotId), "isNetworkRoamingGemini");
    }
    
    @Override
    public boolean isSimEnabled(final int slotId) {
        // Calls hasIccCardGemini and returns its flag.
        return MsimUtilsDelegate.isSimInserted(slotId, this.getTelephonyManager(slotId), "hasIccCardGemini");
    }
    
    @Override
    public int getSlotStatus(final Context context, final int slotId) {
        // Returns 0 when SimInfo has no record for the slot; otherwise it returns the SIM_ICONS
        // entry indexed by slotId.
        int status = 0;
        if (SimInfo.getBySlot(context, slotId) != null) {
            status = SimManager.SIM_ICONS[slotId];
        }
        return status;
    }
    
    @Override
    public String getSimNumber(final int slotId) {
        // Calls getDeviceIdGemini and returns its string.
        return MsimUtilsDelegate.getDeviceId(slotId, this.getTelephonyManager(slotId), "getDeviceIdGemini");
    }
    
    @Override
    public String getPhoneNumber(final int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // A non-empty subscriber id from getSubscriberIdGemini is returned directly; a null or
        // empty one falls through to the SIM serial number. getSlotForSubId and getSubIdForSlot
        // use this result as the key passed to SimInfo.getByIccId.
        final String subscriberId = this.getSimOperator(slotId);
        String result = null;
        if (subscriberId != null) {
            result = subscriberId;
            if (subscriberId.length() != 0) {
                return result;
            }
        }
        result = this.getSimSerialNumber(slotId);
        return result;
    }
    
    @Override
    public int getIntentSlot(final Intent intent) {
        // Reads the "simId" extra. When it is absent or -1, getSmsSlotIdByIntent derives the slot
        // from the intent's action and SMS format.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simId");
    }
    
    @Override
    public void sendSimIntent(final Intent intent, final int slotId) {
        // Writes the extra as 0 for slot 0, 1 for slot 1 and 0 for any other slot; a null intent
        // is left untouched.
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "com.android.phone.extra.slot", 0, 1);
    }
    
    @Override
    public int getSlotForSubId(final Context context, final int smsSimId) {
        // SMS SIM ids 1 and 2 map to slots 0 and 1; any other id gives -1 and skips the lookup.
        // Example: smsSimId 2 gives slot 1, and that slot's subscriber id (or serial number) is
        // looked up in SimInfo. The record's id, narrowed to int, is returned, and no record also
        // gives -1.
        final int slotId = MsimUtilsDelegate.getSlotIdBySmsSimId(smsSimId, 1, 2);
        int simId = -1;
        if (slotId != -1) {
            final SimInfo simInfo = SimInfo.getByIccId(context, this.getPhoneNumber(slotId));
            if (simInfo != null) {
                simId = (int)simInfo.id;
            }
            else {
                simId = -1;
            }
        }
        return simId;
    }
    
    @Override
    public int getSubIdForSlot(final Context context, final int calllogSimId) {
        // Works like getSlotForSubId, except the slot first comes from the reflective
        // SIMInfo.getSlotById call. Only if that call throws are ids 1 and 2 mapped to slots 0 and
        // 1.
        final int slotId = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, 1, 2);
        int simId = -1;
        if (slotId != -1) {
            final SimInfo simInfo = SimInfo.getByIccId(context, this.getPhoneNumber(slotId));
            if (simInfo != null) {
                simId = (int)simInfo.id;
            }
            else {
                simId = -1;
            }
        }
        return simId;
    }
    
    @Override
    public int getDataState(final ConnectivityManager connectivityManager, final int slotId) {
        // Calls startUsingNetworkFeatureGemini with 0, the feature from getMmsFeature and slotId,
        // then returns its int result. The target must have an (int, String, int) method of that
        // name, otherwise a RuntimeException wrapping NoSuchMethodException is thrown.
        final Class[] parameterTypes = { Integer.TYPE, String.class, Integer.TYPE };
        final String mmsFeature = this.getMmsFeature(slotId);
        final Object[] args = { 0, mmsFeature, slotId };
        try {
            final int result = (Integer)ReflecterHelper.invokeMethod(connectivityManager, "startUsingNetworkFeatureGemini", parameterTypes, args);
            Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + mmsFeature + " result = " + result);
            return result;
        }
        catch (IllegalArgumentException ex) {
            throw new RuntimeException(ex);
        }
        catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public int getDataConnectionState(final ConnectivityManager connectivityManager, final int slotId) {
        // Mirrors getDataState but calls stopUsingNetworkFeatureGemini with the same three
        // arguments.
        final Class[] parameterTypes = { Integer.TYPE, String.class, Integer.TYPE };
        final String mmsFeature = this.getMmsFeature(slotId);
        final Object[] args = { 0, mmsFeature, slotId };
        try {
            final int result = (Integer)ReflecterHelper.invokeMethod(connectivityManager, "stopUsingNetworkFeatureGemini", parameterTypes, args);
            Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + mmsFeature + " result = " + result);
            return result;
        }
        catch (IllegalArgumentException ex) {
            throw new RuntimeException(ex);
        }
        catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public boolean setDataEnabled(final ConnectivityManager connectivityManager, final int hostAddress, final int slotId) {
        // Calls requestRouteToHost(int, int) with getSubscriptionId(slotId) as the first argument
        // and hostAddress as the second. That first value is 2 for every slot, so slotId itself
        // only reaches the log.
        final Class[] parameterTypes = { Integer.TYPE, Integer.TYPE };
        final Object[] args = { this.getSubscriptionId(slotId), hostAddress };
        try {
            final boolean result = (Boolean)ReflecterHelper.invokeMethod(connectivityManager, "requestRouteToHost", parameterTypes, args);
            Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + hostAddress + " result = " + result);
            return result;
        }
        catch (IllegalArgumentException ex) {
            throw new RuntimeException(ex);
        }
        catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public int getSubscriptionId(final int slotId) {
        // Returns 2 for every slotId.
        return 2;
    }
    
    public String getMmsFeature(final int slotId) {
        // Returns the same feature string for every slot; both network feature calls pass it.
        return "enableMMS";
    }
    
    /**
     * Ignores slotId: one object serves both slots, because every Gemini method takes the slot as
     * an argument. Synchronization limits the lazy fetch to one caller at a time. If the fetch
     * throws, the field stays null and the next call tries again.
     */
    protected synchronized Object getTelephonyManager(final int slotId) {
        if (this.telephonyManager == null) {
            try {
                this.telephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", (Object[])null, (Class[])null);
            }
            catch (IllegalArgumentException ex) {
                throw new RuntimeException(ex);
            }
            catch (NoSuchMethodException ex) {
                throw new RuntimeException(ex);
            }
            catch (InvocationTargetException ex) {
                throw new RuntimeException(ex);
            }
            catch (ClassNotFoundException ex) {
                throw new RuntimeException(ex);
            }
            catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
        return this.telephonyManager;
    }
    
    protected synchronized ISms getSmsService(final int slotId) {
        // Built once, with the "isms" binder at index 0 and the "isms2" binder at index 1, so slot
        // 0 and slot 1 each get their own service.
        if (this.smsServices == null) {
            try {
                (this.smsServices = new ISms[2])[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                this.smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
            }
            catch (IllegalArgumentException ex) {
                throw new RuntimeException(ex);
            }
        }
        ISms smsService;
        // A slotId of 2 or more yields null rather than an exception, and the legacy send path
        // then receives a null service object.
        if (this.smsServices != null && this.smsServices.length > slotId) {
            smsService = this.smsServices[slotId];
        }
        else {
            smsService = null;
        }
        return smsService;
    }
}
