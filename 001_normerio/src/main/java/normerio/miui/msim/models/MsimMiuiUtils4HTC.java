/*
 * Adapts a dual-SIM abstraction to a vendor telephony stack by calling its hidden methods through
 * reflection. A single lazily built instance answers per-slot queries such as SIM state, serial,
 * subscriber id and operator, and also sends SMS, tags call intents, maps SMS and call-log
 * identifiers back to slots, and controls the MMS network feature. Most queries first turn the
 * caller's slot index 0 or 1 into the vendor's own phone number scheme. They then pass that
 * number, the cached vendor manager object and a method name to MsimMiuiUtilsDelegate. The static
 * initializer probes the vendor manager once to choose that number scheme, and model checks pick
 * the MMS network type and feature names.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.MsimDebugUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

/**
 * class that read/write Htc specific sim resource
 *
 */

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4HTC extends AbsMsimMiuiUtils4QCOM {
	/**
	 * Singleton created on the first getInstance call under the class lock; it then owns the three
	 * cached manager objects below.
	 */
	private static MsimMiuiUtils4HTC mInstance = null;

	/**
	 * Copies this class's slot constants 0 and 1 into the base class and into the delegate's
	 * static fields, so all three use the same caller-facing numbering; the delegate fields are
	 * written only when the singleton is first built.
	 */
	private MsimMiuiUtils4HTC() {
		super.SLOT_ID_1 = SLOT_ID_1;
		super.SLOT_ID_2 = SLOT_ID_2;

		MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
		MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// static area
	public static final String SIM_ID_KEY = "phone_type";
	public static final String MMS_SIM_ID_KEY = "sim_slot";

	/**
	 * Caller-facing slot indexes taken by every public per-slot method; only these two values are
	 * remapped, and any other value passes through the translations unchanged.
	 */
	public static final int SLOT_ID_1 = 0;
	public static final int SLOT_ID_2 = 1;
	public static class SimStateContants {
		public static String ACTION_SIM_STATE_CHANGED_EXT = "com.htc.intent.action.SIM_STATE_CHANGED_EXT";
	}

	public static class IccProviderConstants {
		public static String ANR = "anr_num";
		public static String URI_ADN2 = "content://icc/sim/phonebook";
	}

	/**
	 * Decided once during class loading; the SIM queries test NEW_HTC_ROM first, then
	 * DUAL_PHONE_ENABLE, then DUAL_GSMPHONE_ENABLE, so the first flag that is true selects the
	 * slot translation.
	 */
	private static boolean DUAL_PHONE_ENABLE = false;
	private static boolean DUAL_GSMPHONE_ENABLE = false;
	private static boolean NEW_HTC_ROM = false;
	/**
	 * Per-slot network types handed to requestRouteToHost; slot 1 uses the platform MMS type,
	 * while the slot 2 default is replaced for some models in the static block.
	 */
	private static int SLOT1_MMS_NETWORKTYPE = ConnectivityManager.TYPE_MOBILE_MMS;
	private static int SLOT2_MMS_NETWORKTYPE = 28;

	/**
	 * Per-slot feature names handed to start/stopUsingNetworkFeature; the slot 2 name depends on
	 * the model checks below.
	 */
	private static String SLOT1_MMS_FEATURE_NAME = "enableMMS";
	private static String SLOT2_MMS_FEATURE_NAME = "enableGSMMMS";

	static {
		// Every probe catches its own reflection failures and yields false, so class loading still
		// succeeds when the vendor manager class or method is absent.
		DUAL_PHONE_ENABLE = dualPhoneEnable();
		DUAL_GSMPHONE_ENABLE = dualGSMPhoneEnable();
		NEW_HTC_ROM = checkStaticMethodExist("getMainPhoneSlot");

		if (MsimUtils.isHtc802w()) {
			SLOT2_MMS_FEATURE_NAME = "enableSUBGSMMMS";
		}
		// Runs after the previous check, so on a device matched by both checks, this block's
		// feature name is the one kept.
		if (MsimUtils.isHtcD816w() || MsimUtils.isHtc802d()) {
			SLOT2_MMS_NETWORKTYPE = 202;
			SLOT2_MMS_FEATURE_NAME = "enableSLOT2MMS";
		}
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
	 * instances.
	 */
	public static synchronized MsimMiuiUtils4HTC getInstance() {
		if (mInstance == null)
			mInstance = new MsimMiuiUtils4HTC();
		return mInstance;
	}

	@Override
	public int getSimState(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getIccState";

		if (NEW_HTC_ROM) {
			if (slotId == 0) {
				slotId = 10;
			} else if (slotId == 1) {
				slotId = 11;
			}
		} else if (DUAL_PHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 2;
			} else if (slotId == 1) {
				slotId = 1;
			}
		} else if (DUAL_GSMPHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 1;
			} else if (slotId == 1) {
				slotId = 3;
			}
		}

		return MsimMiuiUtilsDelegate.getSimState(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public String getSimSerialNumber(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);

		if (NEW_HTC_ROM) {
			if (slotId == 0) {
				slotId = 10;
			} else if (slotId == 1) {
				slotId = 11;
			}
		} else if (DUAL_PHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 2;
			} else if (slotId == 1) {
				slotId = 1;
			}
		} else if (DUAL_GSMPHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 1;
			} else if (slotId == 1) {
				slotId = 3;
			}
		}

		String methodName = "getIccSerialNumber";
		return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public String getSubscriberId(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		if (slotId == 0) {
			slotId = getDefMainPhoneType();
		} else if (slotId == 1) {
			slotId = getDefSubPhoneType();
		}

		String methodName = "getSubscriberIdExt";
		return MsimMiuiUtilsDelegate.getSubscriberId(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
		Log.d("MsimMiuiUtils", " sendTextMessage with slotId = " + slotId);

		if (slotId == 0) {
			slotId = getDefMainPhoneType();
		} else if (slotId == 1) {
			slotId = getDefSubPhoneType();
		}

		Object smsManager = getSmsManager(slotId);

		// Reflection lookup needs these exact parameter types to find the method; the Bundle
		// position is always filled with null.
		Class<?>[] parameterTypes = new Class<?>[] { String.class, String.class, String.class, PendingIntent.class,
				PendingIntent.class, Bundle.class, int.class };
		Object[] args = new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, null, slotId };

		try {
			ReflecterHelper.invokeMethod(smsManager, "sendTextMessageExt", parameterTypes, args);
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
	public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
		Log.d("MsimMiuiUtils", " sendMultipartTextMessage with slotId = " + slotId);

		if (slotId == 0) {
			slotId = getDefMainPhoneType();
		} else if (slotId == 1) {
			slotId = getDefSubPhoneType();
		}

		Object smsManager = getSmsManager(slotId);

		Class<?>[] parameterTypes = new Class<?>[] { String.class, String.class, ArrayList.class, ArrayList.class,
				ArrayList.class, Bundle.class, int.class };
		Object[] args = new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, slotId };

		try {
			ReflecterHelper.invokeMethod(smsManager, "sendMultipartTextMessageExt", parameterTypes, args);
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
	public String getSimOperator(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getIccOperator";

		// Keeps the caller's index, because slotId is overwritten by the translation, and both the
		// override pair and the fallback need the original value.
		int originSlotId = slotId;

		if (NEW_HTC_ROM) {
			if (originSlotId == 0) {
				slotId = 10;
			} else if (originSlotId == 1) {
				slotId = 11;
			}
		} else if (DUAL_PHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 2;
			} else if (slotId == 1) {
				slotId = 1;
			}
		} else if (DUAL_GSMPHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 1;
			} else if (slotId == 1) {
				slotId = 3;
			}
		}

		// An optional debug pair overrides the translation by comparing against the caller's
		// index: with pair (1,0), caller slot 1 queries vendor index 0 and caller slot 0 queries
		// index 1.
		Pair<Integer, Integer> pair = MsimDebugUtils.getCustomAdaptedSchemePair("phone_sim_operator");
		if (pair != null) {
			if (originSlotId == pair.first) {
				slotId = 0;
			} else if (originSlotId == pair.second) {
				slotId = 1;
			}
		}

		String operator = MsimMiuiUtilsDelegate.getSimOperator(slotId, htcMSimTelephonyManager, methodName);

		// When the operator is null or empty, the first five characters of the subscriber id are
		// used; if the subscriber id is null or shorter than five, the empty or null operator is
		// returned.
		if (operator == null || operator.length() == 0) {
			String subscriberId = getSubscriberId(originSlotId);
			// fall back to the first five digits of the subscriber id
			if (subscriberId != null && subscriberId.length() >= 5) {
				operator = subscriberId.substring(0, 5);

				Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
				return operator;
			}
		}

		Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);
		return operator;
	}

	@Override
	public String getNetworkOperator(int slotId) {
		if (NEW_HTC_ROM) {
			if (slotId == 0) {
				slotId = 10;
			} else if (slotId == 1) {
				slotId = 11;
			}
		} else if (DUAL_PHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 2;
			} else if (slotId == 1) {
				slotId = 1;
			}
		} else if (DUAL_GSMPHONE_ENABLE) {
			if (slotId == 0) {
				slotId = 1;
			} else if (slotId == 1) {
				slotId = 5;
			}
		}

		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getNetworkOperatorExt";
		return MsimMiuiUtilsDelegate.getNetworkOperator(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public String getLine1Number(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getLine1NumberExt";
		return MsimMiuiUtilsDelegate.getLine1Number(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public int getDataState(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getDataStateExt";
		return MsimMiuiUtilsDelegate.getDataState(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public int getCallState(int slotId) {
		Object teleManager = getMSimTelephonyManager(slotId);
		String methodName = "getCallStateExt";
		return MsimMiuiUtilsDelegate.getCallState(slotId, teleManager, methodName);
	}

	@Override
	public void listen(PhoneStateListener listener, int events, int slotId) {
		Object tm = getTelephonyManager(slotId);
		Class<?>[] parameterTypes = new Class<?>[] { PhoneStateListener.class, int.class };
		Object[] args = new Object[] { listener, events };

		try {
			ReflecterHelper.invokeMethod(tm, "listen", parameterTypes, args);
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
	public boolean isNetworkRoaming(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "isNetworkRoamingExt";
		return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public boolean isSimInserted(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "hasIccCardExt";
		if (slotId == 0) {
			slotId = getDefMainPhoneType();
		}

		else if (slotId == 1) {
			slotId = getDefSubPhoneType();
		}

		return MsimMiuiUtilsDelegate.isSimInserted(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public int getSimIconRes(Context context, int slotId) {
		int res = 0;
		TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, slotId);

		if (simInfo != null) {
			res = SIM_SLOT_ICON[slotId];
		}

		return res;
	}

	@Override
	public String getDeviceId(int slotId) {
		Object htcMSimTelephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getDeviceIdExt";
		return MsimMiuiUtilsDelegate.getDeviceId(slotId, htcMSimTelephonyManager, methodName);
	}

	@Override
	public String getIccId(int slotId) {
		String iccId = null;

		Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);

		if (!isSimInserted(slotId)) {
			iccId = null;
		} else {
			iccId = getSubscriberId(slotId);

			if (iccId == null || iccId.length() == 0) {
				iccId = getSimSerialNumber(slotId);
			}

			// Whitespace-only results become null, so callers need only a null check.
			if (iccId != null) {
				if (iccId.trim().length() == 0) {
					iccId = null;
				}
			}
		}

		return iccId;
	}

	@Override
	public void putCallIntentExtra(Intent intent, int slotId) {
		int mainPhoneSlot = getDefMainPhoneType();
		int subPhoneSlot = getDefSubPhoneType();
		String simIdKey = SIM_ID_KEY;

		MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, simIdKey, mainPhoneSlot, subPhoneSlot);
	}

	@Override
	public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
		int mainPhoneSlot = getDefMainPhoneType();
		int subPhoneSlot = getDefSubPhoneType();

		if(MsimUtils.isHtc802d() || MsimUtils.isHtc809d() || MsimUtils.isHtc802AboveKitKat() || MsimUtils.isHtcD816w() || MsimUtils.isHtc919d_KitKat() ) {
			mainPhoneSlot = 10;
			subPhoneSlot = 11;
		}


		int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, mainPhoneSlot, subPhoneSlot);

		if (slotId != -1) {
			String icc = getIccId(slotId);
			TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, icc);
			if (simInfo == null) {
				slotId = -1;
			} else {
				slotId = (int) simInfo.mSimId;
			}
		}

		return slotId;
	}

	@Override
	public int getLocalSmsSimIdBySlot(int slot) {
		int localSmsSim = -1;

		if (slot == 0) {
			localSmsSim = 1;
		} else if (slot == 1) {
			localSmsSim = 2;
		}

		return localSmsSim;
	}

	@Override
	public int getSmsSlotIdByIntent(Intent intent) {
		int slotId = -1;

		int originSlotId = intent.getIntExtra(SIM_ID_KEY, -1);
		int mainPhoneSlot = getDefMainPhoneType();
		int subPhoneSlot = getDefSubPhoneType();

		// If both HTC calls fail they return -1, and an intent with no phone_type extra also reads
		// as -1, so a missing extra is never matched against them here.
		if (originSlotId != -1 && originSlotId == mainPhoneSlot) {
			slotId = 0;
		} else if (originSlotId != -1 && originSlotId == subPhoneSlot) {
			slotId = 1;
		}

		Pair<Integer, Integer> pair = MsimDebugUtils.getCustomAdaptedSchemePair("sms_receive_slot_index");

		if (pair != null) {

			if (originSlotId == pair.first) {
				slotId = 0;
			} else if (originSlotId == pair.second) {
				slotId = 1;
			}

		}

		Log.d("MsimMiuiUtils", "getSmsSlotIdByIntent: slotId = " + slotId + " action : " + intent.getAction());
		// Action fallback: SMS_RECEIVED with format "3gpp" gives 1 and "3gpp2" gives 0;
		// GSM_SMS_RECEIVED and WAP_PUSH_GSM_RECEIVED give 1; WAP_PUSH_RECEIVED gives 0; any other
		// action leaves -1.
		if (slotId == -1) {

			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				String format = intent.getStringExtra("format");
				if ("3gpp".equals(format)) {
					slotId = 1;
				}
				else if ("3gpp2".equals(format)) {
					slotId = 0;
				}
			}

			else if (intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")) {
				slotId = 1;
			}

			else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
				slotId = 0;
			}

			else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")) {
				slotId = 1;
			}

		}

		return slotId;
	}

	@Override
	public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
		Class<?>[] paramsTypes = new Class[] { int.class, String.class };
		Object[] params = new Object[] { ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId) };
		Integer ret = null;

		try {
			ret = (Integer) ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeature", paramsTypes, params);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + params[1] + " result = " + ret);
		return ret;
	}

	@Override
	public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
		Class<?>[] paramsTypes = new Class[] { int.class, String.class };
		Object[] params = new Object[] { ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId) };
		Integer ret = null;

		try {
			ret = (Integer) ReflecterHelper.invokeMethod(connMgr, "stopUsingNetworkFeature", paramsTypes, params);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + params[1] + " result = " + ret);
		return ret;
	}

	@Override
	public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
		Class<?>[] paramsTypes = new Class[] { int.class, int.class };
		Object[] params = new Object[] { getNetworkTypeBySlotId(slotId), hostAddress };
		Boolean ret = null;

		try {
			ret = (Boolean) ReflecterHelper.invokeMethod(connMgr, "requestRouteToHost", paramsTypes, params);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + params[1] + " result = " + ret);
		return ret;
	}

	@Override
	public int getNetworkTypeBySlotId(int slotId) {
		int networkType = SLOT1_MMS_NETWORKTYPE;
		if (slotId == 0)
			networkType = SLOT1_MMS_NETWORKTYPE;
		else if (slotId == 1)
			networkType = SLOT2_MMS_NETWORKTYPE;

		return networkType;
	}

	@Override
	public String getFeatureEnableMmsBySlotId(int slotId) {
		String featureName = SLOT1_MMS_FEATURE_NAME;
		if (slotId == 0)
			featureName = SLOT1_MMS_FEATURE_NAME;
		else if (slotId == 1)
			featureName = SLOT2_MMS_FEATURE_NAME;

		return featureName;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------
	// private area
	private Object mTelephonyManager = null;
	/**
	 * Manager objects are cached after the first successful lookup and shared by all slots; the
	 * getters ignore their slotId argument.
	 */
	private Object mMSimTelephonyManager = null;
	private Object mSmsManager = null;

	/**
	 * Calls the platform's static getDefault through reflection with no arguments. On failure the
	 * field stays null, so the next call retries, and the exception surfaces as a
	 * RuntimeException.
	 */
	protected synchronized Object getTelephonyManager(int slotId) {
		if (null == mTelephonyManager) {
			String className = "android.telephony.TelephonyManager";
			String methodName = "getDefault";
			Class<?>[] parameterTypes = null;
			Object[] args = null;

			try {
				mTelephonyManager = ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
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

	@Override
	protected synchronized Object getMSimTelephonyManager(int slotId) {
		if (null == mMSimTelephonyManager) {
			String className = "com.htc.service.HtcTelephonyManager";
			String methodName = "getDefault";
			Class<?>[] parameterTypes = null;
			Object[] args = null;

			try {
				mMSimTelephonyManager = ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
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

		return mMSimTelephonyManager;
	}

	/**
	 * Lazily obtains the platform default SmsManager that both send methods invoke their vendor
	 * Ext methods on.
	 */
	protected synchronized Object getSmsManager(int slotId) {
		if (null == mSmsManager) {
			String className = "android.telephony.SmsManager";
			String methodName = "getDefault";
			Class<?>[] parameterTypes = null;
			Object[] args = null;

			try {
				mSmsManager = ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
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
	
	/**
	 * Accepts the four codes getPhoneTypeByName can produce (1, 2, 3, 5) plus 10 and 11 from the
	 * NEW_HTC_ROM translation; 0, the unknown-name result, is rejected.
	 */
	private boolean isValidPhoneType(int phoneType) {
		boolean result = false;
		switch (phoneType) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 10:
        case 11:        
        	result = true;
        	break;
		}
		return result;
	}

	/**
	 * Case-insensitive name-to-code mapping: GSM→1, CDMA→2, SIP→3, SubGSM→5; null or any other
	 * name gives 0.
	 */
	private int getPhoneTypeByName(String phoneName) {
		int type = 0;
		if (phoneName == null)
			return 0;
		if (phoneName.equalsIgnoreCase("GSM")) {
			type = 1;
		} else if (phoneName.equalsIgnoreCase("CDMA")) {
			type = 2;
		} else if (phoneName.equalsIgnoreCase("SIP")) {
			type = 3;
		} else if (phoneName.equalsIgnoreCase("SubGSM")) {
			type = 5;
		}
		
		return type;
	}
	  
	/**
	 * Returns false when the vendor call fails for any reflected reason or yields null; failures
	 * are logged at info level only.
	 */
	public static boolean dualPhoneEnable() {
		String className = "com.htc.service.HtcTelephonyManager";
		String methodName = "dualPhoneEnable";
		Class<?>[] parameterTypes = null;
		Object[] args = null;
		Boolean ret = null;

		try {
			ret = (Boolean) ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
		} catch (IllegalArgumentException e) {
			Log.i("MsimMiuiUtils", " request dualPhoneEnable failed! ", e);
		} catch (NoSuchMethodException e) {
			Log.i("MsimMiuiUtils", " request dualPhoneEnable failed! ", e);
		} catch (InvocationTargetException e) {
			Log.i("MsimMiuiUtils", " request dualPhoneEnable failed! ", e);
		} catch (ClassNotFoundException e) {
			Log.i("MsimMiuiUtils", " request dualPhoneEnable failed! ", e);
		} catch (IllegalAccessException e) {
			Log.i("MsimMiuiUtils", " request dualPhoneEnable failed! ", e);
		}

		return ret != null ? ret.booleanValue() : false;
	}

	/**
	 * Same failure handling as dualPhoneEnable, for the dual-GSM probe.
	 */
	public static boolean dualGSMPhoneEnable() {
		String className = "com.htc.service.HtcTelephonyManager";
		String methodName = "dualGSMPhoneEnable";
		Class<?>[] parameterTypes = null;
		Object[] args = null;
		Boolean ret = null;

		try {
			ret = (Boolean) ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
		} catch (IllegalArgumentException e) {
			Log.i("MsimMiuiUtils", " request dualGSMPhoneEnable failed! ", e);
		} catch (NoSuchMethodException e) {
			Log.i("MsimMiuiUtils", " request dualGSMPhoneEnable failed! ", e);
		} catch (InvocationTargetException e) {
			Log.i("MsimMiuiUtils", " request dualGSMPhoneEnable failed! ", e);
		} catch (ClassNotFoundException e) {
			Log.i("MsimMiuiUtils", " request dualGSMPhoneEnable failed! ", e);
		} catch (IllegalAccessException e) {
			Log.i("MsimMiuiUtils", " request dualGSMPhoneEnable failed! ", e);
		}

		return ret != null ? ret.booleanValue() : false;
	}

	/**
	 * Actually invokes the named static method with no arguments. It returns true only if that
	 * call completes, so a method that needs arguments or throws counts as absent.
	 */
	public static boolean checkStaticMethodExist(String methodName) {
		boolean ret = false;

		String className = "com.htc.service.HtcTelephonyManager";
		Class<?>[] parameterTypes = null;
		Object[] args = null;

		try {
			ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
			ret = true;
		} catch (IllegalArgumentException e) {
			Log.i("MsimMiuiUtils", " checkStaticMethodExist failed : " + methodName, e);
		} catch (NoSuchMethodException e) {
			Log.i("MsimMiuiUtils", " checkStaticMethodExist failed : " + methodName, e);
		} catch (InvocationTargetException e) {
			Log.i("MsimMiuiUtils", " checkStaticMethodExist failed : " + methodName, e);
		} catch (ClassNotFoundException e) {
			Log.i("MsimMiuiUtils", " checkStaticMethodExist failed : " + methodName, e);
		} catch (IllegalAccessException e) {
			Log.i("MsimMiuiUtils", " checkStaticMethodExist failed : " + methodName, e);
		}

		return ret;
	}

	/**
	 * Queried afresh on every call rather than cached; returns -1 when the vendor call fails or
	 * returns null, and callers pass that -1 on unchanged.
	 */
	private int getDefMainPhoneType() {
		Integer ret = null;

		String className = "com.htc.service.HtcTelephonyManager";
		String methodName = "getDefMainPhoneType";
		Class<?>[] parameterTypes = null;
		Object[] args = null;

		try {
			ret = (Integer) ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
		} catch (IllegalArgumentException e) {
			Log.i("MsimMiuiUtils", " getDefMainPhoneType failed! ", e);
		} catch (NoSuchMethodException e) {
			Log.i("MsimMiuiUtils", " getDefMainPhoneType failed! ", e);
		} catch (InvocationTargetException e) {
			Log.i("MsimMiuiUtils", " getDefMainPhoneType failed! ", e);
		} catch (ClassNotFoundException e) {
			Log.i("MsimMiuiUtils", " getDefMainPhoneType failed! ", e);
		} catch (IllegalAccessException e) {
			Log.i("MsimMiuiUtils", " getDefMainPhoneType failed! ", e);
		}

		if (ret != null)
			Log.d("MsimMiuiUtils", " getDefMainPhoneType = " + ret);

		return ret != null ? ret.intValue() : -1;
	}

	/**
	 * Counterpart of getDefMainPhoneType for the secondary phone, with the same -1 result on
	 * failure.
	 */
	private int getDefSubPhoneType() {
		Integer ret = null;

		String className = "com.htc.service.HtcTelephonyManager";
		String methodName = "getDefSubPhoneType";
		Class<?>[] parameterTypes = null;
		Object[] args = null;

		try {
			ret = (Integer) ReflecterHelper.invokeStaticMethod(className, methodName, args, parameterTypes);
		} catch (IllegalArgumentException e) {
			Log.i("MsimMiuiUtils", " getDefSubPhoneType failed! ", e);
		} catch (NoSuchMethodException e) {
			Log.i("MsimMiuiUtils", " getDefSubPhoneType failed! ", e);
		} catch (InvocationTargetException e) {
			Log.i("MsimMiuiUtils", " getDefSubPhoneType failed! ", e);
		} catch (ClassNotFoundException e) {
			Log.i("MsimMiuiUtils", " getDefSubPhoneType failed! ", e);
		} catch (IllegalAccessException e) {
			Log.i("MsimMiuiUtils", " getDefSubPhoneType failed! ", e);
		}

		if (ret != null)
			Log.d("MsimMiuiUtils", " getDefSubPhoneType = " + ret);

		return ret != null ? ret.intValue() : -1;
	}
}
