/*
 * Picks one device-specific dual-SIM implementation of IMsimMiuiUtils and sets shared static keys
 * to match it. getInstance runs an else-if chain of brand checks from MsimUtils. For brands with
 * several variants it then switches on DetectorUtils.getModelIndex(). The first matching branch
 * writes SLOT_ID_1/2, SIM_ID_KEY, MMS_SIM_ID_KEY and, for some models, the URI and action strings
 * in the nested constant classes, then caches that variant's own singleton in mInstance. Because
 * those statics are rewritten as a side effect, code that reads them should call getInstance
 * first. Each interface method here runs detection if nothing is cached yet, then forwards its
 * call unchanged to the cached variant.
 */
package normerio.miui.msim;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.common.DetectorUtils;
import normerio.miui.msim.models.MsimMiuiUtils4BBK;
import normerio.miui.msim.models.MsimMiuiUtils4Coolpad;
import normerio.miui.msim.models.MsimMiuiUtils4Coolpad2;
import normerio.miui.msim.models.MsimMiuiUtils4Coolpad3;
import normerio.miui.msim.models.MsimMiuiUtils4Gionee;
import normerio.miui.msim.models.MsimMiuiUtils4HTC;
import normerio.miui.msim.models.MsimMiuiUtils4Hisense;
import normerio.miui.msim.models.MsimMiuiUtils4Hisense2;
import normerio.miui.msim.models.MsimMiuiUtils4Huawei;
import normerio.miui.msim.models.MsimMiuiUtils4Huawei2;
import normerio.miui.msim.models.MsimMiuiUtils4Huawei3;
import normerio.miui.msim.models.MsimMiuiUtils4KTouch;
import normerio.miui.msim.models.MsimMiuiUtils4KTouch2;
import normerio.miui.msim.models.MsimMiuiUtils4Lenovo;
import normerio.miui.msim.models.MsimMiuiUtils4Lenovo2;
import normerio.miui.msim.models.MsimMiuiUtils4Lenovo3;
import normerio.miui.msim.models.MsimMiuiUtils4MTK;
import normerio.miui.msim.models.MsimMiuiUtils4MTK2;
import normerio.miui.msim.models.MsimMiuiUtils4Motorola;
import normerio.miui.msim.models.MsimMiuiUtils4Motorola2;
import normerio.miui.msim.models.MsimMiuiUtils4QCOM;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung2;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung3;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung4;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung5;
import normerio.miui.msim.models.MsimMiuiUtils4Sony;
import normerio.miui.msim.models.MsimMiuiUtils4ZTE;
import normerio.miui.msim.models.MsimMiuiUtils4ZTE2;

/**
 * MsimMiuiUtils provides wrapped methods of creating MsimMiuiUtils instance
 * for different brands and models. Rather than instantiate the MsimMiuiUtils implementation directly,
 * you can use function getInstance.<br>
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimMiuiUtils implements IMsimMiuiUtils {
    /**
     * Cached variant shared by getInstance and every forwarding method below. It stays null until
     * a brand branch both matches and assigns. A device that fails every brand check, or reports a
     * model index with no case in its brand's switch, leaves it null.
     */
    private static IMsimMiuiUtils mInstance = null;
    /**
     * Slot indexes are zero-based: slot 1 is 0 and slot 2 is 1. Every branch of getInstance writes
     * these same two values again, so they differ from 0 and 1 only if other code reassigns them,
     * which is possible because they are public and not final.
     */
    public static int SLOT_ID_1 = 0; // slot 1
    public static int SLOT_ID_2 = 1; // slot 2

    /**
     * SIM id key name that getInstance replaces with the detected model's own name, for example
     * "simnum" on Samsung model index 2 or "sub_id" on Lenovo model index 1. Until getInstance has
     * assigned it, readers see "subscription".
     */
    public static String SIM_ID_KEY = "subscription";
    /**
     * Set independently of SIM_ID_KEY, and the two often differ. Samsung index 1 takes SIM_ID_KEY
     * from MsimMiuiUtils4Samsung but sets this one to "phonetype", while Lenovo index 3 uses
     * "sim_id" for both.
     */
    public static String MMS_SIM_ID_KEY = "subscription";

    /**
     * Private, so nothing outside this class can construct it. getInstance hands out whatever the
     * model classes' own getInstance methods return.
     */
    private MsimMiuiUtils(){
        // do nothing
    }

    /**
     * Get the instance object for the detected brand and model
     * @return the model specific instance, or null if no brand matched
     */
    public synchronized static IMsimMiuiUtils getInstance() {
        // Detection runs only while nothing is cached. Once a branch assigns mInstance, later
        // calls return it at once and the statics are not written again. If no branch assigns, the
        // next call repeats the whole chain and logs again. The method is synchronized, so two
        // first callers cannot interleave their writes to the statics.
        if (mInstance == null) {
            // Branch order decides precedence because the chain stops at the first brand check
            // that returns true. A device passing both isSamSung and isQComPlatform is handled as
            // Samsung. The generic MTK and QCOM checks are tried only after every named brand
            // check has failed.
            if (MsimUtils.isSamSung()){
                Log.i("MsimMiuiUtils", "init instance with Brand = SamSung and ModelIndex = " + DetectorUtils.getModelIndex());
                // Samsung variants are keyed by model indexes 1 to 5. Any other index matches no
                // case, so nothing is assigned, the statics keep their earlier values and null is
                // returned.
                switch (DetectorUtils.getModelIndex()) {
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Samsung.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "phonetype";
                        // The ANR column name and the second ADN URI come from the variant's own
                        // nested constants and overwrite the defaults in IccProviderConstants. No
                        // Samsung case touches SimStateContants, so the SIM state action stays at
                        // its default.
                        IccProviderConstants.ANR = MsimMiuiUtils4Samsung.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Samsung.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Samsung.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        // Worked case: Samsung model index 2 ends with slots 0 and 1, SIM_ID_KEY
                        // "simnum" and MMS_SIM_ID_KEY "phonetype", plus the ANR and ADN2 values
                        // from MsimMiuiUtils4Samsung2.
                        SIM_ID_KEY = "simnum";
                        MMS_SIM_ID_KEY = "phonetype";
                        IccProviderConstants.ANR = MsimMiuiUtils4Samsung2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Samsung2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Samsung2.getInstance();
                        break;
                    case 3:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "simnum";
                        MMS_SIM_ID_KEY = "phonetype";
                        IccProviderConstants.ANR = MsimMiuiUtils4Samsung3.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Samsung3.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Samsung3.getInstance();
                        break;
                    case 4:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Samsung4.SIM_ID_KEY;
                        // Indexes 4 and 5 differ from 1 to 3 in the MMS key. Index 4 uses "sim_id"
                        // and index 5 uses "sim_slot" instead of "phonetype".
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Samsung4.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Samsung4.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Samsung4.getInstance();
                        break;
                    case 5:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Samsung5.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "sim_slot";
                        IccProviderConstants.ANR = MsimMiuiUtils4Samsung5.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Samsung5.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Samsung5.getInstance();
                        break;
                }
            }else if (MsimUtils.isHtc()){
                // HTC has no model switch. Every HTC device gets the same keys and
                // MsimMiuiUtils4HTC, and the model index is only logged. This branch also replaces
                // the SIM state broadcast action.
                Log.i("MsimMiuiUtils", "init instance with Brand = HTC and ModelIndex = " + DetectorUtils.getModelIndex());
                SLOT_ID_1 = 0;
                SLOT_ID_2 = 1;
                SIM_ID_KEY = "phone_type";
                MMS_SIM_ID_KEY = "sim_slot";
                IccProviderConstants.ANR = MsimMiuiUtils4HTC.IccProviderConstants.ANR;
                IccProviderConstants.URI_ADN2 = MsimMiuiUtils4HTC.IccProviderConstants.URI_ADN2;
                SimStateContants.ACTION_SIM_STATE_CHANGED_EXT = MsimMiuiUtils4HTC.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT;
                mInstance = MsimMiuiUtils4HTC.getInstance();
            }else if (MsimUtils.isCoolpad()){
                Log.i("MsimMiuiUtils", "init instance with Brand = Coolpad and ModelIndex = " + DetectorUtils.getModelIndex());
                // Coolpad index 1 replaces only the broadcast action, index 2 only the ICC
                // provider constants, and index 3 neither. On index 3, IccProviderConstants and
                // SimStateContants therefore keep whatever values they already hold, which are
                // their declared defaults unless other code changed them.
                switch (DetectorUtils.getModelIndex()){
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "moduletype";
                        MMS_SIM_ID_KEY = "itemInfoid";
                        SimStateContants.ACTION_SIM_STATE_CHANGED_EXT = MsimMiuiUtils4Coolpad.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT;
                        mInstance = MsimMiuiUtils4Coolpad.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "moduletype";
                        MMS_SIM_ID_KEY = "itemInfoid";
                        IccProviderConstants.ANR = MsimMiuiUtils4Coolpad2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Coolpad2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Coolpad2.getInstance();
                        break;
                    case 3:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "moduletype";
                        MMS_SIM_ID_KEY = "itemInfoid";
                        mInstance = MsimMiuiUtils4Coolpad3.getInstance();
                        break;
                }
            }else if (MsimUtils.isGiONEE()){
                // GiONEE has a single configuration with no model switch: "simid" for SIM_ID_KEY
                // and "sim_id" for MMS_SIM_ID_KEY.
                Log.i("MsimMiuiUtils", "init instance with Brand = GiONEE and ModelIndex = " + DetectorUtils.getModelIndex());
                SLOT_ID_1 = 0;
                SLOT_ID_2 = 1;
                SIM_ID_KEY = "simid";
                MMS_SIM_ID_KEY = "sim_id";
                IccProviderConstants.ANR = MsimMiuiUtils4Gionee.IccProviderConstants.ANR;
                IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Gionee.IccProviderConstants.URI_ADN2;
                mInstance = MsimMiuiUtils4Gionee.getInstance();
            }else if (MsimUtils.isLenovo()){
                Log.i("MsimMiuiUtils", "init instance with Brand = Lenovo and ModelIndex = " + DetectorUtils.getModelIndex());
                // Each Lenovo index uses different key names. Index 1 uses "sub_id" for both keys,
                // index 2 uses "simid" and "sim_id", and index 3 uses "sim_id" for both.
                switch (DetectorUtils.getModelIndex()){
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "sub_id";
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Lenovo.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Lenovo.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Lenovo.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "simid";
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Lenovo2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Lenovo2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Lenovo2.getInstance();
                        break;
                    case 3:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "sim_id";
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Lenovo3.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Lenovo3.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Lenovo3.getInstance();
                        break;
                }
            }else if (MsimUtils.isHuawei()){
                Log.i("MsimMiuiUtils", "init instance with Brand = Huawei and ModelIndex = " + DetectorUtils.getModelIndex());
                // Huawei index 2 takes both keys from MsimMiuiUtils4Huawei2 instead of literals.
                // Indexes 2 and 3 also replace the SIM state action with their variant's value;
                // index 1 leaves it unchanged.
                switch (DetectorUtils.getModelIndex()){
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Huawei.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Huawei.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Huawei.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Huawei.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Huawei2.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = MsimMiuiUtils4Huawei2.MMS_SIM_ID_KEY;
                        IccProviderConstants.ANR = MsimMiuiUtils4Huawei2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Huawei2.IccProviderConstants.URI_ADN2;
                        SimStateContants.ACTION_SIM_STATE_CHANGED_EXT = MsimMiuiUtils4Huawei2.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT;
                        mInstance = MsimMiuiUtils4Huawei2.getInstance();
                        break;
                    case 3:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Huawei3.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Huawei3.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Huawei3.IccProviderConstants.URI_ADN2;
                        SimStateContants.ACTION_SIM_STATE_CHANGED_EXT = MsimMiuiUtils4Huawei3.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT;
                        mInstance = MsimMiuiUtils4Huawei3.getInstance();
                        break;
                }
            }else if (MsimUtils.isMotorola()){
                Log.i("MsimMiuiUtils", "init instance with Brand = Motorola and ModelIndex = " + DetectorUtils.getModelIndex());
                // Motorola index 2 uses "network" and "mode" as its keys, unlike index 1, which
                // uses "sub_id" for both.
                switch (DetectorUtils.getModelIndex()){
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "sub_id";
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Motorola.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Motorola.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Motorola.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "network";
                        MMS_SIM_ID_KEY = "mode";
                        IccProviderConstants.ANR = MsimMiuiUtils4Motorola2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Motorola2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Motorola2.getInstance();
                        break;
                }
            }else if (MsimUtils.isSony()){
                // Sony has one configuration with no model switch. It keeps "subscription", the
                // same value SIM_ID_KEY is declared with, and sets the MMS key to "sub_id".
                Log.i("MsimMiuiUtils", "init instance with Brand = Sony and ModelIndex = " + DetectorUtils.getModelIndex());
                SLOT_ID_1 = 0;
                SLOT_ID_2 = 1;
                SIM_ID_KEY = "subscription";
                MMS_SIM_ID_KEY = "sub_id";
                IccProviderConstants.ANR = MsimMiuiUtils4Sony.IccProviderConstants.ANR;
                IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Sony.IccProviderConstants.URI_ADN2;
                mInstance = MsimMiuiUtils4Sony.getInstance();
            }else if (MsimUtils.isBBK()){
                // BBK has one configuration with no model switch, using the same "simid" and
                // "sim_id" keys as GiONEE but MsimMiuiUtils4BBK for the ICC constants and
                // instance.
                Log.i("MsimMiuiUtils", "init instance with Brand = BBK and ModelIndex = " + DetectorUtils.getModelIndex());
                SLOT_ID_1 = 0;
                SLOT_ID_2 = 1;
                SIM_ID_KEY = "simid";
                MMS_SIM_ID_KEY = "sim_id";
                IccProviderConstants.ANR = MsimMiuiUtils4BBK.IccProviderConstants.ANR;
                IccProviderConstants.URI_ADN2 = MsimMiuiUtils4BBK.IccProviderConstants.URI_ADN2;
                mInstance = MsimMiuiUtils4BBK.getInstance();
            }else if (MsimUtils.isZTE()){
                Log.i("MsimMiuiUtils", "init instance with Brand = ZTE and ModelIndex = " + DetectorUtils.getModelIndex());
                // ZTE index 1 is the only ZTE case that also replaces the SIM state action. Index
                // 2 takes SIM_ID_KEY from MsimMiuiUtils4ZTE2 and sets the MMS key to "sub_id".
                switch (DetectorUtils.getModelIndex()){
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "simid";
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4ZTE.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4ZTE.IccProviderConstants.URI_ADN2;
                        SimStateContants.ACTION_SIM_STATE_CHANGED_EXT = MsimMiuiUtils4ZTE.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT;
                        mInstance = MsimMiuiUtils4ZTE.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4ZTE2.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4ZTE2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4ZTE2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4ZTE2.getInstance();
                        break;
                }
            }else if (MsimUtils.isKTouch()){
                Log.i("MsimMiuiUtils", "init instance with Brand = K-Touch and ModelIndex = " + DetectorUtils.getModelIndex());
                // K-Touch index 1 takes SIM_ID_KEY from its variant class. Index 2 uses the
                // literal "sim_id" for both keys.
                switch (DetectorUtils.getModelIndex()){
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4KTouch.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4KTouch.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4KTouch.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4KTouch.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "sim_id";
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4KTouch2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4KTouch2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4KTouch2.getInstance();
                        break;
                }
            }else if (MsimUtils.isHisense()) {
                Log.i("MsimMiuiUtils", "init instance with Brand = Hisense and ModelIndex = " + DetectorUtils.getModelIndex());
                // Hisense index 1 uses "subtype" for SIM_ID_KEY, while index 2 takes it from
                // MsimMiuiUtils4Hisense2. Both use "sub_id" for the MMS key.
                switch (DetectorUtils.getModelIndex()) {
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "subtype";
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Hisense.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Hisense.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Hisense.getInstance();
                        break;
                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = MsimMiuiUtils4Hisense2.SIM_ID_KEY;
                        MMS_SIM_ID_KEY = "sub_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4Hisense2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4Hisense2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4Hisense2.getInstance();
                        break;
                }
            }else if (MsimUtils.isMTKReserve()) {
                Log.i("MsimMiuiUtils", "init instance with Brand = Others.MTKReserve and ModelIndex = " + DetectorUtils.getModelIndex());
                // Both MTK indexes set identical keys, "simid" and "sim_id". They differ only in
                // which variant class supplies the ICC constants and the instance.
                switch (DetectorUtils.getModelIndex()) {
                    case 1:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "simid";
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4MTK.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4MTK.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4MTK.getInstance();
                        break;

                    case 2:
                        SLOT_ID_1 = 0;
                        SLOT_ID_2 = 1;
                        SIM_ID_KEY = "simid";
                        MMS_SIM_ID_KEY = "sim_id";
                        IccProviderConstants.ANR = MsimMiuiUtils4MTK2.IccProviderConstants.ANR;
                        IccProviderConstants.URI_ADN2 = MsimMiuiUtils4MTK2.IccProviderConstants.URI_ADN2;
                        mInstance = MsimMiuiUtils4MTK2.getInstance();
                        break;
                }
            } else if (MsimUtils.isQComReserve()) {
                // This branch and the next make the same assignments and return the same
                // MsimMiuiUtils4QCOM singleton. They differ only in which MsimUtils check matched
                // and in the logged text.
                Log.i("MsimMiuiUtils", "init instance with Brand = Others.QComReserve and ModelIndex = " + DetectorUtils.getModelIndex());

                SLOT_ID_1 = 0;
                SLOT_ID_2 = 1;
                SIM_ID_KEY = MsimMiuiUtils4QCOM.SIM_ID_KEY;
                MMS_SIM_ID_KEY = "sub_id";
                IccProviderConstants.ANR = MsimMiuiUtils4QCOM.IccProviderConstants.ANR;
                IccProviderConstants.URI_ADN2 = MsimMiuiUtils4QCOM.IccProviderConstants.URI_ADN2;
                mInstance = MsimMiuiUtils4QCOM.getInstance();
            } else if (MsimUtils.isQComPlatform()){
                // Last check in the chain. A device that fails it matches no branch, so
                // getInstance returns null and leaves every static unchanged.
                Log.i("MsimMiuiUtils", "init instance with Brand = Others.QComPlatform and ModelIndex = " + DetectorUtils.getModelIndex());
                SLOT_ID_1 = 0;
                SLOT_ID_2 = 1;
                SIM_ID_KEY = MsimMiuiUtils4QCOM.SIM_ID_KEY;
                MMS_SIM_ID_KEY = "sub_id";
                IccProviderConstants.ANR = MsimMiuiUtils4QCOM.IccProviderConstants.ANR;
                IccProviderConstants.URI_ADN2 = MsimMiuiUtils4QCOM.IccProviderConstants.URI_ADN2;
                mInstance = MsimMiuiUtils4QCOM.getInstance();
            }
        }
        // Returns the cached variant, or null when no branch and case matched. Callers that may
        // run on unknown devices need to handle the null.
        return mInstance;
    }

    @Override
    public int getSimState(int slotId) {
        // Shared pattern for every method below: make sure detection has run, then call the same
        // method on the variant with the same arguments. These methods need a device that some
        // branch of getInstance matches, because otherwise mInstance is still null after that
        // call.
        if(mInstance == null)  getInstance();
        // The result is the variant's return value unchanged. slotId is passed through as given;
        // the slots this class defines are SLOT_ID_1 = 0 and SLOT_ID_2 = 1.
        return mInstance.getSimState(slotId);
    }

    @Override
    public String getSimSerialNumber(int slotId) {
        if(mInstance == null)  getInstance();
        // Both the serial number and its format come entirely from the variant; this wrapper
        // neither checks nor converts the value.
        return mInstance.getSimSerialNumber(slotId);
    }

    @Override
    public int getPhoneType(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getPhoneType(slotId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getSubscriberId(slotId);
    }

    @Override
    public void sendTextMessage(String destinationAddress, String scAddress,
                                String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        // Returns nothing, so whatever the variant does with sentIntent and deliveryIntent is the
        // only route for a send result back to the caller.
        if(mInstance == null)  getInstance();
        mInstance.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, slotId);
    }

    @Override
    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
                                         ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
                                         ArrayList<PendingIntent> deliveryIntents, int slotId) {
        // The three lists are handed on as the same list references, not copies, so the variant
        // sees the caller's lists.
        if(mInstance == null)  getInstance();
        mInstance.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId);
    }

    @Override
    public int copyTextMessageToIccCard(String scAddress, String address, List<String> text,
                                        int status, long timestamp, int slotId) {
        if(mInstance == null)  getInstance();
        // The int result comes straight from the variant. WrappedPhoneConstants declares
        // RESULT_ERROR_SUCCESS as 0 and RESULT_ERROR_SIM_MEM_FULL as 7 alongside it.
        return mInstance.copyTextMessageToIccCard(scAddress, address, text, status, timestamp, slotId);
    }

    @Override
    public void setLastIncomingSmsSimId(int slotId) {
        if(mInstance == null)  getInstance();
        // Records the slot only in the variant; this class keeps no copy of it.
        mInstance.setLastIncomingSmsSimId(slotId);
    }

    @Override
    public String getSimOperator(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getSimOperator(slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getNetworkOperator(slotId);
    }

    @Override
    public String getLine1Number(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getLine1Number(slotId);
    }

    @Override
    public int getDataState(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getDataState(slotId);
    }

    @Override
    public int getCallState(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getCallState(slotId);
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int events, int slotId) {
        if(mInstance == null)  getInstance();
        // events and the listener pass through untouched, so which events are delivered, and on
        // which slot, is decided by the variant.
        mInstance.listen(phoneStateListener, events, slotId);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.isNetworkRoaming(slotId);
    }

    @Override
    public String getScAddress(int slotId) {
        if(mInstance == null) getInstance();
        return mInstance.getScAddress(slotId);
    }

    @Override
    public boolean setScAddress(String scAddr, int slotId) {
        if (mInstance == null) getInstance();
        // The boolean result is whatever the variant reports for writing scAddr to the given slot.
        return mInstance.setScAddress(scAddr,slotId);
    }

    @Override
    public boolean isSimInserted(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.isSimInserted(slotId);
    }

    @Override
    public boolean isFdnEnabled(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.isFdnEnabled(slotId);
    }

    @Override
    public boolean isRadioOn(ContentResolver cr, int slotId) {
        if(mInstance == null)  getInstance();
        // The caller supplies the ContentResolver, and this wrapper passes it on without using it
        // itself.
        return mInstance.isRadioOn(cr, slotId);
    }

    @Override
    public boolean isSimInfoReady(){
        if(mInstance == null)  getInstance();
        // Takes no slot argument, unlike most methods here, so its answer covers whatever the
        // variant considers ready.
        return mInstance.isSimInfoReady();
    }

    @Override
    public int getFreeAdn(Context context, int simId) {
        if(mInstance == null)  getInstance();
        // These methods take simId rather than slotId, and the value is forwarded unchanged with
        // no translation between the two.
        return mInstance.getFreeAdn(context, simId);
    }

    @Override
    public int getSimCapacity(Context context, int simId) {
        if(mInstance == null)  getInstance();
        return mInstance.getSimCapacity(context, simId);
    }

    @Override
    public boolean isSimUsimType(int simId) {
        if(mInstance == null)  getInstance();
        return mInstance.isSimUsimType(simId);
    }

    @Override
    public boolean isPhoneBookReady(int simId) {
        if(mInstance == null)  getInstance();
        return mInstance.isPhoneBookReady(simId);
    }

    @Override
    public int getSimIconRes(Context context, int simId) {
        if(mInstance == null)  getInstance();
        return mInstance.getSimIconRes(context, simId);
    }

    @Override
    public String getDeviceId(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getDeviceId(slotId);
    }

    @Override
    public String getIccId(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getIccId(slotId);
    }

    @Override
    public void putCallIntentExtra(Intent intent, int slotId) {
        if(mInstance == null)  getInstance();
        // Modifies the caller's Intent in place through the variant; nothing is returned.
        mInstance.putCallIntentExtra(intent, slotId);
    }

    @Override
    public int getMiuiSimIdByCalllogSimId(Context context, int calllogSimId) {
        if(mInstance == null)  getInstance();
        // The id-mapping methods from here to getSmsSlotIdByIntent keep no state in this class.
        // Every conversion between call log, SMS and MIUI ids is done by the variant, some with
        // the given Context.
        return mInstance.getMiuiSimIdByCalllogSimId(context, calllogSimId);
    }

    @Override
    public int getLocalSmsSimIdBySlot(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getLocalSmsSimIdBySlot(slotId);
    }

    @Override
    public int getLocalSmsSimIdByMiuiSimId(Context context, int miuiSimId) {
        if(mInstance == null)  getInstance();
        return mInstance.getLocalSmsSimIdByMiuiSimId(context, miuiSimId);
    }

    @Override
    public int getMiuiSimIdBySmsSimId(Context context, int smsSimId) {
        if(mInstance == null)  getInstance();
        return mInstance.getMiuiSimIdBySmsSimId(context, smsSimId);
    }

    @Override
    public int getSmsSlotIdByIntent(Intent intent) {
        if(mInstance == null)  getInstance();
        return mInstance.getSmsSlotIdByIntent(intent);
    }

    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        if(mInstance == null)  getInstance();
        // The caller's ConnectivityManager is forwarded along with slotId, and the int result is
        // returned as the variant gives it. stopUsingNetworkFeature below follows the same shape.
        return mInstance.startUsingNetworkFeature(connMgr, slotId);
    }

    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.stopUsingNetworkFeature(connMgr, slotId);
    }

    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int address, int slotId) {
        if(mInstance == null)  getInstance();
        // address is forwarded as the caller's int, unchanged.
        return mInstance.requestRouteToHost(connMgr, address, slotId);
    }

    @Override
    public int getNetworkTypeBySlotId(int slotId) {
        if(mInstance == null)  getInstance();
        return mInstance.getNetworkTypeBySlotId(slotId);
    }

    @Override
    public String getFeatureEnableMmsBySlotId(int slotId) {
        if(mInstance == null)  getInstance();
        // Returns the variant's string for the slot unchanged, with no fallback value in this
        // class.
        return mInstance.getFeatureEnableMmsBySlotId(slotId);
    }

    /**
     * Default ICC provider values. getInstance overwrites both fields in every branch except
     * Coolpad indexes 1 and 3. The fields are non-final, so code that reads them before
     * getInstance has run sees these defaults.
     */
    public static class IccProviderConstants {
        public static String URI_ADN2 = "content://icc/adn2";
        public static String ANR = "anr";
    }

    /**
     * getInstance never writes these fields. Four SIM indexes are declared, from 0 to 3, along
     * with intent keys and result codes.
     */
    public static class WrappedPhoneConstants {
        public static int GEMINI_SIM_1 = 0;
        public static int GEMINI_SIM_2 = 1;
        public static int GEMINI_SIM_3 = 2;
        public static int GEMINI_SIM_4 = 3;
        public static String GEMINI_SIM_ID_KEY = "subscription";
        /**
         * Copies GEMINI_SIM_1's value, 0, when the class is initialized. Being an int copy, it
         * does not follow later changes to GEMINI_SIM_1.
         */
        public static int GEMINI_SIM_DEFAULT = WrappedPhoneConstants.GEMINI_SIM_1;
        public static String DATA_APN_TYPE_KEY = "apnType";
        public static String REASON_NO_SUCH_PDP = "noSuchPdp";

        // MsimUtils defined sim insertion or error indicator
        /** Error on Sim : limit error or out of memory*/
        public static int RESULT_ERROR_SIM_MEM_FULL  = 7;
        /** Sucess on Sim */
        public static int RESULT_ERROR_SUCCESS   = 0;
        /**
         * Action string that pairs with INTENT_KEY_ICC_SLOT below, the extra name "slotId".
         * Neither is changed by getInstance.
         */
        public static String ACTION_SIM_INDICATOR_STATE_CHANGED = "android.intent.action.SIM_INDICATOR_STATE_CHANGED";
        public static String INTENT_KEY_ICC_SLOT = "slotId";
    }

    /**
     * Holds state names, the key that carries them and the LOCKED and ABSENT reasons. All are
     * plain mutable statics that getInstance does not touch.
     */
    public static class WrappedIccCardConstants {

        /**
         * Extra key "ss". The state strings below are declared next to it, each with its own note.
         */
        public static String INTENT_KEY_ICC_STATE = "ss";

        /**
         * NOT_READY means the ICC interface is not ready (eg, radio is off or powering on).
         */
        public static String INTENT_VALUE_ICC_NOT_READY = "NOT_READY";

        /**
         * ABSENT means ICC is missing.
         */
        public static String INTENT_VALUE_ICC_ABSENT = "ABSENT";

        /**
         * LOCKED means ICC is locked, e.g. on PIN1 and requires a PIN.
         */
        public static String INTENT_VALUE_ICC_LOCKED = "LOCKED";

        /**
         * READY means ICC is ready for access
         */
        public static String INTENT_VALUE_ICC_READY = "READY";

        /**
         * IMSI means ICC IMSI is ready in property
         */
        public static String INTENT_VALUE_ICC_IMSI = "IMSI";


        /**
         * LOADED means all ICC records, including IMSI, are loaded
         */
        public static String INTENT_VALUE_ICC_LOADED = "LOADED";

        /**
         * An extra field on the {@link #INTENT_VALUE_ICC_LOCKED} broadcast.
         *指示LOCKED的原因：PIN1, PUK1
         */
        public static String INTENT_KEY_LOCKED_REASON = "reason";


        /** The extra value that indicates the pin is locked on PIN1. Usually this means the pin is
         * the wrong pin and the user needs to type in the correct one.
         */
        public static String INTENT_VALUE_LOCKED_ON_PIN = "PIN";

        /** The extra value that indicates the pin is updated to PUK1. Now need to type PUK1 to set a
         * new pin.
         */
        public static String INTENT_VALUE_LOCKED_ON_PUK = "PUK";

        /**
         * The extra value that indicates the ICC is absent because it is permanently disabled.
         */
        public static String INTENT_VALUE_ABSENT_ON_PERM_DISABLED = "PERM_DISABLED";
    }

    /**
     * getInstance does not change these URIs.
     */
    public static class WrappedTelephony {
        /**
         * Both fields parse the same string, so SIM1Carriers and SIM2Carriers are equal URIs
         * unless other code reassigns one of them.
         */
        public static Uri SIM1Carriers = Uri.parse("content://telephony/carriers");

        public static Uri SIM2Carriers = Uri.parse("content://telephony/carriers");
    }

    /**
     * 基于兼容性考虑，部分机型使用不同的<br>
     * SIM卡状态变化广播Action
     */
    public static class SimStateContants {
        /**
         * Default action, replaced by getInstance only for HTC, Coolpad index 1, Huawei indexes 2
         * and 3, and ZTE index 1. Every other device keeps this value.
         */
        public static String ACTION_SIM_STATE_CHANGED_EXT = "android.intent.action.SIM_STATE_CHANGED";
    }
}
