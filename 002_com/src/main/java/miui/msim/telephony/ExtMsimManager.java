/*
 * Implements SimManager for a dual-SIM device whose per-slot telephony calls live on a vendor
 * telephony manager class that is reached only by reflection. Most queries hand the slot, the
 * lazily fetched vendor manager and a method name string to MsimUtilsDelegate, which makes the
 * call. Data, SMS and listener operations instead reflectively call ConnectivityManager, the
 * platform SmsManager or the platform TelephonyManager directly. The three manager objects are
 * fetched once through static getDefault methods and cached in fields of the singleton. Each
 * reflective call made here rethrows its checked exceptions as RuntimeException, so such failures
 * never show up as return values.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import miui.msim.SimManager;
import miui.msim.SimModelDetector;
import miui.msim.provider.SimInfo;
import normerio.miui.msim.common.ReflecterHelper;

/**
 * Singleton: the private constructor and the synchronized getInstance make every caller share one
 * instance, and with it the three cached manager fields.
 */
public class ExtMsimManager implements SimManager {
    private static ExtMsimManager sExtMsimManager;
    /**
     * These fields hold the results of the reflective getDefault lookups. Each stays null until
     * its getter first succeeds. A failed lookup throws before assignment, leaving the field null,
     * so the next call tries again.
     */
    private Object mTelephonyManager = null;
    private Object mSmsManager = null;
    private Object mHtcTelephonyManager = null;

    private ExtMsimManager() {
    }

    public static synchronized ExtMsimManager getInstance() {
        if (sExtMsimManager == null) {
            sExtMsimManager = new ExtMsimManager();
        }

        return sExtMsimManager;
    }

    @Override
    public int getSimStateCode(int sub) {
        return MsimUtilsDelegate.getSimState(
                sub,
                getHtcTelephonyManager(sub),
                "getIccState");
    }

    @Override
    public int getDataState(ConnectivityManager cm, int sub) {
        Class<?>[] argumentTypes = new Class<?>[] {
                int.class, String.class};

        String feature = getNetworkFeature(sub);
        Object[] argumentValues = new Object[] {
                0, feature};

        Integer udpateResult = null;
        try {
            // Any reflection failure, including the method not existing on this platform, becomes
            // an unchecked RuntimeException rather than a result code.
            udpateResult = (Integer) ReflecterHelper.invokeMethod(cm,
                    "startUsingNetworkFeature",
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
                int.class, String.class};

        String feature = getNetworkFeature(sub);
        Object[] argumentValues = new Object[] {
                0, feature};

        Integer udpateResult = null;
        try {
            udpateResult = (Integer) ReflecterHelper.invokeMethod(cm,
                    "stopUsingNetworkFeature",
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
     * Not an interface override. getPhoneNumber uses it as the fallback when the subscriber id is
     * empty; it delegates with the vendor method name getIccSerialNumber.
     */
    public String getSimSerialNumber(int sub) {
        return MsimUtilsDelegate.getSimSerialNumber(
                sub,
                getHtcTelephonyManager(sub),
                "getIccSerialNumber");
    }

    @Override
    public String getSimOperator(int sub) {
        return MsimUtilsDelegate.getSubscriberId(
                sub,
                getHtcTelephonyManager(sub),
                "getSubscriberIdExt");
    }

    @Override
    public void sendSmsWithIntents(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int sub) {
        Object smsManager = getSmsManager(sub);

        Class<?>[] argumentTypes = new Class<?>[] {
                String.class, String.class, String.class, PendingIntent.class, PendingIntent.class,
                Bundle.class, int.class
        };
        Object[] argumentValues = new Object[] {
                destinationAddress, scAddress, text, sentIntent, deliveryIntent, null, sub
        };

        try {
            ReflecterHelper.invokeMethod(smsManager,
                    "sendTextMessageExt",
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
    }

    @Override
    public void sendMultipartSms(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int sub) {
        Object smsManager = getSmsManager(sub);

        Class<?>[] argumentTypes = new Class<?>[] {
                String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class,
                Bundle.class, int.class
        };
        Object[] argumentValues = new Object[] {
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, sub
        };

        try {
            ReflecterHelper.invokeMethod(smsManager,
                    "sendMultipartTextMessageExt",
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
    }

    @Override
    public void setSlotDefault(int sub) {
    }

    @Override
    public String getSimSerial(int sub) {
        String simOperator = MsimUtilsDelegate.getSimOperator(
                sub,
                getHtcTelephonyManager(sub),
                "getIccOperator");
        if (simOperator == null || simOperator.length() == 0) {
            // Fall back to the MCC/MNC prefix of the subscriber id
            String subscriberId = getSimOperator(sub);
            if (subscriberId != null && subscriberId.length() >= 5) {
                simOperator = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + sub
                        + " operator(in subscriberId) = " + simOperator);
                return simOperator;
            }
        }
        Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + sub
                + " operator = " + simOperator);
        return simOperator;
    }

    @Override
    public String getSimIccId(int sub) {
        return MsimUtilsDelegate.getNetworkOperator(
                sub,
                getHtcTelephonyManager(sub),
                "getNetworkOperatorExt");
    }

    @Override
    public String getSimSubscriberId(int sub) {
        return MsimUtilsDelegate.getLine1Number(
                sub,
                getHtcTelephonyManager(sub),
                "getLine1NumberExt");
    }

    @Override
    public int getSimSlotIndex(int sub) {
        return MsimUtilsDelegate.getDataState(
                sub,
                getHtcTelephonyManager(sub),
                "getDataStateExt");
    }

    @Override
    public int getSimType(int sub) {
        return MsimUtilsDelegate.getCallState(
                sub,
                getHtcTelephonyManager(sub),
                "getCallStateExt");
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int event, int sub) {
        Object telephonyManager = getTelephonyManager(sub);
        Class<?>[] argumentTypes = new Class<?>[] {
                PhoneStateListener.class, int.class
        };
        Object[] argumentValues = new Object[] {
                listener, event
        };

        try {
            ReflecterHelper.invokeMethod(telephonyManager, "listen", argumentTypes,
                    argumentValues);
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
    public boolean isSimReady(int sub) {
        return MsimUtilsDelegate.isNetworkRoaming(
                sub,
                getHtcTelephonyManager(sub),
                "isNetworkRoamingExt");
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
        // Slot 0 is queried as card 2, slot 1 as card 1
        return MsimUtilsDelegate.isSimInserted(
                sub == 0 ? 2 : sub == 1 ? 1 : sub,
                getHtcTelephonyManager(sub),
                "hasIccCardExt");
    }

    @Override
    public int getSubscriptionId(int sub) {
        return sub != 0 && sub == 1 ? 28 : 2;
    }

    /**
     * Public and not an override. Unknown slots keep the initial enableMMS, so slot 1 is the only
     * one that differs.
     */
    public String getNetworkFeature(int sub) {
        String feature = "enableMMS";
        if (sub == 0) {
            feature = "enableMMS";
        } else if (sub == 1) {
            feature = "enableGSMMMS";
        }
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
                getHtcTelephonyManager(simId),
                "getDeviceIdExt");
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
    public void sendSimIntent(Intent intent, int sub) {
        MsimUtilsDelegate.putSlotExtra(
                intent,
                sub,
                "phone_type",
                2,
                1);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        // Call log SIM ids depend on the device model
        int firstSimId = 2;
        int secondSimId = 1;
        // The pair 2 and 1 stays only when the first SimModelDetector check is true. The second
        // check selects 10 and 11, and every other device uses 1 and 2.
        if (!SimModelDetector.isHtcT328d()) {
            if (SimModelDetector.isHtc802d()) {
                firstSimId = 10;
                secondSimId = 11;
            } else {
                firstSimId = 1;
                secondSimId = 2;
            }
        }
        int phoneId = MsimUtilsDelegate.getSlotIdByCalllogSimId(
                context,
                slotId,
                firstSimId,
                secondSimId);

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
                0,
                1); 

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
    public int getIntentSlot(Intent intent) {
        return MsimUtilsDelegate.getSmsSlotIdByIntent(
                intent,
                "phone_type");
    }

    /**
     * Lazily fetches the platform TelephonyManager through its static getDefault by reflection and
     * caches it. The method is synchronized, so concurrent first calls create it only once. The
     * sub argument is ignored, so every slot shares this object.
     */
    protected synchronized Object getTelephonyManager(int sub) {
        if (mTelephonyManager == null) {
            try {
                mTelephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager",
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

    /**
     * Same lazy, synchronized lookup for the vendor telephony manager class named in the string.
     * Without that class, the ClassNotFoundException surfaces as a RuntimeException from every
     * method that delegates through it.
     */
    protected synchronized Object getHtcTelephonyManager(int sub) {
        if (mHtcTelephonyManager == null) {
            try {
                mHtcTelephonyManager = ReflecterHelper.invokeStaticMethod("com.htc.service.HtcTelephonyManager",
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
        return mHtcTelephonyManager;
    }

    /**
     * Same lazy lookup for the platform SmsManager default instance, which both SMS send methods
     * share whatever the slot.
     */
    protected synchronized Object getSmsManager(int sub) {
        if (mSmsManager == null) {
            try {
                mSmsManager = ReflecterHelper.invokeStaticMethod("android.telephony.SmsManager",
                        "getDefault", (Object[]) null,
                        (Class<?>[]) null);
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
        return mSmsManager;
    }

}
