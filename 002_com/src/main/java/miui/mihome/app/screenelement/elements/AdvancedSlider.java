package miui.mihome.app.screenelement.elements;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.Vector2D;

import org.w3c.dom.Element;

/**
 * A slider of a themed screen (the lock screen's unlocker is one): a StartPoint that the finger
 * drags, along the Path of the nearest EndPoint where it has one, and EndPoints that it reaches
 * when its centre enters their w x h box. Releasing it on an end point launches that end point's
 * action (onLaunch: its Intent, or it runs its Command or Trigger); otherwise the start point
 * bounces home (bounceInitSpeed, bounceAcceleration) or jumps there. Each part shows its
 * NormalState, PressedState or ReachedState view.
 */
public class AdvancedSlider extends DividerContainerElement {
    private static final String TAG = "LockScreen_AdvancedSlider";
    /** The touch point minus the start point's position: x - originX is where it is dragged. */
    float originX;
    float originY;
    boolean mPressed;
    SliderStartPoint startPoint;
    private final ArrayList<SliderEndPoint> endPoints = new ArrayList<>();
    /** The end point whose path the start point follows (and bounces back along). */
    private SliderEndPoint mNearestEndPoint;
    private final SliderBounceController bounceController = new SliderBounceController(this);

    public AdvancedSlider(Element ele, final ScreenElementRoot root) {
        super(ele, root);
        // End points first, so that the start point is drawn over them.
        ElementUtils.forEachChild(ele, "EndPoint", e -> {
            SliderEndPoint endPoint = new SliderEndPoint(this, e, root);
            this.endPoints.add(endPoint);
            addElement(endPoint);
        });
        Element start = ElementUtils.getChild(ele, "StartPoint");
        if (start != null) {
            this.startPoint = new SliderStartPoint(this, start, root);
            addElement(this.startPoint);
        } else {
            Log.e(TAG, "no StartPoint");
        }
        this.bounceController.loadAttributes(ele);
    }

    @Override
    public void init() {
        super.init();
        this.mPressed = false;
        this.bounceController.init();
        if (this.startPoint != null) {
            this.startPoint.moveTo(this.startPoint.getX(), this.startPoint.getY());
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.mPressed) {
            release(null);
        }
    }

    @Override
    protected void onTimeTick(long time) {
        super.onTimeTick(time);
        this.bounceController.onTick(time);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (this.startPoint == null || !isVisible()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.startPoint.contains(x - getAbsoluteLeft(), y - getAbsoluteTop())) {
                    return false;
                }
                this.bounceController.init();
                this.originX = x - this.startPoint.getCurrentX();
                this.originY = y - this.startPoint.getCurrentY();
                this.startPoint.setState(AdvancedSlider$State.Pressed);
                for (SliderEndPoint endPoint : this.endPoints) {
                    endPoint.setState(AdvancedSlider$State.Pressed);
                }
                this.mPressed = true;
                requestUpdate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.mPressed) {
                    onMove(x, y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.mPressed) {
                    release(event.getActionMasked() == MotionEvent.ACTION_UP ? findReachedEndPoint() : null);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Moves the start point to the nearest point of the nearest path in tolerance (or stays). */
    private void onMove(float x, float y) {
        SliderEndPoint nearest = null;
        Vector2D point = null;
        float minDistance = Float.MAX_VALUE;
        for (SliderEndPoint endPoint : this.endPoints) {
            Vector2D p = endPoint.findNearestPoint(x, y);
            float distance = endPoint.getDistance(p, x, y);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = endPoint;
                point = p;
            }
        }
        if (nearest != null) {
            this.mNearestEndPoint = nearest;
            this.startPoint.moveTo((float) point.x, (float) point.y);
        }
        float centerX = this.startPoint.getCurrentX() + this.startPoint.getWidth() / 2;
        float centerY = this.startPoint.getCurrentY() + this.startPoint.getHeight() / 2;
        boolean reached = false;
        for (SliderEndPoint endPoint : this.endPoints) {
            boolean in = !reached && endPoint.contains(centerX, centerY);
            endPoint.setState(in ? AdvancedSlider$State.Reached : AdvancedSlider$State.Pressed);
            reached |= in;
        }
        if (!reached) {
            this.startPoint.setState(AdvancedSlider$State.Pressed);
        }
        requestUpdate();
    }

    private SliderEndPoint findReachedEndPoint() {
        for (SliderEndPoint endPoint : this.endPoints) {
            if (endPoint.getState() == AdvancedSlider$State.Reached) {
                return endPoint;
            }
        }
        return null;
    }

    /** Ends a drag: launches the reached end point's action, else the start point goes home. */
    private void release(SliderEndPoint reached) {
        this.mPressed = false;
        for (SliderEndPoint endPoint : this.endPoints) {
            endPoint.setState(AdvancedSlider$State.Normal);
        }
        this.startPoint.setState(AdvancedSlider$State.Normal);
        if (reached != null) {
            onBounceEnd();
            onLaunch(reached.mName, reached.action == null ? null : reached.action.getIntent());
        } else {
            this.bounceController.start(this.mNearestEndPoint == null ? null : this.mNearestEndPoint.positions);
        }
    }

    /** An end point went to Reached: the start point shows its reached view. */
    void onSliderReached(SliderEndPoint endPoint) {
        if (this.startPoint != null) {
            this.startPoint.setState(AdvancedSlider$State.Reached);
        }
    }

    /**
     * The start point was released on the named end point; intent is its Intent (null when it
     * has none, or ran a command instead). Starts the intent; a host's slider (the lock screen's
     * unlocker) does its own.
     */
    protected void onLaunch(String name, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            getContext().mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + intent, e);
        }
    }

    /** The start point is home again. */
    void onBounceEnd() {
        if (this.startPoint != null) {
            this.startPoint.moveTo(this.startPoint.getX(), this.startPoint.getY());
        }
        requestUpdate();
    }

    void moveTo(int x, int y) {
        this.startPoint.moveTo(x, y);
    }

    void requestUpdate() {
        this.mRoot.requestUpdate();
    }

    /** Screen units to pixels. */
    float scale(double value) {
        return toPixel(value);
    }
}
