/*
 * Steps a float value through timed keyframes taken from ControlPoint children, and draws nothing
 * itself. getNextDelay sets the value of the point that the elapsed offset has reached and returns
 * the wait until the next point. It caches that wait, so calls in between only count it down.
 * reset restarts the timeline.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ControlPointElement extends ScreenElement {
    /**
     * Kept in document order; the backward scan in getNextDelay treats them as sorted by ascending
     * time.
     */
    private ArrayList<ControlPoint> controlPoints;
    private long mStartTime;
    private boolean mStopped;
    private long lastTime;
    private long nextDelay;
    private boolean loop;
    private long totalDuration;
    private float savedValue;
    private Object mLock;

    public ControlPointElement(Element node, ScreenElementRoot context) throws ScreenElementLoadException {
        super(node, context);
        controlPoints = new ArrayList<ControlPoint>();
        mLock = new Object();
        this.mRoot.register(this);

        loop = Boolean.parseBoolean(node.getAttribute("loop"));

        NodeList pointList = node.getElementsByTagName("ControlPoint");
        for (int i = 0; i < pointList.getLength(); i++) {
            Element cpNode = (Element) pointList.item(i);
            controlPoints.add(new ControlPoint(cpNode));
        }
        // The last point's time is the cycle length. At least one ControlPoint is needed, and with
        // loop set the value must be positive, since it is used as the modulus.
        totalDuration = controlPoints.get(controlPoints.size() - 1).time;
    }

    @Override
    public void doRender(Canvas canvas) {
    }

    @Override
    public void reset(long startTime) {
        synchronized (mLock) {
            mStartTime = startTime;
            mStopped = false;
            lastTime = 0;
            nextDelay = 0;
            requestUpdate();
        }
    }

    public long getNextDelay(long currentTime) {
        updateVisibility();
        if (!isVisible()) {
            return Long.MAX_VALUE;
        }

        synchronized (mLock) {
            if (mStopped) {
                return Long.MAX_VALUE;
            }
            if (lastTime > 0) {
                long intervalTime = currentTime - lastTime;

                // Inside the cached wait, the code only counts it down. A negative interval, such
                // as a clock going back, falls through to a full recompute.
                if (intervalTime >= 0 && intervalTime < nextDelay) {
                    nextDelay -= intervalTime;
                    lastTime = currentTime;

                    return nextDelay;
                }
            }

            long timeOffset = currentTime - mStartTime;
            if (timeOffset < 0) {
                timeOffset = 0;
            }
            if (loop) {
                // Example: points at 0, 100 and 300 with loop turn an offset of 450 into 150. The
                // modulus keeps the offset below the last time, so the last point is never matched
                // while looping.
                timeOffset = timeOffset % totalDuration;
            }
            // time of the control point following the current one
            long nextPointTime = 0;
            for (int i = controlPoints.size() - 1; i >= 0; i--) {
                ControlPoint point = controlPoints.get(i);
                long pointTime = point.time;
                // The first match from the end is the current point. At offset 150 the point at
                // 100 matches with nextPointTime 300, which gives a delay of 150.
                if (timeOffset >= pointTime) {
                    setValue(point.value);
                    if (!loop && i == controlPoints.size() - 1) {
                        mStopped = true;
                    }

                    lastTime = currentTime;
                    nextDelay = !mStopped ? nextPointTime - timeOffset : Long.MAX_VALUE;
                    return nextDelay;
                }
                nextPointTime = pointTime;
            }

            lastTime = currentTime;
            nextDelay = nextPointTime - timeOffset;
            return nextDelay;
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Hiding stores the value and shows 0 in its place; showing puts the stored value back.
        if (!visibility) {
            savedValue = getValue();
            setValue(0.0f);
        } else {
            setValue(savedValue);
        }
    }
}
