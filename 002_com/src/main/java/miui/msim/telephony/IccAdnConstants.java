/*
 * Holds an ICC ADN content URI string and the "anr" type name as reassignable statics.
 */
package miui.msim.telephony;

public class IccAdnConstants {
	public static String adnUri = "content://icc/adn2";
    public static String anrType = "anr";
}
