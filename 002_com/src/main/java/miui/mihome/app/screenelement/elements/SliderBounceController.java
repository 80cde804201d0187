/*
 * Animates the slider's start point back toward its resting position after release, moving it a
 * time-based distance on each tick with an initial speed and a constant acceleration. The slider
 * calls start with an optional list of path points, and setupBounce measures how far the point has
 * to travel. onTick then advances the point, either straight home or backwards along the path
 * segments, through slider.moveTo until the speed drops to zero or the destination is reached.
 * Each stop calls slider.onBounceEnd. When the slider has a name, a bounce_progress variable from
 * 0 to 1 is published.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.GeometryUtils;
import miui.mihome.app.screenelement.util.ValueTracker;
import miui.mihome.app.screenelement.util.Vector2D;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Bounces the slider back to its start point, optionally along a path,
 * with a configurable initial speed and acceleration.
 */
class SliderBounceController implements TimeListener{
    private Expression accelerationExpression;
    private Expression initSpeedExpression;

    /**
     * Acts as a state flag: -1 means idle, 0 means armed but waiting for the first tick, and any
     * other value is the time of the first tick.
     */
    private long startTime;
    private int initSpeed;
    private int acceleration;
    /**
     * Null means the bounce runs in a straight line to the start point's resting coordinates.
     */
    private ArrayList<SliderCoordinate> path;
    /**
     * Index of the path segment the point currently lies on, walked downward toward the first
     * point.
     */
    private int segmentIndex;
    /**
     * Full distance left to travel at bounce start, used as the denominator of the progress value.
     */
    private double totalLength;

    /**
     * Distance covered at the previous tick; the path branch moves only by the increase since
     * then.
     */
    private long lastDistance;
    private float startX;
    private float startY;

    private ValueTracker bounceProgress;
    final AdvancedSlider slider;

    SliderBounceController(AdvancedSlider slider) {
        this.slider = slider;
        startTime = -1;
    }

    public void loadAttributes(final Element ele) {
        initSpeedExpression = Expression.build(ele.getAttribute("bounceInitSpeed"));
        accelerationExpression = Expression.build(ele.getAttribute("bounceAcceleration"));
        if (slider.hasName) {
            bounceProgress = new ValueTracker(slider.mName, "bounce_progress", slider.getVariables());
        }
    }

    public void init() {
        // Resets to idle and reports the bounce as finished.
        startTime = -1;
        if (bounceProgress != null) {
            bounceProgress.set(1.0);
        }
    }

    public void start(ArrayList<SliderCoordinate> path) {
        // With no bounceInitSpeed attribute there is no bounce, so the slider is told it ended at
        // once.
        if (initSpeedExpression == null) {
            slider.onBounceEnd();
        } else {
            setupBounce(path);
        }
    }

    private void setupBounce(ArrayList<SliderCoordinate> path) {
        if (initSpeedExpression != null) {
            initSpeed = (int) slider.evaluate(initSpeedExpression);
        }
        if (accelerationExpression != null) {
            acceleration = (int) slider.evaluate(accelerationExpression);
        }
        startTime = 0;
        this.path = path;

        startX = slider.startPoint.getCurrentX();
        startY = slider.startPoint.getCurrentY();

        // Stays -1 if the current point lies on no segment, and then the path walk in onTick does
        // nothing.
        segmentIndex = -1;
        totalLength = 0;
        Vector2D start = new Vector2D(startX, startY);
        if (path != null) {
            // Adds up full segment lengths from the first path point until the segment containing
            // the current position, then adds only the part from that segment's start to the
            // position.
            for (int i = 1; i < path.size(); i++) {
                SliderCoordinate p1 = path.get(i-1);
                SliderCoordinate p2 = path.get(i);
                Vector2D v1 = new Vector2D(p1.getX(), p1.getY());
                Vector2D v2 = new Vector2D(p2.getX(), p2.getY());
                Vector2D temp = GeometryUtils.pointOnSegment(v1, v2, start, false);
                if (temp != null) {
                    segmentIndex = i-1;
                    totalLength += GeometryUtils.distance(v1, temp, true);
                    break;
                }
                totalLength += GeometryUtils.distance(v1, v2, true);
            }
        } else {
            // getX/getY give the resting coordinates, while getCurrentX/getCurrentY give where the
            // point was dragged to.
            Vector2D end = new Vector2D(slider.startPoint.getX(), slider.startPoint.getY());
            totalLength = GeometryUtils.distance(end, start, true);
        }
        // Distances under 3 units are treated as already home, so the bounce ends without any
        // ticks.
        if (totalLength < 3) {
            slider.onBounceEnd();
            startTime = -1;
        } else {
            if (bounceProgress != null) {
                bounceProgress.set(0.0);
            }
            slider.requestUpdate();
        }
    }

    @Override
    public void onTick(long currentTime) {
        if (startTime >= 0) {
            // The first tick only records the time, so motion starts from dt = 0 on the next tick.
            if (startTime == 0) {
                startTime = currentTime;
                lastDistance = 0;
            } else {
                long dt = currentTime - startTime;
                // Kinematics with dt in milliseconds and speeds per second; e.g. initSpeed 1000,
                // acceleration -2000, dt 250 gives 250 - 62 = 188 distance and speed 500.
                long distance = initSpeed * dt/1000 + acceleration * dt * dt/2/1000000;
                long speed = initSpeed + acceleration * dt / 1000;
                if (speed <= 0 || totalLength < 3) {
                    slider.onBounceEnd();
                    startTime = -1;
                    if (bounceProgress != null) {
                        bounceProgress.set(1.0);
                    }
                    return;
                }

                if (path != null) {
                    float sx = slider.startPoint.getCurrentX();
                    float sy = slider.startPoint.getCurrentY();

                    // The point has already moved, so only the extra distance since the previous
                    // tick is applied from its current position.
                    long remaining = distance - lastDistance;
                    // If the remaining step runs past a segment's start, the leftover carries on
                    // to the previous point, until the first point ends the bounce.
                    for (int i = segmentIndex; i >= 0; i--) {
                        SliderCoordinate p1 = path.get(i);
                        Vector2D temp = pointAtDistance(p1.getX(), p1.getY(),
                                sx, sy, remaining);
                        if (temp != null) {
                            segmentIndex = i;
                            slider.moveTo((int)temp.x, (int)temp.y);
                            break;
                        } else if (i == 0) {
                            slider.onBounceEnd();
                            startTime = -1;
                            break;
                        } else {
                            Vector2D v1 = new Vector2D(p1.getX(), p1.getY());
                            Vector2D v2 = new Vector2D(sx, sy);
                            remaining -= GeometryUtils.distance(v1, v2, true);
                            sx = p1.getX();
                            sy = p1.getY();
                        }
                    }
                } else {
                    // The straight case measures the whole distance from the captured starting
                    // position rather than stepping from the current one.
                    Vector2D temp = pointAtDistance(slider.startPoint.getX(), slider.startPoint.getY(),
                            startX, startY, distance);
                    if (temp == null) {
                        slider.onBounceEnd();
                        startTime = -1;
                    } else {
                        slider.moveTo((int)temp.x, (int)temp.y);
                    }
                }
                lastDistance = distance;
            }
            slider.requestUpdate();
            // Progress is the distance covered over the total, capped at 1; e.g. 188 of 400 gives
            // 0.47.
            if (totalLength > 0) {
                double progress = (double) lastDistance / totalLength;
                if (bounceProgress != null) {
                    bounceProgress.set(progress > 1 ? 1 : progress);
                }
            }
        }
    }

    /**
     * Point reached after moving the given distance from the end point towards the
     * start point, or null once the start point is reached.
     */
    private Vector2D pointAtDistance(float sx, float sy, float endX, float endY, long distance) {
        Vector2D start = new Vector2D(sx, sy);
        Vector2D end = new Vector2D(endX, endY);
        double length = GeometryUtils.distance(start, end, true);
        if (distance >= length) {
            return null;
        }
        // The fraction of the segment still left; e.g. length 100 and distance 30 gives 0.7, which
        // places the point 30 units from the end toward the start.
        double percent = (length - distance) / length;
        return new Vector2D(start.x + (end.x - start.x) * percent, 
                start.y + (end.y - start.y) * percent);
    }
}
