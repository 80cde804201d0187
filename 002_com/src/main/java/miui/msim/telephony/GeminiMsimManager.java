/*
 * Implements SimManager for a dual-SIM device whose platform TelephonyManager and
 * ConnectivityManager offer per-slot variants; most of the method names passed to
 * MsimUtilsDelegate or called reflectively end in Gemini. All telephony queries share one lazily
 * cached TelephonyManager. SMS sending goes through two binder interfaces fetched once from
 * ServiceManager, one per slot. Constructing the singleton sets MsimUtilsDelegate's static
 * slotIdFirst and slotIdSecond to 0 and 1, so every user of the delegate sees those values once
 * getInstance has run. Reflective failures are rethrown as RuntimeException.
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
 * Singleton: the private constructor and the synchronized getInstance keep one shared instance,
 * and with it one set of cached services.
 */
public class GeminiMsimManager implements SimManager {
    private static GeminiMsimManager sGeminiMsimManager;
    private Object mTelephonyManager = null;
    /**
     * Two-element array of SMS binder interfaces, indexed by slot; it stays null until
     * getSmsService first runs.
     */
    private ISms[] mSmsManager = null;

    /**
     * Writes static fields of MsimUtilsDelegate, which are visible to all its callers in the
     * process. Since this runs only on the first getInstance call, the values are set once there.
     */
    private GeminiMsimManager() {
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }

    public static synchronized GeminiMsimManager getInstance() {
        if (sGeminiMsimManager == null) {
            sGeminiMsimManager = new GeminiMsimManager();
        }

        return sGeminiMsimManager;
    }

    @Override
    public int getSimStateCode(int sub) {
        return MsimUtilsDelegate.getSimState(
                sub,
                getTelephonyManager(sub),
                "getSimStateGemini");
    }

    @Override
    public int getDataState(ConnectivityManager cm, int sub) {
        Class<?>[] argumentTypes = new Class<?>[] {
                int.class, String.class, int.class};

        String feature = getNetworkFeature(sub);
        Object[] argumentValues = new Object[] {
                0, feature, sub};

        Integer udpateResult = null;
        try {
            udpateResult = (Integer) ReflecterHelper.invokeMethod(cm,
                    "startUsingNetworkFeatureGemini",
                    argumentTypes, argumentValues);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + sub
                + " feature = " + argumentValues[1] + " result = " + udpateResult.intValue());

        return udpateResult;
    }

    @Override
    public int getDataConnectionState(ConnectivityManager cm, int sub) {
        Class<?>[] argumentTypes = new Class<?>[] {
                int.class, String.class, int.class};

        String feature = getNetworkFeature(sub);
        Object[] argumentValues = new Object[] {
                0, feature, sub};

        Integer udpateResult = null;
        try {
            udpateResult = (Integer) ReflecterHelper.invokeMethod(cm,
                    "stopUsingNetworkFeatureGemini",
                    argumentTypes, argumentValues);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + sub
                + " feature = " + argumentValues[1] + " result = " + udpateResult.intValue());

        return udpateResult;
    }

    @Override
    public boolean setDataEnabled(ConnectivityManager cm, int hostAddress, int sub) {
        Class<?>[] argumentTypes = new Class<?>[] {
                int.class, int.class};

        Object[] argumentValues = new Object[] {
                getSubscriptionId(sub), hostAddress};

        Boolean udpateResult = null;
        try {
            udpateResult = (Boolean) ReflecterHelper.invokeMethod(cm,
                    "requestRouteToHost",
                    argumentTypes, argumentValues);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + sub
                + " hostAddress = " + argumentValues[1] + " result = " + udpateResult.booleanValue());

        return udpateResult;
    }

    /**
     * Serial number read through getSimSerialNumberGemini; getPhoneNumber falls back to it.
     */
    public String getSimSerialNumber(int sub) {
        return MsimUtilsDelegate.getSimSerialNumber(
                sub,
                getTelephonyManager(sub),
                "getSimSerialNumberGemini");
    }

    @Override
    public String getSimOperator(int sub) {
        return MsimUtilsDelegate.getSubscriberId(
                sub,
                getTelephonyManager(sub),
                "getSubscriberIdGemini");
    }

    @Override
    public void sendSmsWithIntents(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int sub) {
        MsimUtilsDelegate.sendTextMessage(destinationAddress, scAddress, text,
                sentIntent, deliveryIntent, sub, getSmsService(sub));
    }

    @Override
    public void sendMultipartSms(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int sub) {
        MsimUtilsDelegate.sendMultipartTextMessage(destinationAddress, scAddress, parts,
                sentIntents, deliveryIntents, sub, getSmsService(sub));
    }

    @Override
    public void setSlotDefault(int sub) {
    }

    @Override
    public String getSimSerial(int sub) {
        String simOperator = MsimUtilsDelegate.getSimOperator(
                sub,
                getTelephonyManager(sub),
                "getSimOperatorGemini");
        if (simOperator == null || simOperator.length() == 0) {
            // Fall back to the MCC/MNC prefix of the subscriber id
            String subscriberId = getSimOperator(sub);
            if (subscriberId != null && subscriberId.length() >= 5) {
                simOperator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + sub
                        + " operator(in subscriberId) = " + simOperator);
            }
        }
        return simOperator;
    }

    @Override
    public String getSimIccId(int sub) {
        return MsimUtilsDelegate.getNetworkOperator(
                sub,
                getTelephonyManager(sub),
                "getNetworkOperatorGemini");
    }

    @Override
    public String getSimSubscriberId(int sub) {
        return MsimUtilsDelegate.getLine1Number(
                sub,
                getTelephonyManager(sub),
                "getLine1NumberGemini");
    }

    @Override
    public int getSimSlotIndex(int sub) {
        return MsimUtilsDelegate.getDataState(
                sub,
                getTelephonyManager(sub),
                "getDataStateGemini");
    }

    @Override
    public int getSimType(int sub) {
        return MsimUtilsDelegate.getCallState(
                sub,
                getTelephonyManager(sub),
                "getCallStateGemini");
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int event, int sub) {
        MsimUtilsDelegate.invokeListen(
                listener, 
                event, 
                sub, 
                getTelephonyManager(sub),
                "listenGemini");
    }

    @Override
    public boolean isSimReady(int sub) {
        return MsimUtilsDelegate.isNetworkRoaming(
                sub,
                getTelephonyManager(sub),
                "isNetworkRoamingGemini");
    }

    @Override
    public String getSimCarrierName(int sub) {
        return null;
    }

    @Override
    public boolean hasCarrierPrivilege(String packageName, int sub) {
        return false;
    }

    @Override
    public boolean isSimEnabled(int sub) {
        return MsimUtilsDelegate.isSimInserted(
                sub,
                getTelephonyManager(sub),
                "hasIccCardGemini");
    }

    @Override
    public int getSubscriptionId(int sub) {
        return 2;
    }

    /**
     * Always enableMMS, whatever the slot; the slot is instead carried by the extra argument of
     * the Gemini network feature calls.
     */
    public String getNetworkFeature(int sub) {
        String feature = "enableMMS";
        return feature;
    }

    @Override
    public int getSlotStatus(Context context, int slotId) {
        SimInfo simInfo = SimInfo.getSimInfoBySlotId(context, slotId);
        return simInfo != null ? SIM_ICONS[slotId] : 0;
    }

    @Override
    public String getSimNumber(int simId) {
        return MsimUtilsDelegate.getDeviceId(
                simId,
                getTelephonyManager(simId),
                "getDeviceIdGemini");
    }

    @Override
    public String getPhoneNumber(int simId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + simId);
        String iccid = getSimOperator(simId);
        if (iccid == null || iccid.length() == 0) {
            iccid = getSimSerialNumber(simId);
        }
        return iccid;
    }

    @Override
    public void sendSimIntent(Intent intent, int sub){
        MsimUtilsDelegate.putSlotExtra(
                intent, 
                sub, 
                "simId", 0, 1);
        MsimUtilsDelegate.putSlotExtra(
                intent, 
                sub,
                "com.android.phone.extra.slot", 0, 1);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        int phoneId = MsimUtilsDelegate.getSlotIdByCalllogSimId(
                context,
                slotId,
                1,
                2);

        if (phoneId != -1) {
            SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(phoneId));
            if (simInfo == null) {
                return -1;
            }
            phoneId = (int) simInfo.simId;
        }
        return phoneId;
    }

    @Override
    public int getSlotForSubId(Context context, int subId) {
        int phoneId = MsimUtilsDelegate.getSlotIdBySmsSimId( 
                subId,
                1, 
                2); 

        if (phoneId != -1) {
            SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(phoneId));
            if (simInfo == null) {
                return -1;
            }
            phoneId = (int) simInfo.simId;
        }
        return phoneId;
    }

    @Override
    public int getIntentSlot(Intent intent){
        return MsimUtilsDelegate.getSmsSlotIdByIntent(
                intent,
                "simId");
    }

    protected synchronized Object getTelephonyManager(int sub) {
        // Lazily fetches the platform default TelephonyManager by reflection and caches it. sub is
        // ignored, so all slots share it.
        if (mTelephonyManager == null) {
            try {
                mTelephonyManager = ReflecterHelper.invokeStaticMethod(
                        "android.telephony.TelephonyManager", 
                        "getDefault",
                        (Object[]) null, (Class<?>[]) null);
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
        return mTelephonyManager;
    }

    protected synchronized ISms getSmsService(int sub) {
        // Builds the array once: index 0 wraps the isms service and index 1 wraps isms2, each
        // through ISms.Stub.asInterface. Sub 0 or 1 returns that entry.
        if (mSmsManager == null) {
            try {
                mSmsManager = new ISms[2];
                mSmsManager[0] = ISms.Stub.asInterface(ServiceManager
                        .getService("isms"));
                mSmsManager[1] = ISms.Stub.asInterface(ServiceManager
                        .getService("isms2"));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }
        // The length test makes slot numbers of 2 or more return null instead of indexing past the
        // array.
        if (mSmsManager != null && mSmsManager.length > sub) {
            return mSmsManager[sub];
        }
        return null;
    }
}
