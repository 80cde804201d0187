/*
 * Static helpers that call a telephony method named by the caller on a target object through
 * ReflecterHelper, pass the slot index as the int argument, then log and return the result.
 * Reflection failures in these calls are rethrown wrapped in RuntimeException. SMS sending first
 * tries static GeminiSmsManager methods with the slot. If that throws anything, the input is
 * validated and the send is retried through sendText or sendMultipartText on a per-slot service
 * object supplied by the caller. The remaining helpers translate between SIM ids, intent extras
 * and slot indices, comparing against the static slotIdFirst and slotIdSecond that
 * GeminiTelephonyDelegate's constructor sets.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import normerio.miui.msim.common.ReflecterHelper;

public class MsimUtilsDelegate
{
    /**
     * Shared, mutable slot indices read by putSlotExtra and both slot id mappers. Their defaults,
     * 0 and 1, match what GeminiTelephonyDelegate writes.
     */
    protected static int slotIdFirst = 0;
    protected static int slotIdSecond = 1;
    
    /**
     * Calls methodName(int) on target with slotId boxed as its only argument. Callers unbox the
     * Integer into an int, so a null return from the target would throw NullPointerException
     * there.
     */
    private static Integer invokeIntMethod(final int slotId, final Object target, final String methodName) {
        final Class[] parameterTypes = { Integer.TYPE };
        final Object[] args = { slotId };
        try {
            return (Integer)ReflecterHelper.invokeMethod(target, methodName, parameterTypes, args);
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
    
    /**
     * String variant of invokeIntMethod; a null from the target is passed through to the caller
     * unchanged.
     */
    private static String invokeStringMethod(final int slotId, final Object target, final String methodName) {
        final Class[] parameterTypes = { Integer.TYPE };
        final Object[] args = { slotId };
        try {
            return (String)ReflecterHelper.invokeMethod(target, methodName, parameterTypes, args);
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
    
    /**
     * Boolean variant; as with invokeIntMethod, callers unbox the result, so a null would throw
     * NullPointerException in the caller.
     */
    private static Boolean invokeBooleanMethod(final int slotId, final Object target, final String methodName) {
        final Class[] parameterTypes = { Integer.TYPE };
        final Object[] args = { slotId };
        try {
            return (Boolean)ReflecterHelper.invokeMethod(target, methodName, parameterTypes, args);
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
    
    protected static int getSimState(final int slotId, final Object target, final String methodName) {
        // The log label is fixed, but the call made is whatever methodName the caller passes, here
        // getSimStateGemini from GeminiTelephonyDelegate. The same holds for every getter below.
        final int state = invokeIntMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getSimState: slotId = " + slotId + " state = " + state);
        return state;
    }
    
    protected static String getSimSerialNumber(final int slotId, final Object target, final String methodName) {
        final String serialNumber = invokeStringMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getSimSerialNumber: slotId = " + slotId + " snumber = " + serialNumber);
        return serialNumber;
    }
    
    protected static String getSubscriberId(final int slotId, final Object target, final String methodName) {
        final String subscriberId = invokeStringMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getSubscriberId: slotId = " + slotId + " subscriberId = " + subscriberId);
        return subscriberId;
    }
    
    protected static String getSimOperator(final int slotId, final Object target, final String methodName) {
        final String operator = invokeStringMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getSimOperator: slotId = " + slotId + " operator = " + operator);
        return operator;
    }
    
    protected static String getNetworkOperator(final int slotId, final Object target, final String methodName) {
        final String operator = invokeStringMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getNetworkOperator: slotId = " + slotId + " operator = " + operator);
        return operator;
    }
    
    protected static String getLine1Number(final int slotId, final Object target, final String methodName) {
        final String line1Number = invokeStringMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getLine1Number: slotId = " + slotId + " line1number = " + line1Number);
        return line1Number;
    }
    
    protected static int getDataState(final int slotId, final Object target, final String methodName) {
        // GeminiTelephonyDelegate reaches this from getSimSlotIndex, passing getDataStateGemini.
        final int dataState = invokeIntMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getDataState: slotId = " + slotId + " dataState = " + dataState);
        return dataState;
    }
    
    protected static int getCallState(final int slotId, final Object target, final String methodName) {
        final int callState = invokeIntMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getCallState: slotId = " + slotId + " callState = " + callState);
        return callState;
    }
    
    protected static void invokeListen(final PhoneStateListener phoneStateListener, final int events, final int slotId, final Object target, final String methodName) {
        final Class[] parameterTypes = { PhoneStateListener.class, Integer.TYPE, Integer.TYPE };
        // The listener, event mask and slotId are passed in that order to a (PhoneStateListener,
        // int, int) method, and any return value is discarded.
        final Object[] args = { phoneStateListener, events, slotId };
        try {
            ReflecterHelper.invokeMethod(target, methodName, parameterTypes, args);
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
    
    protected static boolean isNetworkRoaming(final int slotId, final Object target, final String methodName) {
        // GeminiTelephonyDelegate routes isSimReady here with isNetworkRoamingGemini, so its
        // readiness answer is this roaming flag.
        final boolean isRoaming = invokeBooleanMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "isNetworkRoaming: slotId = " + slotId + " isRoaming = " + isRoaming);
        return isRoaming;
    }
    
    protected static boolean isSimInserted(final int slotId, final Object target, final String methodName) {
        final boolean hasIccCard = invokeBooleanMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "isSimInserted: slotId = " + slotId + " hasIccCard = " + hasIccCard);
        return hasIccCard;
    }
    
    protected static String getDeviceId(final int slotId, final Object target, final String methodName) {
        // Reached from GeminiTelephonyDelegate.getSimNumber with getDeviceIdGemini.
        final String deviceId = invokeStringMethod(slotId, target, methodName);
        Log.d("MsimMiuiUtilsDelegate", "getDeviceId: slotId = " + slotId + " deviceId = " + deviceId);
        return deviceId;
    }
    
    protected static void sendTextMessage(final String destinationAddress, final String scAddress, final String text, final PendingIntent sentIntent, final PendingIntent deliveryIntent, final int slotId, final Object smsService) {
        final Class[] parameterTypes = { String.class, String.class, String.class, Integer.TYPE, PendingIntent.class, PendingIntent.class };
        // The Gemini argument order puts slotId between the text and the two intents. The legacy
        // call below has no slot argument, because the caller already chose the slot when it
        // picked the smsService object.
        final Object[] args = { destinationAddress, scAddress, text, slotId, sentIntent, deliveryIntent };
        try {
            ReflecterHelper.invokeStaticMethod("android.telephony.gemini.GeminiSmsManager", "sendTextMessageGemini", args, parameterTypes);
        }
        catch (Exception ex) {
            // Gemini API unavailable: fall back to the slot's SMS service
            Log.i("MsimMiuiUtilsDelegate", "sendTextMessage failed with Gemini interface on slotId = " + slotId);
            Log.i("MsimMiuiUtilsDelegate", "try sendTextMessage with original interface on slotId = " + slotId);
            // Input is validated only on the fallback path. The IllegalArgumentException reaches
            // the caller, and a failure of the legacy send itself is logged and rethrown.
            if (TextUtils.isEmpty((CharSequence)destinationAddress)) {
                throw new IllegalArgumentException("Invalid destinationAddress");
            }
            if (TextUtils.isEmpty((CharSequence)text)) {
                throw new IllegalArgumentException("Invalid message body");
            }
            try {
                sendTextLegacy(destinationAddress, scAddress, text, sentIntent, deliveryIntent, smsService);
            }
            catch (Exception fallbackEx) {
                Log.e("MsimMiuiUtilsDelegate", "sendTextMessage failed with original interface on slotId = " + slotId, (Throwable)fallbackEx);
                // sendTextLegacy already throws RuntimeException, so the caller receives it
                // wrapped a second time.
                throw new RuntimeException(fallbackEx);
            }
        }
    }
    
    private static void sendTextLegacy(final String destinationAddress, final String scAddress, final String text, final PendingIntent sentIntent, final PendingIntent deliveryIntent, final Object smsService) {
        // Calls sendText(String, String, String, PendingIntent, PendingIntent) on smsService; any
        // reflection exception raised by the helper is wrapped in RuntimeException.
        final Class[] parameterTypes = { String.class, String.class, String.class, PendingIntent.class, PendingIntent.class };
        final Object[] args = { destinationAddress, scAddress, text, sentIntent, deliveryIntent };
        try {
            ReflecterHelper.invokeMethod(smsService, "sendText", parameterTypes, args);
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
    
    protected static void sendMultipartTextMessage(final String destinationAddress, final String scAddress, final ArrayList<String> parts, final ArrayList<PendingIntent> sentIntents, final ArrayList<PendingIntent> deliveryIntents, final int slotId, final Object smsService) {
        final Class[] parameterTypes = { String.class, String.class, ArrayList.class, Integer.TYPE, ArrayList.class, ArrayList.class };
        // Same ordering as sendTextMessage: slotId sits between the parts and the two intent
        // lists.
        final Object[] args = { destinationAddress, scAddress, parts, slotId, sentIntents, deliveryIntents };
        try {
            ReflecterHelper.invokeStaticMethod("android.telephony.gemini.GeminiSmsManager", "sendMultipartTextMessageGemini", args, parameterTypes);
        }
        catch (Exception ex) {
            Log.i("MsimMiuiUtilsDelegate", "sendMultipartTextMessage failed with Gemini interface on slotId = " + slotId);
            Log.i("MsimMiuiUtilsDelegate", "try sendMultipartTextMessage with original interface on slotId = " + slotId);
            if (TextUtils.isEmpty((CharSequence)destinationAddress)) {
                throw new IllegalArgumentException("Invalid destinationAddress");
            }
            if (parts == null || parts.size() < 1) {
                throw new IllegalArgumentException("Invalid message body");
            }
            // A single part is sent as a plain message, with the first sent and delivery intents
            // if present. Example: parts ["hi"], an empty sentIntents and a null deliveryIntents
            // send "hi" with both intents null. This re-enters sendTextMessage, so the Gemini
            // single-message call is tried again before sendText.
            if (parts.size() == 1) {
                PendingIntent sentIntent = null;
                if (sentIntents != null && sentIntents.size() > 0) {
                    sentIntent = (PendingIntent)sentIntents.get(0);
                }
                PendingIntent deliveryIntent = null;
                if (deliveryIntents != null && deliveryIntents.size() > 0) {
                    deliveryIntent = (PendingIntent)deliveryIntents.get(0);
                }
                sendTextMessage(destinationAddress, scAddress, parts.get(0), sentIntent, deliveryIntent, slotId, smsService);
            }
            else {
                // Failures of the legacy multipart send are logged and rethrown.
                try {
                    sendMultipartTextLegacy(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, smsService);
                }
                catch (Exception fallbackEx) {
                    Log.e("MsimMiuiUtilsDelegate", "sendMultipartTextMessage failed with original interface on slotId = " + slotId, (Throwable)fallbackEx);
                    throw new RuntimeException(fallbackEx);
                }
            }
        }
    }
    
    private static void sendMultipartTextLegacy(final String destinationAddress, final String scAddress, final ArrayList<String> text, final ArrayList<PendingIntent> sentIntents, final ArrayList<PendingIntent> deliveryIntents, final Object smsService) {
        // The legacy method is looked up with List parameter types, while the Gemini call uses
        // ArrayList; an ArrayList argument fits either.
        final Class[] parameterTypes = { String.class, String.class, List.class, List.class, List.class };
        final Object[] args = { destinationAddress, scAddress, text, sentIntents, deliveryIntents };
        try {
            ReflecterHelper.invokeMethod(smsService, "sendMultipartText", parameterTypes, args);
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
    
    protected static void putSlotExtra(final Intent intent, final int slotId, final String extraName, final int firstValue, final int secondValue) {
        // A null intent is ignored. Slots other than the two known indices get firstValue. Example
        // with slotIdFirst 0, slotIdSecond 1 and values 0 and 1: slot 1 writes 1 and slot 3 writes
        // 0.
        if (intent != null) {
            if (slotId == MsimUtilsDelegate.slotIdFirst) {
                intent.putExtra(extraName, firstValue);
            }
            else if (slotId == MsimUtilsDelegate.slotIdSecond) {
                intent.putExtra(extraName, secondValue);
            }
            else {
                intent.putExtra(extraName, firstValue);
            }
        }
    }
    
    protected static int getSlotIdByCalllogSimId(final Context context, final int calllogSimId, final int firstSimId, final int secondSimId) {
        int slotId;
        try {
            final Class[] parameterTypes = { Context.class, Long.TYPE };
            // The id is widened to long to match the (Context, long) signature. A successful
            // call's value is returned as is, without a range check.
            final Object[] args = { context, (long)calllogSimId };
            slotId = (Integer)ReflecterHelper.invokeStaticMethod("android.provider.Telephony$SIMInfo", "getSlotById", args, parameterTypes);
        }
        catch (Exception ex) {
            // Any exception, including the class or method being absent, falls back to the fixed
            // mapping. Example with firstSimId 1 and secondSimId 2: calllogSimId 2 gives
            // slotIdSecond, and 7 gives -1.
            Log.i("MsimMiuiUtilsDelegate", "getSlotIdByCalllogSimId failed with MTK interface on calllogSimId = " + calllogSimId);
            if (calllogSimId == firstSimId) {
                slotId = MsimUtilsDelegate.slotIdFirst;
            }
            else if (calllogSimId == secondSimId) {
                slotId = MsimUtilsDelegate.slotIdSecond;
            }
            else {
                slotId = -1;
            }
        }
        Log.d("MsimMiuiUtilsDelegate", "getSlotIdByCalllogSimId: calllogSimId = " + calllogSimId + " slotId = " + slotId);
        return slotId;
    }
    
    protected static int getSlotIdBySmsSimId(final int smsSimId, final int firstSimId, final int secondSimId) {
        int slotId;
        // Same mapping as the fallback above, with no reflection attempt. Example: smsSimId 1 with
        // ids 1 and 2 gives slotIdFirst.
        if (smsSimId == firstSimId) {
            slotId = MsimUtilsDelegate.slotIdFirst;
        }
        else if (smsSimId == secondSimId) {
            slotId = MsimUtilsDelegate.slotIdSecond;
        }
        else {
            slotId = -1;
        }
        Log.d("MsimMiuiUtilsDelegate", "getSlotIdBySmsSimId: smsSimId = " + smsSimId + " slotId = " + slotId);
        return slotId;
    }
    
    protected static int getSmsSlotIdByIntent(final Intent intent, final String extraName) {
        // An extra that is present with the value -1 is treated the same as a missing one. The
        // intent must be non-null. When the extra is missing, its action must also be non-null,
        // because getAction().equals is called directly.
        final int intExtra = intent.getIntExtra(extraName, -1);
        Log.d("MsimMiuiUtilsDelegate", "getSmsSlotIdByIntent: slotId = " + intExtra);
        int slotId;
        // Without a slot extra, derive the slot from the SMS format or action
        if ((slotId = intExtra) == -1) {
            // For SMS_RECEIVED the format extra decides: "3gpp" gives 1, "3gpp2" gives 0, and
            // anything else, null included, leaves -1. These are literal values, not slotIdFirst
            // or slotIdSecond.
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                final String format = intent.getStringExtra("format");
                if ("3gpp".equals(format)) {
                    slotId = 1;
                }
                else if ("3gpp2".equals(format)) {
                    slotId = 0;
                }
                else {
                    slotId = intExtra;
                }
            }
            else {
                slotId = intExtra;
                // For any other action, GSM_SMS_RECEIVED gives 1 and everything else keeps -1.
                if (intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")) {
                    slotId = 1;
                }
            }
        }
        return slotId;
    }
}
