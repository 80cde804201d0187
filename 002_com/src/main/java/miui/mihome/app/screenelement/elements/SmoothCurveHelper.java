/*
 * Builds a smooth path through a flat list of x,y vertex pairs. computeControlPoints derives two
 * cubic control points for each inner vertex, and buildPath joins the vertices with cubic segments
 * that use those points, so it needs the array returned for the same vertices. The first and last
 * vertices only shape the curve: the path runs from the second vertex to the second-to-last.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Path;

import java.util.ArrayList;

class SmoothCurveHelper {
    final CurveElement owner;
    private float[] lengths;
    private float[] controlPoints;

    SmoothCurveHelper(final CurveElement owner) {
        this.owner = owner;
    }

    // Computes bezier control points around each inner vertex, weighted by the neighbouring segment lengths
    public float[] computeControlPoints(final ArrayList<Float> vertices, final float smoothness) {
        // Needs at least three points (six floats) and whole x,y pairs. Otherwise it returns null.
        if (vertices.size() < 6 || vertices.size() % 2 != 0) {
            return null;
        }
        final float halfSmoothness = smoothness / 2.0f;
        // The buffers are reused across calls while the vertex count stays the same, so the
        // returned array is overwritten by the next call.
        if (this.lengths == null || this.lengths.length != vertices.size() - 1) {
            this.lengths = new float[vertices.size() - 1];
        }
        if (this.controlPoints == null || this.controlPoints.length != (vertices.size() - 4) * 2) {
            this.controlPoints = new float[(vertices.size() - 4) * 2];
        }
        // For each inner vertex, this stores the distance to the previous point and to the next
        // point. Neighbouring iterations write the same shared slots with the same values.
        for (int i = 2; i < vertices.size() - 3; i += 2) {
            final float x0 = vertices.get(i - 2);
            final float y0 = vertices.get(i - 1);
            final float x2 = vertices.get(i);
            final float y2 = vertices.get(i + 1);
            final float x4 = vertices.get(i + 2);
            final float y4 = vertices.get(i + 3);
            this.lengths[(i - 2) / 2] = (float)Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
            this.lengths[(i - 2) / 2 + 1] = (float)Math.sqrt((y4 - y2) * (y4 - y2) + (x4 - x2) * (x4 - x2));
        }
        for (int i = 2; i < vertices.size() - 3; i += 2) {
            final float x0 = vertices.get(i - 2);
            final float y0 = vertices.get(i - 1);
            final float x2 = vertices.get(i);
            final float y2 = vertices.get(i + 1);
            final float x4 = vertices.get(i + 2);
            final float y4 = vertices.get(i + 3);
            final float length = this.lengths[(i - 2) / 2];
            // sp is the fraction of the local span that lies before the vertex. The incoming
            // control point is pulled back along the previous-to-next direction by sp, and the
            // outgoing one is pushed forward by 1-sp. For example, (0,0), (10,0), (20,0) with
            // smoothness 1 gives sp 0.5 and control points (5,0) and (15,0).
            final float sp = length / (length + this.lengths[(i - 2) / 2 + 1]);
            this.controlPoints[(i - 2) * 2] = (x0 - x4) * sp * halfSmoothness + x2;
            this.controlPoints[(i - 2) * 2 + 1] = sp * (y0 - y4) * halfSmoothness + y2;
            this.controlPoints[(i - 2) * 2 + 2] = (x4 - x0) * (1.0f - sp) * halfSmoothness + x2;
            this.controlPoints[(i - 2) * 2 + 3] = (y4 - y0) * (1.0f - sp) * halfSmoothness + y2;
        }
        return this.controlPoints;
    }

    public void buildPath(final ArrayList<Float> vertices, final float[] controlPoints, final Path path) {
        if (vertices.size() < 6 || vertices.size() % 2 != 0) {
            return;
        }
        path.reset();
        // Starting at the second point means four points give a single segment, and three points
        // give only a moveTo.
        path.moveTo(vertices.get(2), vertices.get(3));
        for (int i = 4; i < vertices.size() - 3; i += 2) {
            // Each segment takes the outgoing control point of the previous inner vertex and the
            // incoming control point of vertex i.
            path.cubicTo(controlPoints[(i - 4) * 2 + 2], controlPoints[(i - 4) * 2 + 3], controlPoints[(i - 4) * 2 + 4], controlPoints[(i - 4) * 2 + 5], vertices.get(i), vertices.get(i + 1));
        }
    }
}
