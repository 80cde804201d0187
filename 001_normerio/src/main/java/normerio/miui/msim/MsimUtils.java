/*
 * Classifies the running device by comparing the Build fields MODEL, BRAND, MANUFACTURER and
 * HARDWARE against fixed model names and lists, and caches a one-time dual-SIM detection result.
 * Vendor checks such as isSamSung or isHuawei OR together exact-model checks with a "reserve"
 * check. A reserve check scans a static list and, for several vendors, falls back to a brand plus
 * MTK-hardware test. Static initializer blocks fill the lists when the class loads, so every check
 * can run as soon as the class is usable. supportDualSimCards runs detection once and, when it is
 * positive, calls MsimMiuiUtils.getInstance(); later calls return the cached flag.
 */
package normerio.miui.msim;

import java.util.ArrayList;

import ming.annotation.MiuiLiteHook;
import ming.util.VersionManager;

import normerio.miui.msim.common.DetectorUtils;
import normerio.miui.msim.models.MsimMiuiUtils4HTC;
import normerio.miui.os.Build;

/**
 * Static-only helper: nothing here needs an instance, and most checks read Build fields on each
 * call instead of caching them.
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MsimUtils {
    /**
     * Cached detection result; it stays false until the first supportDualSimCards call has set it.
     */
    private static boolean isDualSim = false;

    /**
     * Set after the first detection, so later supportDualSimCards calls return isDualSim without
     * calling DetectorUtils.detect again.
     */
    private static boolean isChecked = false;

    public static boolean supportDualSimCards() {
        if (!isChecked) {
            // Detection runs only on the first call, so a changed detector result is not seen
            // afterwards.
            isDualSim = DetectorUtils.detect();
            isChecked = true;
            if (isDualSim) {
                // Reached only on the first call that detects dual SIM. The returned instance is
                // not kept here.
                MsimMiuiUtils.getInstance();
            }
        }

        return isDualSim;
    }

    /**
     * Reports the Build.IS_HONGMI flag directly and does not look at the model string.
     */
    public static boolean isGemini2() {
        return Build.IS_HONGMI;
    }

    /**
     * Short-circuit OR: the seven exact-model checks run first, and the reserve list is scanned
     * only when none of them matches.
     */
    public static boolean isSamSung() {
        return isSamSungN9002() || isSamSungN9009() || isSamSungN7102() || isSamSungN719() || isSamSungI959() || isSamSungI9502()
                || isSamSungI939D() || isSamSungReserve();
    }

    public static boolean isSamSungN9002() {
        // The literal is the receiver, so a null Build.MODEL gives false instead of throwing; the
        // match is case-sensitive.
        return "SM-N9002".equals(Build.MODEL);
    }

    public static boolean isSamSungN9009() {
        return "SM-N9009".equals(Build.MODEL);
    }

    /**
     * Needs both conditions: a listed Samsung model on a pre-KitKat release gives false.
     */
    public static boolean isSamSungAboveKitkat() {
        return VersionManager.isKitkatOrLater() && isSamSung();
    }

    public static boolean isSamSungI9502() {
        return "GT-I9502".equals(Build.MODEL);
    }

    public static boolean isSamSungI959() {

        return "SCH-I959".equals(Build.MODEL);
    }

    public static boolean isSamSungN7102() {
        return "GT-N7102".equals(Build.MODEL);
    }

    public static boolean isSamSungN719() {
        return "SCH-N719".equals(Build.MODEL);
    }

    public static boolean isSamSungI939D() {
        return "SCH-I939D".equals(Build.MODEL);
    }

    /**
     * Public and mutable, so entries that other code adds after class load are also matched by
     * isSamSungReserve. The static block below fills it in declaration order.
     */
    public static ArrayList<String> sSamSungReserveModels = new ArrayList<String>();
    static {
        sSamSungReserveModels.add("GT-I9300I");
        sSamSungReserveModels.add("SCH-W2013");
        sSamSungReserveModels.add("SCH-P709");
        sSamSungReserveModels.add("SCH-P729");
        sSamSungReserveModels.add("GT-I9152");
        sSamSungReserveModels.add("GT-I9192");
        sSamSungReserveModels.add("SCH-I829");
        sSamSungReserveModels.add("GT-I8262D");
        sSamSungReserveModels.add("GT-I9082");
        sSamSungReserveModels.add("GT-I9082I");
        sSamSungReserveModels.add("SM-G7106");
        sSamSungReserveModels.add("SCH-I879");
        sSamSungReserveModels.add("SM-G3812");
        sSamSungReserveModels.add("SCH-I869");
        sSamSungReserveModels.add("GT-I8558");
        sSamSungReserveModels.add("GT-I8552");
        sSamSungReserveModels.add("SM-G3502");
        sSamSungReserveModels.add("SM-G3502I");
        sSamSungReserveModels.add("SM-G3502C");
        sSamSungReserveModels.add("SM-G3502U");
        sSamSungReserveModels.add("GT-S7572");
        sSamSungReserveModels.add("GT-S7562");
        sSamSungReserveModels.add("GT-S7562I");
        sSamSungReserveModels.add("GT-S7562C");
        sSamSungReserveModels.add("GT-N7102I");
        sSamSungReserveModels.add("SM-G3819D");
        sSamSungReserveModels.add("SM-G9009D");
        sSamSungReserveModels.add("SM-G9008W");
        sSamSungReserveModels.add("SM-G9009W");
        sSamSungReserveModels.add("SM-G7109");
        sSamSungReserveModels.add("SCH-I939I");
        sSamSungReserveModels.add("SCH-i929");

    }

    /**
     * Linear, case-insensitive scan. For example, a MODEL of "gt-i9300i" matches "GT-I9300I".
     * equalsIgnoreCase returns false for a null argument, so a null MODEL gives false. There is no
     * brand fallback for Samsung.
     */
    public static boolean isSamSungReserve() {
        for (String model : sSamSungReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSamSungG9009D() {
        return "SM-G9009D".equals(Build.MODEL);
    }

    public static boolean isSamSungG9008W() {
        return "SM-G9008W".equals(Build.MODEL);
    }

    public static boolean isSamSungG9009W() {
        return "SM-G9009W".equals(Build.MODEL);
    }

    /**
     * Case-insensitive model match combined with the release check; both must hold.
     */
    public static boolean isSamSungI9192OverKitkat() {
        return "GT-I9192".equalsIgnoreCase(Build.MODEL) && VersionManager.isKitkatOrLater();
    }

    public static boolean isSamSungG7106() {
        return "SM-G7106".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSamSungSMG3819D() {
        return "SM-G3819D".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSamSungS7572() {
        return "GT-S7572".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSamSungS7562Series() {
        String model = Build.MODEL;
        // Substring match on the lowercased model, so "GT-S7562", "GT-S7562I" and "GT-S7562C" all
        // return true. The null test keeps toLowerCase from being called on null.
        return model == null ? false : model.toLowerCase().contains("gt-s7562");
    }

    public static boolean isHtc() {
        // Short-circuit OR. isHtcReserve is evaluated last and is the only part that may query
        // MsimMiuiUtils4HTC.
        return isHtc802d() || isHtcT328d() || isHtc802w() ||isHtc802t() || isHtcReserve();
    }

    public static boolean isHtcT328d() {
        return "HTC T328d".equals(Build.MODEL);
    }

    public static boolean isHtc802d() {
        return "HTC 802d".equals(Build.MODEL);
    }

    public static boolean isHtc802w() {
        return "HTC 802w".equals(Build.MODEL);
    }

    public static boolean isHtc802t() {
        // Substring match: any model containing "HTC 802t", such as one with a suffix, returns
        // true. This calls contains on Build.MODEL itself, so it needs a non-null MODEL, unlike
        // the equals checks above.
        return Build.MODEL.contains("HTC 802t");
    }

    /**
     * True for the 802w or 802t models only on KitKat or later; the 802d model is not included
     * here.
     */
    public static boolean isHtc802AboveKitKat() {
        return (isHtc802w() || isHtc802t()) && VersionManager.isKitkatOrLater();
    }

    /**
     * Private list read only by isHtcReserve; matching is case-insensitive, so the casing of
     * entries does not matter.
     */
    private static ArrayList<String> sHtcReserveModels = new ArrayList<String>();

    static {
        sHtcReserveModels.add("HTC D816w");
        sHtcReserveModels.add("HTC D816d");
        sHtcReserveModels.add("HTC 919d");
        sHtcReserveModels.add("HTC 8060");
        sHtcReserveModels.add("HTC 7088");
        sHtcReserveModels.add("HTC 9088");
        sHtcReserveModels.add("HTC_7060");
        sHtcReserveModels.add("HTC 6160");
        sHtcReserveModels.add("HTC 809d");
        sHtcReserveModels.add("HTC X720d");
        sHtcReserveModels.add("HTC 709d");
        sHtcReserveModels.add("HTC 609d");
        sHtcReserveModels.add("HTC 608t");
        sHtcReserveModels.add("HTC 606w");
        sHtcReserveModels.add("HTC 603e");
        sHtcReserveModels.add("HTC T528t");
        sHtcReserveModels.add("HTC T528d");
        sHtcReserveModels.add("HTC T528w");
        sHtcReserveModels.add("HTC T329d");
        sHtcReserveModels.add("HTC T329w");
        sHtcReserveModels.add("HTC T328w");
        sHtcReserveModels.add("HTC ONE");

    }

    /**
     * First tries an exact case-insensitive match against the HTC list.
     */
    public static boolean isHtcReserve() {
        for (String model : sHtcReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        // Fallback for any model string containing "HTC" that is not in the list: the answer comes
        // from MsimMiuiUtils4HTC's dual-phone checks instead of the model name. Like isHtc802t,
        // this needs a non-null MODEL.
        if (Build.MODEL.contains("HTC")) {
            return MsimMiuiUtils4HTC.dualPhoneEnable() || MsimMiuiUtils4HTC.dualGSMPhoneEnable();
        }
        return false;
    }

    public static boolean isLGG3() {
        // Three exact, case-sensitive model strings. The same three strings also appear in the
        // QCom reserve list.
        return "LG-D859".equals(Build.MODEL) || "LG-D858".equals(Build.MODEL) || "LG-D857".equals(Build.MODEL);
    }

    public static boolean isNokiaX2DS() {
        return "NokiaX2DS".equals(Build.MODEL);
    }

    public static boolean isHtc809d() {
        return "HTC 809d".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isHtcD816w() {
        return "HTC D816w".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isHtc919d_KitKat() {
        return "HTC 919d".equalsIgnoreCase(Build.MODEL) && VersionManager.isKitkatOrLater();
    }

    public static boolean isCoolpad() {
        // Short-circuit OR of three exact models and the reserve check, which includes the brand
        // plus MTK fallback.
        return isCoolpad9976() || isCoolpad5950() || isCoolpad9960() || isCoolpadReserve();
    }

    public static boolean isCoolpad9960() {
        return "YL-Coolpad 9960".equals(Build.MODEL);
    }

    public static boolean isCoolpad9976() {
        return "Coolpad 9976A".equals(Build.MODEL);
    }

    public static boolean isCoolpad5950() {
        return "Coolpad 5950".equals(Build.MODEL);
    }

    private static ArrayList<String> sCoolpadReserveModels = new ArrayList<String>();

    static {
        sCoolpadReserveModels.add("Coolpad 5951");
        sCoolpadReserveModels.add("Coolpad 9150");
        sCoolpadReserveModels.add("Coolpad 5930");
        sCoolpadReserveModels.add("Coolpad 7268");
        sCoolpadReserveModels.add("Coolpad 5879");
        sCoolpadReserveModels.add("Coolpad 9970");
        sCoolpadReserveModels.add("Coolpad 9070");
        sCoolpadReserveModels.add("Coolpad 5219");
        sCoolpadReserveModels.add("Coolpad 7620L");
        sCoolpadReserveModels.add("Coolpad 8675");
        sCoolpadReserveModels.add("Coolpad 8670");
        sCoolpadReserveModels.add("Coolpad 9190L");
    }

    /**
     * List match first. Otherwise any Coolpad-branded device on MTK hardware counts, even if its
     * model is not listed.
     */
    public static boolean isCoolpadReserve() {
        for (String model : sCoolpadReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        if (isCoolpadMTK()) {
            return true;
        }
        return false;
    }

    public static boolean isCoolpadMTK() {
        // The brand compare ignores case, so "COOLPAD" also matches. The hardware must also start
        // with "mt".
        return "Coolpad".equalsIgnoreCase(Build.BRAND) && isMTKPlatform();
    }

    public static boolean isGiONEE() {
        // Currently reduces to a single model check.
        return isGioneeE3T();
    }

    public static boolean isGioneeE3T() {
        return "E3T".equals(Build.MODEL);
    }

    public static boolean isLenovo() {
        // Short-circuit OR; isLenovoReserve runs last and can match any Lenovo-branded MTK device.
        return isLenovoK910() || isLenovoA860e() || isLenovoA850() || isLenovoA789() || isLenovoP700() || isLenovoA890e()
                || isLenovoReserve();
    }

    public static boolean isLenovoA890e() {
        return "Lenovo A890e".equals(Build.MODEL);
    }

    public static boolean isLenovoK910() {
        return "Lenovo K910".equals(Build.MODEL);
    }

    public static boolean isLenovoA860e() {
        return "Lenovo A860e".equals(Build.MODEL);
    }

    public static boolean isLenovoA850() {
        return "Lenovo A850".equals(Build.MODEL);
    }

    public static boolean isLenovoA789() {
        return "Lenovo A789".equals(Build.MODEL);
    }

    public static boolean isLenovoP700() {
        return "Lenovo P700".equals(Build.MODEL);
    }

    public static boolean isHuawei() {
        // Short-circuit OR; isHuaweiReserve runs last and includes the Huawei plus MTK brand
        // fallback.
        return isHuaweiB199() || isHuaweiP6C00() || isHuawei3C_CMCC() || isHuaweiReserve();
    }

    /**
     * Not part of isHuawei directly, but the same model string is in the Huawei reserve list, so
     * isHuawei still returns true for it.
     */
    public static boolean isHUAWEIY516T00() {
        return "HUAWEI Y516-T00".equals(Build.MODEL);
    }

    public static boolean isHuaweiB199() {
        return "HUAWEI B199".equals(Build.MODEL);
    }

    public static boolean isHuaweiP6C00() {
        return "HUAWEI P6-C00".equals(Build.MODEL);
    }

    /**
     * Exact match on "H30-T00"; the H30-U10 and H30-T10 strings are only in the reserve list.
     */
    public static boolean isHuawei3C_CMCC() {
        return "H30-T00".equals(Build.MODEL);
    }

    /**
     * Private list read only by isLenovoReserve. "Lenovo S898t" and "Lenovo S898t+" are separate
     * entries because matching is whole-string.
     */
    private static ArrayList<String> sLenonvoReserveModels = new ArrayList<String>();
    static {
        sLenonvoReserveModels.add("Lenovo A820e");
        sLenonvoReserveModels.add("LNV-Lenovo S870e");
        sLenonvoReserveModels.add("Lenovo A750e");
        sLenonvoReserveModels.add("Lenovo A765e");
        sLenonvoReserveModels.add("Lenovo A630e");
        sLenonvoReserveModels.add("Lenovo A600e");
        sLenonvoReserveModels.add("Lenovo A586");
        sLenonvoReserveModels.add("Lenovo A706");
        sLenonvoReserveModels.add("Lenovo A706_ROW");
        sLenonvoReserveModels.add("Lenovo S868t");
        sLenonvoReserveModels.add("Lenovo A390t");
        sLenonvoReserveModels.add("Lenovo K910e");
        sLenonvoReserveModels.add("Lenovo S898t");
        sLenonvoReserveModels.add("Lenovo S898t+");
        sLenonvoReserveModels.add("Lenovo A708t");

    }

    /**
     * Same shape as the other reserve checks: case-insensitive list scan, then the brand plus MTK
     * fallback.
     */
    public static boolean isLenovoReserve() {
        for (String model : sLenonvoReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        if (isLenovoMTK()) {
            return true;
        }
        return false;
    }

    public static boolean isLenovoMTK() {
        return "Lenovo".equalsIgnoreCase(Build.BRAND) && isMTKPlatform();
    }

    /**
     * Declared above its list. This works because the method only runs after class initialization
     * has completed every static block.
     */
    public static boolean isHuaweiReserve() {
        for (String model : sHuaweiReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        if (isHuaweiMTK()) {
            return true;
        }
        return false;
    }

    /**
     * Private list read only by isHuaweiReserve.
     */
    private static ArrayList<String> sHuaweiReserveModels = new ArrayList<String>();
    static {
        sHuaweiReserveModels.add("H60-L02");
        sHuaweiReserveModels.add("H60-L12");
        sHuaweiReserveModels.add("HUAWEI P7-L09");
        sHuaweiReserveModels.add("HUAWEI P7-L00");
        sHuaweiReserveModels.add("H30-U10");
        sHuaweiReserveModels.add("H30-T10");
        sHuaweiReserveModels.add("HUAWEI G750-T00");
        sHuaweiReserveModels.add("HUAWEI P6 S-U06");
        sHuaweiReserveModels.add("HUAWEI D2-2010");
        sHuaweiReserveModels.add("HUAWEI A199");
        sHuaweiReserveModels.add("HUAWEI MT2-C00");
        sHuaweiReserveModels.add("HUAWEI G730-U00");
        sHuaweiReserveModels.add("HUAWEI G730-T00");
        sHuaweiReserveModels.add("HUAWEI G730-C00");
        sHuaweiReserveModels.add("HUAWEI G700-U00");
        sHuaweiReserveModels.add("HUAWEI G700-T00");
        sHuaweiReserveModels.add("HUAWEI G610-U00");
        sHuaweiReserveModels.add("HUAWEI G610-T00");
        sHuaweiReserveModels.add("HUAWEI G610-C00");
        sHuaweiReserveModels.add("HUAWEI G520-0000");
        sHuaweiReserveModels.add("HUAWEI G510-0010");
        sHuaweiReserveModels.add("HUAWEI G525-U00");
        sHuaweiReserveModels.add("HUAWEI Y321-C00");
        sHuaweiReserveModels.add("HUAWEI C8950D");
        sHuaweiReserveModels.add("HUAWEI U8950D");
        sHuaweiReserveModels.add("HUAWEI C8813D");
        sHuaweiReserveModels.add("HUAWEI C8813DQ");
        sHuaweiReserveModels.add("HUAWEI U8825D");
        sHuaweiReserveModels.add("HUAWEI C8825D");
        sHuaweiReserveModels.add("HUAWEI U8833");
        sHuaweiReserveModels.add("HUAWEI Y300C");
        sHuaweiReserveModels.add("HUAWEI Y300-0000");
        sHuaweiReserveModels.add("HUAWEI Y516-T00");
        sHuaweiReserveModels.add("HUAWEI C8816D");

    }

    public static boolean isHuaweiC8950DWithBaiduRom() {
        // Both fields must match exactly and case-sensitively: the model string and a MANUFACTURER
        // of "Baidu".
        return "HUAWEI C8950D".equals(Build.MODEL) && "Baidu".equals(Build.MANUFACTURER);
    }

    public static boolean isHuaweiY321C00() {
        return "HUAWEI Y321-C00".equals(Build.MODEL);
    }

    public static boolean isHuaweiA199WithBaiduRom() {
        return "HUAWEI A199".equals(Build.MODEL) && "Baidu".equals(Build.MANUFACTURER);
    }

    public static boolean isHuaweiMTK() {
        // Brand compared ignoring case; the hardware prefix test in isMTKPlatform is
        // case-sensitive.
        return "Huawei".equalsIgnoreCase(Build.BRAND) && isMTKPlatform();
    }

    public static boolean isHuaweiG610T11() {
        return "HUAWEI G610-T11".equals(Build.MODEL);
    }

    public static boolean isHuaweiG610U00() {
        return "HUAWEI G610-U00".equals(Build.MODEL);
    }

    public static boolean isHuaweiY511T00() {
        return "HUAWEI Y511-T00".equals(Build.MODEL);
    }

    public static boolean isMotorola() {
        // One exact model plus the Motorola reserve checks. Motorola has no list and no brand
        // fallback.
        return isXT1033() || isMotorolaReserve();
    }

    public static boolean isXT1033() {
        return "XT1033".equals(Build.MODEL);
    }

    public static boolean isMotorolaReserve() {
        // Reserve set built from individual checks rather than a list. Each check handles a null
        // MODEL without throwing.
        return isXT788() || isXT685() || isXT928();
    }

    public static boolean isXT788() {
        // Lowercased substring match, so any model string containing "xt788" in any case returns
        // true. The null test guards toLowerCase.
        return Build.MODEL == null ? false : Build.MODEL.toLowerCase().contains("xt788");
    }

    public static boolean isXT685() {
        return "XT685".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isXT928() {
        return "XT928".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSony() {
        return isXperiaSp() || isSonyReserve();
    }

    public static boolean isXperiaSp() {
        return "M35c".equals(Build.MODEL);
    }

    public static boolean isSonyReserve() {
        // Currently reduces to one model check, matched ignoring case.
        return isXperiaT2Ultra();
    }

    public static boolean isXperiaT2Ultra() {
        return "XM50h".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isBBK() {
        // Groups two exact model strings under one check. There is no reserve list or brand
        // fallback.
        return isOppoR829T() || isVivoX3t();
    }

    public static boolean isOppoR829T() {
        return "R829T".equals(Build.MODEL);
    }

    public static boolean isVivoX3t() {
        return "vivo X3t".equals(Build.MODEL);
    }

    public static boolean isZTE() {
        // isZTEV5S below is not part of this OR, so a "ZTE V5S" device needs its own check.
        return isZTEN5S() || isZTEReserve();
    }

    public static boolean isZTEN5S() {
        return "ZTE N5S".equals(Build.MODEL);
    }

    public static boolean isZTEV5S() {
        return "ZTE V5S".equals(Build.MODEL);
    }

    private static ArrayList<String> sZTEReserveModels = new ArrayList<String>();
    static {
        sZTEReserveModels.add("ZTE N980");
        sZTEReserveModels.add("ZTE V955");
        sZTEReserveModels.add("ZTE N919D");
        sZTEReserveModels.add("ZTE V889D");
        sZTEReserveModels.add("ZTE N880G");
        sZTEReserveModels.add("ZTE N807");
        sZTEReserveModels.add("ZTE Grand S II Dual");
    }

    /**
     * List scan first, then the ZTE brand plus MTK fallback. isReserve does not include this
     * check.
     */
    public static boolean isZTEReserve() {
        for (String model : sZTEReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        if (isZTEMTK()) {
            return true;
        }
        return false;
    }

    public static boolean isZTEMTK() {
        return "ZTE".equalsIgnoreCase(Build.BRAND) && isMTKPlatform();
    }

    public static boolean isZTEN880G() {
        return "ZTE N880G".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isZTEN980() {
        return "ZTE N980".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isKTouch() {
        // Only the list is consulted; there is no brand or hardware fallback for this vendor.
        return isKTouchReserve();
    }

    private static ArrayList<String> sKTouchReserveModels = new ArrayList<String>();
    static {
        sKTouchReserveModels.add("K-Touch S5");
        sKTouchReserveModels.add("K-Touch W780");
        sKTouchReserveModels.add("K-Touch W68");
        sKTouchReserveModels.add("K-Touch W98");
        sKTouchReserveModels.add("K-Touch W70");
    }

    public static boolean isKTouchReserve() {
        for (String model : sKTouchReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHisense() {
        return isHisenseReserve();
    }

    public static boolean isHisenseMTK() {
        // Brand ignoring case plus MTK hardware. This is reached through isHisenseReserve after a
        // list miss.
        return "Hisense".equalsIgnoreCase(Build.BRAND) && isMTKPlatform();
    }

    private static ArrayList<String> sHisenseReserveModels = new ArrayList<String>();
    static {
        sHisenseReserveModels.add("HS-EG970");
        sHisenseReserveModels.add("HS-EG950");
        sHisenseReserveModels.add("HS-U960Q");
        sHisenseReserveModels.add("HS-EG906");
    }

    /**
     * List scan, then the brand plus MTK fallback. "HS-U960Q" and "HS-EG906" also have their own
     * single-model checks below.
     */
    public static boolean isHisenseReserve() {
        for (String model : sHisenseReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        if (isHisenseMTK()) {
            return true;
        }
        return false;
    }

    public static boolean isHSU960Q() {
        return "HS-U960Q".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isHSEG906() {
        return "HS-EG906".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * ORs six vendor reserve checks. The ZTE, K-Touch, Hisense, Sony, MTK and QCom reserve checks
     * are not included. Through the Lenovo and Coolpad fallbacks, this can be true for unlisted
     * models of those brands on MTK hardware.
     */
    public static boolean isReserve() {
        return isSamSungReserve() || isLenovoReserve() || isHtcReserve() || isMotorolaReserve() || isCoolpadReserve()
                || isHuaweiReserve();
    }

    private static boolean isMTKPlatform() {
        // HARDWARE is read on every call; nothing is cached.
        String cpu = Build.HARDWARE;
        // Case-sensitive prefix test: "mt6589" returns true, "MT6589" returns false, and null
        // returns false.
        return cpu == null ? false : cpu.startsWith("mt");
    }

    private static ArrayList<String> sMTKReserveModels = new ArrayList<String>();
    static {
        sMTKReserveModels.add("TCL Y910");
        sMTKReserveModels.add("TCL Y910T");
    }

    /**
     * Any hardware starting with "mt" returns true regardless of brand. The two listed models
     * therefore matter only when their hardware string lacks that prefix.
     */
    public static boolean isMTKReserve() {
        for (String model : sMTKReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        if (isMTKPlatform()) {
            return true;
        }
        return false;
    }

    /**
     * Private list read only by isQComReserve; it shares its three LG strings with isLGG3.
     */
    private static ArrayList<String> sQComReserveModels = new ArrayList<String>();
    static {
        sQComReserveModels.add("LA-M2");
        sQComReserveModels.add("LA3S");
        sQComReserveModels.add("LA3-e");
        sQComReserveModels.add("LA3-w");
        sQComReserveModels.add("READPHONE 2S");
        sQComReserveModels.add("100B");
        sQComReserveModels.add("XC2");
        sQComReserveModels.add("LG-D859");
        sQComReserveModels.add("LG-D858");
        sQComReserveModels.add("LG-D857");
    }

    /**
     * List only: unlike isMTKReserve, it does not fall back to isQComPlatform, so an unlisted
     * device with "qcom" hardware returns false.
     */
    public static boolean isQComReserve() {
        for (String model : sQComReserveModels) {
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Case-sensitive prefix test on HARDWARE: "qcom" returns true. A null value returns false
     * instead of throwing.
     */
    public static boolean isQComPlatform() {
        String cpu = Build.HARDWARE;
        return cpu == null ? false : cpu.startsWith("qcom");
    }
}
