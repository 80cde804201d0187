/*
 * Implements the slot-indexed multi-SIM operations of IMsimMiuiUtils by reaching platform
 * telephony, SMS and connectivity objects through reflection. Two lazily created objects, obtained
 * from the static getDefault of android.telephony.MSimTelephonyManager and MSimSmsManager, are
 * shared by every slot. Queries pass the telephony object plus a method name to
 * MsimMiuiUtilsDelegate, while sends, listener registration and network-feature calls invoke
 * methods directly through ReflecterHelper and rethrow reflection failures wrapped in
 * RuntimeException. Several operations have no backing call and either throw
 * UnsupportedOperationException, do nothing or return a fixed value. A subclass may overwrite
 * SLOT_ID_1 and SLOT_ID_2, which drive the slot-to-SMS-id mappings.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.IMsimMiuiUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public abstract class AbsMsimMiuiUtils4QCOM implements IMsimMiuiUtils {
	
	/**
	 * 缺省插卡方式变量1
	 */
	protected int SLOT_ID_1 = 0;
	
	/**
	 * 缺省插卡方式变量2
	 */
	protected int SLOT_ID_2 = 1;
	
	/**
	 * Cached result of MSimTelephonyManager.getDefault, set by getMSimTelephonyManager under the
	 * instance lock and then reused for every slot.
	 */
	private Object mMSimTelephonyManager = null;
	
	/**
	 * Cached result of MSimSmsManager.getDefault, set by getMSimSmsManager under the instance lock
	 * and reused for every slot.
	 */
	private Object mMSimSmsManager = null;	
	
	@Override
	public int getSimState(int slotId) {
		// The slotId does not select the manager; the same shared object comes back for any slot
		// and the slot is passed on to the delegate with it.
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getSimState";
		return MsimMiuiUtilsDelegate.getSimState(slotId,
												 telephonyManager,
												 methodName);
	}


	@Override
	public String getSimSerialNumber(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getSimSerialNumber";
		return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId,
														telephonyManager,
														methodName);
	}


	/**
	 * Always throws UnsupportedOperationException, so callers cannot get a phone type from this
	 * class.
	 */
	@Override
	public int getPhoneType(int slotId) {
		/**
		 * FIXME
		 * 目前没有直接查询接口
		 */
		throw new UnsupportedOperationException("support waiting");
	}


	@Override
	public String getSubscriberId(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getSubscriberId";
		return MsimMiuiUtilsDelegate.getSubscriberId(slotId,
													 telephonyManager,
													 methodName);
	}


	@Override
	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
			int slotId) {
		Object msimSmsManager = getMSimSmsManager(slotId);
		// parameterTypes declares the primitive int for slotId even though parameters carries it
		// boxed, so the signature handed to ReflecterHelper names int rather than Integer.
		Class<?>[] parameterTypes = { String.class, String.class, String.class,
				PendingIntent.class, PendingIntent.class, int.class };
		Object[] parameters = { destinationAddress, scAddress, text, sentIntent,
				deliveryIntent, slotId };
		try {
			ReflecterHelper.invokeMethod(msimSmsManager, "sendTextMessage", parameterTypes,
					parameters);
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
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents, int slotId) {
		Object msimSmsManager = getMSimSmsManager(slotId);
		// The three list arguments are declared as ArrayList.class, the same type the interface
		// passes in.
		Class<?>[] parameterTypes = { String.class, String.class,
				ArrayList.class, ArrayList.class, ArrayList.class, int.class };
		Object[] parameters = { destinationAddress, scAddress, parts, sentIntents,
				deliveryIntents, slotId};
		try {
			ReflecterHelper.invokeMethod(msimSmsManager, "sendMultipartTextMessage",
					parameterTypes, parameters);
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
	public int copyTextMessageToIccCard(String scAddress, String address,
			List<String> text, int status, long timestamp, int slotId) {
		/**
		 * FIXME
		 * 目前没有接口
		 */
		throw new UnsupportedOperationException("support waiting");
	}


	/**
	 * Accepts the call and does nothing; no state changes.
	 */
	@Override
	public void setLastIncomingSmsSimId(int slotId) {
		/**
		 * FIXME
		 * 目前没有直接设置接口
		 */
	}


	@Override
	public String getSimOperator(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getSimOperator";
		String operator = MsimMiuiUtilsDelegate.getSimOperator(slotId,
															   telephonyManager,
															   methodName);
		// Fallback when the SIM operator comes back null or empty: the first five characters of
		// the subscriber id are used, for example "460001234567890" gives "46000". A subscriber id
		// shorter than five characters leaves the null or empty value in place.
		if(operator == null || operator.length() == 0) {
			String subscriberId = getSubscriberId(slotId);
			if(subscriberId != null && subscriberId.length() >= 5) {
				operator = subscriberId.substring(0, 5);
				android.util.Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator(in subscriberId) = " + operator);
				return operator;
			}
		}
		// Reached both when the delegate answered and when the fallback could not apply, so the
		// returned value may be null or empty.
		android.util.Log.d("MsimMiuiUtils", "getSimOperator: slotId = " + slotId + " operator = " + operator);
		return operator;
	}

	@Override
	public String getNetworkOperator(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getNetworkOperator";
		return MsimMiuiUtilsDelegate.getNetworkOperator(slotId,
														telephonyManager,
														methodName);
	}

	@Override
	public String getLine1Number(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getLine1Number";
		return MsimMiuiUtilsDelegate.getLine1Number(slotId,
													telephonyManager,
													methodName);
	}


	@Override
	public int getDataState(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getDataState";
		Integer slotID = Integer.valueOf(slotId);
		Class[] paramTypes = { Integer.TYPE };
		Object[] params = { slotID };
		int result = 0;
		try {
			// The reflected call passes no arguments; its return is cast to Integer and unboxed
			// into result.
			result = ((Integer) ReflecterHelper.invokeMethod(telephonyManager,
					methodName, null, null));
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	@Override
	public int getCallState(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getCallState";
		return MsimMiuiUtilsDelegate.getCallState(slotId,
												  telephonyManager,
												  methodName);
	}

	@Override
	public void listen(PhoneStateListener listener, int events, int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		Class<?>[] parameterTypes = {PhoneStateListener.class, int.class};
		// Only the listener and event mask are sent, matching a (PhoneStateListener, int)
		// signature on the shared telephony object.
		Object[] parameters = {listener, events};
		
		try {
			ReflecterHelper.invokeMethod(telephonyManager,
											"listen",
											parameterTypes,
											parameters);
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
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "isNetworkRoaming";
		return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId,
													  telephonyManager,
													  methodName);
	}


	/**
	 * Returns null without attempting any lookup.
	 */
	@Override
	public String getScAddress(int slotId) {
		/**
		 * FIXME
		 * 还没有相关接口
		 */
		return null;
	}


	/**
	 * Returns false without attempting any change.
	 */
	@Override
	public boolean setScAddress(String scNumber, int slotId) {
		/**
		 * FIXME
		 * 还没有相关接口
		 */
		return false;
	}


	@Override
	public boolean isSimInserted(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		// Insertion is judged through the manager's hasIccCard method rather than through the SIM
		// state.
		String methodName = "hasIccCard";
		return MsimMiuiUtilsDelegate.isSimInserted(slotId,
												   telephonyManager,
												   methodName);
	}

	@Override
	public boolean isFdnEnabled(int slotId) {
		/**
		 * FIXME
		 * 还没有相关接口
		 */
		throw new UnsupportedOperationException("support waiting");
	}


	@Override
	public boolean isRadioOn(ContentResolver cr, int slotId) {
		/**
		 * FIXME
		 * 还没有相关接口
		 */
		throw new UnsupportedOperationException("support waiting");
	}


	@Override
	public boolean isSimInfoReady() {
		/**
		 * FIXME
		 * 还没有相关接口
		 */
		throw new UnsupportedOperationException("support waiting");
	}

	/**
	 * This and the next three methods always throw UnsupportedOperationException.
	 */
	@Override
	public int getFreeAdn(Context context, int slotId) {
		throw new UnsupportedOperationException("unsupported");
	}


	@Override
	public int getSimCapacity(Context context, int slotId) {
		throw new UnsupportedOperationException("unsupported");
	}


	@Override
	public boolean isSimUsimType(int slotId) {
		throw new UnsupportedOperationException("unsupported");
	}


	@Override
	public boolean isPhoneBookReady(int slotId) {
		throw new UnsupportedOperationException("unsupported");
	}

	@Override
	public int getSimIconRes(Context context, int slotId) {
		TelephonyEx.SIMInfo si = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, slotId);
		// A slot with no SIM record gives 0; otherwise the entry of SIM_SLOT_ICON at slotId is
		// returned, so slotId must be a valid index into that array or
		// ArrayIndexOutOfBoundsException is thrown.
		return (si != null) ? SIM_SLOT_ICON[slotId] : 0;
	}

	@Override
	public String getDeviceId(int slotId) {
		Object telephonyManager = getMSimTelephonyManager(slotId);
		String methodName = "getDeviceId";
		return MsimMiuiUtilsDelegate.getDeviceId(slotId,
												 telephonyManager,
												 methodName);
	}

	@Override
	public String getIccId(int slotId) {
		android.util.Log.d("MsimMiuiUtils" , "getIccId delegate for slotId " + slotId);
		// The subscriber id is tried first, and the serial number only when that is null or empty.
		String iccId = getSubscriberId(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        
		// if the id is blank, return null
		if (iccId != null && iccId.trim().length() == 0)
			iccId = null;
		return iccId;
	}
	
	@Override
	public void putCallIntentExtra(Intent intent, int slotId) {
		int slotIdValue1 = 0;
		int slotIdValue2 = 1;
		String callSlotKey = "subscription";
		// The slot is written under the "subscription" extra key, with 0 and 1 given as the values
		// for the first and second slot.
		MsimMiuiUtilsDelegate.putCallIntentExtra(intent,
												 slotId,
												 callSlotKey,
												 slotIdValue1,
												 slotIdValue2);
	}
	
    @Override
    public int getMiuiSimIdByCalllogSimId(
    		final Context context, final int calllogSimId) {
    	int simIdValue1 = 0;
    	int simIdValue2 = 1;
    	// Two-step translation: the call-log sim id is mapped to a slot using 0 and 1, then that
    	// slot's ICC id is looked up in SIMInfo and its mSimId narrowed to int; a -1 slot or a
    	// missing record both yield -1.
    	int slotId = MsimMiuiUtilsDelegate.getSlotIdByCalllogSimId(
    			context, calllogSimId, simIdValue1, simIdValue2);
    	if(slotId != -1) {
    		final String iccId = getIccId(slotId);
     		TelephonyEx.SIMInfo si = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
     		slotId = ((si == null) ? -1 : (int)(si.mSimId));
    	}
    	return slotId;
    }
	
	@Override
	public int getLocalSmsSimIdBySlot(int slot) {
		int smsSimId = -1;
		/** 第1张卡强制转为0，第2张卡强制转为1 */
		if (slot == this.SLOT_ID_1) {
			smsSimId = 0;
		} else if (slot == this.SLOT_ID_2) {
			smsSimId = 1;
		}
		return smsSimId;
	}

	@Override
	public int getMiuiSimIdBySmsSimId(Context context, int smsSimId) {
    	// The local SMS ids of both configured slots let the delegate decide which slot smsSimId
    	// belongs to; a -1 result skips the ICC lookup and is returned as is.
    	int localSmsSimId1 = getLocalSmsSimIdBySlot(this.SLOT_ID_1);
    	int localSmsSimId2 = getLocalSmsSimIdBySlot(this.SLOT_ID_2);
    	int slotId = MsimMiuiUtilsDelegate.getSlotIdBySmsSimId(
    			smsSimId, localSmsSimId1, localSmsSimId2);
    	if(slotId != -1) {
    		final String iccId = getIccId(slotId);
    		TelephonyEx.SIMInfo si = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
    		slotId = ((si == null) ? -1 : (int)(si.mSimId));
    	}
    	return slotId;
	}

	@Override
	public int getLocalSmsSimIdByMiuiSimId(Context context, int miuiSimId) {
		int smsSimId = -1;
		int slot = TelephonyEx.SIMInfo.getSlotById(context, miuiSimId);
		// A slot of -1 from SIMInfo.getSlotById is returned directly as -1, without consulting the
		// slot mapping.
		if(slot == -1) {
			android.util.Log.d("MsimMiuiUtils", "The sim card is not be inserted "
					 + ",miuiSimId = " + miuiSimId);
			return smsSimId;
		}
		smsSimId = getLocalSmsSimIdBySlot(slot);
		android.util.Log.d("MsimMiuiUtils", "getLocalSmsSimIdByMiuiSimId: "
				+ "miuiSimId = " + miuiSimId + " localSmsSimId = " + smsSimId);
		return smsSimId;
	}	

	@Override
	public int getSmsSlotIdByIntent(Intent intent) {
		String smsSlotKey = "subscription";
		// Reads the slot from the same "subscription" key that putCallIntentExtra writes for
		// calls.
		return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, smsSlotKey);
	}

	@Override
	public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
		Class[] paramTypes = { Integer.TYPE, String.class };
		// 网络类型固定取 0
		int intType = 0;
		// The feature string comes from getFeatureEnableMmsBySlotId, which returns "enableMMS" for
		// any slot, so both slots request the same feature.
		Object[] params = { intType, getFeatureEnableMmsBySlotId(slotId) };
		Integer mmsResult = null;

		try {
			mmsResult = (Integer) ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeature", paramTypes, params);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// params[1] is logged so the log shows the exact feature string that was sent.
		android.util.Log.d("MsimMiuiUtils", "startUsingNetworkFeature: "
		        + "slotId = " + slotId + " feature = " + params[1]
		                + " result = " + mmsResult.intValue());

		return mmsResult;
	}

	@Override
	public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
		Class[] paramTypes = { Integer.TYPE, String.class };
		// 网络类型固定取 0
		int intType = 0;
		// Stop uses the same type and feature as start, so for any slot a stop matches the earlier
		// start.
		Object[] params = { intType, getFeatureEnableMmsBySlotId(slotId) };
		Integer mmsResult = null;

		try {
			mmsResult = (Integer) ReflecterHelper.invokeMethod(connMgr,
					"stopUsingNetworkFeature", paramTypes, params);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		android.util.Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: "
		        + "slotId = " + slotId + " feature = " + params[1]
		                + " result = " + mmsResult.intValue());
		return mmsResult;
	}
	
	@Override
	public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
		Class[] paramTypes = { Integer.TYPE, Integer.TYPE };
		// Here the network type comes from getNetworkTypeBySlotId instead of the fixed 0 used by
		// the feature calls, and hostAddress travels as a primitive int.
		Object[] params = { getNetworkTypeBySlotId(slotId), hostAddress };
		Boolean mmsResult = null;
		try {
			mmsResult = (Boolean) ReflecterHelper.invokeMethod(connMgr,
					"requestRouteToHost", paramTypes, params);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		android.util.Log.d("MsimMiuiUtils", "requestRouteToHost: "
		        + "slotId = " + slotId + " hostAddress = " + params[1]
		                + " result = " + mmsResult.booleanValue());
		return mmsResult;
	}

	@Override
	public int getNetworkTypeBySlotId(int slotId) {
		// The result does not depend on slotId: every input, including a slot outside the two
		// configured ones, returns 2.
		if (slotId == SLOT_ID_1) {
		} else if (slotId == SLOT_ID_2) {
		}
		return 2;
	}

	@Override
	public String getFeatureEnableMmsBySlotId(int slotId) {
		// Every slotId, configured or not, returns the same "enableMMS" feature name.
		if (slotId == SLOT_ID_1) {
		} else if (slotId == SLOT_ID_2) {
		}
		return "enableMMS";
	}
    
	/**
	 * Synchronized so concurrent first calls create the manager only once; slotId is ignored, a
	 * null from getDefault leaves the field null so the lookup is retried on the next call, and
	 * ClassNotFoundException when the class is absent becomes a RuntimeException.
	 */
	protected synchronized Object getMSimTelephonyManager(int slotId) {
		if(mMSimTelephonyManager == null) {
			try {
				mMSimTelephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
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
	 * Same lazy, synchronized creation as getMSimTelephonyManager, for the SMS manager: a null
	 * result is retried on the next call and every reflection failure is wrapped in
	 * RuntimeException.
	 */
	protected synchronized Object getMSimSmsManager(int slotId) {
		if(mMSimSmsManager == null) {
			try {
				mMSimSmsManager = ReflecterHelper.invokeStaticMethod("android.telephony.MSimSmsManager","getDefault",null,null);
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
		return mMSimSmsManager;
	}		
}
