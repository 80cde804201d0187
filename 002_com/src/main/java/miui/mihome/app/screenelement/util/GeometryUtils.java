package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.ScreenElementLoadException;

/** Checks and point geometry of the screen element engine. */
public class GeometryUtils {
    /** Fails loading with the message when the condition does not hold. */
    public static void check(boolean condition, String message) throws ScreenElementLoadException {
        if (!condition) {
            throw new ScreenElementLoadException(message);
        }
    }

    /**
     * The foot of the perpendicular from p onto the segment a-b. When clamp is set, a foot beyond
     * an end gives that end; otherwise it gives null.
     */
    public static Vector2D pointOnSegment(Vector2D a, Vector2D b, Vector2D p, boolean clamp) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2;
        if (t < 0 || t > 1) {
            if (!clamp) {
                return null;
            }
            t = t < 0 ? 0 : 1;
        }
        return new Vector2D(a.x + t * dx, a.y + t * dy);
    }

    /** The distance between a and b, or its square when sqrt is false (enough for comparing). */
    public static double distance(Vector2D a, Vector2D b, boolean sqrt) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double d2 = dx * dx + dy * dy;
        return sqrt ? Math.sqrt(d2) : d2;
    }
}
