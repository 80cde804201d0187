/*
 * Mutable provider column and URI defaults; SimManagerProxy.getInstance replaces them per device.
 */
package miui.msim;

public class IccConstants {

    public static String anrColumn = "anr";

    public static String adnUri = "content://icc/adn2";

}
