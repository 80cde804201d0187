/*
 * Configuration bit for theme changes, held in the int's sign bit, plus its mask.
 */
package normerio.miui.content.pm;

public class ExtraActivityInfo {
    public static final int CONFIG_THEME_CHANGED = 0x80000000;
    public static final int CONFIG_MASK = CONFIG_THEME_CHANGED;
}
