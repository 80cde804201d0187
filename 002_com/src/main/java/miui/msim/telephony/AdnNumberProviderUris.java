/*
 * Holds two mutable static strings: the icc2 adn content URI and the anr_number column name.
 */
package miui.msim.telephony;

public class AdnNumberProviderUris {
    public static String adnUri =  "content://icc2/adn";
    public static String anrColumn =  "anr_number";
}
