package miui.mihome.app.screenelement.animation;

import android.os.SystemClock;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.GeometryUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An animation of key frames (the child nodes named by the item tag). Its time runs from the
 * moment it was started or reset and loops over the last key frame's time; each tick hands the
 * key frames around that time, and how far between them it is, to interpolate(). It follows the
 * lifecycle of the element that holds it.
 */
public abstract class BaseAnimation {
    protected final ScreenElementRoot mRoot;
    protected final ArrayList<AnimationValues> mItems = new ArrayList<>();
    private long mStartTime;
    private long mPausedAt = -1;

    public BaseAnimation(Element ele, String itemTag, ScreenElementRoot root) throws ScreenElementLoadException {
        this.mRoot = root;
        NodeList children = ele.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(itemTag)) {
                this.mItems.add(newValues().parse((Element) node));
            }
        }
        GeometryUtils.check(!this.mItems.isEmpty(), "no " + itemTag + " items in " + ele.getNodeName());
    }

    protected abstract AnimationValues newValues();

    protected abstract void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent);

    public AnimationValues getItem(int index) {
        return index >= 0 && index < this.mItems.size() ? this.mItems.get(index) : null;
    }

    /** Starts the animation's time at the given moment. */
    public void setTime(long time) {
        this.mStartTime = time;
    }

    public void init() {
        this.mPausedAt = -1;
        setTime(SystemClock.elapsedRealtime());
    }

    public void start(long now, long startTime, long duration, boolean fadeIn, boolean fadeOut) {
        setTime(now - Math.max(0L, startTime));
        tick(now);
    }

    public void reset(long now) {
        setTime(now);
        tick(now);
    }

    public void tickAll(long now) {
        tick(now);
    }

    public void postTick(long now) {
        tick(now);
    }

    public void pause() {
        if (this.mPausedAt < 0) {
            this.mPausedAt = SystemClock.elapsedRealtime();
        }
    }

    /** The time stands still while paused. */
    public void resume() {
        if (this.mPausedAt >= 0) {
            this.mStartTime += SystemClock.elapsedRealtime() - this.mPausedAt;
            this.mPausedAt = -1;
        }
    }

    public void finish() {
    }

    /**
     * Before the first key frame, it blends from nothing (valLast null) to the first; past the
     * last (with one key frame, or a last time of 0), it holds the last.
     */
    public void tick(long now) {
        if (this.mPausedAt >= 0) {
            return;
        }
        int n = this.mItems.size();
        long total = this.mItems.get(n - 1).time;
        long time = now - this.mStartTime;
        if (total > 0) {
            time = ((time % total) + total) % total;
        }
        AnimationValues last = null;
        for (int i = 0; i < n; i++) {
            AnimationValues next = this.mItems.get(i);
            if (time < next.time) {
                long from = last == null ? 0L : last.time;
                interpolate(last, next, (float) (time - from) / (next.time - from));
                return;
            }
            last = next;
        }
        interpolate(n > 1 ? this.mItems.get(n - 2) : null, last, 1.0F);
    }
}
