package miui.mihome.app.screenelement.util;

/** Helpers of the screen element engine. */
public class ElementUtils {
    /** Whole numbers without a fraction ("3", not "3.0"); others as Double.toString gives them. */
    public static String doubleToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }
}
