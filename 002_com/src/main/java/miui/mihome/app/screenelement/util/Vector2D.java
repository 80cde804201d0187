package miui.mihome.app.screenelement.util;

/** A point or vector of the slider geometry, in screen units. */
public class Vector2D {
    public double x;
    public double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
