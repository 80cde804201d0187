/*
 * Records a drag's motion events and one pointer's x positions, finds where the finger reverses,
 * and returns a release velocity and a direction code. addMovement keeps a copy of each event and
 * moves x through firstX, lastX and prevX, setting lockX at each turn; init starts a gesture for a
 * pointer id, and recycle frees the copies and the VelocityTracker. getXVelocity feeds the history
 * into the VelocityTracker, and getDirection compares the latest x with firstX or lockX.
 */
package miui.mihome.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.ArrayList;
import java.util.Iterator;

public class TouchTracker {
    private ArrayList<MotionEvent> history = new ArrayList<>();
    /**
     * -1 means no pointer is tracked, so addMovement reads the primary pointer.
     */
    private int mPointerId = -1;
    private VelocityTracker mVelocityTracker;
    /**
     * Position slots use -1 for unset; the checks test < 0, so a negative x also reads as unset.
     */
    private float firstX = -1.0f;
    private float lockX = -1.0f;
    private float lastX = -1.0f;
    private float prevX = -1.0f;
    final PagedScreenView workspace;

    public TouchTracker(PagedScreenView workspace2) {
        workspace = workspace2;
    }

    public void recycle() {
        // Copies are added only after a tracker exists, so a null tracker means there is nothing
        // to free.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            this.mVelocityTracker = null;
            for (MotionEvent event : this.history) {
                event.recycle();
            }
            this.history.clear();
        }
        reset();
    }

    public void addMovement(MotionEvent motionEvent) {
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.history.add(MotionEvent.obtain(motionEvent));
        float x = motionEvent.getX();
        if (this.mPointerId != -1) {
            int findPointerIndex = motionEvent.findPointerIndex(this.mPointerId);
            if (findPointerIndex != -1) {
                x = motionEvent.getX(findPointerIndex);
            } else {
                // Once the tracked pointer is missing from an event, the primary pointer is used
                // from then on.
                this.mPointerId = -1;
            }
        }
        // The first three samples fill firstX, lastX and prevX in turn; turns are checked only
        // from the fourth sample on.
        if (this.firstX < 0.0f) {
            this.firstX = x;
        } else if (this.lastX < 0.0f) {
            this.lastX = x;
        } else if (this.prevX < 0.0f) {
            this.prevX = this.lastX;
            this.lastX = x;
        } else {
            if (this.lockX < 0.0f) {
                // A turn is two steps back against the direction taken from firstX, ending more
                // than 3 px from it; e.g. 0, 10, 20, 15, 10 locks at 20.
                if (((this.prevX > this.firstX && this.lastX < this.prevX && x < this.lastX) || (this.prevX < this.firstX && this.prevX < this.lastX && x > this.lastX)) && Math.abs(x - this.firstX) > 3.0f) {
                    this.lockX = this.prevX;
                }
            } else if (!(this.lockX == this.lastX || ((this.prevX <= this.lockX || this.lastX >= this.prevX || x >= this.lastX) && (this.prevX >= this.lockX || this.prevX >= this.lastX || x <= this.lastX)))) {
                if (Math.abs(x - this.lockX) > 3.0f) {
                    this.firstX = this.lockX;
                    this.lockX = this.prevX;
                }
            }
            this.prevX = this.lastX;
            this.lastX = x;
        }
    }

    private void reset() {
        this.firstX = -1.0f;
        this.lastX = -1.0f;
        this.lockX = -1.0f;
        this.prevX = -1.0f;
        this.mPointerId = -1;
    }

    public void init(int i) {
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        } else {
            this.mVelocityTracker.clear();
        }
        reset();
        // reset clears the pointer id, so the id is set after it.
        this.mPointerId = i;
    }

    /**
     * The arguments go to computeCurrentVelocity as units and maximum, and to getXVelocity as the
     * pointer id; e.g. units of 1000 give pixels per second.
     */
    public float getXVelocity(int i, int i2, int i3) {
        int size = this.history.size();
        if (size > 4 && this.lockX < 0.0f) {
            float x = this.history.get(0).getX();
            float x2 = this.history.get(size - 3).getX();
            float x3 = this.history.get(size - 2).getX();
            float x4 = this.history.get(size - 1).getX();
            // With no lock, when the last two moves stall or back off, e.g. 0, ..., 50, 48, 48,
            // those two events are dropped so the velocity comes from the earlier ones.
            if ((x2 > x && x3 < x2 && x4 <= x3) || (x2 < x && x3 > x2 && x4 >= x3)) {
                this.history.remove(this.history.size() - 1).recycle();
                this.history.remove(this.history.size() - 1).recycle();
            }
        }
        Iterator<MotionEvent> it = this.history.iterator();
        while (it.hasNext()) {
            this.mVelocityTracker.addMovement(it.next());
        }
        this.mVelocityTracker.computeCurrentVelocity(i, (float) i2);
        return this.mVelocityTracker.getXVelocity(i3);
    }

    /**
     * Returns 4 unless f exceeds 300. Without a lock, 1 or 2 follow the overall movement; after a
     * turn, the current screen's left edge against the scroll x can turn this into 3
     */
    public int getDirection(float f) {
        if (f > 300.0f) {
            if (this.lockX < 0.0f) {
                // E.g. firstX 0 and lastX 40 give 1, while lastX 0 or less gives 2.
                return this.lastX > this.firstX ? 1 : 2;
            }
            if (this.lastX < this.lockX) {
                return workspace.getScrollX() < workspace.getScreen(workspace.getCurrentScreenIndex()).getLeft()
                        ? 3 : 2;
            }
            return this.lastX > this.lockX
                    ? workspace.getScrollX() > workspace.getScreen(workspace.getCurrentScreenIndex()).getLeft() ? 3 : 1
                    : 3;
        }
        return 4;
    }
}
