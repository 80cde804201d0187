/*
 * Provides static helpers that reach vendor telephony and SMS manager objects through reflection,
 * and that map between vendor SIM numbering and slot ids. Each slot-keyed getter calls a method
 * that takes a single int on the given manager object, logs the result and returns it, with any
 * reflection failure rethrown as RuntimeException. The SMS senders first try static
 * GeminiSmsManager methods and then fall back to slot-less methods on the smsManager object. The
 * mapping helpers compare against SLOT_ID_1 and SLOT_ID_2, which subclass constructors overwrite.
 * Pairs from MsimDebugUtils can replace the default raw values that these helpers compare against.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import normerio.miui.msim.common.MsimDebugUtils;
import normerio.miui.msim.common.ReflecterHelper;

public class MsimMiuiUtilsDelegate {
	protected static final String TAG = "MsimMiuiUtilsDelegate";

	/**
	 * These defaults hold until a subclass constructor such as that of MsimMiuiUtils4ZTE2 assigns
	 * them. The mapping methods read them at call time.
	 */
	protected static int SLOT_ID_1 = 0;
	protected static int SLOT_ID_2 = 1;


	/**
	 * Calls methodName(int) on teleManager. Callers unbox the result, so a null return surfaces as
	 * a NullPointerException in the caller rather than here.
	 */
	private static Integer invokeMethodReturnInteger(int slotId, Object teleManager, String methodName) {
		Class<?>[] paramTypes = new Class<?>[] { int.class };
		Object[] paramObjects = new Object[] { slotId };
		Integer ret;
		try {
			// Each of the four reflection exceptions is wrapped unchanged, so callers need no
			// throws clause. A result of another type fails on the cast with a ClassCastException.
			ret = (Integer) ReflecterHelper.invokeMethod(teleManager, methodName, paramTypes, paramObjects);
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
	 * Follows the same pattern as the Integer variant. A null result passes through to the caller
	 * and is logged as "null".
	 */
	private static String invokeMethodReturnString(int slotId, Object teleManager, String methodName) {
		Class<?>[] paramTypes = new Class<?>[] { int.class };
		Object[] paramObjects = new Object[] { slotId };
		String ret;
		try {
			ret = (String) ReflecterHelper.invokeMethod(teleManager, methodName, paramTypes, paramObjects);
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
	 * Follows the same pattern as the other variants. isNetworkRoaming and isSimInserted unbox the
	 * result.
	 */
	private static Boolean invokeMethodReturnBoolean(int slotId, Object teleManager, String methodName) {
		Class<?>[] paramTypes = new Class<?>[] { int.class };
		Object[] paramObjects = new Object[] { slotId };
		Boolean ret;
		try {
			ret = (Boolean) ReflecterHelper.invokeMethod(teleManager, methodName, paramTypes, paramObjects);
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
	 * The method name comes from the caller, so a single helper serves models whose manager
	 * methods are named differently.
	 */
	protected static int getSimState(int slotId, Object teleManager, String methodName) {
		Integer ret = invokeMethodReturnInteger(slotId, teleManager, methodName);
        Log.d(TAG, "getSimState: slotId = " + slotId + " state = " + ret.intValue());
        return ret;
	}
	
	protected static String getSimSerialNumber(int slotId, Object teleManager, String methodName) {
		String ret = invokeMethodReturnString(slotId, teleManager, methodName);
        Log.d(TAG, "getSimSerialNumber: slotId = " + slotId + " snumber = " + ret);
        return ret;
	}
	
	protected static String getSubscriberId(int slotId, Object teleManager, String methodName) {
		String ret = invokeMethodReturnString(slotId, teleManager, methodName);
        Log.d(TAG, "getSubscriberId: slotId = " + slotId + " subscriberId = " + ret);
        return ret;
	}
	
	protected static String getSimOperator(int slotId, Object teleManager, String methodName) {
		String ret = invokeMethodReturnString(slotId, teleManager, methodName);
        Log.d(TAG, "getSimOperator: slotId = " + slotId + " operator = " + ret);
        return ret;
	}

	protected static String getNetworkOperator(int slotId, Object teleManager, String methodName) {
		String ret = invokeMethodReturnString(slotId, teleManager, methodName);
        Log.d(TAG, "getNetworkOperator: slotId = " + slotId + " operator = " + ret);
        return ret;
	}
	
	protected static String getLine1Number(int slotId, Object teleManager, String methodName) {
    	String ret = invokeMethodReturnString(slotId, teleManager, methodName);
        Log.d(TAG, "getLine1Number: slotId = " + slotId + " line1number = " + ret);
        return ret;
    }
	
	protected static int getDataState(int slotId, Object teleManager, String methodName) {
    	Integer ret = invokeMethodReturnInteger(slotId, teleManager, methodName);
        Log.d(TAG, "getDataState: slotId = " + slotId + " dataState = " + ret.intValue());
        return ret;
	}
	
	protected static int getCallState(int slotId, Object teleManager, String methodName) {
    	Integer ret = invokeMethodReturnInteger(slotId, teleManager, methodName);
        Log.d(TAG, "getCallState: slotId = " + slotId + " callState = " + ret.intValue());
        return ret;
	}
	
	/**
	 * The reflective signature is (PhoneStateListener, int events, int slotId), in that order.
	 * Nothing is returned.
	 */
	protected static void listen(PhoneStateListener listener, int events, int slotId, Object teleManager, String methodName) {
		Class<?>[] paramTypes = new Class<?>[] { PhoneStateListener.class, int.class, int.class };
		Object[] paramObjects = new Object[] { listener, events, slotId };
		try {
			ReflecterHelper.invokeMethod(teleManager, methodName, paramTypes, paramObjects);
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
	
	protected static boolean isNetworkRoaming(int slotId, Object teleManager, String methodName) {
		Boolean ret = invokeMethodReturnBoolean(slotId, teleManager, methodName);
		Log.d(TAG, "isNetworkRoaming: slotId = " + slotId + " isRoaming = " + ret.booleanValue());
		return ret;
	}
	
	protected static boolean isSimInserted(int slotId, Object teleManager, String methodName) {
		Boolean ret = invokeMethodReturnBoolean(slotId, teleManager, methodName);
		Log.d(TAG, "isSimInserted: slotId = " + slotId + " hasIccCard = " + ret.booleanValue());
        return ret;
	}
	
	protected static String getDeviceId(int slotId, Object teleManager, String methodName) {
		String ret = invokeMethodReturnString(slotId, teleManager, methodName);
        Log.d(TAG, "getDeviceId: slotId = " + slotId + " deviceId = " + ret);
        return ret;
	}
	
	/**
	 * Tries the static Gemini method first. Any failure there, including an absent class, drops to
	 * the plain sendText on smsManager, which takes no slot. The arguments are checked only on
	 * that fallback path and throw IllegalArgumentException. A failing fallback is logged and rethrown.
	 */
	protected static void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId, Object smsManager) {
		Class<?>[] paramTypes = new Class<?>[] { String.class, String.class, String.class, int.class,
				PendingIntent.class, PendingIntent.class };
		// The slot is boxed but declared as int.class and sits fourth, between the text and the
		// intents.
		Object[] paramObjects = new Object[] { destinationAddress, scAddress, text, Integer.valueOf(slotId), sentIntent,
				deliveryIntent };
		try {
			ReflecterHelper.invokeStaticMethod("android.telephony.gemini.GeminiSmsManager",
					"sendTextMessageGemini", paramObjects, paramTypes);
		} catch (Exception e) {
			Log.i(TAG, "sendTextMessage failed with Gemini interface on slotId = " + slotId);
			Log.i(TAG, "try sendTextMessage with original interface on slotId = " + slotId);
            if (TextUtils.isEmpty(destinationAddress)) {
                throw new IllegalArgumentException("Invalid destinationAddress");
            } else if (TextUtils.isEmpty(text)) {
                throw new IllegalArgumentException("Invalid message body");
            } else {
				try {
					sendText(destinationAddress, scAddress, text, sentIntent, deliveryIntent, smsManager);
				} catch (Exception ex) {
					Log.e(TAG, "sendTextMessage failed with original interface on slotId = " + slotId, ex);
					throw new RuntimeException(ex);
				}
            }
		}
	}
	
	/**
	 * Looks up a five-argument sendText on smsManager, without a slot, and wraps reflection
	 * failures in RuntimeException.
	 */
	private static void sendText(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, Object smsManager) {
		Class<?>[] paramTypes = new Class<?>[] { String.class, String.class, String.class,
				PendingIntent.class, PendingIntent.class };
		Object[] paramObjects = new Object[] { destinationAddress, scAddress, text, sentIntent,
				deliveryIntent };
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
     * On the fallback, empty or null parts are rejected with IllegalArgumentException. A single
     * part is routed through sendTextMessage, which tries the single-part GeminiSmsManager method
     * again before its own slot-less fallback. Two or more parts use sendMultipartText.
     */
    protected static void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
    		ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId, Object smsManager) {
		// Like sendTextMessage, this declares the slot as int.class, placed after the parts list.
		Class<?>[] paramTypes = new Class<?>[] { String.class, String.class, ArrayList.class, int.class,
				ArrayList.class, ArrayList.class };
		Object[] paramObjects = new Object[] { destinationAddress, scAddress, parts, slotId, sentIntents,
				deliveryIntents };
		try {
			ReflecterHelper.invokeStaticMethod("android.telephony.gemini.GeminiSmsManager",
					"sendMultipartTextMessageGemini", paramObjects, paramTypes);
		} catch (Exception e) {
			Log.i(TAG, "sendMultipartTextMessage failed with Gemini interface on slotId = " + slotId);
			Log.i(TAG, "try sendMultipartTextMessage with original interface on slotId = " + slotId);
            if (TextUtils.isEmpty(destinationAddress)) {
                throw new IllegalArgumentException("Invalid destinationAddress");
            } else if (parts == null || parts.size() < 1) {
                throw new IllegalArgumentException("Invalid message body");
            }

            if (parts.size() == 1) {
                // destination address, scAddress, text sentintent , delivery intents
                PendingIntent sendIntent = null;
                PendingIntent deliveryIntent = null;
                // Missing or empty intent lists become null intents. For example, parts ["hi"]
                // with sentIntents [] sends "hi" with a null sent intent.
                if (sentIntents != null && sentIntents.size() > 0) {
                	sendIntent = sentIntents.get(0);
                }
                if (deliveryIntents != null && deliveryIntents.size() > 0) {
                	deliveryIntent = deliveryIntents.get(0);
                }
                sendTextMessage(destinationAddress, scAddress, parts.get(0),
                      sendIntent, deliveryIntent, slotId, smsManager);
            } else {
            	try {
					sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, smsManager);
            	} catch (Exception ex) {
					Log.e(TAG, "sendMultipartTextMessage failed with original interface on slotId = " + slotId, ex);
					throw new RuntimeException(ex);
				}
            }
		}
	}
    
	private static void sendMultipartText(String destinationAddress, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, Object smsManager) {
		// Declared as List.class while ArrayList arguments are passed, so the lookup targets a
		// method whose parameters are declared as List.
		Class<?>[] paramTypes = new Class<?>[] { String.class, String.class, List.class,
				List.class, List.class };
		Object[] paramObjects = new Object[] { destinationAddress, scAddress, parts, sentIntents,
				deliveryIntents };
		try {
			ReflecterHelper.invokeMethod(smsManager, "sendMultipartText", paramTypes, paramObjects);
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
	 * Does nothing for a null intent. The "put_call_action_index" pair, when present, overrides
	 * both values.
	 */
	protected static void putCallIntentExtra(Intent intent, int slotId,
			String callSlotKey, int slotIdValue1, int slotIdValue2) {
		if (intent != null) {
			Pair<Integer, Integer> slotPair = MsimDebugUtils
					.getCustomAdaptedSchemePair("put_call_action_index");
			if (slotPair != null) {
				slotIdValue1 = slotPair.first;
				slotIdValue2 = slotPair.second;
			}

			// For example, with the pair (1,2), slot 1 puts 2. Any slot other than the two known
			// ones gets slotIdValue1.
			if (slotId == SLOT_ID_1) {
				intent.putExtra(callSlotKey, slotIdValue1);
			} else if (slotId == SLOT_ID_2) {
				intent.putExtra(callSlotKey, slotIdValue2);
			} else {
				intent.putExtra(callSlotKey, slotIdValue1);
			}
		}
	}
	
	/**
	 * First tries the static getSlotById(Context, long) on Telephony$SIMInfo. A successful result
	 * other than -1 is returned as it is, without going through the value mapping below.
	 */
	protected static int getSlotIdByCalllogSimId(Context context, int calllogSimId,
			int simIdValue1, int simIdValue2) {
		int slotId = 0;
		boolean isInvokeSuccess = false;
		try {
			Class<?>[] paramTypes = new Class<?>[] { Context.class, long.class };
			// The int is widened to Long to match the declared long.class parameter.
			Object[] paramObjects = new Object[] { context, Long.valueOf(calllogSimId) };
			slotId = (Integer) ReflecterHelper.invokeStaticMethod("android.provider.Telephony$SIMInfo",
					"getSlotById", paramObjects, paramTypes);
			isInvokeSuccess = true;
		} catch (Exception e) {
			Log.i(TAG, "getSlotIdByCalllogSimId failed with MTK interface on calllogSimId = " + calllogSimId);
		}
		// A failed call or a result of -1 falls back to comparing against the two values, which
		// the "sync_calllog_slot_index" pair may override.
		if (!isInvokeSuccess || slotId == -1) {
			Pair<Integer, Integer> slotPair = MsimDebugUtils.getCustomAdaptedSchemePair("sync_calllog_slot_index");
			if (slotPair != null) {
				simIdValue1 = slotPair.first;
				simIdValue2 = slotPair.second;
			}

			// For example, with values 2 and 1, id 2 maps to SLOT_ID_1, id 1 to SLOT_ID_2 and id 3
			// to -1.
			if (calllogSimId == simIdValue1) {
				slotId = SLOT_ID_1;
			} else if (calllogSimId == simIdValue2) {
				slotId = SLOT_ID_2;
			} else {
				slotId = -1;
			}
		}
        Log.d(TAG, "getSlotIdByCalllogSimId: calllogSimId = " + calllogSimId + " slotId = " + slotId);
        return slotId;
    }
	
	/**
	 * Works like the call-log fallback without the reflective call, and uses the
	 * "sync_sms_slot_index" pair for overrides.
	 */
	protected static int getSlotIdBySmsSimId(int smsSimId, int simIdValue1, int simIdValue2) {
		int slotId;
		Pair<Integer, Integer> slotPair = MsimDebugUtils.getCustomAdaptedSchemePair("sync_sms_slot_index");
		if (slotPair != null) {
			simIdValue1 = slotPair.first;
			simIdValue2 = slotPair.second;
		}

		if (smsSimId == simIdValue1) {
			slotId = SLOT_ID_1;
		} else if (smsSimId == simIdValue2) {
			slotId = SLOT_ID_2;
		} else {
			slotId = -1;
		}
        Log.d(TAG, "getSlotIdBySmsSimId: smsSimId = " + smsSimId + " slotId = " + slotId);
        return slotId;
    }
	
	protected static int getSmsSlotIdByIntent(Intent intent, String smsSlotKey) {
        // Defaults to -1 when the extra is absent, and -1 is the value that triggers the
        // action-based guess below.
        int slotId = intent.getIntExtra(smsSlotKey, -1);
        
		Pair<Integer, Integer> slotPair = MsimDebugUtils.getCustomAdaptedSchemePair("sms_receive_slot_index");
		// A raw value that matches neither member of the pair is kept as it is. For example, with
		// the pair (1,2), an extra of 2 becomes SLOT_ID_2.
		if (slotPair != null) {
			if (slotId == slotPair.first.intValue()) {
				slotId = SLOT_ID_1;
			} else if (slotId == slotPair.second.intValue()) {
				slotId = SLOT_ID_2;
			}
		}
		Log.d(TAG, "getSmsSlotIdByIntent: slotId = " + slotId + " action : " + intent.getAction());
		
		// These fixed numbers are used in place of SLOT_ID_1 and SLOT_ID_2. An SMS_RECEIVED
		// broadcast with any format other than "3gpp" or "3gpp2", or an unlisted action, stays -1.
		if(slotId == -1) {
			// No slot extra: guess the slot from the broadcast action
	        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
	            String format = intent.getStringExtra("format");
	            if ("3gpp".equals(format)) {
					slotId = 1;
				} else if ("3gpp2".equals(format)) {
					slotId = 0;
				}
			} else if (intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")) {
				slotId = 1;
			} else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
				slotId = 0;
			} else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")) {
				slotId = 1;
			} else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED_2")
					|| intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED2")) {
				slotId = 1;
			}
		}
		return slotId;
	}
}
