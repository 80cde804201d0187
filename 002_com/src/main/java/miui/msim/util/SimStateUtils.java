package miui.msim.util;

import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.common.DetectorUtils;

/**
 * Whether the device has two SIM slots, and which adapter of its model group answered the
 * detection (1, 2, 3 ... in the order the detection tries them).
 */
public class SimStateUtils {

    public static boolean isMsimSupported() {
        return MsimUtils.supportDualSimCards();
    }

    public static int getMsimType() {
        isMsimSupported();
        return DetectorUtils.getModelIndex();
    }
}
