/*
 * Provides the SimManager operations for a two-slot phone by forwarding each call to
 * MsimUtilsDelegate with a cached TelephonyManager object and a Gemini method name, or with the
 * slot's ISms binder when sending SMS. getInstance hands out one shared object, and its
 * constructor sets MsimUtilsDelegate's static first and second slot ids to 0 and 1. The telephony
 * object and the SMS binders are looked up once, under the instance lock, then reused.
 * ConnectivityManager feature and routing calls are made by name through ReflecterHelper, with the
 * caught reflection exceptions returned as RuntimeException. SimInfo queries map slots to stored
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
 * The slotId reaches MsimUtilsDelegate and the reflected calls, yet one telephony object serves
 * both slots, because getTelephonyManager ignores its argument.
 */
public class GeminiSimManager implements SimManager {
    /**
     * Singleton, created on the first getInstance call and only touched under the class lock.
     */
    private static GeminiSimManager instance;
    /**
     * Filled once by getSmsService with binders for "isms" at index 0 and "isms2" at index 1.
     */
    private ISms[] smsServices = null;
    /**
     * Stays null until the reflected getDefault call first succeeds; kept as Object because its
     * type is only reached by reflection.
     */
    private Object telephonyManager = null;

    private GeminiSimManager() {
        // Writes MsimUtilsDelegate's shared static slot ids, so every user of that class sees 0
        // and 1 once this instance exists.
        MsimUtilsDelegate.slotIdFirst = 0;
        MsimUtilsDelegate.slotIdSecond = 1;
    }

    public static synchronized GeminiSimManager getInstance() {
        GeminiSimManager geminiSimManager;
        // Takes the same class monitor the static synchronized method already holds; the nesting
        // is re-entrant and adds no further exclusion.
        synchronized (GeminiSimManager.class) {
            if (instance == null) {
                instance = new GeminiSimManager();
            }
            geminiSimManager = instance;
        }
        return geminiSimManager;
    }

    @Override
    public int getSimStateCode(int slotId) {
        // Forces the cached telephony object first, which can throw RuntimeException, then passes
        // getSimStateGemini to MsimUtilsDelegate.
        return MsimUtilsDelegate.getSimState(slotId, getTelephonyManager(slotId), "getSimStateGemini");
    }

    /**
     * Not a SimManager method; getPhoneNumber falls back to it when the subscriber id is null or
     * empty.
     */
    public String getSimSerialNumber(int slotId) {
        return MsimUtilsDelegate.getSimSerialNumber(slotId, getTelephonyManager(slotId), "getSimSerialNumberGemini");
    }

    @Override
    public String getSimOperator(int slotId) {
        // The getSubscriberIdGemini value returned here feeds both getSimSerial and
        // getPhoneNumber.
        return MsimUtilsDelegate.getSubscriberId(slotId, getTelephonyManager(slotId), "getSubscriberIdGemini");
    }

    @Override
    public void sendSmsWithIntents(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        // getSmsService gives null for slotId 2 or more, and that null goes to MsimUtilsDelegate
        // unchanged.
        MsimUtilsDelegate.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, slotId, getSmsService(slotId));
    }

    @Override
    public void sendMultipartSms(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
        MsimUtilsDelegate.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId, getSmsService(slotId));
    }

    /**
     * Does nothing, so no default slot is recorded.
     */
    @Override
    public void setSlotDefault(int slotId) {
    }

    @Override
    public String getSimSerial(int slotId) {
        // Trace: "" here with subscriber id "987654321098765" makes the method return "98765";
        // subscriber id "98" leaves "" as the result.
        String result = MsimUtilsDelegate.getSimOperator(slotId, getTelephonyManager(slotId), "getSimOperatorGemini");
        if (result == null || result.length() == 0) {
            // Fall back to the operator prefix of the subscriber id
            String subscriberId = getSimOperator(slotId);
            // Only five or more characters can supply the prefix; otherwise the null or empty
            // first result is returned.
            if (subscriberId != null && subscriberId.length() >= 5) {
                result = subscriberId.substring(0, 5);
                Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + result);
            }
        }
        return result;
    }

    @Override
    public String getSimIccId(int slotId) {
        return MsimUtilsDelegate.getNetworkOperator(slotId, getTelephonyManager(slotId), "getNetworkOperatorGemini");
    }

    @Override
    public String getSimSubscriberId(int slotId) {
        return MsimUtilsDelegate.getLine1Number(slotId, getTelephonyManager(slotId), "getLine1NumberGemini");
    }

    @Override
    public int getSimSlotIndex(int slotId) {
        return MsimUtilsDelegate.getDataState(slotId, getTelephonyManager(slotId), "getDataStateGemini");
    }

    @Override
    public int getSimType(int slotId) {
        return MsimUtilsDelegate.getCallState(slotId, getTelephonyManager(slotId), "getCallStateGemini");
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int state, int slotId) {
        // The listener and flag pass straight through to listenGemini via
        // MsimUtilsDelegate.invokeListen.
        MsimUtilsDelegate.invokeListen(listener, state, slotId, getTelephonyManager(slotId), "listenGemini");
    }

    @Override
    public boolean isSimReady(int slotId) {
        return MsimUtilsDelegate.isNetworkRoaming(slotId, getTelephonyManager(slotId), "isNetworkRoamingGemini");
    }

    @Override
    public String getSimCarrierName(int slotId) {
        // Null for every slot, so callers must handle a missing carrier name.
        return null;
    }

    @Override
    public boolean hasCarrierPrivilege(String pkg, int slotId) {
        // Both arguments are ignored and the answer is always false.
        return false;
    }

    @Override
    public boolean isSimEnabled(int slotId) {
        // Uses hasIccCardGemini through MsimUtilsDelegate.isSimInserted.
        return MsimUtilsDelegate.isSimInserted(slotId, getTelephonyManager(slotId), "hasIccCardGemini");
    }

    @Override
    public int getSlotStatus(Context context, int slotId) {
        // A slot with a stored SimInfo record maps to its SIM_ICONS entry, any other slot to 0.
        if (SimInfo.getSimInfoBySlot(context, slotId) != null) {
            // When a record exists, a slotId outside SIM_ICONS throws
            // ArrayIndexOutOfBoundsException.
            return SIM_ICONS[slotId];
        }
        return 0;
    }

    @Override
    public String getSimNumber(int slotId) {
        return MsimUtilsDelegate.getDeviceId(slotId, getTelephonyManager(slotId), "getDeviceIdGemini");
    }

    @Override
    public String getPhoneNumber(int slotId) {
        Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
        // Gets the subscriber id first; the serial number is used only when that is null or empty,
        // and the log text is fixed.
        String number = getSimOperator(slotId);
        if (number == null || number.length() == 0) {
            return getSimSerialNumber(slotId);
        }
        return number;
    }

    @Override
    public void sendSimIntent(Intent intent, int slotId) {
        // Passes the intent, slot, phone slot extra key and the values 0 and 1 to
        // MsimUtilsDelegate.putSlotExtra.
        MsimUtilsDelegate.putSlotExtra(intent, slotId, "com.android.phone.extra.slot", 0, 1);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotId) {
        int simSlot;
        // The mapping returns -1 when no slot matches; the constants 1 and 2 are passed through
        // unchanged.
        simSlot = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId, 1, 2);
        if (simSlot != -1) {
            // Looks up the stored record by the string getPhoneNumber gives for the found slot.
            SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(simSlot));
            // simSlot is reused for the result, so it ends as -1 or the record's simId cast to
            // int, not a slot index.
            if (simInfo == null) {
                simSlot = -1;
            } else {
                simSlot = (int) simInfo.simId;
            }
        }
        return simSlot;
    }

    @Override
    public int getSlotForSubId(Context context, int subId) {
        int simSlot;
        // Same pattern as getSubIdForSlot, with the slot found from the SMS sim id mapping and no
        // Context needed for that step.
        simSlot = MsimUtilsDelegate.getSlotIdBySmsSimId(subId, 1, 2);
        if (simSlot != -1) {
            SimInfo simInfo = SimInfo.getSimInfoByIccId(context, getPhoneNumber(simSlot));
            if (simInfo == null) {
                simSlot = -1;
            } else {
                simSlot = (int) simInfo.simId;
            }
        }
        // -1 means either no slot was found or no SimInfo record matched it.
        return simSlot;
    }

    @Override
    public int getIntentSlot(Intent intent) {
        // Reads the slot through MsimUtilsDelegate using the "simId" key, touching no instance
        // state.
        return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simId");
    }

    @Override
    public int getDataState(ConnectivityManager connManager, int slotId) {
        // Parameter types (int, String, int) passed to ReflecterHelper to find
        // startUsingNetworkFeatureGemini.
        Class[] paramTypes = new Class[]{Integer.TYPE, String.class, Integer.TYPE};
        // For slot 0 the arguments are 0, "enableMMS" and 0; paramValues[1] is reused in the log
        // to show the feature sent.
        Object[] paramValues = new Object[]{Integer.valueOf(0), getFeatureName(slotId), Integer.valueOf(slotId)};
        try {
            // Logging and return sit inside the try, so they run only after the reflected call
            // succeeds; the result is cast to Integer.
            Integer result = (Integer) ReflecterHelper.invokeMethod(connManager, "startUsingNetworkFeatureGemini", paramTypes, paramValues);
            Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + paramValues[1] + " result = " + result.intValue());
            return result.intValue();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        } catch (NoSuchMethodException e4) {
            throw new RuntimeException(e4);
        }
    }

    @Override
    public int getDataConnectionState(ConnectivityManager connManager, int slotId) {
        // Same three arguments as getDataState, aimed at stopUsingNetworkFeatureGemini.
        Class[] paramTypes = new Class[]{Integer.TYPE, String.class, Integer.TYPE};
        Object[] paramValues = new Object[]{Integer.valueOf(0), getFeatureName(slotId), Integer.valueOf(slotId)};
        try {
            Integer result = (Integer) ReflecterHelper.invokeMethod(connManager, "stopUsingNetworkFeatureGemini", paramTypes, paramValues);
            Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + paramValues[1] + " result = " + result.intValue());
            return result.intValue();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        } catch (NoSuchMethodException e4) {
            throw new RuntimeException(e4);
        }
    }

    @Override
    public boolean setDataEnabled(ConnectivityManager connManager, int hostAddress, int slotId) {
        Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE};
        // The first argument is getSubscriptionId, which is 2 for every slot, followed by
        // hostAddress.
        Object[] paramValues = new Object[]{Integer.valueOf(getSubscriptionId(slotId)), Integer.valueOf(hostAddress)};
        try {
            // The reflected result is cast to Boolean and unboxed for the return.
            Boolean result = (Boolean) ReflecterHelper.invokeMethod(connManager, "requestRouteToHost", paramTypes, paramValues);
            Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + paramValues[1] + " result = " + result.booleanValue());
            return result.booleanValue();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        } catch (NoSuchMethodException e4) {
            throw new RuntimeException(e4);
        }
    }

    @Override
    public int getSubscriptionId(int slotId) {
        // Constant 2 regardless of slot; setDataEnabled sends it to requestRouteToHost.
        return 2;
    }

    public String getFeatureName(int slotId) {
        // The single feature string both network feature calls use for every slot.
        return "enableMMS";
    }

    /**
     * Instance lock makes concurrent first calls create the telephony object only once; slotId is
     * unused.
     */
    protected synchronized Object getTelephonyManager(int slotId) {
        if (this.telephonyManager == null) {
            try {
                // Reflectively calls the static TelephonyManager.getDefault with no arguments; a
                // failure leaves the field null so a later call retries.
                this.telephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", (Object[]) null, (Class[]) null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e2) {
                throw new RuntimeException(e2);
            } catch (ClassNotFoundException e3) {
                throw new RuntimeException(e3);
            } catch (InvocationTargetException e4) {
                throw new RuntimeException(e4);
            } catch (NoSuchMethodException e5) {
                throw new RuntimeException(e5);
            }
        }
        return this.telephonyManager;
    }

    /**
     * The method lock and the inner synchronized (this) are the same monitor, also shared with
     * getTelephonyManager.
     */
    protected synchronized ISms getSmsService(int slotId) {
        ISms iSms = null;
        synchronized (this) {
            if (this.smsServices == null) {
                try {
                    // Assigned before either lookup runs, so once this branch starts the field is
                    // never null again.
                    this.smsServices = new ISms[2];
                    this.smsServices[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
                    this.smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                }
            }
            if (this.smsServices != null) {
                // Only slotId 0 and 1 pick a binder, 2 or more leaves iSms null, and a negative
                // slotId throws ArrayIndexOutOfBoundsException.
                if (this.smsServices.length > slotId) {
                    iSms = this.smsServices[slotId];
                }
            }
        }
        return iSms;
    }
}
