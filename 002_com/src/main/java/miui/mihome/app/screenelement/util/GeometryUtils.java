package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.ScreenElementLoadException;

/** Checks of the screen element engine. */
public class GeometryUtils {
    /** Fails loading with the message when the condition does not hold. */
    public static void check(boolean condition, String message) throws ScreenElementLoadException {
        if (!condition) {
            throw new ScreenElementLoadException(message);
        }
    }
}
