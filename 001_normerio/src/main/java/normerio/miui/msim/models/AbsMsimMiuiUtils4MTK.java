/*
 * Implements IMsimMiuiUtils for two-slot devices by reaching telephony, SMS and connectivity calls
 * through reflection and binder lookups. Most per-slot queries fetch one lazily cached telephony
 * manager object and hand it, together with the slot and a method name ending in "Gemini", to
 * MsimMiuiUtilsDelegate. SMS sends pick an ISms binder per slot from a lazily built two-entry
 * array. The id translation methods map slots to compat ids 1 and 2 and resolve MIUI sim ids
 * through TelephonyEx.SIMInfo records looked up by the value getIccId returns.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.IMsimMiuiUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

/**
 * Declared abstract, so only subclasses are instantiated. They may reassign the protected slot
 * fields, and every slot comparison below reads those fields rather than fixed numbers.
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public abstract class AbsMsimMiuiUtils4MTK implements IMsimMiuiUtils {
	/**
	 * Slot indexes used by the slot comparisons and by the mapping to compat ids 1 and 2. They
	 * default to 0 and 1.
	 */
	protected int SLOT_ID_1 = 0;
	protected int SLOT_ID_2 = 1;
	/**
	 * Shared object returned by TelephonyManager.getDefault. getTelephonyManager creates it on
	 * first use and reuses it for every slot.
	 */
	private Object mTelephonyManager = null;
	/**
	 * SMS binders indexed by slot (0 and 1), built once by getMSimSmsManager.
	 */
	private ISms[] mMSimSmsManager = null;

	@Override
	public int getSimState(int slotId) {
		// The slot does not select the manager object. It travels to the delegate alongside the
		// method name, as in every Gemini-style query in this class.
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getSimStateGemini";
		return MsimMiuiUtilsDelegate.getSimState(slotId, telephonyManager, methodName);
	}

	@Override
	public String getSimSerialNumber(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getSimSerialNumberGemini";
		return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId, telephonyManager, methodName);
	}

	@Override
	public int getPhoneType(int slotId) {
		throw new UnsupportedOperationException("support waiting");
	}

	@Override
	public String getSubscriberId(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getSubscriberIdGemini";
		return MsimMiuiUtilsDelegate.getSubscriberId(slotId, telephonyManager, methodName);
	}

	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int miuiSimId) {
		// miuiSimId is used directly as the array index, so 0 and 1 select the isms and isms2
		// binders, while 2 or more hands a null binder to the delegate.
		ISms iSms = getMSimSmsManager(miuiSimId);
		MsimMiuiUtilsDelegate.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, miuiSimId, iSms);
	}

	@Override
	public void sendMultipartTextMessage(String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents, int miuiSimId) {
		ISms iSms = getMSimSmsManager(miuiSimId);
		MsimMiuiUtilsDelegate.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, miuiSimId, iSms);
	}

	@Override
	public int copyTextMessageToIccCard(String scAddress, String address, List<String> text,
			int status, long timestamp, int miuiSimId) {
		throw new UnsupportedOperationException("support waiting");
	}

	@Override
	public void setLastIncomingSmsSimId(int slotInfoSimId) {
		// do nothing
	}

	@Override
	public String getSimOperator(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getSimOperatorGemini";
		String ret = MsimMiuiUtilsDelegate.getSimOperator(slotId, telephonyManager, methodName);
		// A null or empty reply from the delegate triggers the fallback. Any other reply is
		// returned unchanged.
		if (ret == null || ret.length() == 0) {
			// If the ret is empty, take the operator from the first five digits of the subscriberId
			String subscriberId = getSubscriberId(slotId);
			// Shorter or missing ids leave ret as it was, null or empty. For example, subscriberId
			// "123456789" yields operator "12345".
			if ((subscriberId != null) && (subscriberId.length() >= 5)) {
				ret = subscriberId.substring(0, 5);
				Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + ret);
			}
		}
		return ret;
	}

	@Override
	public String getNetworkOperator(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getNetworkOperatorGemini";
		return MsimMiuiUtilsDelegate.getNetworkOperator(slotId, telephonyManager, methodName);
	}

	@Override
	public String getLine1Number(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getLine1NumberGemini";
		return MsimMiuiUtilsDelegate.getLine1Number(slotId, telephonyManager, methodName);
	}

	@Override
	public int getDataState(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getDataStateGemini";
		return MsimMiuiUtilsDelegate.getDataState(slotId, telephonyManager, methodName);
	}

	@Override
	public int getCallState(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getCallStateGemini";
		return MsimMiuiUtilsDelegate.getCallState(slotId, telephonyManager, methodName);
	}

	@Override
	public void listen(PhoneStateListener listener, int events, int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "listenGemini";
		MsimMiuiUtilsDelegate.listen(listener, events, slotId, telephonyManager, methodName);
	}

	@Override
	public boolean isNetworkRoaming(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "isNetworkRoamingGemini";
		return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId, telephonyManager, methodName);
	}

	@Override
	public String getScAddress(int slotId) {
		// not support, return null
		return null;
	}

	@Override
	public boolean setScAddress(String scNumber, int slotId) {
		// not support, return false;
		return false;
	}

	@Override
	public boolean isSimInserted(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "hasIccCardGemini";
		return MsimMiuiUtilsDelegate.isSimInserted(slotId, telephonyManager, methodName);
	}
	
	@Override
	public boolean isFdnEnabled(int slotId) {
		throw new UnsupportedOperationException("support waiting");
	}

	@Override
	public boolean isRadioOn(ContentResolver cr, int simId) {
		throw new UnsupportedOperationException("support waiting");
	}

	@Override
	public boolean isSimInfoReady() {
		throw new UnsupportedOperationException("support waiting");
	}

	@Override
	public int getFreeAdn(Context context, int miuiSimId) {
		throw new UnsupportedOperationException("unsupported");
	}

	@Override
	public int getSimCapacity(Context context, int miuiSimId) {
		throw new UnsupportedOperationException("unsupported");
	}

	@Override
	public boolean isSimUsimType(int miuiSimId) {
		throw new UnsupportedOperationException("unsupported");
	}

	@Override
	public boolean isPhoneBookReady(int simId) {
		throw new UnsupportedOperationException("unsupported");
	}

	@Override
	public int getSimIconRes(Context context, int simId) {
		TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, simId);
		// Finding a SIMInfo for the slot counts as a card being present. In that case the icon
		// comes from SIM_SLOT_ICON at the same index; otherwise the result is 0.
		return simInfo != null ? SIM_SLOT_ICON[simId] : 0;
	}

	@Override
	public String getDeviceId(int slotId) {
		Object telephonyManager = getTelephonyManager(slotId);
		final String methodName = "getDeviceIdGemini";
		return MsimMiuiUtilsDelegate.getDeviceId(slotId, telephonyManager, methodName);
	}

	@Override
	public String getIccId(int slotId) {
		Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
		// The value returned here is the subscriber id first and the SIM serial number only when
		// that id is null or empty. Both id translation methods below look SIMInfo records up with
		// it.
		String iccId = getSubscriberId(slotId);
		if (iccId == null || iccId.length() == 0) {
			iccId = getSimSerialNumber(slotId);
		}
		// A value that is only whitespace, such as "  ", becomes null, so callers never receive a
		// blank id.
		if (iccId != null && iccId.trim().length() == 0) {
			iccId = null;
		}
		return iccId;
	}

	@Override
	public void putCallIntentExtra(Intent intent, int slotId) {
		final int SIM_ID_1 = 0;
		final int SIM_ID_2 = 1;
		String extraNameSlot = "com.android.phone.extra.slot";
		// The same slot is written under two extra keys, "com.android.phone.extra.slot" and
		// "simId", both with sim ids 0 and 1.
		MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, extraNameSlot, SIM_ID_1, SIM_ID_2);
		/** This is for mtk diff **/
		String SIM_ID_KEY = "simId";
		MsimMiuiUtilsDelegate.putCallIntentExtra(intent, slotId, SIM_ID_KEY, SIM_ID_1, SIM_ID_2);

		// Set on every call intent, whatever the slot.
		intent.putExtra("com.android.phone.force.slot", true);
	}

	@Override
	public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
		//in compat, 1 is for sim1 and 2 is for sim2
		int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(context, calllogSimId, 1, 2);
		// -1 means the call log id matched neither 1 nor 2. A matched slot is then replaced by the
		// MIUI sim id of the SIMInfo record that has that slot's ICC id, or -1 when no record
		// exists.
		if (slotId != -1) {
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo siminfo = TelephonyEx.SIMInfo
					.getSIMInfoByICCId(context, iccId);
			if (siminfo == null) {
				slotId = -1;
			} else {
				// mSimId is narrowed to int by the cast.
				slotId = (int)siminfo.mSimId;
			}
		}
		return slotId;
	}

	@Override
	public int getMiuiSimIdBySmsSimId(Context context, int messageSimId) {
		// in compat, 1 is for sim1 and  2 is for sim2
		int sim1id = getLocalSmsSimIdBySlot(SLOT_ID_1);
		// With the default slot fields these are 1 and 2, so an SMS sim id of 2 resolves to slot 1
		// before the SIMInfo lookup below.
		int sim2id = getLocalSmsSimIdBySlot(SLOT_ID_2);
		int slotId = MsimMiuiUtilsDelegate.getSlotIdBySmsSimId(messageSimId, sim1id, sim2id);		
		if (slotId != -1) {
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo siminfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
			if (siminfo == null) {
				slotId = -1;
			} else {
				slotId = (int)siminfo.mSimId;
			}
		}
		return slotId;
	}

	@Override
	public int getLocalSmsSimIdByMiuiSimId(Context context, int miuiSimId) {
		// -1 means no inserted card carries this MIUI sim id. It is returned as is, with only a
		// log line.
		int slotId = TelephonyEx.SIMInfo.getSlotById(context, miuiSimId);
		if (slotId == -1) {
			Log.d("MsimMiuiUtils", "The sim card is not be inserted ,miuiSimId = " + miuiSimId);
		} else {
			// The slot variable is reused to hold the result. A slot of 0 becomes compat id 1.
			int smsSimId = getLocalSmsSimIdBySlot(slotId);
			Log.d("MsimMiuiUtils", "getLocalSmsSimIdByMiuiSimId: miuiSimId = " + miuiSimId + " localSmsSimId = " + smsSimId);
			slotId = smsSimId;
		}
		return slotId;
	}

	@Override
	public int getLocalSmsSimIdBySlot(int slot) {
		// Slot 0 maps to 1 and slot 1 to 2 (with the default fields). Any other slot, including a
		// negative one, gives -1.
		if (slot == SLOT_ID_1) {
			// in compat, 1 is for sim1
			return 1;
		} else if (slot == SLOT_ID_2) {
			// in compat, 2 is for sim2
			return 2;
		} else {
			return -1;
		}
	}

	@Override
	public int getSmsSlotIdByIntent(Intent intent) {
		final String SIM_ID = "simId";
		// The delegate reads the slot from the intent's "simId" extra.
		return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, SIM_ID);
	}

	@Override
	public int startUsingNetworkFeature(ConnectivityManager connectivityManager, int slotId) {
		Class<?>[] clsArray = new Class[] {int.class, String.class, int.class};
		// Arguments are the mobile network type, the feature string for the slot and the slot
		// itself. They match the (int, String, int) signature looked up by reflection.
		Object[] objectArray = new Object[] {ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId), slotId};
		Integer result = null;

		// Every reflection failure, including a missing method, is rethrown unchecked, so callers
		// see a RuntimeException rather than an error code.
		try {
			Object object = ReflecterHelper.invokeMethod(connectivityManager, "startUsingNetworkFeatureGemini", clsArray, objectArray);
			result = (Integer)object;
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// result is unboxed here and again on return.
		Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + objectArray[1] + " result = " + result.intValue());
		return result;
	}

	@Override
	public int stopUsingNetworkFeature(ConnectivityManager connectivityManager, int slotId) {
		Class<?>[] clsArray = new Class[] {int.class, String.class, int.class};
		// Uses the same argument layout as startUsingNetworkFeature, so a start and stop for one
		// slot name the same feature.
		Object[] objectArray = new Object[] {ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId), slotId};
		Integer result = null;

		try {
			Object object = ReflecterHelper.invokeMethod(connectivityManager, "stopUsingNetworkFeatureGemini", clsArray, objectArray);
			result = (Integer)object;
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + objectArray[1] + " result = " + result.intValue());
		return result;
	}

	@Override
	public boolean requestRouteToHost(ConnectivityManager connectivityManager, int ipAddress, int slotId) {
		Class<?>[] clsArray = new Class[] {int.class, int.class};
		// The network type comes from getNetworkTypeBySlotId and is followed by the raw int
		// address, matching the (int, int) signature.
		Object[] objectArray = new Object[] {getNetworkTypeBySlotId(slotId), ipAddress};
		Boolean result = null;

		try {
			Object object = ReflecterHelper.invokeMethod(connectivityManager, "requestRouteToHost", clsArray, objectArray);
			result = (Boolean)object;
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + objectArray[1] + " result = " + result.booleanValue());
		return result;
	}

	@Override
	public int getNetworkTypeBySlotId(int slotId) {
		// Every slot, including ones that match neither field, yields 2.
		int networkType = 2;

		if (slotId == SLOT_ID_1) {
			networkType = 2;
		} else if (slotId == SLOT_ID_2) {
			networkType = 2;
		}
		return networkType;
	}

	@Override
	public String getFeatureEnableMmsBySlotId(int slotId) {
		String FEATURE_ENBLE_MMS = "enableMMS";

		// Every slot, known or not, receives "enableMMS".
		String feature = FEATURE_ENBLE_MMS;
		if (slotId == SLOT_ID_1) {
			feature = FEATURE_ENBLE_MMS;
		} else if (slotId == SLOT_ID_2) {
			feature = FEATURE_ENBLE_MMS;
		}
		return feature;
	}

	/**
	 * synchronized so concurrent first calls create the manager only once. slotId is ignored, and
	 * every caller gets the same object.
	 */
	protected synchronized Object getTelephonyManager(int slotId) {
		if (mTelephonyManager == null) {
			// getDefault is invoked statically, with null passed for both the parameter-type array
			// and the argument array. Any failure is rethrown unchecked and leaves the field null,
			// so the next call tries again.
			try {
				Object obj = ReflecterHelper.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getDefault",
						null, null);
				mTelephonyManager = obj;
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

	protected synchronized ISms getMSimSmsManager(int slotId) {
		if (mMSimSmsManager == null) {
			try {
				// The array is fixed at two entries: index 0 holds the "isms" service and index 1
				// holds "isms2".
				mMSimSmsManager = new ISms[2];
				mMSimSmsManager[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
				mMSimSmsManager[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			}
		}
		// A slotId of 2 or more returns null instead of indexing past the end.
		return mMSimSmsManager != null && mMSimSmsManager.length > slotId ? mMSimSmsManager[slotId] : null;
	}
}
