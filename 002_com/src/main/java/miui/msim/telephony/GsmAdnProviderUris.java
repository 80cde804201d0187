/*
 * Holds two mutable static strings: the GSM icc adn content URI and the anr column name.
 */
package miui.msim.telephony;

public class GsmAdnProviderUris {
    public static String adnUri = "content://icc/adn/gsm/";
    public static String anrColumn = "anr";
}
