/*
 * Holds a gradient's color stops and mirrors their current colors and positions in arrays sized by
 * init, which must run after all stops are added and before update. update copies each stop's
 * values into the arrays and asks the shape to rebuild its gradient only when some value differs
 * from the previous copy.
 */
package miui.mihome.app.screenelement.gradient;

import java.util.ArrayList;

public final class ColorStops {
    protected ArrayList<ColorStop> stops;
    private int[] mColors;
    private float[] mPositions;

    final GradientShape shape;

    protected ColorStops(GradientShape shape) {
        this.shape = shape;
        this.stops = new ArrayList<>();
    }

    public void init() {
        this.mColors = new int[size()];
        this.mPositions = new float[size()];
    }

    public int[] getColors() {
        return this.mColors;
    }

    public float[] getPositions() {
        return this.mPositions;
    }

    public void update() {
        // Fresh arrays hold zeros, so the first update triggers a rebuild unless every stop's
        // color and position are zero.
        int changed = 0;
        for (int i = 0; i < size(); i++) {
            int color = this.stops.get(i).getColor();
            if (color != this.mColors[i]) {
                changed = 1;
            }
            this.mColors[i] = color;
            float position = this.stops.get(i).getPosition();
            if (position != this.mPositions[i]) {
                changed = 1;
            }
            this.mPositions[i] = position;
        }
        if (changed != 0) {
            this.shape.initGradient();
        }
    }

    public void addStop(ColorStop stop) {
        this.stops.add(stop);
    }

    public int size() {
        return this.stops.size();
    }
}
