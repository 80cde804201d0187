/*
 * Provides dual-SIM operations for a Samsung model family on top of the QCOM2 base. It sends SMS
 * through one of two per-slot ISms services, maps call-log SIM ids to SIM info ids, tags call
 * intents with their slot, and starts or stops MMS network features per slot. The single instance
 * from getInstance writes slot numbers 0 and 1 into the base class and into MsimMiuiUtilsDelegate
 * when it is built. Every service call goes through ReflecterHelper by method name, and the send
 * paths first try the signature that takes the calling package name, falling back to one without
 * it when that method is missing. The TelephonyManager and ISms arrays are filled lazily under the
 * instance lock on first use and then reused.
 */
package normerio.miui.msim.models;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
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
public class MsimMiuiUtils4Samsung5 extends AbsMsimMiuiUtils4QCOM2 {

    /**
     * Lazily created singleton; getInstance is synchronized on the class, so concurrent first
     * calls still build only one instance.
     */
    private static MsimMiuiUtils4Samsung5 mInstance;

    /**
     * Index 0 is the first slot and index 1 the second; stays null until getTelephonyManager
     * completes once without error.
     */
    private TelephonyManager[] mTelephonyManager = null;
    /**
     * Filled from the "isms" and "isms2" services on the first getMSimSmsManager call.
     */
    private ISms[] mMSimSmsManager = null;

    /**
     * Slot indices are zero-based here; putCallIntentExtra also passes the one-based values 1 and
     * 2 under "simnum".
     */
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;

    /**
     * Not final: the static block below replaces "simnum" with "sim_id" for two model checks,
     * once, when the class is initialised.
     */
    public static String SIM_ID_KEY = "simnum";
    static {
        if (MsimUtils.isSamSungG9009D() || MsimUtils.isSamSungG9009W()) {
            SIM_ID_KEY = "sim_id";
        }
    }
    public static final String MMS_SIM_ID_KEY = "sim_slot";
    /**
     * Provider URI for the second card's adn list and the column name this model uses for ANR.
     */
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc2/adn";
        public static String ANR = "anr_number";
    }

    /**
     * Private, so getInstance is the only way in. It overwrites the slot fields of the base class
     * and the static ones in MsimMiuiUtilsDelegate; the other model classes here do the same, so
     * the delegate holds the values of whichever instance was built last.
     */
    private MsimMiuiUtils4Samsung5() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    public static synchronized MsimMiuiUtils4Samsung5 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Samsung5();
        }
        return mInstance;
    }

    /**
     * Rejects an empty address or body with IllegalArgumentException before touching the service.
     * It then calls ISms.sendText by reflection with the package name first; if that six-argument
     * method does not exist, it retries through sendTextMessageAlternative. Any other reflection
     * failure, including an exception thrown inside the service, is rethrown wrapped in
     * RuntimeException.
     */
    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {

        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }

        // Slot 0 uses the "isms" service, slot 1 uses "isms2".
        ISms smsManager = getMSimSmsManager(slotId);
        // The method is looked up by name plus these types, so their order must line up with
        // paramObjects below.
        Class<?>[] paramTypes = new Class<?>[] {
                String.class, String.class, String.class, String.class, PendingIntent.class,
                PendingIntent.class
        };
        // The package name of the running process goes first, ahead of the usual SMS arguments.
        Object[] paramObjects = new Object[] {
                ActivityThread.currentPackageName(),
                destinationAddress, scAddress, text, sentIntent, deliveryIntent
        };
        try {
            ReflecterHelper.invokeMethod(smsManager, "sendText", paramTypes, paramObjects);
        } catch (IllegalArgumentException e)  {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e)   {
            Log.v("MsimMiuiUtils", "no such method : sendText(packageName, destinationAddress, scAddress...) . We call alternative method");
            sendTextMessageAlternative(destinationAddress, scAddress, text, sentIntent,
                    deliveryIntent, slotId);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same checks as sendTextMessage, but calls the five-argument sendText without the package
     * name. There is no further fallback, so a missing method here ends in RuntimeException.
     */
    private void sendTextMessageAlternative(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId)  {

        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Invalid message body");
        }

        ISms smsManager = getMSimSmsManager(slotId);
        Class<?>[] paramTypes = new Class<?>[] {
                String.class, String.class, String.class, PendingIntent.class, PendingIntent.class
        };
        Object[] paramObjects = new Object[] {
                destinationAddress, scAddress, text, sentIntent, deliveryIntent
        };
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
     * A single part is sent through sendTextMessage with only the first sent and delivery intents,
     * if any. Two or more parts go to sendMultipartText with the package name, falling back to
     * sendMultipartTextMessageAlternative when that signature is missing. Example: parts ["hi"]
     * with sentIntents [a, b] sends "hi" with sentIntent a and no delivery intent if
     * deliveryIntents is null.
     */
    @SuppressWarnings("rawtypes") @Override
    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slotId) {

        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        // A null or empty parts list is rejected the same way as an empty text body.
        if (parts == null || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }

        // The one-part case never reaches the list-based service method.
        if (parts.size() == 1) {

            PendingIntent sentIntent = null;
            PendingIntent deliveryIntent = null;
            if (sentIntents != null && sentIntents.size() > 0) {
                sentIntent = sentIntents.get(0);
            }
            if (deliveryIntents != null && deliveryIntents.size() > 0) {
                deliveryIntent = deliveryIntents.get(0);
            }

            sendTextMessage(destinationAddress, scAddress, parts.get(0), sentIntent,
                    deliveryIntent, slotId);
        } else {
            ISms smsManager = getMSimSmsManager(slotId);
            // The types name List rather than ArrayList, and the method is looked up by these
            // types; the ArrayList arguments below are passed as values.
            Class<?>[] paramTypes = new Class<?>[] {
                    String.class, String.class, String.class, List.class, List.class, List.class
            };
            Object[] paramObjects = new Object[] {
                    ActivityThread.currentPackageName(),
                    destinationAddress, scAddress, parts, sentIntents, deliveryIntents
            };
            try {
                ReflecterHelper.invokeMethod(smsManager, "sendMultipartText", paramTypes, paramObjects);
            }catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }catch (NoSuchMethodException e) {
                Log.v("MsimMiuiUtils", "no such method : sendMultipartText(packageName, destinationAddress, scAddress...) . We call alternative method");
                sendMultipartTextMessageAlternative(destinationAddress, scAddress, parts, sentIntents,
                        deliveryIntents, slotId);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Five-argument sendMultipartText without the package name. A single part still routes through
     * sendTextMessage, which itself tries the package-name form first.
     */
    @SuppressWarnings("rawtypes")
    private void sendMultipartTextMessageAlternative(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slotId) {

        if (TextUtils.isEmpty(destinationAddress)) {
            throw new IllegalArgumentException("Invalid destinationAddress");
        }

        if (parts == null || parts.size() < 1) {
            throw new IllegalArgumentException("Invalid message body");
        }

        if (parts.size() == 1) {
            PendingIntent sentIntent = null;
            PendingIntent deliveryIntent = null;
            if (sentIntents != null && sentIntents.size() > 0) {
                sentIntent = sentIntents.get(0);
            }
            if (deliveryIntents != null && deliveryIntents.size() > 0) {
                deliveryIntent = deliveryIntents.get(0);
            }
            sendTextMessage(destinationAddress, scAddress, parts.get(0), sentIntent,
                    deliveryIntent, slotId);
        } else {
            ISms smsManager = getMSimSmsManager(slotId);
            Class<?>[] paramTypes = new Class<?>[] {
                    String.class, String.class, List.class, List.class, List.class
            };
            Object[] paramObjects = new Object[] {
                    destinationAddress, scAddress, parts, sentIntents, deliveryIntents
            };
            try {
                ReflecterHelper.invokeMethod(smsManager, "sendMultipartText", paramTypes,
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
    }

    /**
     * Tags the intent with the slot under three keys for different readers. The delegate is given
     * the values 0 and 1 for "simSlot" and "simId", and the one-based 1 and 2 for "simnum".
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, "simSlot", SLOT_ID_1, SLOT_ID_2);
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, "simId", SLOT_ID_1, SLOT_ID_2);
        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, "simnum", SLOT_ID_1 + 1,
                SLOT_ID_2 + 1);
    }

    /**
     * Turns a call-log SIM id into a slot through the delegate, using this model's numbering. It
     * then looks up SIM info by that slot's ICC id and returns its mSimId. The result is -1 when
     * no slot matches or when no SIM info exists for the card.
     */
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, final int calllogSimId) {

        int slotId;
        // The default call-log numbering is one-based (1, 2); the model check below switches it to
        // zero-based (0, 1).
        int calllog_simId_1 = 1;
        int calllog_simId_2 = 2;
        if (MsimUtils.isSamSungG9009D() || MsimUtils.isSamSungG9008W()) {
            calllog_simId_1 = 0;
            calllog_simId_2 = 1;
        }
        
        slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, calllog_simId_1, calllog_simId_2);

        // Only a found slot is looked up; -1 is returned unchanged.
        if (slotId != -1) {
            String iccId = getIccId(slotId);

            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            if (simInfo == null) {
                slotId = -1;
            } else {
                // From here the variable holds a SIM info id, not a slot index.
                slotId = (int) simInfo.mSimId;
            }
        }

        return slotId;

    }

    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        // The slot is read from the intent's "simSlot" extra.
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, "simSlot");
    }

    /**
     * Calls ConnectivityManager.startUsingNetworkFeature(int, String) by reflection. When
     * isSamSungAboveKitkat is true, the type is always TYPE_MOBILE and the slot is carried only by
     * the feature name. Otherwise the second slot gets a shifted type while the feature stays
     * "enableMMS". Example above KitKat with slot 1: (TYPE_MOBILE, "enableMMS2").
     */
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {

        Class<?>[] paramTypes = new Class<?>[] {
                int.class, String.class
        };
        Object[] paramObjects = new Object[2];
        if (MsimUtils.isSamSungAboveKitkat()) {
            paramObjects[0] = ConnectivityManager.TYPE_MOBILE;
        } else {
            // NOTE: we only consider the cases that slotId can only be slotId1 or slotId2.
            if (slotId == SLOT_ID_2) {
                // Below KitKat, TYPE_MOBILE (0) on slot 1 becomes 0 + 50 = 50.
                paramObjects[0] = getTypeMobileFromSimSlot(ConnectivityManager.TYPE_MOBILE,
                        SLOT_ID_2);
            } else {
                paramObjects[0] = ConnectivityManager.TYPE_MOBILE;
            }
        }

        // "enableMMS2" is returned only for the second slot above KitKat; every other case gets
        // "enableMMS".
        paramObjects[1] = getFeatureEnableMmsBySlotId(slotId);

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

        // Logs the chosen feature string and the framework's integer result before returning that
        // result.
        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = "
                + paramObjects[1] + " result = " + ret.intValue());

        return ret.intValue();
    }

    /**
     * Chooses the type and feature with the same rules as startUsingNetworkFeature, so a stop call
     * for a slot reaches the same pair its start used.
     */
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, String.class
        };
        Object[] paramObjects = new Object[2];
        if (MsimUtils.isSamSungAboveKitkat()) {
            paramObjects[0] = ConnectivityManager.TYPE_MOBILE;
        } else {
            // NOTE: we only consider the cases that slotId can only be slotId1 or slotId2.
            if (slotId == SLOT_ID_2) {
                paramObjects[0] = getTypeMobileFromSimSlot(ConnectivityManager.TYPE_MOBILE,
                        SLOT_ID_2);
            } else {
                paramObjects[0] = ConnectivityManager.TYPE_MOBILE;
            }
        }

        paramObjects[1] = getFeatureEnableMmsBySlotId(slotId);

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

        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = "
                + paramObjects[1] + " result = " + ret.intValue());

        return ret.intValue();
    }

    /**
     * Takes the type from getNetworkTypeBySlotId, except for the second slot below KitKat, where
     * TYPE_MOBILE_MMS (2) is shifted to 52 by getTypeMobileFromSimSlot. The host address is passed
     * through unchanged as an int.
     */
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, int.class
        };
        Object[] paramObjects = new Object[2];

        if (MsimUtils.isSamSungAboveKitkat()) {
            paramObjects[0] = getNetworkTypeBySlotId(slotId);
        } else {
            // NOTE: we only consider the cases that slotId can only be slotId1 or slotId2.
            if (slotId == SLOT_ID_2) {
                paramObjects[0] = getTypeMobileFromSimSlot(ConnectivityManager.TYPE_MOBILE_MMS,
                        SLOT_ID_2);
            } else {
                paramObjects[0] = getNetworkTypeBySlotId(slotId);
            }
        }

        paramObjects[1] = hostAddress;

        Boolean ret = null;
        try {
            ret = (Boolean) ReflecterHelper.invokeMethod(connMgr, "requestRouteToHost", paramTypes,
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

        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = "
                + paramObjects[1] + " result = " + ret.booleanValue());

        return ret.booleanValue();
    }

    /**
     * Returns TYPE_MOBILE_MMS for the first slot and for any slot number other than 0 or 1. The
     * second slot gets a different type only when isSamSungAboveKitkat is true.
     */
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        int result = ConnectivityManager.TYPE_MOBILE_MMS;
        switch (slotId) {
            case SLOT_ID_1:
                result = ConnectivityManager.TYPE_MOBILE_MMS;
                break;
            case SLOT_ID_2:
                if (MsimUtils.isSamSungAboveKitkat()) {
                    // vendor network type for MMS on the second slot
                    result = 26;
                } else {
                    result = ConnectivityManager.TYPE_MOBILE_MMS;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns "enableMMS" for every slot except the second one above KitKat; unknown slot numbers
     * also get "enableMMS".
     */
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        String result = "enableMMS";
        switch (slotId) {
            case SLOT_ID_1:
                result = "enableMMS";
                break;
            case SLOT_ID_2:
                if (MsimUtils.isSamSungAboveKitkat()) {
                    result = "enableMMS2";
                } else {
                    result = "enableMMS";
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Shifts each listed mobile type by 50 per slot index and returns other types, or any slot
     * index of 2 and above, unchanged; slot 0 adds nothing. Example: TYPE_MOBILE_MMS (2) on slot 1
     * gives 2 + 50 = 52.
     */
    private int getTypeMobileFromSimSlot(int connMgrType, int slotId) {

        if (slotId >= 2) {
            return connMgrType;
        }

        int result = connMgrType;
        switch (connMgrType) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_FOTA:
            case ConnectivityManager.TYPE_MOBILE_IMS:
            case ConnectivityManager.TYPE_MOBILE_CBS:
                result = connMgrType + (50 * slotId);
                break;
            default:
                break;
          }
        return result;
    }

    /**
     * Builds both per-slot managers at once through MultiSimTelephonyManager.getDefault(0) and
     * getDefault(1) by reflection. The array is stored only if both calls succeed and return
     * distinct objects, so a failure leaves the field null and the next call tries again. Lookup
     * or invocation failures become RuntimeException. Returns null for a slotId outside 0..1.
     */
    @Override
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        if (mTelephonyManager == null) {
            // one TelephonyManager per slot, obtained through MultiSimTelephonyManager
            try {
                Class<?>[] paramTypes = new Class<?>[] {
                    int.class
                };
                TelephonyManager[] managers = new TelephonyManager[2];
                managers[0] = (TelephonyManager) ReflecterHelper.invokeStaticMethod("android.telephony.MultiSimTelephonyManager" ,"getDefault", new Object[]{0}, paramTypes);
                managers[1] = (TelephonyManager) ReflecterHelper.invokeStaticMethod("android.telephony.MultiSimTelephonyManager","getDefault", new Object[]{1}, paramTypes);
                // Getting the same object for both indexes is treated as an error and is not
                // cached.
                if (managers[0] == managers[1]) {
                    Exception e = new Exception("We want to get different telephony manager instance, but got the same one. It is unexpected!");
                    throw new RuntimeException(e);
                }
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

        return (mTelephonyManager != null && mTelephonyManager.length > slotId && slotId >= 0) ? mTelephonyManager[slotId] : null;
    }

    /**
     * Fetches "isms" for slot 0 and "isms2" for slot 1 from ServiceManager once and caches both.
     * Returns null for any other slotId. The array is assigned before its entries are filled, so
     * from that point it counts as built and the lookup is not repeated.
     */
    @Override
    protected synchronized ISms getMSimSmsManager(final int slotId) {

        if (mMSimSmsManager == null) {
            try {
                mMSimSmsManager = new ISms[2];
                mMSimSmsManager[0] = ISms.Stub.asInterface(
                        ServiceManager.getService("isms"));
                mMSimSmsManager[1] = ISms.Stub.asInterface(
                        ServiceManager.getService("isms2"));

            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }

        }
        return (mMSimSmsManager != null && mMSimSmsManager.length > slotId && slotId >= 0) ? mMSimSmsManager[slotId] : null;
    }
}
