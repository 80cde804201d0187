/*
 * Holds two mutable static strings: the iccmsim adn_sub2 content URI and the anr column name.
 */
package miui.msim.telephony;

public class MsimAdnProviderUris {
    public static String adnUri = "content://iccmsim/adn_sub2";
    public static String anrColumn = "anr";
}
