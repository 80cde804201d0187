/*
 * Holds two mutable static strings: the icc adn2 content URI and the anr column name.
 */
package miui.msim.telephony;

public class AdnProviderUris {
    public static String adnUri = "content://icc/adn2";
    public static String anrColumn = "anr";
}
