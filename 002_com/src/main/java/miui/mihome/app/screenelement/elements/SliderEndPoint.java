/*
 * One end point of an AdvancedSlider, read from XML in the constructor: an optional Path of
 * Position coordinates with a touch tolerance, and an optional action from an Intent, Command or
 * Trigger child. findNearestPoint and getDistance measure a touch against that path in coordinates
 * relative to the slider origin, and getDistance reports Float.MAX_VALUE for points beyond the
 * tolerance. Reaching this point notifies the slider, and init, finish, pause and resume are
 * passed on to the action when there is one.
 */
package miui.mihome.app.screenelement.elements;

import android.util.Log;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ActionCommand;
import miui.mihome.app.screenelement.ElementCommand;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.GeometryUtils;
import miui.mihome.app.screenelement.util.IntentInfo;
import miui.mihome.app.screenelement.util.Vector2D;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SliderEndPoint extends SliderStateElement {
    public SliderAction action;
    private float toleranceDistance;
    private int tolerance = 150;
    ArrayList<SliderCoordinate> positions;
    private Expression xExpression;
    private Expression yExpression;
    final AdvancedSlider slider;

    public SliderEndPoint(AdvancedSlider slider, Element ele, ScreenElementRoot root) {
        super(slider, ele, root, "EndPoint");
        this.slider = slider;
        parseElement(ele);
    }

    private void parseElement(Element ele) {
        parseActions(ele);
        parsePath(ele);
    }

    @Override
    public void init() {
        super.init();
        if (this.action != null) {
            this.action.init();
        }
        // The tolerance read by parsePath, 150 unless the Path sets one, is converted with toPixel
        // only here, so toleranceDistance is 0 until init runs and getDistance accepts no point
        // before then.
        this.toleranceDistance = toPixel((float) this.tolerance);
    }

    @Override
    public void finish() {
        super.finish();
        if (this.action != null) {
            this.action.finish();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.action != null) {
            this.action.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (this.action != null) {
            this.action.resume();
        }
    }

    // Projects the point onto every segment of the path and returns the closest projection.
    final Vector2D findNearestPoint(float x, float y) {
        // Without a Path, the touch itself, shifted to slider-relative coordinates, is the nearest
        // point.
        if (this.positions == null) {
            return new Vector2D(x - this.slider.originX, y - this.slider.originY);
        }
        // n positions form n-1 segments; with fewer than two positions the loop never runs and
        // null is returned.
        Vector2D ret = null;
        double lastDist = Double.MAX_VALUE;
        for (int i = 1; i < this.positions.size(); i++) {
            float relX = x - this.slider.originX;
            float relY = y - this.slider.originY;
            SliderCoordinate c0 = this.positions.get(i - 1);
            SliderCoordinate c1 = this.positions.get(i);
            Vector2D point = new Vector2D(c0.getX(), c0.getY());
            Vector2D point2 = new Vector2D(c1.getX(), c1.getY());
            Vector2D point3 = new Vector2D(relX, relY);
            Vector2D interPoint = GeometryUtils.pointOnSegment(point, point2, point3, true);
            double dist = GeometryUtils.distance(interPoint, point3, false);
            // Only a strictly smaller distance wins, so when two segments tie the earlier one is
            // kept.
            if (dist < lastDist) {
                ret = interPoint;
                lastDist = dist;
            }
        }
        return ret;
    }

    public float getDistance(Vector2D point, float x, float y) {
        float dist = Float.MAX_VALUE;
        if (this.positions == null) {
            // Without a path every point gets this fixed large distance instead of
            // Float.MAX_VALUE.
            dist = 1.7014117E38f;
        } else if (point != null) {
            float pointDist = (float) GeometryUtils.distance(point, new Vector2D(x - this.slider.originX,
                    y - this.slider.originY), true);
            // A point at or beyond toleranceDistance, or a null point, keeps the Float.MAX_VALUE
            // result.
            if (pointDist < this.toleranceDistance) {
                dist = pointDist;
            }
        }
        return dist;
    }

    private void parsePath(Element ele) {
        Element pathEle = ElementUtils.getChild(ele, "Path");
        if (pathEle == null) {
            this.positions = null;
            return;
        }
        this.tolerance = readInt(pathEle, "tolerance", 150);
        this.positions = new ArrayList<>();
        this.xExpression = Expression.build(pathEle.getAttribute("x"));
        this.yExpression = Expression.build(pathEle.getAttribute("y"));
        NodeList list = pathEle.getElementsByTagName("Position");
        for (int i = 0; i < list.getLength(); i++) {
            // Every Position is built with the Path's shared x and y expressions.
            this.positions.add(new SliderCoordinate(this.slider, (Element) list.item(i),
                    this.xExpression, this.yExpression));
        }
    }

    private void parseActions(Element ele) {
        Element actionEle = ElementUtils.getChild(ele, "Intent");
        Element commandEle = ElementUtils.getChild(ele, "Command");
        Element secondaryEle = ElementUtils.getChild(ele, "Trigger");
        // An action object is created when any of the three children exists, but only one is
        // filled, in the order Intent, Command, Trigger. An invalid Command only logs a warning
        // and leaves the action without a command.
        if (actionEle != null || commandEle != null || secondaryEle != null) {
            this.action = new SliderAction(this.slider);
            if (actionEle != null) {
                this.action.actionInfo = IntentInfo.parse(actionEle);
            } else if (commandEle != null) {
                this.action.actionCommand = ActionCommand.create(commandEle, this.mRoot);
                if (this.action.actionCommand == null) {
                    Log.w("LockScreen_AdvancedSlider", "invalid Command element: " + commandEle.toString());
                }
            } else if (secondaryEle != null) {
                this.action.secondaryAction = new ElementCommand(secondaryEle, this.mRoot);
            }
        }
    }

    @Override
    protected void onStateChanged(AdvancedSlider$State old, AdvancedSlider$State newState) {
        // Transitions out of Invalid are ignored entirely, base handling included; entering
        // Reached notifies the slider before the base class runs.
        if (old != AdvancedSlider$State.Invalid) {
            switch (newState) {
                case Reached:
                    this.slider.onSliderReached(this);
                    break;
                default:
                    break;
            }
            super.onStateChanged(old, newState);
        }
    }
}
