/*
 * Two mode names, "auto" and "fixed", kept in public fields that are not final.
 */
package miui.net.micloudrichmedia;

public class ModeConstants {
    public static String AUTO_MODE = "auto";
    public static String FIXED_MODE = "fixed";
}
