/*
 * Holds the SIM contacts account name and type, plus an ADN URI chosen by multi-SIM detection.
 */
package miui.provider;

import miui.msim.IccConstants;
import miui.msim.SimModelDetector;

public class SimAccount {

    public static String NAME = "SIM";

    public static String TYPE = "com.android.contacts.sim";

    public static final String ADN_URI = SimModelDetector.isMsimDevice() ? IccConstants.adnUri
            : "content://icc/adn2";
}
