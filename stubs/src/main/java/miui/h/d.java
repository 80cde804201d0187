package miui.h;

/**
 * Stand-in for the platform's device flags, under the names that the yellow pages read them by
 * (the express inquiry's QR scan button, the call log item). This host is none of the devices
 * that the flags name, so each is false.
 */
public class d {
    public static final boolean aQZ = false;
    public static final boolean dOb = false;
    public static final boolean dOl = false;
}
