/*
 * A singleton that routes dual-SIM SMS, telephony, call-intent and MMS connectivity operations to
 * a chosen SIM slot. Most operations fetch a per-slot manager object from the superclass
 * (getMSimSmsManager, getMSimTelephonyManager), or take a ConnectivityManager, and call the
 * platform method on it by name through ReflecterHelper. Any reflection failure is rethrown
 * wrapped in a RuntimeException. Slot numbering lives in this class's constants, and the
 * constructor also copies them into the superclass and into MsimMiuiUtilsDelegate's static fields.
 * Several methods rely on that copy when they hand work to the delegate.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Lenovo extends AbsMsimMiuiUtils4QCOM {

    /**
     * Zero-based slot indices; the constructor also writes them into the superclass and into the
     * shared delegate.
     */
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;

    /**
     * Both the SIM id key and the MMS SIM id key are "sub_id".
     */
    public static final String SIM_ID_KEY = "sub_id";
    public static final String MMS_SIM_ID_KEY = SIM_ID_KEY;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static MsimMiuiUtils4Lenovo mInstance;

    /**
     * The delegate's slot ids are static and shared by every caller, so building this instance
     * also sets them to 0 and 1.
     */
    private MsimMiuiUtils4Lenovo() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;

        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    /**
     * Synchronized so that two threads making the first call at the same time still get a single
     * instance.
     */
    public synchronized static MsimMiuiUtils4Lenovo getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Lenovo();
        }

        return mInstance;
    }

    /**
     * Sends through the SMS manager for the given slot, calling its six-argument sendTextMessage
     * with slotId as the last int argument.
     */
    @Override
    public void sendTextMessage(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slotId) {
        Object smsManager = getMSimSmsManager(slotId);

        String methodName = "sendTextMessage";
        Class<?>[] paramTypes = {
                String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class
        };
        Object[] paramObjects = {
                destinationAddress, scAddress, text, sentIntent, deliveryIntent, Integer.valueOf(slotId)
        };

        // Errors thrown inside the SMS manager are logged with every argument and then rethrown.
        // Other reflection errors are rethrown.
        try {
            ReflecterHelper.invokeMethod(smsManager, methodName, paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            StringBuffer sb = new StringBuffer();
            sb.append("destinationAddress : " + destinationAddress + "\n");
            sb.append("scAddress : " + scAddress + "\n");
            sb.append("text : " + text + "\n");
            sb.append("sentIntent : " + (sentIntent == null ? null : sentIntent.toString()) + "\n");
            sb.append("deliveryIntent : " + (deliveryIntent == null ? null : deliveryIntent.toString()) + "\n");
            sb.append("slotId : " + slotId + "\n");
            Log.e("MsimMiuiUtils", sb.toString(), e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the MCC+MNC operator code for the slot, or null or empty when no source gives one.
     */
    @Override
    public String getSimOperator(int slotId) {
        String operator = null;

        // Only when MsimUtils.isLenovoA860e() is true is the slot's telephony manager queried,
        // through the delegate.
        if (MsimUtils.isLenovoA860e()) {
            Object com = getMSimTelephonyManager(slotId);
            String methodName = "getSimOperator";
            operator = MsimMiuiUtilsDelegate.getSimOperator(slotId, com, methodName);
        }

        // Fallback used when the first query gave nothing or did not run: the first five
        // characters of the subscriber id, for example "460011234567890" gives "46001". A
        // subscriber id that is null or shorter than five characters leaves the original null or
        // empty value to be returned.
        if (operator == null || operator.length() == 0) {
            String subscriberId = getSubscriberId(slotId);
            if (subscriberId != null && subscriberId.length() >= 5) {
                operator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
                return operator;
            }
        }

        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);
        return operator;
    }

    /**
     * Calls getDataState with no arguments on the slot's telephony manager, so the slot is chosen
     * only by which manager is used. The Integer result is unboxed into the returned int.
     */
    @Override
    public int getDataState(int slotId) {
        Object com = getMSimTelephonyManager(slotId);
        String methodName = "getDataState";
        Class<?>[] paramTypes = {int.class};
        Object[] paramObjects = {Integer.valueOf(slotId)};

        int ret = 0;

        try {
            ret = (Integer) ReflecterHelper.invokeMethod(com, methodName, null, null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        return ret;
    }

    /**
     * Registers the listener with the telephony manager for the given slot, passing only the
     * listener and the event mask.
     */
    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {
        // When MsimUtils.isLenovoK910() is true, the slot is first written into the listener's
        // private mSubscription field. Any failure there is only logged, and registration still
        // goes ahead.
        if (MsimUtils.isLenovoK910()) {
            Class<?> phoneStateListener;
            try {
                phoneStateListener = Class.forName("android.telephony.PhoneStateListener");
                if (phoneStateListener != null ) {
                    Field subProp = phoneStateListener.getDeclaredField("mSubscription");
                    if (subProp != null ) {
                        subProp.setAccessible(true);
                        subProp.set(listener, Integer.valueOf(slotId));
                    }
                }
            } catch (Exception e) {
                Log.e("MsimMiuiUtils", "listenDualCard set mSubscription failed", e);
            }
        }

        // The slot is not passed to listen, so registration reaches the slot only through the
        // choice of manager object.
        Object com = getMSimTelephonyManager(slotId);
        String methodName = "listen";
        Class<?>[] paramTypes = {PhoneStateListener.class, int.class};
        Object[] paramObjects = {listener, Integer.valueOf(events)};

        try {
            ReflecterHelper.invokeMethod(com, methodName, paramTypes, paramObjects);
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
     * Static, non-final strings for the ANR column key and the content URI of the second slot's
     * ADN entries.
     */
    public static class IccProviderConstants {
        public static String ANR = "anrs";
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
    }

    /**
     * Marks the call intent as forced to a slot, then has the delegate write the slot value under
     * the extra key using 0 and 1 as the slot values.
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        String extra_slot = "com.android.phone.extra.slot";
        int value_SloId1 = SLOT_ID_1;
        int value_SloId2 = SLOT_ID_2;

        intent.putExtra("com.android.phone.force.slot", true);

        MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, extra_slot, value_SloId1, value_SloId2);
    }

    /**
     * Turns a call-log SIM id into a SIMInfo SIM id in three steps: the delegate maps it to a
     * slot, the slot gives an ICC id, and that ICC id is looked up in SIMInfo.
     */
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllog_simId) {
        int slotId = -1;

        slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllog_simId, SLOT_ID_1, SLOT_ID_2);

        // If the delegate finds no slot, -1 is returned. A slot whose ICC id has no SIMInfo record
        // also gives -1.
        if (slotId != -1) {
            String iccId = getIccId(slotId);
            TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
            slotId = (simInfo == null) ? -1 : (int)simInfo.mSimId;
        }

        return slotId;
    }

    /**
     * Fixed mapping from slot to local SMS SIM id: slot 0 gives 1, slot 1 gives 2, and any other
     * value gives -1.
     */
    @Override
    public int getLocalSmsSimIdBySlot(int slotId) {
        switch(slotId) {
        case SLOT_ID_1:
            return 1;
        case SLOT_ID_2:
            return 2;
        default:
            return -1;
        }
    }

    /**
     * The delegate reads the slot from the intent's "subscription" extra.
     */
    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        String SUB_KEY = "subscription";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, SUB_KEY);
    }

    /**
     * Starts the MMS feature on TYPE_MOBILE. The feature name comes from
     * getFeatureEnableMmsBySlotId, which is the same for both slots, and the platform's int result
     * is logged and returned.
     */
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        String methodName = "startUsingNetworkFeature";
        Class<?>[] paramTypes = {int.class, String.class};
        Object[] paramObjects = {ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId)};

        int ret = 0;

        try {
            ret = (Integer) ReflecterHelper.invokeMethod(connMgr, methodName, paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + paramObjects[1] + " result = " + ret);
        return ret;
    }

    /**
     * Mirror of startUsingNetworkFeature: same network type and feature name, so it releases what
     * that call requested.
     */
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        String methodName = "stopUsingNetworkFeature";
        Class<?>[] paramTypes = {int.class, String.class};
        Object[] paramObjects = {ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId)};

        int ret = 0;

        try {
            ret = (Integer) ReflecterHelper.invokeMethod(connMgr, methodName, paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + paramObjects[1] + " result = " + ret);
        return ret;
    }

    /**
     * Asks for a route to the given IPv4 host as an int over the slot's network type, which here
     * is always TYPE_MOBILE_MMS. The Boolean result is unboxed.
     */
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        String methodName = "requestRouteToHost";
        Class<?>[] paramTypes = {int.class, int.class};
        Object[] paramObjects = {getNetworkTypeBySlotId(slotId), Integer.valueOf(hostAddress)};

        boolean ret = false;

        try {
            ret = (Boolean) ReflecterHelper.invokeMethod(connMgr, methodName, paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + paramObjects[1] + " result = " + ret);
        return ret;
    }

    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        // Same network type for both slots
        return ConnectivityManager.TYPE_MOBILE_MMS;
    }

    /**
     * Both slots use the same MMS feature name, so starting or stopping the feature does not
     * depend on the slot.
     */
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        return "enableMMS";
    }

}
