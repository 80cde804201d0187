/*
 * Holds the "anr" key and ADN content URI strings, set once in a static initializer.
 */
package miui.msim.telephony;

public class AdnConstants
{
    public static String anrKey;
    public static String adnUri;
    
    static {
        AdnConstants.anrKey = "anr";
        AdnConstants.adnUri = "content://icc/adn2";
    }
}
