/*
 * Animates a width and height pair, named w and h, between key frames, and also exposes the first
 * frame's size and the largest width and height over all frames. The constructor checks the tag
 * name, scans every item for the maxima and then reads the base size. setTime resets the current
 * size to the base after the base class runs, and interpolate blends each dimension linearly and
 * independently.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.GeometryUtils;

import org.w3c.dom.Element;

public class SizeAnimation extends BaseAnimation {
    private double height;
    private double initialHeight;
    private double initialWidth;
    private double maxHeight;
    private double maxWidth;
    private double width;

    public SizeAnimation(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, "Size", root);
        boolean validTag;
        // The element must be named SizeAnimation, case-insensitively, and
        // GeometryUtils.check checks this.
        if (ele.getNodeName().equalsIgnoreCase("SizeAnimation")) {
            validTag = true;
        } else {
            validTag = false;
        }
        GeometryUtils.check(validTag, "wrong tag name:" + ele.getNodeName());
        // The maxima start at 0, so frames with only zero or negative sizes leave them at 0;
        // frames 100x50 and 80x120 give a max width of 100 and a max height of 120.
        for (AnimationValues item : this.mItems) {
            if (item.get(0) > this.maxWidth) {
                this.maxWidth = item.get(0);
            }
            if (item.get(1) > this.maxHeight) {
                this.maxHeight = item.get(1);
            }
        }
        AnimationValues values = getItem(0);
        this.initialWidth = values.get(0);
        this.initialHeight = values.get(1);
    }

    public final double getWidth() {
        return this.width;
    }

    public final double getHeight() {
        return this.height;
    }

    /** The first key frame's size, where the animation starts. */
    public final double getBaseWidth() {
        return this.initialWidth;
    }

    public final double getBaseHeight() {
        return this.initialHeight;
    }

    /**
     * Largest w over all key frames, fixed at load time.
     */
    public final double getMaxWidth() {
        return this.maxWidth;
    }

    public final double getMaxHeight() {
        return this.maxHeight;
    }

    @Override
    protected AnimationValues newValues() {
        return new AnimationValues(new String[]{"w", "h"}, mRoot);
    }

    @Override
    public void setTime(long time) {
        super.setTime(time);
        // Overwrites whatever the base setTime left, so the current size becomes the first frame's
        // size.
        this.width = this.initialWidth;
        this.height = this.initialHeight;
    }

    @Override
    protected void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent) {
        if (valLast != null || valNext != null) {
            double lastW;
            if (valLast == null) {
                lastW = 0.0d;
            } else {
                lastW = valLast.get(0);
            }
            // A missing previous frame counts as 0 in both dimensions; from 0x0 to 200x100 at
            // timePercent 0.5 the size is 100x50.
            double lastH = valLast == null ? 0.0d : valLast.get(1);
            double toW = valNext.get(0);
            this.width = lastW + ((toW - lastW) * timePercent);
            this.height = lastH + ((valNext.get(1) - lastH) * timePercent);
        }
    }
}
