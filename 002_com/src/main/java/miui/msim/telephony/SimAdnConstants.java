/*
 * Static strings naming an ADN content URI and an ANR tag.
 */
package miui.msim.telephony;

public class SimAdnConstants {
    public static String adnUri;
    public static String anrTag;

    static {
        anrTag = "anr";
        adnUri = "content://icc/adn2";
    }
}
