/*
 * Gives two SIM slots, numbered 0 and 1, their own telephony queries, SMS sending and MMS network
 * requests. Most read queries pass the slot's cached TelephonyManager and the name of a "Ds"
 * method to MsimMiuiUtilsDelegate; SIM state and operator read per-slot system properties first.
 * SMS calls reach a per-slot ISms binder by reflection. They try a signature that takes the
 * calling package first and fall back to an older one on NoSuchMethodException. Both per-slot
 * caches are built lazily under the instance lock, and the one instance comes from getInstance,
 * whose constructor writes the slot numbering into the base class and the delegate.
 */
package normerio.miui.msim.models;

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

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Samsung extends AbsMsimMiuiUtils4QCOM {
    /**
     * Hides the inherited field of the same name; 0 is also the index of the first slot in both
     * per-slot caches.
     */
    @SuppressWarnings("hiding")
    public static final int SLOT_ID_1 = 0;
    @SuppressWarnings("hiding")
    public static final int SLOT_ID_2 = 1;
    public static final String MMS_SIM_ID_KEY = "phonetype";
    /**
     * Extra key naming the SIM; it is non-final so the static block below can replace the default
     * "simnum".
     */
    public static String SIM_ID_KEY = "simnum";
    static {
        // When MsimUtils.isSamSungG7106() is true at class load, the key becomes "sim_id" for the
        // life of the process.
        if (MsimUtils.isSamSungG7106()) {
            SIM_ID_KEY = "sim_id";
        }
    }

    /**
     * Index equals slot id; stays null until getTelephonyManager succeeds once.
     */
    private TelephonyManager[] mTelephonyManager = null;
    /**
     * Index equals slot id; filled on first use from the binder services "isms" and "isms2".
     */
    private ISms[] mMSimSmsManager = null;

    /**
     * Guarded by the class lock taken in getInstance.
     */
    private static MsimMiuiUtils4Samsung mInstance;

    /**
     * Only getInstance can create the object, and creating it copies slot ids 0 and 1 into the
     * base class fields and the static fields of MsimMiuiUtilsDelegate, so code there reading slot
     * ids sees this numbering.
     */
    private MsimMiuiUtils4Samsung() {
        MsimMiuiUtils4Samsung.super.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtils4Samsung.super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    /**
     * Synchronized on the class so concurrent first calls cannot build two instances or run the
     * constructor's shared writes twice.
     */
    public synchronized static MsimMiuiUtils4Samsung getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Samsung();
        }
        return mInstance;
    }

    /**
     * Reads a raw status from the slot's property, then maps it: "3" gives SIM_STATE_READY, an
     * absent property (default "-1") defers to the delegate with "getSimStateDs", and any other
     * value gives SIM_STATE_UNKNOWN. Example: property "1" gives UNKNOWN.
     */
    @Override
    public int getSimState(int slotId) {
        // Stays 0 for a slot id other than 0 or 1, which then falls through to SIM_STATE_UNKNOWN
        // without consulting the delegate.
        int status = 0;
        if (slotId == SLOT_ID_1)
            status = Integer.parseInt(SystemProperties.get("gsm.sim.currentcardstatus", "-1"));
        else if (slotId == SLOT_ID_2)
            status = Integer.parseInt(SystemProperties.get("gsm.sim.currentcardstatus2", "-1"));

        Log.d("MsimMiuiUtils", "getSimState: slotId = " + slotId + " state = " + status);
        int state = TelephonyManager.SIM_STATE_UNKNOWN;
        if (status == 3) {
            state = TelephonyManager.SIM_STATE_READY;
        } else if (status == -1) {
            // Only reached when the property is missing; tm is passed to the delegate as returned,
            // even if null.
            TelephonyManager tm = getTelephonyManager(slotId);
            state = MsimMiuiUtilsDelegate.getSimState(slotId, tm,
                    "getSimStateDs");
        }
        return state;
    }

    @Override
    public String getSimSerialNumber(int slotId) {
        // Delegates with the slot's manager and the name of the per-slot method to call on it.
        return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId,
                getTelephonyManager(slotId), "getSimSerialNumberDs");
    }

    @Override
    public String getSubscriberId(int slotId) {
        return MsimMiuiUtilsDelegate.getSubscriberId(slotId,
                getTelephonyManager(slotId), "getSubscriberIdDs");
    }

    /**
     * Validates the inputs, then calls ISms.sendText with the calling package name prepended; if
     * that six-argument overload is missing it retries the five-argument form.
     */
    @Override
    public void sendTextMessage(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slotId) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected before any binder
        // lookup.
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }
        // May be null for a slot id outside the cached array; it is passed to the reflective call
        // as is.
        ISms smsManager = getMSimSmsManager(slotId);
        Class<?> paramTypes[] = { String.class, String.class, String.class, String.class,
                PendingIntent.class, PendingIntent.class };
        // Order must match paramTypes exactly: package, destination, service centre, body, sent
        // intent, delivery intent.
        Object paramObjects[] = { ActivityThread.currentPackageName(),
                destinationAddress, scAddress, text, sentIntent, deliveryIntent };
        try {
            // Invoked by name so the overload is resolved at run time; a missing overload surfaces
            // as NoSuchMethodException, which selects the fallback below.
            ReflecterHelper.invokeMethod(smsManager, "sendText", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            // Reflection failures other than a missing method are rethrown unchecked; a failure
            // inside the service arrives wrapped in InvocationTargetException.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // fall back to the older signature without the package name
            Log.v("MsimMiuiUtils",
                    "no such method : sendText(packageName, destinationAddress, scAddress...) . We call alternative method");
            sendTextMessageAlternative(destinationAddress, scAddress, text,
                    sentIntent, deliveryIntent, slotId);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Second attempt for single texts, without the package name; every failure here, including a
     * missing method, becomes a RuntimeException with no further fallback.
     */
    private void sendTextMessageAlternative(
            String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }
        ISms smsManager = getMSimSmsManager(slotId);
        Class<?> paramTypes[] = { String.class, String.class, String.class,
                PendingIntent.class, PendingIntent.class };
        // Same order as the six-argument call minus the leading package name.
        Object paramObjects[] = { destinationAddress, scAddress, text,
                sentIntent, deliveryIntent };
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
        }
    }

    /**
     * A one-part message goes through sendTextMessage. A longer one takes the options call when
     * MsimUtils.isSamSungI9502() is true, otherwise the six-argument sendMultipartText, then the
     * five-argument form if that overload is missing.
     */
    @Override
    public void sendMultipartTextMessage(
            String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {

        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        // A null or empty parts list is rejected; intent lists are not checked and may be null.
        if (parts == null || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }

        // Example: parts ["hi"] with sentIntents null sends "hi" with a null sent intent and the
        // first delivery intent if that list has one.
        if (parts.size() == 1) {

            PendingIntent sentIntent = null;
            PendingIntent deliveryIntent = null;

            if(sentIntents!=null && sentIntents.size()>0) {
                sentIntent = sentIntents.get(0);
            }

            if(deliveryIntents!=null && deliveryIntents.size()>0) {
                deliveryIntent = deliveryIntents.get(0);
            }

            // Re-enters the single-text path, so its own validation and overload fallback apply.
            sendTextMessage(destinationAddress, scAddress, parts.get(0),
                    sentIntent, deliveryIntent, slotId);

        } else {
            if (MsimUtils.isSamSungI9502()) {
                sendMultipartTextMessageWithOptions(destinationAddress,
                        scAddress, parts, sentIntents, deliveryIntents, slotId);
            } else {
                ISms smsManager = getMSimSmsManager(slotId);
                Class<?> paramTypes[] = { String.class, String.class, String.class, List.class,
                        List.class, List.class };
                // The three lists are passed through unchanged; the service receives them as List
                // parameters.
                Object paramObjects[] = { ActivityThread.currentPackageName(),
                        destinationAddress, scAddress, parts, sentIntents, deliveryIntents };
                try {
                    ReflecterHelper.invokeMethod(smsManager,
                            "sendMultipartText", paramTypes, paramObjects);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    // fall back to the older signature without the package name
                    Log.v("MsimMiuiUtils",
                            "no such method : sendMultipartText(packageName, destinationAddress, scAddress...) . We call alternative method");
                    // Hands over to the five-argument multipart form, which repeats the validation
                    // and the one-part shortcut.
                    sendMultipartTextMessageAlternative(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Calls the ten-argument sendMultipartTextwithOptions; only reached for messages of two or
     * more parts that already passed validation in sendMultipartTextMessage.
     */
    private void sendMultipartTextMessageWithOptions(String destinationAddress,
            String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents,
            int slotId) {

        ISms smsManager = getMSimSmsManager(slotId);
        Class<?> paramTypes[] = { String.class, String.class, String.class, List.class,
                List.class, List.class, boolean.class, int.class, int.class,
                int.class };
        // The four trailing constants fill the boolean, int, int and int slots of paramTypes in
        // that order; changing their count or order breaks the method lookup.
        Object paramObjects[] = { ActivityThread.currentPackageName(),
                destinationAddress, scAddress, parts, sentIntents,
                deliveryIntents, false, 0x000000FF, 0, 2 };
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendMultipartTextwithOptions",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // fall back to the plain multipart signature
            Log.v("MsimMiuiUtils",
                    "no such method : sendMultipartTextwithOptions(packageName, destinationAddress, scAddress...) . We call alternative method");
            // Falls back to the five-argument multipart form, skipping the six-argument
            // package-name form.
            sendMultipartTextMessageAlternative(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared last resort for both multipart paths. It sends the lists without a package name and
     * wraps every reflection failure in a RuntimeException.
     */
    private void sendMultipartTextMessageAlternative(
            String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents,
            int slotId) {
        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }
        if (parts == null || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }
        if (parts.size() == 1) {

            PendingIntent sentIntent = null;
            PendingIntent deliveryIntent = null;

            if(sentIntents!=null && sentIntents.size()>0) {
                sentIntent = sentIntents.get(0);
            }

            if(deliveryIntents!=null && deliveryIntents.size()>0) {
                deliveryIntent = deliveryIntents.get(0);
            }

            // A one-part list goes back through sendTextMessage rather than
            // sendTextMessageAlternative, so the package-name overload is tried again first.
            sendTextMessage(destinationAddress, scAddress, parts.get(0),
                    sentIntent, deliveryIntent, slotId);
        } else {
            ISms smsManager = getMSimSmsManager(slotId);
            Class<?> paramTypes[] = { String.class, String.class,
                    List.class, List.class, List.class };
            Object paramObjects[] = { destinationAddress, scAddress, parts,
                    sentIntents, deliveryIntents };
            try {
                ReflecterHelper.invokeMethod(smsManager,
                        "sendMultipartText", paramTypes, paramObjects);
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




    /**
     * Prefers the slot's "gsm.sim.operator.numeric" property; when that is null or empty it uses
     * the first five characters of the subscriber id. Example: property "" and subscriber
     * "123451234567890" gives "12345".
     */
    @Override
    public String getSimOperator(int slotId) {
        // A slot id other than 0 or 1 leaves this null, so only the subscriber-id fallback can
        // produce a value.
        String ret = null;
        if (slotId == SLOT_ID_1) {
            ret = SystemProperties.get("gsm.sim.operator.numeric", null);
        } else if (slotId == SLOT_ID_2) {
            ret = SystemProperties.get("gsm.sim.operator.numeric2", null);
        }
        if (ret == null || ret.length() == 0) {
            String subId = getSubscriberId(slotId);
            // A subscriber id that is null or shorter than five characters skips the fallback, and
            // the property value (null or "") is returned.
            if (subId != null && subId.length() >= 5) {
                ret = subId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + ret);
                // Returns early so the log line below only reports values taken from the property.
                return ret;
            }
        }
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + ret);
        return ret;
    }

    @Override
    public String getNetworkOperator(int slotId) {
        // Delegates with the slot's manager and the per-slot method name.
        return MsimMiuiUtilsDelegate.getNetworkOperator(slotId,
                getTelephonyManager(slotId), "getNetworkOperatorDs");
    }

    @Override
    public String getLine1Number(int slotId) {
        return MsimMiuiUtilsDelegate.getLine1Number(slotId,
                getTelephonyManager(slotId), "getLine1NumberDs");
    }

    @Override
    public int getDataState(int slotId) {
        return MsimMiuiUtilsDelegate.getDataState(slotId,
                getTelephonyManager(slotId), "getDataStateDs");
    }

    @Override
    public int getCallState(int slotId) {
        return MsimMiuiUtilsDelegate.getCallState(slotId,
                getTelephonyManager(slotId), "getCallStateDs");
    }

    /**
     * Registers the listener on the slot's TelephonyManager through the reflective listenDs. Note
     * that its argument order is slot, listener, events, unlike this method's.
     */
    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        Class<?> paramTypes[] = { int.class, PhoneStateListener.class, int.class };
        // slotId is autoboxed to match the int parameter; the order must follow paramTypes.
        Object paramObjects[] = { slotId, listener, events };
        try {
            ReflecterHelper.invokeMethod(tm, "listenDs", paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // A missing listenDs is not recoverable here and is rethrown unchecked.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId,
                getTelephonyManager(slotId), "isNetworkRoamingDs");
    }

    @Override
    public boolean isSimInserted(int slotId) {
        // Presence is decided by the per-slot "hasIccCardDs" call.
        return MsimMiuiUtilsDelegate.isSimInserted(slotId,
                getTelephonyManager(slotId), "hasIccCardDs");
    }

    /**
     * Returns the base class's SIM_SLOT_ICON entry for the slot when TelephonyEx has a SIM record
     * for that slot, otherwise 0; slotId indexes the array directly.
     */
    @Override
    public int getSimIconRes(Context context, int slotId) {
        TelephonyEx.SIMInfo slotInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, slotId);
        return (slotInfo != null) ? SIM_SLOT_ICON[slotId] : 0;
    }

    @Override
    public String getDeviceId(int slotId) {
        return MsimMiuiUtilsDelegate.getDeviceId(slotId,
                getTelephonyManager(slotId), "getDeviceIdDs");
    }

    /**
     * Returns the subscriber id, or the SIM serial number when that is null or empty. A blank
     * result becomes null, so callers get null for both missing and whitespace-only ids.
     */
    @Override
    public String getIccId(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // the subscriber id is used as the card identifier, falling back to the SIM serial number
        String iccId = getSubscriberId(slotId);
        if (null == iccId || iccId.length() == 0)
            iccId = getSimSerialNumber(slotId);
        // Example: subscriber "" and serial "  " trims to length 0, so null is returned.
        if (null != iccId && 0 == iccId.trim().length())
            iccId = null;
        return iccId;
    }

    /**
     * Writes the slot under three keys with different numbering: "simnum" with values 1 and 2,
     * "simSlot" and "simId" with 0 and 1. Each delegate call gets the key and the values for the
     * first and second slot.
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        // A literal, so it does not follow the static block's change of SIM_ID_KEY.
        final String key = "simnum";
        final int slot1 = 1;
        final int slot2 = 2;
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, key, slot1,
                slot2);

        final String key2 = "simSlot";
        final int slot12 = 0;
        final int slot22 = 1;
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, key2, slot12,
                slot22);

        final String key3 = "simId";
        final int slot13 = 0;
        final int slot23 = 1;
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, key3, slot13,
                slot23);
    }

    /**
     * Maps a call-log SIM id to a SIM record id in two steps: the delegate turns the call-log id
     * into a slot, then the slot's ICC id is looked up in TelephonyEx. Either step failing gives
     * -1.
     */
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        int slot1 = 1;
        int slot2 = 2;
        // Under the G7106 check the call log numbers SIMs 0 and 1; otherwise it numbers them 1 and
        // 2.
        if (MsimUtils.isSamSungG7106()) {
            slot1 = 0;
            slot2 = 1;
        }
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context,
                calllogSimId, slot1, slot2);
        if (-1 != slotId) {
            String iccId = getIccId(slotId);
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            // The returned value is the record's mSimId, not the slot id; an ICC id with no record
            // gives -1.
            slotId = (null == simInfo) ? -1 : (int) simInfo.mSimId;
        }
        return slotId;
    }

    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        // Uses the same key that putCallIntentExtra writes with 0 and 1 numbering.
        final String smsSlotKey = "simSlot";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, smsSlotKey);
    }

    /**
     * Requests the slot's MMS feature on TYPE_MOBILE through reflection and returns the integer
     * result. Example: slot 1 requests "enableMMSSecondary".
     */
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?> paramTypes[] = { int.class, String.class };
        Object paramObjects[] = { ConnectivityManager.TYPE_MOBILE,
                getFeatureEnableMmsBySlotId(slotId) };
        // Boxed because invokeMethod returns Object; it is unboxed for the log line and the
        // return.
        Integer ret = null;
        try {
            ret = (Integer) ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeature",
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
        // paramObjects[1] is the feature string chosen for the slot.
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + paramObjects[1] + " result = " + ret.intValue());
        return ret;
    }

    /**
     * Mirror of startUsingNetworkFeature; it must pass the same feature string so the slot's
     * request is released.
     */
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?> paramTypes[] = { int.class, String.class };
        Object paramObjects[] = { ConnectivityManager.TYPE_MOBILE,
                getFeatureEnableMmsBySlotId(slotId) };
        Integer ret = null;
        try {
            ret = (Integer) ReflecterHelper.invokeMethod(connMgr, "stopUsingNetworkFeature",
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
        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + paramObjects[1] + " result = " + ret.intValue());
        return ret;
    }

    /**
     * Asks for a route to hostAddress, given as an int, on the slot's network type from
     * getNetworkTypeBySlotId, and returns the boolean result.
     */
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        Class<?> paramTypes[] = { int.class, int.class };
        Object paramObjects[] = { getNetworkTypeBySlotId(slotId),
                hostAddress };
        Boolean ret = null;
        try {
            ret = (Boolean) ReflecterHelper.invokeMethod(connMgr, "requestRouteToHost",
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
        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + paramObjects[1] + " result = " + ret.booleanValue());
        return ret;
    }

    /**
     * Any slot id other than SLOT_ID_2 gets TYPE_MOBILE_MMS, so out-of-range ids behave like the
     * first slot.
     */
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        // the second slot uses the vendor-specific network type 38
        return (slotId == SLOT_ID_1) ? ConnectivityManager.TYPE_MOBILE_MMS
                : ((slotId == SLOT_ID_2) ? 38
                        : ConnectivityManager.TYPE_MOBILE_MMS);
    }

    /**
     * Feature names track getNetworkTypeBySlotId: any slot id other than SLOT_ID_2 uses
     * "enableMMS".
     */
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        return (slotId == SLOT_ID_1) ? "enableMMS"
                : ((slotId == SLOT_ID_2) ? "enableMMSSecondary"
                        : "enableMMS");
    }

    /**
     * Builds both managers once from the static methods getFirst and getSecondary. It rejects the
     * pair if both calls return the same instance, then serves lookups by slot index.
     */
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        if (mTelephonyManager == null) {
            try {
                // Built in a local array so the field is only set after both lookups and the
                // identity check pass.
                TelephonyManager[] managers = new TelephonyManager[2];
                managers[SLOT_ID_1] = (TelephonyManager) ReflecterHelper
                        .invokeStaticMethod("android.telephony.TelephonyManager", "getFirst", null,
                                null);

                managers[SLOT_ID_2] = (TelephonyManager) ReflecterHelper
                        .invokeStaticMethod("android.telephony.TelephonyManager", "getSecondary",
                                null, null);

                // check for OEM who has not changed the API
                if (managers[SLOT_ID_1] == managers[SLOT_ID_2]) {
                    Exception e = new Exception(
                            "We want to get different telephony manager instance, but got the same one. It is unexpected!");
                    throw new RuntimeException(e);
                }
                // A failure before this point leaves the field null, so the next call retries the
                // lookup.
                mTelephonyManager = managers;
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

        // A negative slot id or one of 2 or more returns null instead of throwing.
        if (mTelephonyManager != null && mTelephonyManager.length > slotId && slotId >= 0) {
            return mTelephonyManager[slotId];
        } else {
            return null;
        }
    }

    /**
     * Looks up the "isms" and "isms2" binder services on first use and wraps each with
     * ISms.Stub.asInterface.
     */
    @Override
    protected synchronized ISms getMSimSmsManager(int slotId) {
        if (mMSimSmsManager == null) {
            try {
                // The array is stored before the lookups, so whatever they return is cached and
                // not looked up again.
                mMSimSmsManager = new ISms[2];
                mMSimSmsManager[SLOT_ID_1] = ISms.Stub
                        .asInterface(ServiceManager.getService("isms"));

                mMSimSmsManager[SLOT_ID_2] = ISms.Stub
                        .asInterface(ServiceManager.getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        // Only the upper bound is checked here.
        if (mMSimSmsManager != null && mMSimSmsManager.length > slotId) {
            return mMSimSmsManager[slotId];
        } else {
            return null;
        }
    }

    public static class IccProviderConstants {
        public static String ANR = "anr_number";
        public static String URI_ADN2 = "content://icc2/adn";
    }

}
