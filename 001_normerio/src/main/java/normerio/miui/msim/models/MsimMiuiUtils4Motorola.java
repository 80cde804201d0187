/*
 * Builds on AbsMsimMiuiUtils4QCOM and overrides its MMS network calls with the standard
 * ConnectivityManager methods, invoked by reflection without a slot argument, so the slot appears
 * only in log lines. Call intents get the superclass slot extras, plus a voicemail flag when
 * MsimUtils.isXT1033() is true. Slots 0 and 1 are fixed on the superclass and on
 * MsimMiuiUtilsDelegate's shared static fields, and reflection failures are rethrown as
 * RuntimeException.
 */
package normerio.miui.msim.models;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.ReflecterHelper;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4Motorola extends AbsMsimMiuiUtils4QCOM {
    
    private MsimMiuiUtils4Motorola() {
        super.SLOT_ID_1 = 0;
        super.SLOT_ID_2 = 1;
        
        // delegate
        MsimMiuiUtilsDelegate.SLOT_ID_1 = 0;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = 1;
    }
    
    private static MsimMiuiUtils4Motorola mInstance;

    public synchronized static MsimMiuiUtils4Motorola getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4Motorola();
        }
        
        return mInstance;
    }
    
    /*
     * TelephonyEx Section
     */
    public static final String SIM_ID_KEY = "sub_id";
    /**
     * Both SIM id keys are sub_id on this stack.
     */
    public static final String MMS_SIM_ID_KEY = "sub_id";
    
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        // Two-argument form with TYPE_MOBILE and the feature name and no slot, so both slots start
        // the same enableMMS feature.
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, String.class};
        Object[] paramObjects = new Object[] {
                android.net.ConnectivityManager.TYPE_MOBILE,
                getFeatureEnableMmsBySlotId(slotId) };
        Integer ret = null;
        try {
            // The reflected result is the Integer the standard method returns; each reflection
            // failure is wrapped unchecked.
            ret = (Integer)ReflecterHelper.invokeMethod(connMgr, "startUsingNetworkFeature",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
        // slotId is logged for tracing although it never reached the call.
        android.util.Log.d("MsimMiuiUtils", "startUsingNetworkFeature: slotId = " + slotId +
                " feature = " + paramObjects[1] + " result = " + ret.intValue());
        return ret;
    }
    
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        // Same two-argument shape as startUsingNetworkFeature, stopping the enableMMS feature
        // regardless of slot.
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, String.class};
        Object[] paramObjects = new Object[] {
                android.net.ConnectivityManager.TYPE_MOBILE,
                getFeatureEnableMmsBySlotId(slotId) };
        Integer ret = null;
        try {
            ret = (Integer)ReflecterHelper.invokeMethod(connMgr, "stopUsingNetworkFeature",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
        android.util.Log.d("MsimMiuiUtils", "stopUsingNetworkFeature: slotId = " + slotId +
                " feature = " + paramObjects[1] + " result = " + ret.intValue());
        return ret;
    }
    
    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        // The superclass extras are written first, and the extra flag is added on top only when
        // MsimUtils.isXT1033() returns true.
        super.putCallIntentExtra(intent, slotId);
        if (MsimUtils.isXT1033()) {
            intent.putExtra("force_voicemail_call_sim", true);
        }
    }
    
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int hostAddress, int slotId) {
        // Routes hostAddress over TYPE_MOBILE_MMS through the standard two-argument
        // requestRouteToHost; paramObjects[1] in the log below is the host address.
        Class<?>[] paramTypes = new Class<?>[] {
                int.class, int.class};
        Object[] paramObjects = new Object[] {
                getNetworkTypeBySlotId(slotId), hostAddress };
        Boolean ret = null;
        try {
            ret = (Boolean)ReflecterHelper.invokeMethod(connMgr, "requestRouteToHost",
                    paramTypes, paramObjects);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        
        android.util.Log.d("MsimMiuiUtils", "requestRouteToHost: slotId = " + slotId +
                " hostAddress = " + paramObjects[1] + " result = " + ret.booleanValue());
        return ret;
    }
    
    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        // The same MMS type, and below the same enableMMS feature, are returned for every slot.
        return android.net.ConnectivityManager.TYPE_MOBILE_MMS;
    }
    
    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        return "enableMMS";
    }
    /*
     * End TelephonyEx Section
     */
    
    /*
     * IccProvider Section
     */
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
        public static String ANR = "anr";
    }
    /*
     * End IccProvider Section
     */
}
