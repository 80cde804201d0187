/*
 * Implements SimManager over the MSimTelephonyManager and MSimSmsManager objects returned by their
 * static getDefault methods, calling them by plain method names. Queries go through
 * MsimUtilsDelegate or straight through ReflecterHelper, and SMS sends pass the slot as the final
 * int argument of the SMS manager's send methods. The data-connection calls derive an MMS feature
 * name with getMmsFeature and a network type with getSubscriptionId before calling
 * ConnectivityManager by reflection. getInstance hands out one shared object, both manager objects
 * are fetched once and cached, and reflection failures surface as RuntimeException.
 */
package miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import miui.msim.SimManager;
import normerio.miui.msim.common.ReflecterHelper;
import miui.msim.provider.SimInfo;

public class MsimTelephony3 implements SimManager {

	/**
	 * Holds the MSimTelephonyManager.getDefault result, set on the first getTelephonyManager call
	 * and shared by every slot.
	 */
	private Object telephonyManager = null;
	/**
	 * Holds the MSimSmsManager.getDefault result; each send passes the slot to it as an argument
	 * instead of choosing a different manager.
	 */
	private Object smsManager = null;

	private static MsimTelephony3 instance;
	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private MsimTelephony3() {

	}

	/**
	 * Synchronized on the class, so concurrent first calls cannot both create an instance.
	 */
	public synchronized static MsimTelephony3 getInstance() {
		if (instance == null) {
			instance = new MsimTelephony3();
		}
		return instance;
	}

	@Override
	public int getSimStateCode(int slotId) {
		// The delegate-backed getters here pass the slot, the cached MSimTelephonyManager object
		// and a method name with no suffix.
		return MsimUtilsDelegate.getSimState(slotId, getTelephonyManager(slotId), "getSimState");
	}

	public String getSimSerialNumber(int slotId) {
		return MsimUtilsDelegate.getSimSerialNumber(slotId, getTelephonyManager(slotId), "getSimSerialNumber");
	}

	@Override
	public String getSimOperator(int slotId) {
		// getSimSerial falls back to this value, and getPhoneNumber tries it first.
		return MsimUtilsDelegate.getSubscriberId(slotId, getTelephonyManager(slotId), "getSubscriberId");
	}

	@Override
	public void sendSmsWithIntents(String destAddr, String scAddr, String content,
			PendingIntent sentIntent, PendingIntent deliveryIntent,int slotId) {
		Object sm = getSmsManager(slotId);
		// The types must match sendTextMessage(String, String, String, PendingIntent,
		// PendingIntent, int) exactly for the reflective lookup to succeed; slotId fills the int.
		Class<?>[] parameterTypes = { String.class, String.class, String.class, PendingIntent.class,
				PendingIntent.class, int.class };
		Object[] parameterVals = { destAddr, scAddr, content, sentIntent, deliveryIntent, slotId };
		try {
			ReflecterHelper.invokeMethod(sm, "sendTextMessage", parameterTypes, parameterVals);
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
	public void sendMultipartSms(String destAddr, String scAddr, ArrayList<String> messages,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
		Object sm = getSmsManager(slotId);
		// The three list parameters are declared as ArrayList.class, so the lookup matches only a
		// method declared with ArrayList in those positions; slotId again goes last.
		Class<?>[] parameterTypes = { String.class, String.class, ArrayList.class, ArrayList.class,
				ArrayList.class, int.class };
		Object[] parameterVals = { destAddr, scAddr, messages, sentIntents, deliveryIntents, slotId };
		try {
			ReflecterHelper.invokeMethod(sm, "sendMultipartTextMessage", parameterTypes, parameterVals);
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
	 * Does nothing here; the call is accepted and ignored.
	 */
	@Override
	public void setSlotDefault(int slotId) {
	}

	@Override
	public String getSimSerial(int slotId) {
		// The subscriber-id fallback below runs only when the delegate's getSimOperator yields
		// null or an empty string.
		String simOperator = MsimUtilsDelegate.getSimOperator(slotId, getTelephonyManager(slotId),
				"getSimOperator");
		if (simOperator == null || simOperator.length() == 0) {
			// fall back to the MCC/MNC prefix of the subscriber id
			String subscriberId = getSimOperator(slotId);
			// Needs five or more characters. Example: 987654321098765 gives 98765 and returns at
			// once, so the log below is skipped.
			if (subscriberId != null && subscriberId.length() >= 5) {
				simOperator = subscriberId.substring(0, 5);
				Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = "
						+ simOperator);
				return simOperator;
			}
		}
		// Reached for the direct result, and also when the fallback id was null or shorter than
		// five characters; in that case the first null or empty result is returned.
		Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + simOperator);
		return simOperator;
	}

	@Override
	public String getSimIccId(int slotId) {
		return MsimUtilsDelegate.getNetworkOperator(slotId, getTelephonyManager(slotId), "getNetworkOperator");
	}

	@Override
	public String getSimSubscriberId(int slotId) {
		return MsimUtilsDelegate.getLine1Number(slotId, getTelephonyManager(slotId), "getLine1Number");
	}

	@Override
	public int getSimSlotIndex(int slotId) {
		return MsimUtilsDelegate.getDataState(slotId, getTelephonyManager(slotId), "getDataState");
	}

	@Override
	public int getSimType(int slotId) {
		return MsimUtilsDelegate.getCallState(slotId, getTelephonyManager(slotId), "getCallState");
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
		// record exists, slotId must index inside that array.
		return SimInfo.getSimInfoBySlot(context, slotId) != null ? SimManager.SIM_ICONS[slotId] : 0;
	}

	@Override
	public void listenPhoneState(PhoneStateListener listener, int events, int slot) {
		Object tm = getTelephonyManager(slot);
		// Only the listener and event mask are passed, so the slot reaches only
		// getTelephonyManager, which does not use it.
		Class<?>[] parameterTypes = { PhoneStateListener.class, int.class };
		Object[] parameterVals = { listener, events };
		try {
			ReflecterHelper.invokeMethod(tm, "listen", parameterTypes, parameterVals);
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
		return MsimUtilsDelegate.getDeviceId(slot, getTelephonyManager(slot), "getDeviceId");
	}

	@Override
	public boolean isSimEnabled(int slot) {
		return MsimUtilsDelegate.isSimInserted(slot, getTelephonyManager(slot), "hasIccCard");
	}

	@Override
	public boolean isSimReady(int slot) {
		Object tm = getTelephonyManager(slot);
		Class<?>[] parameterTypes = {
				int.class
		};
		Object[] parameterVals = {
				slot
		};
		Boolean isRoaming;
		try {
			// Calls isNetworkRoaming(int) on the manager directly instead of through the delegate;
			// the Boolean is logged and unboxed as the return value.
			isRoaming =  (Boolean)ReflecterHelper.invokeMethod(tm, "isNetworkRoaming", parameterTypes, parameterVals);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Log.d("MsimMiuiUtils", "isNetworkRoaming: slotId = " + slot + " isRoaming = " + isRoaming.booleanValue());
		return isRoaming;
	}

	@Override
	public String getPhoneNumber(int slotId) {
		Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
		// Uses the subscriber id from getSimOperator, or getSimSerialNumber when that is null or
		// empty; the string is the SimInfo.getSimInfoByIccId key in getSubIdForSlot and
		// getSlotForSubId.
		String iccId = getSimOperator(slotId);
		if (iccId == null || iccId.length() == 0) {
			iccId = this.getSimSerialNumber(slotId);
		}
		return iccId;
	}

	@Override
	public void sendSimIntent(Intent intent, int slotId) {
		// Passes the extra key subscription and the values 0 and 1 to the delegate.
		MsimUtilsDelegate.putSlotExtra(intent, slotId, "subscription",
				0, 1);
	}

	@Override
	public int getSubIdForSlot(Context context, int slotId) {
		// A -1 from the delegate means no slot and is returned unchanged; otherwise the slot's
		// identifier looks up SimInfo, whose subscriptionId is cast to int, or -1 if there is no
		// record.
		int subId = MsimUtilsDelegate.getSlotIdByCalllogSimId(context, slotId,
				0, 1);
		if (subId != -1) {
			// Example: if the delegate gives 1, getPhoneNumber(1) supplies the key and that
			// record's subscriptionId becomes the result.
			SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber(subId));
			subId = info == null ? -1 : (int) info.subscriptionId;
		}
		return subId;
	}

	@Override
	public int getSlotForSubId(Context context, int subId) {
		// Follows the same two steps as getSubIdForSlot, starting from the delegate's SMS mapping
		// with 0 and 1.
		int returnSubId = MsimUtilsDelegate.getSlotIdBySmsSimId(subId,
				0, 1);
		if (returnSubId != -1) {
			SimInfo info = SimInfo.getSimInfoByIccId(context, getPhoneNumber(returnSubId));
			returnSubId = info == null ? -1 : (int) info.subscriptionId;
		}
		return returnSubId;
	}

	@Override
	public int getIntentSlot(Intent intent) {
		// Reads with the same key, subscription, that sendSimIntent passes to the delegate.
		return MsimUtilsDelegate.getSmsSlotIdByIntent(intent, "subscription");
	}

	@Override
	public int getDataState(ConnectivityManager connectivityManager, int subId) {
		Class<?>[] parameterTypes = { int.class, String.class };
		// The feature name comes from getMmsFeature; for example, subId 1 gives enableMMS_sub2.
		Object[] parameterVals = { ConnectivityManager.TYPE_MOBILE,
				getMmsFeature(subId) };
		
		Integer result;
		try {
			// Makes a reflective startUsingNetworkFeature(TYPE_MOBILE, feature) call; the returned
			// Integer is logged and unboxed.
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
		// Uses the same feature as getDataState for this subId, so a stop names what its start
		// used.
		Object[] parameterVals = { ConnectivityManager.TYPE_MOBILE,
				getMmsFeature(subId) };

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
		// The network type comes from getSubscriptionId: subId 1 gives 19 and anything else gives
		// 2; hostAddress passes through as the second int.
		Object[] parameterVals = { getSubscriptionId(subId), hostAddress };

		Boolean result;
		try {
			result = (Boolean)ReflecterHelper.invokeMethod(connectivityManager,
					"requestRouteToHost", parameterTypes, parameterVals);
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
	    // Trace: 0 fails the outer test and gives 2; 1 fails the inner test and gives 19; any
	    // other value, such as 5, gives 2.
	    return slotId != 0 ? (slotId != 1 ? 2 : 19) : 2;
	}

    public String getMmsFeature(int subId) {
        // 0 gives enableMMS_sub1, 1 gives enableMMS_sub2, and any other value falls back to
        // enableMMS_sub1.
        return subId == 0 ? "enableMMS_sub1" : subId == 1 ? "enableMMS_sub2" : "enableMMS_sub1";
    }

	/***********************************************************
	 * Utility Method
	 ***********************************************************/

	protected Object getTelephonyManager(int slotId) {
		// Looks up MSimTelephonyManager.getDefault with no arguments on first use and keeps it;
		// slotId plays no part.
		if (telephonyManager == null) {
			try {
				telephonyManager = ReflecterHelper
						.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", (Object[]) null, (Class<?>[]) null);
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

	protected synchronized Object getSmsManager(int slotId) {
		// Fetches MSimSmsManager.getDefault once; synchronized so the null check and the store
		// happen together.
		if (smsManager == null) {
			try {
				smsManager = ReflecterHelper.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", (Object[]) null, (Class<?>[]) null);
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
		return smsManager;
	}

}
