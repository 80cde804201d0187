package miui.msim;

import miui.device.FeatureFlags;
import miui.msim.util.SimStateUtils;

/**
 * Identifies the device by an exact match of FeatureFlags.MODEL against fixed strings. The group
 * methods decide which branch SimManagerProxy.getInstance takes.
 */
public class SimModelDetector {
    private static boolean enabled = false;
    private static boolean initialized = false;

    /**
     * The first call caches the result for the life of the process. On a supported device it also
     * makes SimManagerProxy choose its delegate.
     */
    public static boolean isMsimDevice() {
        if (!initialized) {
            enabled = SimStateUtils.isMsimSupported();
            initialized = true;
            if (enabled) SimManagerProxy.getInstance();
        }
        return enabled;
    }

    /**
     * @return true if the device is a Samsung dual sim device
     */
    public static boolean isSamsungDualSimModel() {
        // Matches are exact and case-sensitive. Any other model string, including a null MODEL,
        // gives false.
        return isSamsungN9002() ||
                isSamsungN9009() ||
                isSamsungN7102() ||
                isSamsungN719() ||
                isSamsungI959() ||
                isSamsungI9502() ||
                isSamsungI939D();
    }


    /**
     * @return true if the device is a Samsung SM-N9002
     */
    public static boolean isSamsungN9002() {
        return "SM-N9002".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Samsung SM-N9009
     */
    public static boolean isSamsungN9009() {
        return "SM-N9009".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Samsung GT-I9502
     */
    public static boolean isSamsungI9502() {
        return "GT-I9502".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Samsung SCH-I959
     */
    public static boolean isSamsungI959() {
        return "SCH-I959".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Samsung GT-N7102
     */
    public static boolean isSamsungN7102() {
        return "GT-N7102".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Samsung SCH-N719
     */
    public static boolean isSamsungN719() {
        return "SCH-N719".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Samsung SCH-I939D
     */
    public static boolean isSamsungI939D() { return "SCH-I939D".equals(FeatureFlags.MODEL); }

    /**
     * @return true if the device is a Cool Pad dual sim device
     */
    public static boolean isCoolpadModel() {
        // SimManagerProxy tests the groups in a fixed order, so a model listed in two groups would
        // only ever reach the first one checked.
        return isCoolpad9976A() || isCoolpad5950();
    }

    public static boolean isCoolpad9976A() {
        return "Coolpad 9976A".equals(FeatureFlags.MODEL);
    }

    public static boolean isCoolpad5950() {
        return "Coolpad 5950".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Lenovo dual sim device
     */
    public static boolean isLenovoModel() {
        return isLenovoK910() ||
                isLenovoA860e() ||
                isLenovoA850() ||
                isLenovoA789() ||
                isLenovoP700();
    }

    public static boolean isLenovoK910() {
        return "Lenovo K910".equals(FeatureFlags.MODEL);
    }

    public static boolean isLenovoA860e() {
        return "Lenovo A860e".equals(FeatureFlags.MODEL);
    }

    public static boolean isLenovoA850() {
        return "Lenovo A850".equals(FeatureFlags.MODEL);
    }

    public static boolean isLenovoA789() {
        return "Lenovo A789".equals(FeatureFlags.MODEL);
    }

    public static boolean isLenovoP700() {
        return "Lenovo P700".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a Huawei dual sim device
     */
    public static boolean isHuaweiModel() {
        // Adding a model string to a group method is enough for SimManagerProxy to route that
        // model to the group's delegate.
        return isHuaweiB199() || isHuaweiP6C00();
    }

    public static boolean isHuaweiB199() {
        return "HUAWEI B199".equals(FeatureFlags.MODEL);
    }

    public static boolean isHuaweiP6C00() {
        return "HUAWEI P6-C00".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a VIVO dual sim device
     */
    public static boolean isVivoModel() {
        return isR829T() || isVivoX3t();
    }

    public static boolean isR829T() {
        return "R829T".equals(FeatureFlags.MODEL);
    }

    public static boolean isVivoX3t() {
        return "vivo X3t".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is an HTC dual sim device
     */
    public static boolean isHtcDualModel() {
        return isHtcT328d() || isHtc802d();
    }

    public static boolean isHtcT328d() {
        return "HTC T328d".equals(FeatureFlags.MODEL);
    }

    public static boolean isHtc802d() {
        return "HTC 802d".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a ZTE dual sim device
     */
    public static boolean isZteModel() {
        return isZteN5S();
    }

    public static boolean isZteN5S() {
        return "ZTE N5S".equals(FeatureFlags.MODEL);
    }

    /**
     * @return true if the device is a E3T dual sim device
     */
    public static boolean isE3tModel() {
        return isE3t();
    }

    public static boolean isE3t() {
        return "E3T".equals(FeatureFlags.MODEL);
    }

    /**
     * Always false, so the last branch of SimManagerProxy.getInstance is never taken.
     */
    public static boolean isUnsupportedModel() {
        return false;
    }
}
