/*
 * Adapts the dual-SIM interface to a vendor telephony API that is reached only through reflection.
 * Static getDefault() factories on vendor classes loaded by name supply a telephony manager and an
 * SMS manager, which are created once and cached. Most per-slot queries hand MsimMiuiUtilsDelegate
 * the vendor manager, the index slotId + 1 and the name of the vendor method. Call log and SMS sim
 * ids are mapped to a slot, then to the slot's ICC id from getIccId, then to a stored
 * TelephonyEx.SIMInfo id. Reflection failures are rethrown as unchecked RuntimeException.
 */
package normerio.miui.msim.models;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.DetectorUtils;
import normerio.miui.msim.common.ReflecterHelper;
import normerio.miui.msim.provider.TelephonyEx;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Coolpad2 extends AbsMsimMiuiUtils4QCOM {
	/**
	 * Created on the first getInstance call; getInstance is synchronized, so concurrent first
	 * calls still share one object.
	 */
	private static MsimMiuiUtils4Coolpad2 mInstance;
	public static final String SIM_ID_KEY = "moduletype";
	/**
	 * Column name probed in the SMS provider; when it exists, an incoming SMS sim id is treated as
	 * an itemInfo row id rather than as a sim id.
	 */
	public static final String MMS_SIM_ID_KEY = "itemInfoid";
	public static final int SLOT_ID_1 = 0;
	public static final int SLOT_ID_2 = 1;
	public static class IccProviderConstants{
		public static String URI_ADN2 = "content://icc/adn/gsm/";
		public static String ANR = "anr";
	}
	/**
	 * Null until the first getMiuiSimIdBySmsSimId call probes the SMS provider; after that it
	 * holds whether the itemInfoid column exists, so the probe runs only once per instance.
	 */
	private Boolean mIsItemInfoidExist = null;
	
    /**
     * Cached manager instances, filled on first use by the synchronized getters at the end of the
     * class and then shared by every slot.
     */
    private Object mTelephonyManager = null;
    private Object mMSimTelephonyManager = null;
    private Object mMSimSmsManager = null;
	
	/**
	 * Writes slots 0 and 1 to the inherited fields and to the static fields of
	 * MsimMiuiUtilsDelegate. The delegate fields are static, so this replaces any values another
	 * model set there.
	 */
	private MsimMiuiUtils4Coolpad2() {
		super();
		super.SLOT_ID_1 = 0;
		super.SLOT_ID_2 = 1;
		MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
		MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
	}
	
	public static synchronized MsimMiuiUtils4Coolpad2 getInstance() {
		if (mInstance == null) {
			mInstance = new MsimMiuiUtils4Coolpad2();
		}
		return mInstance;
	}
	@Override
	public int getSimState(int slotId) {
		// The vendor index is slotId + 1, so slot 0 is queried as 1 and slot 1 as 2. The same
		// shift applies to every delegate call below that takes a slot.
		Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
		return MsimMiuiUtilsDelegate.getSimState(slotId + 1, mMSimTelephonyManager,
				"getDualSimState");
	}
	
	@Override
    public String getSimSerialNumber(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.getSimSerialNumber(slotId + 1, mMSimTelephonyManager,
        		"getDualSimSerialNumber");
	}
	
	@Override
    public String getSubscriberId(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.getSubscriberId(slotId + 1, mMSimTelephonyManager,
        		"getDualSubscriberId");
	}
	
	@Override
	public void sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent, int slotId) {
		
		Object mMSimSmsManager = getMSimSmsManager(slotId);
		// Reflective lookup matches these exact parameter classes, so they must equal the
		// signature of sendDualTextMessage. The last value is the shifted index slotId + 1.
		Class<?> classes[] = { String.class, String.class, String.class,
				PendingIntent.class, PendingIntent.class, int.class };
		Object values[] = { destinationAddress,
				scAddress, text, sentIntent, deliveryIntent, slotId + 1 };
		// Every reflection failure is rethrown unchecked, so the caller gets a RuntimeException
		// instead of a silent failure. This includes an exception thrown inside the vendor method,
		// which arrives as InvocationTargetException.
		try {
			ReflecterHelper.invokeMethod(mMSimSmsManager,
					"sendDualTextMessage", classes, values);
		} catch (IllegalArgumentException e) {
			throw (new RuntimeException(e));
		} catch (NoSuchMethodException e) {
			throw (new RuntimeException(e));
		} catch (InvocationTargetException e) {
			throw (new RuntimeException(e));
		} catch (IllegalAccessException e) {
			throw (new RuntimeException(e));
		}
	}
	
	@Override
	public void sendMultipartTextMessage(String destinationAddress, String scAddress,  
                ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
                ArrayList<PendingIntent> deliveryIntents,
				int slotId) {
		Object mMSimSmsManager = getMSimSmsManager(slotId);
		// The list parameters are declared as ArrayList, not List, so the lookup only finds a
		// vendor method whose parameters are exactly ArrayList.
		Class<?> classes[] = { String.class, String.class,
				ArrayList.class, ArrayList.class, ArrayList.class, int.class };
		Object values[] = { destinationAddress,
				scAddress, parts, sentIntents, deliveryIntents, slotId + 1 };
		try {
			ReflecterHelper.invokeMethod(mMSimSmsManager,
					"sendDualMultipartTextMessage", classes, values);
		} catch (IllegalArgumentException e) {
			throw (new RuntimeException(e));
		} catch (NoSuchMethodException e) {
			throw (new RuntimeException(e));
		} catch (InvocationTargetException e) {
			throw (new RuntimeException(e));
		} catch (IllegalAccessException e) {
			throw (new RuntimeException(e));
		}
	}
	
	@Override
	public String getSimOperator(int slotId) {
	    Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
	    String operator = MsimMiuiUtilsDelegate.getSimOperator(slotId + 1, mMSimTelephonyManager, "getDualSimOperator");
	    if (operator == null || operator.length() == 0) {
	        // Fall back to the first five digits (MCC + MNC) of the subscriber id.
	        String subscriberId = getSubscriberId(slotId);
	        // Subscriber ids shorter than five characters skip the fallback, and the empty or null
	        // operator is returned as it is. For example, subscriber id 123456789012345 yields
	        // operator 12345.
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
	    Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
	    return MsimMiuiUtilsDelegate.getNetworkOperator(slotId + 1, mMSimTelephonyManager, "getDualNetworkOperator");
	}

    @Override
    public String getLine1Number(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.getLine1Number(slotId + 1, mMSimTelephonyManager, "getDualLine1Number");
    }

    @Override
    public int getDataState(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.getDataState(slotId + 1, mMSimTelephonyManager, "getDualDataState");
    }

    @Override
    public int getCallState(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.getCallState(slotId + 1, mMSimTelephonyManager, "getDualCallState");
    }

    @Override
    public void listen(PhoneStateListener listener, int events, int slotId){
        // Registers on the platform TelephonyManager rather than the vendor manager and passes no
        // slot. The registration is therefore identical for every slotId.
        Object mTelephonyManager = getTelephonyManager(slotId);
        Class<?> classes[] = { PhoneStateListener.class, int.class };
        Object values[] = { listener, events };
        try {
            ReflecterHelper.invokeMethod(
                    mTelephonyManager, "listen", classes, values);
        } catch (IllegalArgumentException e) {
            throw (new RuntimeException(e));
        } catch (NoSuchMethodException e) {
            throw (new RuntimeException(e));
        } catch (InvocationTargetException e) {
            throw (new RuntimeException(e));
        } catch (IllegalAccessException e) {
            throw (new RuntimeException(e));
        }
    }
    
	@Override
	public boolean isNetworkRoaming(int slotId) {
	    Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
	    return MsimMiuiUtilsDelegate.isNetworkRoaming(slotId + 1, mMSimTelephonyManager, "isDualNetworkRoaming");
	}

	@Override
    public boolean isSimInserted(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.isSimInserted(slotId + 1, mMSimTelephonyManager, "hasDualIccCard");
	}
	

    @Override
    public int getSimIconRes(Context context, int slotId) {
        TelephonyEx.SIMInfo simInfo;
        simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(context, slotId);
        // Returns 0 when no SIM record exists for the slot. Otherwise the icon is indexed by the
        // raw slotId, so slotId must be a valid index into SIM_SLOT_ICON.
        return simInfo != null ? SIM_SLOT_ICON[slotId] : 0;
    }


	@Override
    public String getDeviceId(int slotId) {
        Object mMSimTelephonyManager = getMSimTelephonyManager(slotId);
        return MsimMiuiUtilsDelegate.getDeviceId(slotId + 1, mMSimTelephonyManager, "getDualDeviceId");
	}
	
  	@Override
	public String getIccId(int slotId) {
	    Log.d("MsimMiuiUtils", "getIccId delegate for slotId " + slotId);
	    // Uses the subscriber id as the ICC id when one is available; the SIM serial number is
	    // only the fallback. The result is the key that both sim id mappers pass to
	    // SIMInfo.getSIMInfoByICCId.
	    String iccId = getSubscriberId(slotId);
        if (iccId == null || iccId.length() == 0) {
            iccId = getSimSerialNumber(slotId);
        }
        // An id made only of whitespace becomes null, so callers see null for both missing and
        // blank ids.
        if (iccId != null && iccId.trim().length() == 0) {
            iccId = null;
        }
        return iccId;
	}
	
	@Override
	public void putCallIntentExtra(Intent callIntent, int slotId) {
		// A null intent is left untouched. Slot 0 is tagged nettype2 and slot 1 nettype1, and any
		// other slot stores the int 0 under the same netmode key.
		if (callIntent != null) {
			if (slotId == SLOT_ID_1) {
				
				callIntent.putExtra("netmode", "nettype2");
			} else if (slotId == SLOT_ID_2) {
				
				callIntent.putExtra("netmode", "nettype1");
			} else {
				
				callIntent.putExtra("netmode", 0);
			}
		}
	}
	
	@Override
	public int getMiuiSimIdByCalllogSimId(Context context, int simId) {
		
		// Call log ids 1 and 2 map to slots 0 and 1. Any other id stays -1 and is returned without
		// a lookup.
		int slotId = -1;
		
		if(simId == 1){
			slotId = 0;
		} else if(simId== 2){
			slotId = 1;
		}
		
		Log.d("MsimMiuiUtils", "getSlotIdByCalllogSimId: calllogSimId = " + simId + " slotId = " + slotId);
		
		// For example, simId 2 gives slot 1, then getIccId(1), then the mSimId of the matching
		// SIMInfo record. The result is -1 if that lookup returns null.
		if (slotId != -1){
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
			slotId = simInfo == null ? -1 : (int)simInfo.mSimId;
		}
		
		return slotId;
	}
	
	// Slot 0 maps to sms sim id 1, slot 1 to sms sim id 2.
	@Override
	public int getLocalSmsSimIdBySlot(int slot) {
    	if(slot == 0){
    		return 1;
    	} else if (slot == 1){
    		return 2;
    	}
    	
    	return -1;
    }
	@Override
	public int getMiuiSimIdBySmsSimId(Context context, int simId) {
		
		// Local SMS sim ids are 1 and 2 for slots 0 and 1.
		int LOCAL_SMS_SIMID_SLOT_ONE = getLocalSmsSimIdBySlot(0);
		int LOCAL_SMS_SIMID_SLOT_TWO = getLocalSmsSimIdBySlot(1);

		int simIdFromItemTable = simId;
		// The column probe runs on the first call only; its result stays cached in
		// mIsItemInfoidExist for the life of the singleton.
		if (mIsItemInfoidExist == null) {
		    mIsItemInfoidExist = DetectorUtils.hasField(context, Telephony.Sms.CONTENT_URI, MMS_SIM_ID_KEY);
		}

		// When the column exists, the incoming id is replaced by the network_type of the itemInfo
		// row with that _id. Otherwise the id is used directly.
		if(mIsItemInfoidExist){
		    simIdFromItemTable = querySmsNetworkTypeFromItemInfoTable(context, simId);
		}
		// A result of -1 skips the SIMInfo lookup and is returned as it is. Any other slot is
		// converted to a stored SIM id through its ICC id.
		int slotId = MsimMiuiUtilsDelegate.getSlotIdBySmsSimId(simIdFromItemTable , LOCAL_SMS_SIMID_SLOT_ONE, LOCAL_SMS_SIMID_SLOT_TWO);

		if (slotId != -1){
			String iccId = getIccId(slotId);
			TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoByICCId(context, iccId);
			slotId = simInfo == null ? -1 : (int)simInfo.mSimId;
		}
		
		return slotId;
	}
	
	  /**
	   * Returns the network_type of the itemInfo row whose _id equals itemInfoId. If there is no
	   * cursor, no row, or the query throws, the input id is returned unchanged and any exception
	   * is only logged. The cursor is closed in finally on every path.
	   */
	  private int querySmsNetworkTypeFromItemInfoTable(Context context, int itemInfoId) {
      int networkType= itemInfoId;
    ContentResolver cr = context.getContentResolver();
    Cursor cursor = null; 
    Uri uri = Uri.parse("content://mms-sms/itemInfo");
    String[] projection = new String[] { "network_type" };// 对应的字段
    try {
        cursor = cr.query(uri, projection, "_id = '" + itemInfoId + "'", null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            networkType = cursor.getInt(0);
        }
    } catch (Exception e) {
        Log.e("MsimMiuiUtils"," query table ItemInfo exception ",e);
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }
	  
    return networkType;
}
	
    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        // The slot is read by the delegate from the intent extra named simSlot.
        final String SLOT_KEY = "simSlot";
        return MsimMiuiUtilsDelegate.getSmsSlotIdByIntent(intent, SLOT_KEY);
    }
    
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?> classes[] = {int.class, String.class};
        // The feature comes from getFeatureEnableMmsBySlotId, which returns enableMMS for every
        // slot. Both slots therefore request the same feature on TYPE_MOBILE.
        Object params[] = {ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId)};

        try {
            Object result =  ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeature", classes, params);
            Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId + " feature = " + params[1] + " result = " + ((Integer)result).intValue());
            return ((Integer)result).intValue();
        } catch (IllegalArgumentException e) {
            throw (new RuntimeException(e));
        } catch (NoSuchMethodException e) {
            throw (new RuntimeException(e));
        } catch (InvocationTargetException e) {
            throw (new RuntimeException(e));
        } catch (IllegalAccessException e) {
            throw (new RuntimeException(e));
        }
    }
    
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        Class<?> classes[] = {int.class, String.class};
        // Uses the same type and feature as startUsingNetworkFeature, so a stop call matches the
        // earlier start for any slot.
        Object params[] = {ConnectivityManager.TYPE_MOBILE, getFeatureEnableMmsBySlotId(slotId)};

        try {
            Object result =  ReflecterHelper.invokeMethod(connMgr, "stopUsingNetworkFeature", classes, params);
            Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId + " feature = " + params[1] + " result = " + ((Integer)result).intValue());
            return ((Integer)result).intValue();
        } catch (IllegalArgumentException e) {
            throw (new RuntimeException(e));
        } catch (NoSuchMethodException e) {
            throw (new RuntimeException(e));
        } catch (InvocationTargetException e) {
            throw (new RuntimeException(e));
        } catch (IllegalAccessException e) {
            throw (new RuntimeException(e));
        }
    }

    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        Class<?> classes[] = {int.class, int.class};
        // The network type comes from getNetworkTypeBySlotId, which gives TYPE_MOBILE_MMS for both
        // slots; hostAddress is passed through as the int the platform method takes.
        Object params[] = {getNetworkTypeBySlotId(slotId), hostAddress};

        try {
            Object result =  ReflecterHelper.invokeMethod(connMgr, "requestRouteToHost", classes, params);
            Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId + " hostAddress = " + params[1] + " result = " + ((Boolean)result).booleanValue());
            return ((Boolean)result).booleanValue();
        } catch (IllegalArgumentException e) {
            throw (new RuntimeException(e));
        } catch (NoSuchMethodException e) {
            throw (new RuntimeException(e));
        } catch (InvocationTargetException e) {
            throw (new RuntimeException(e));
        } catch (IllegalAccessException e) {
            throw (new RuntimeException(e));
        }
    }
    
    /**
     * Returns the same type for every slot; requestRouteToHost reads it.
     */
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        return ConnectivityManager.TYPE_MOBILE_MMS;
    }

    /**
     * Returns the same feature name for every slot; both startUsingNetworkFeature and
     * stopUsingNetworkFeature read it.
     */
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        return "enableMMS";
    }
    
	/**
	 * Creates the instance lazily and under synchronization by calling the static
	 * TelephonyManager.getDefault reflectively. The result is the same for every slotId.
	 */
	protected synchronized Object getTelephonyManager(int slotId) {
	    if (mTelephonyManager == null) {
            try {
                mTelephonyManager = ReflecterHelper.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault",
                        null, null);
            } catch (IllegalArgumentException e) {
                throw (new RuntimeException(e));
            } catch (NoSuchMethodException e) {
                throw (new RuntimeException(e));
            } catch (InvocationTargetException e) {
                throw (new RuntimeException(e));
            } catch (ClassNotFoundException e) {
                throw (new RuntimeException(e));
            } catch (IllegalAccessException e) {
                throw (new RuntimeException(e));
	        }
	    }
	    return mTelephonyManager;
	}

	/**
	 * Loads the vendor telephony manager class by name and caches what its static getDefault
	 * returns. If creation fails, the field stays null, so every later call retries and throws
	 * again.
	 */
	@Override
	protected synchronized Object getMSimTelephonyManager(int slotId) {
        if (mMSimTelephonyManager == null) {
            try {
		        mMSimTelephonyManager = ReflecterHelper.invokeStaticMethod("com.yulong.android.telephony.CPTelephonyManager", "getDefault", null, null);
			} catch (IllegalArgumentException e) {
				throw (new RuntimeException(e));
			} catch (NoSuchMethodException e) {
				throw (new RuntimeException(e));
			} catch (InvocationTargetException e) {
                throw (new RuntimeException(e));
            } catch (ClassNotFoundException e) {
                throw (new RuntimeException(e));
            } catch (IllegalAccessException e) {
                throw (new RuntimeException(e));
		    }
        }
        return mMSimTelephonyManager;
	}
	
	/**
	 * Same lazy, synchronized creation as the telephony manager, using the vendor SMS manager
	 * class. One instance serves both slots.
	 */
	@Override
	protected synchronized Object getMSimSmsManager(int slotId) {
        if (mMSimSmsManager == null) {
            try  {
                mMSimSmsManager = ReflecterHelper.invokeStaticMethod("com.yulong.android.telephony.CPSmsManager", "getDefault", null, null);
            } catch (IllegalArgumentException e) {
                throw (new RuntimeException(e));
            } catch (NoSuchMethodException e) {
                throw (new RuntimeException(e));
            } catch (InvocationTargetException e) {
                throw (new RuntimeException(e));
            } catch (ClassNotFoundException e) {
                throw (new RuntimeException(e));
            } catch (IllegalAccessException e) {
                throw (new RuntimeException(e));
            }
        }
        return mMSimSmsManager;
	}
	
}
