/*
 * Adapts multi-SIM telephony operations to a two-slot device where slot index 0 is treated as the
 * CDMA side and index 1 as the GSM side. The single instance, obtained through getInstance, writes
 * these indices into its superclass and into MsimMiuiUtilsDelegate when it is constructed. SMS
 * sending and TelephonyManager access go through per-slot objects obtained by reflectively calling
 * the static getDefault(boolean). They are cached in two-element arrays after the first lookup,
 * and isDefaultPhoneCDMA decides which slot receives the true and which the false variant. The
 * remaining methods translate between slot indices and the extras, actions, SIM ids, network types
 * and feature strings used elsewhere.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Motorola2 extends AbsMsimMiuiUtils4QCOM2 {

    /**
     * ICC provider URI and contact column key for this device family; the fields are static but
     * not final, so any code may reassign them at run time.
     */
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR = "anr_number";
    }

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    public static final String SIM_ID_KEY = "network";
    public static final String MMS_SIM_ID_KEY = "mode";

    private static MsimMiuiUtils4Motorola2 mInstance;
    /**
     * Both arrays stay null until the first lookup through getTelephonyManager or getSmsManager,
     * and then hold one entry per slot index.
     */
    private TelephonyManager[] mTelephonyManager = null;
    private SmsManager[] mSmsManager = null;

    /**
     * Private, so the only instance comes from getInstance. The slot indices are copied into the
     * superclass and into the static fields of MsimMiuiUtilsDelegate, so the shared delegate also
     * uses 0 and 1; because those delegate fields are static, whichever variant is constructed
     * last sets their values.
     */
    private MsimMiuiUtils4Motorola2() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances or run the
     * constructor twice.
     */
    public static synchronized MsimMiuiUtils4Motorola2 getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Motorola2();
        }
        return mInstance;
    }

    @Override
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        // For a slot outside 0..1, getSmsManager returns null here.
        SmsManager smsManager2 = getSmsManager(slotId);
        Class<?>[] paraTypes = new Class<?>[] {
                String.class, String.class, String.class, PendingIntent.class, PendingIntent.class
        };
        Object[] para = new Object[] {
                destinationAddress, scAddress, text, sentIntent, deliveryIntent
        };

        // The method is called by name with the five parameter types above; every checked
        // reflection failure, including a missing method, is rethrown unchecked, so the caller
        // sees a RuntimeException.
        try {
            ReflecterHelper.invokeMethod(smsManager2, "sendTextMessage", paraTypes, para);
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
    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> texts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slotId) {
        SmsManager smsManager2 = getSmsManager(slotId);
        Class<?>[] paraTypes = new Class<?>[] {
                String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class
        };
        Object[] para = new Object[] {
                destinationAddress, scAddress, texts, sentIntents, deliveryIntents
        };

        try {
            // Same pattern as sendTextMessage; all three lists are described by the raw ArrayList
            // class in paraTypes.
            ReflecterHelper.invokeMethod(smsManager2, "sendMultipartTextMessage", paraTypes, para);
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
     * Index 0 is labelled CDMA and index 1 GSM, matching the "from" values that
     * getSmsSlotIdByIntent reads back; any other slot gets UNKNOWN, and a null intent is left
     * untouched.
     */
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        if (intent != null) {
            if (slotId == SLOT_ID_1) {
                // CDMA
                intent.putExtra("phone", "CDMA");
            } else if (slotId == SLOT_ID_2) {
                // GSM
                intent.putExtra("phone", "GSM");
            } else {
                intent.putExtra("phone", "UNKNOWN");
            }
        }
    }

    /**
     * The delegate maps the call-log id to a slot index, receiving the values 2 and 1 unchanged,
     * and its -1 is returned as is. The slot's ICC id then selects the TelephonyEx.SIMInfo record,
     * and a missing record also yields -1.
     */
    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId,
                2, 1);
        if (slotId == -1) {
            return slotId;
        }
        String iccId = getIccId(slotId);
        TelephonyEx.SIMInfo info = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
        if (info == null) {
            return -1;
        } else {
            return (int) info.mSimId;
        }
    }

    /**
     * The mapping is crossed: slot index 0 gives SMS SIM id 2 and index 1 gives 1. Any other slot
     * yields -1.
     */
    @Override
    public int getLocalSmsSimIdBySlot(int slot) {
        int simId = -1;
        if (slot == SLOT_ID_1) {
            // slotId 1, simId 2
            simId = 2;
        } else if (slot == SLOT_ID_2) {
            // slotId 2, simId 1
            simId = 1;
        }
        return simId;
    }

    /**
     * An explicit "from" extra wins: CDMA gives index 0 and GSM index 1. The intent action is
     * consulted only when that extra is absent or unrecognised. For the generic SMS_RECEIVED
     * action the "format" extra decides, with 3gpp meaning the GSM slot and 3gpp2 the CDMA slot.
     * An intent that matches none of these rules returns -1.
     */
    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        int slot = -1;
        final String from = intent.getStringExtra("from");
        if ("CDMA".equals(from)) {
            slot = SLOT_ID_1;
        } else if ("GSM".equals(from)) {
            slot = SLOT_ID_2;
        }

        if (slot == -1) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                final String format = intent.getStringExtra("format");
                if ("3gpp".equals(format)) {
                    slot = SLOT_ID_2;
                } else if ("3gpp2".equals(format)) {
                    slot = SLOT_ID_1;
                }
            } else if (intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")) {
                slot = SLOT_ID_2;
            } else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
                slot = SLOT_ID_1;
            } else if (intent.getAction()
                    .equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")) {
                slot = SLOT_ID_2;
            } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED_2")
                    || intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED2")) {
                slot = SLOT_ID_2;
            }
        }

        return slot;
    }

    /**
     * Only index 1 gets 41; index 0 and any unknown slot get 2, because the initial value is never
     * replaced in those cases.
     */
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        int netTypeBySlotId = 2;
        if (slotId == SLOT_ID_1) {
            netTypeBySlotId = 2;
        } else if (slotId == SLOT_ID_2) {
            netTypeBySlotId = 41;
        }
        return netTypeBySlotId;
    }

    /**
     * Only index 1 gets the suffixed name; every other value, including -1, falls back to the
     * first slot's name.
     */
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        String value;
        if (slotId == SLOT_ID_1) {
            value = "enableMMS";
        } else if (slotId == SLOT_ID_2) {
            value = "enableMMS2";
        } else {
            value = "enableMMS";
        }
        return value;
    }

    /**
     * Synchronized so the one-time lookup runs on a single thread and other callers never see a
     * partly filled cache.
     */
    @Override
    protected synchronized TelephonyManager getTelephonyManager(int slotId) {
        if (null == mTelephonyManager) {
            final String CLS_TELEPHONY_MANAGER = "android.telephony.TelephonyManager";
            final String GET_DEFAULT_METHOD = "getDefault";
            try {
                Class<?>[] paraTypes = new Class<?>[] {
                        boolean.class
                };

                // The array is cached only once both lookups succeed, so a failed lookup is tried
                // again on the next call.
                TelephonyManager[] managers = new TelephonyManager[2];
                // If the default phone is CDMA, index 0 (the CDMA slot) gets the getDefault(true)
                // instance and index 1 gets false; otherwise the assignment is reversed.
                if (isDefaultPhoneCDMA()) {
                    managers[SLOT_ID_1] = (TelephonyManager) ReflecterHelper
                            .invokeStaticMethod(CLS_TELEPHONY_MANAGER, GET_DEFAULT_METHOD,
                                    new Object[] {
                                        true
                                    }, paraTypes);
                    managers[SLOT_ID_2] = (TelephonyManager) ReflecterHelper
                            .invokeStaticMethod(CLS_TELEPHONY_MANAGER, GET_DEFAULT_METHOD,
                                    new Object[] {
                                        false
                                    }, paraTypes);
                } else {
                    managers[SLOT_ID_1] = (TelephonyManager) ReflecterHelper
                            .invokeStaticMethod(CLS_TELEPHONY_MANAGER, GET_DEFAULT_METHOD,
                                    new Object[] {
                                        false
                                    }, paraTypes);
                    managers[SLOT_ID_2] = (TelephonyManager) ReflecterHelper
                            .invokeStaticMethod(CLS_TELEPHONY_MANAGER, GET_DEFAULT_METHOD,
                                    new Object[] {
                                        true
                                    }, paraTypes);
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
        // An out-of-range slot id, such as the -1 produced by the slot lookups above, yields null
        // rather than an ArrayIndexOutOfBoundsException.
        return mTelephonyManager != null && mTelephonyManager.length > slotId && slotId >= 0 ? mTelephonyManager[slotId]
                : null;
    }

    /**
     * Uses the same per-slot true/false assignment as getTelephonyManager, but for SmsManager, and
     * supplies the objects used by both send methods.
     */
    protected synchronized SmsManager getSmsManager(int slotId) {
        final String CLS_SMSMANAGER = "android.telephony.SmsManager";
        final String GET_DEFAULT_METHOD = "getDefault";
        if (null == mSmsManager) {
            try {
                Class<?>[] paraTypes = new Class<?>[] {
                        boolean.class
                };

                mSmsManager = new SmsManager[2];
                if (isDefaultPhoneCDMA()) {
                    mSmsManager[SLOT_ID_1] = (SmsManager) ReflecterHelper.invokeStaticMethod(
                            CLS_SMSMANAGER, GET_DEFAULT_METHOD, new Object[] {
                                true
                            }, paraTypes);
                    mSmsManager[SLOT_ID_2] = (SmsManager) ReflecterHelper.invokeStaticMethod(
                            CLS_SMSMANAGER, GET_DEFAULT_METHOD, new Object[] {
                                false
                            }, paraTypes);
                } else {
                    mSmsManager[SLOT_ID_1] = (SmsManager) ReflecterHelper.invokeStaticMethod(
                            CLS_SMSMANAGER, GET_DEFAULT_METHOD, new Object[] {
                                false
                            }, paraTypes);
                    mSmsManager[SLOT_ID_2] = (SmsManager) ReflecterHelper.invokeStaticMethod(
                            CLS_SMSMANAGER, GET_DEFAULT_METHOD, new Object[] {
                                true
                            }, paraTypes);
                }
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
        return mSmsManager != null && mSmsManager.length > slotId && slotId >= 0 ? mSmsManager[slotId]
                : null;
    }

    /**
     * Reads the phone type from the no-argument getDefault TelephonyManager. Any reflection
     * failure is only logged and the starting value PHONE_TYPE_CDMA is kept, so the method answers
     * true when the type cannot be read.
     */
    private boolean isDefaultPhoneCDMA() {
        int phoneType = TelephonyManager.PHONE_TYPE_CDMA;
        try {
            final String CLS_TELEPHONY_MANAGER = "android.telephony.TelephonyManager";
            final String GET_DEFAULT_METHOD = "getDefault";
            Object telephonyManager = ReflecterHelper.invokeStaticMethod(CLS_TELEPHONY_MANAGER,
                    GET_DEFAULT_METHOD, null, null);
            Integer mode = (Integer) ReflecterHelper.invokeMethod(telephonyManager,
                    "getPhoneType", null, null);
            phoneType = mode.intValue();
        } catch (IllegalArgumentException e) {
            Log.i("MsimMiuiUtils", " getDefaultPhoneType failed! ", e);
        } catch (NoSuchMethodException e) {
            Log.i("MsimMiuiUtils", " getDefaultPhoneType failed! ", e);
        } catch (InvocationTargetException e) {
            Log.i("MsimMiuiUtils", " getDefaultPhoneType failed! ", e);
        } catch (ClassNotFoundException e) {
            Log.i("MsimMiuiUtils", " getDefaultPhoneType failed! ", e);
        } catch (IllegalAccessException e) {
            Log.i("MsimMiuiUtils", " getDefaultPhoneType failed! ", e);
        }

        return phoneType == TelephonyManager.PHONE_TYPE_CDMA;
    }
}
