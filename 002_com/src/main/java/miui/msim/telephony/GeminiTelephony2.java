/*
 * Implements SimManager over one shared telephony object. Most queries pass the slot, that object
 * and a method name ending in Gemini to MsimUtilsDelegate, while phone-state listening and the
 * data-connection calls use ReflecterHelper directly. getInstance returns one shared object, and
 * the telephony object and both SMS proxies are fetched on first use and then reused. Reflection
 * failures here are rethrown as unchecked RuntimeException rather than turned into default values.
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
import normerio.miui.msim.common.ReflecterHelper;
import miui.msim.provider.SimInfo;

public class GeminiTelephony2 implements SimManager {

	/**
	 * Private, so instances come only from getInstance.
	 */
	private GeminiTelephony2() {}
	private static GeminiTelephony2 instance;

	/**
	 * Synchronized on the class, so concurrent first calls cannot each see null and build separate
	 * instances.
	 */
	public synchronized static GeminiTelephony2 getInstance() {
		if (instance == null) {
			instance = new GeminiTelephony2();
		}
		return instance;
	}

	/**
	 * Holds the TelephonyManager.getDefault result, fetched once by getTelephonyManager and reused
	 * for every slot.
	 */
	private Object telephonyManager = null;
	/**
	 * Index 0 holds the isms proxy and index 1 the isms2 proxy; the field is null until the first
	 * send.
	 */
	private ISms[] smsServices = null;

	@Override
	public int getSimStateCode(int slotId) {
		// The delegate-backed getters all pass the slot, the cached telephony object and the name
		// of the method to run on it.
		return MsimUtilsDelegate.getSimState(slotId, getTelephonyManager(slotId), "getSimStateGemini");
	}

	public String getSimSerialNumber(int slotId) {
		return MsimUtilsDelegate.getSimSerialNumber(slotId, getTelephonyManager(slotId), "getSimSerialNumberGemini");
	}

	@Override
	public String getSimOperator(int slotId) {
		// getSimSerial uses this result as its fallback source, and getPhoneNumber uses it as its
		// first choice.
		return MsimUtilsDelegate.getSubscriberId(slotId, getTelephonyManager(slotId), "getSubscriberIdGemini");
	}

	@Override
	public void sendSmsWithIntents(String destAddr, String scAddr, String content,
			PendingIntent sentIntent, PendingIntent deliveryIntent,int slotId) {
		// For slotId 2 or higher getSmsServices returns null, and that null reaches the delegate
		// unchanged.
		MsimUtilsDelegate.sendTextMessage(destAddr, scAddr, content, sentIntent, deliveryIntent, slotId, getSmsServices(slotId));
	}

	@Override
	public void sendMultipartSms(String destAddr, String scAddr, ArrayList<String> messages,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
		MsimUtilsDelegate.sendMultipartTextMessage(destAddr, scAddr, messages, sentIntents, deliveryIntents,
				slotId, getSmsServices(slotId));
	}

	/**
	 * Does nothing here; the call is accepted and ignored.
	 */
	@Override
	public void setSlotDefault(int slotId) {
	}

	@Override
	public String getSimSerial(int slotId) {
		String simOperator = MsimUtilsDelegate.getSimOperator(slotId, getTelephonyManager(slotId),
				"getSimOperatorGemini");
		if (simOperator == null || simOperator.length() == 0) {
			// fall back to the MCC/MNC prefix of the subscriber id
			String subscriberId = getSimOperator(slotId);
			// Needs at least five characters. Example: subscriber id 123456789012345 gives 12345,
			// while a null or four-character id leaves the first null or empty result in place.
			if (subscriberId != null && subscriberId.length() >= 5) {
				simOperator = subscriberId.substring(0, 5);
				Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = "
						+ simOperator);
			}
		}
		return simOperator;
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
	public String getSimCarrierName(int slotId) {
		return null;
	}

	@Override
	public boolean hasCarrierPrivilege(String pkgName, int subId) {
		return false;
	}

	@Override
	public int getSlotStatus(Context context, int slotId) {
		// A SimInfo record for the slot selects SimManager.SIM_ICONS[slotId], otherwise 0; when a
		// record exists, slotId must be a valid index into that array.
		return SimInfo.getSimInfoBySlot(context, slotId) != null ? SimManager.SIM_ICONS[slotId] : 0;
	}

	@Override
	public void listenPhoneState(PhoneStateListener listener, int events, int slot) {
		Object tm = getTelephonyManager(slot);
		// listenGemini takes the slot as a third int, so these types must match its signature
		// exactly or the lookup throws NoSuchMethodException, which is wrapped below.
		Class<?>[] parameterTypes = { PhoneStateListener.class, int.class, int.class };
		Object[] parameterVals = { listener, events, slot };
		try {
			ReflecterHelper.invokeMethod(tm, "listenGemini", parameterTypes, parameterVals);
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
	public String getSimNumber(int slot) {
		return MsimUtilsDelegate.getDeviceId(slot, getTelephonyManager(slot), "getDeviceIdGemini");
	}

	@Override
	public boolean isSimEnabled(int slot) {
		return MsimUtilsDelegate.isSimInserted(slot, getTelephonyManager(slot), "hasIccCardGemini");
	}

	@Override
	public boolean isSimReady(int slot) {
		return MsimUtilsDelegate.isNetworkRoaming(slot, getTelephonyManager(slot), "isNetworkRoamingGemini");
	}

	@Override
	public String getPhoneNumber(int slotId) {
		Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
		// getSimSerialNumber is the fallback when this is null or empty; the resulting string is
		// the SimInfo.getSimInfoByIccId key in getSubIdForSlot and getSlotForSubId.
		String iccId = getSimOperator(slotId);
		if (iccId == null || iccId.length() == 0) {
			iccId = this.getSimSerialNumber(slotId);
		}
		return iccId;
	}

	@Override
	public void sendSimIntent(Intent intent, int slotId) {
		MsimUtilsDelegate.putSlotExtra(intent, slotId, "com.android.phone.extra.slot",
				0, 1);
	}

	@Override
	public int getSubIdForSlot(Context context, int slotId) {
		// The delegate gets 1 and 2 here, while the intent and SMS mappings use 0 and 1; a result
		// of -1 means no slot and is returned as is.
		int subId = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId,
				1, 2);
		if (subId != -1) {
			// Example: if slot 0 is found, getPhoneNumber(0) is the key and that record's
			// subscriptionId is returned cast to int; no record gives -1.
			SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber(subId));
			subId = info == null ? -1 : (int) info.subscriptionId;
		}
		return subId;
	}

	@Override
	public int getSlotForSubId(Context context, int subId) {
		// Follows the same two steps as getSubIdForSlot, starting from the delegate's SMS mapping
		// with 0 and 1.
		int returnSubId = MsimUtilsDelegate.getSlotIdBySmsSimId(
				subId, 0, 1);
		if (returnSubId != -1) {
			SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber(returnSubId));
			returnSubId = info == null ? -1 : (int) info.subscriptionId;
		}
		return returnSubId;
	}

	@Override
	public int getIntentSlot(Intent intent) {
		return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "simSlot");
	}

	@Override
	public int getDataState(ConnectivityManager connectivityManager, int subId) {
	    Class<?>[] parameterTypes = { int.class, String.class };
	    Object[] parameterVals = { ConnectivityManager.TYPE_MOBILE, "enableMMS" };
	    // subId 1 gives enableMMSSecondary; 0 and every other value keep enableMMS.
	    if (subId == 0) {
	        parameterVals[1] = "enableMMS";
	    } else if (subId == 1) {
	        parameterVals[1] = "enableMMSSecondary";
	    }

		Integer result;
		try {
			// Makes a reflective call on the supplied ConnectivityManager; the returned Integer is
			// logged and unboxed as the result.
			result = (Integer)ReflecterHelper.invokeMethod(connectivityManager,
					"startUsingNetworkFeature", parameterTypes, parameterVals);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + subId + " feature = " + parameterVals[1] + " result = " + result.intValue());
		return result;
	}

	@Override
	public int getDataConnectionState(ConnectivityManager connectivityManager, int subId) {
		Class<?>[] parameterTypes = { int.class, String.class };
		Object[] parameterVals = { ConnectivityManager.TYPE_MOBILE, "enableMMS" };
	    // Uses the same feature choice as getDataState, so a stop names the feature its matching
	    // start used.
	    if (subId == 0) {
	        parameterVals[1] = "enableMMS";
	    } else if (subId == 1) {
	        parameterVals[1] = "enableMMSSecondary";
	    }

		Integer result;
		try {
			result = (Integer)ReflecterHelper.invokeMethod(connectivityManager,
					"stopUsingNetworkFeature", parameterTypes, parameterVals);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + subId + " feature = " + parameterVals[1] + " result = " + result.intValue());
		return result;
	}

	@Override
	public boolean setDataEnabled(ConnectivityManager connectivityManager, int hostAddress, int subId) {
		Class<?>[] parameterTypes = { int.class, int.class };
		// subId 1 gives network type 38, and subId 0 or any other value gives 2; hostAddress
		// passes through as the second int.
		Object[] parameterVals = { subId == 0 ? 2
				: subId == 1 ? 38
						: 2, hostAddress };

		Boolean result;
		try {
			result = (Boolean)ReflecterHelper.invokeMethod(connectivityManager, "requestRouteToHost",
					parameterTypes, parameterVals);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + subId + " hostAddress = " + parameterVals[1] + " result = " + result.booleanValue());
		return result;
	}

	@Override
	public int getSubscriptionId(int slotId) {
	    // Returns 2 for every slotId; the argument is never read.
	    return 2;
	}

	/***********************************************************
	 * Utility Method
	 ***********************************************************/

	protected synchronized Object getTelephonyManager(int slotId) {
		// Looks up TelephonyManager.getDefault with no arguments on the first call; the method is
		// synchronized so the null check and the store happen together. slotId plays no part.
		if (telephonyManager == null) {
			try {
				telephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault",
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
		return telephonyManager;
	}

	protected synchronized ISms getSmsServices(int slotId) {
		if (smsServices == null) {
			try {
				// Fills the array and both proxies in one pass, so later calls go straight to the
				// index check.
				smsServices = new ISms[2];
				smsServices[0] = ISms.Stub.asInterface(ServiceManager.getService("isms"));
				smsServices[1] = ISms.Stub.asInterface(ServiceManager.getService("isms2"));
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			}
		}

		// Only indexes 0 and 1 exist; a slotId of 2 or more returns null instead of reading past
		// the array.
		if (smsServices == null || smsServices.length <= slotId) {
			return null;
		}
		return smsServices[slotId];
	}

}
