/*
 * Holds two shared mutable string values: a key name and a content URI.
 */
package miui.msim.telephony;

public class IccConstants {

    public static String anrNumber = "anr_number";

    public static String adnUri = "content://icc2/adn";

}
