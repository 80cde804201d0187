/*
 * Provides the Qualcomm multi-SIM variant as a lazily created singleton whose constructor writes
 * slot indices 0 and 1 into its superclass and into MsimMiuiUtilsDelegate. The SIM extra key is
 * chosen once, in the static initializer, from device checks in MsimUtils. isMultiSimEnabled asks
 * the slot 0 multi-SIM telephony manager by reflection and answers false whenever that fails.
 */
package normerio.miui.msim.models;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.ReflecterHelper;

/**
 * The util class about MIUI(MULTISIM) feature.
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils4QCOM extends AbsMsimMiuiUtils4QCOM {

    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://iccmsim/adn_sub2";
        public static String ANR = "anr";
    }

    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;
    /**
     * Not final because the static block below replaces it with iccid or sub_id when one of the
     * two MsimUtils device checks matches; otherwise it stays subscription.
     */
    public static String SIM_ID_KEY = "subscription";
    public static final String MMS_SIM_ID_KEY = "sub_id";
    static {
        if (MsimUtils.isLGG3()){
            SIM_ID_KEY = "iccid";
        } else if (MsimUtils.isNokiaX2DS()) {
            SIM_ID_KEY = "sub_id";
        }
    }
    private static MsimMiuiUtils4QCOM mInstance;

    private MsimMiuiUtils4QCOM() {
        super.SLOT_ID_1 = SLOT_ID_1;
        super.SLOT_ID_2 = SLOT_ID_2;
        MsimMiuiUtilsDelegate.SLOT_ID_1 = SLOT_ID_1;
        MsimMiuiUtilsDelegate.SLOT_ID_2 = SLOT_ID_2;
    }

    public static synchronized MsimMiuiUtils4QCOM getInstance() {
        if (mInstance == null) {
            mInstance = new MsimMiuiUtils4QCOM();
        }
        return mInstance;
    }

    /**
     * Any reflection failure leaves ret null, and a null result is reported as false, so callers
     * cannot tell an error from a negative answer.
     */
    public boolean isMultiSimEnabled() {
        Object teleManager = null;
        Boolean ret = null;

        teleManager = getMSimTelephonyManager(SLOT_ID_1);
        try {
            ret = (Boolean) ReflecterHelper.invokeMethod(teleManager, "isMultiSimEnabled",
                    null, null);
        } catch (IllegalArgumentException e) {
            Log.i("MsimMiuiUtils", " request isMultiSimEnabled failed! ", e);
        } catch (NoSuchMethodException e) {
            Log.i("MsimMiuiUtils", " request isMultiSimEnabled failed! ", e);
        } catch (InvocationTargetException e) {
            Log.i("MsimMiuiUtils", " request isMultiSimEnabled failed! ", e);
        } catch (IllegalAccessException e) {
            Log.i("MsimMiuiUtils", " request isMultiSimEnabled failed! ", e);
        }

        if (ret == null) {
            return false;
        } else {
            Log.d("MsimMiuiUtils", "isMultiSimEnabled: " + ret);
            return ret.booleanValue();
        }
    }
}
