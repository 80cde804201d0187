package miui.mihome.app.screenelement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The slider geometry: where a dragged handle falls on its path, and how far it is. */
public class GeometryUtilsTest {
    private final Vector2D a = new Vector2D(0, 0);
    private final Vector2D b = new Vector2D(10, 0);

    @Test
    public void pointOnSegmentProjectsInsideAndClampsOrRejectsOutside() {
        Vector2D foot = GeometryUtils.pointOnSegment(a, b, new Vector2D(4, 3), false);
        assertEquals(4, foot.x, 1e-9);
        assertEquals(0, foot.y, 1e-9);

        assertNull(GeometryUtils.pointOnSegment(a, b, new Vector2D(12, 5), false));
        Vector2D end = GeometryUtils.pointOnSegment(a, b, new Vector2D(12, 5), true);
        assertEquals(10, end.x, 1e-9);
        Vector2D start = GeometryUtils.pointOnSegment(a, b, new Vector2D(-3, 1), true);
        assertEquals(0, start.x, 1e-9);
    }

    @Test
    public void distanceIsSquaredUnlessAskedForTheRoot() {
        Vector2D p = new Vector2D(3, 4);
        assertEquals(5, GeometryUtils.distance(a, p, true), 1e-9);
        assertEquals(25, GeometryUtils.distance(a, p, false), 1e-9);
    }
}
