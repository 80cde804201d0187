/*
 * Holds an ICC ADN sub content URI and the "anrs" type name as reassignable statics.
 */
package miui.msim.telephony;

public class IccAdnSubConstants {
    public static String adnSub2Uri = "content://iccmsim/adn_sub2";
    public static String anrsType = "anrs";
}
