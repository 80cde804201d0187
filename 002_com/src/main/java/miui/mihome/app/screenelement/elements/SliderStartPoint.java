package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * The part of an AdvancedSlider that the finger drags. Its x, y is its home; while dragged or
 * bouncing back it is drawn and hit moved from there. Positions are the start point's left/top in
 * the slider's space, in pixels, like the points of an end point's Path.
 */
class SliderStartPoint extends SliderStateElement {
    private float offsetX;
    private float offsetY;

    SliderStartPoint(AdvancedSlider slider, Element ele, ScreenElementRoot root) {
        super(slider, ele, root, "StartPoint");
    }

    /** The home position. */
    public float getX() {
        return getLeft();
    }

    public float getY() {
        return getTop();
    }

    /** Where it is now. */
    public float getCurrentX() {
        return getLeft() + this.offsetX;
    }

    public float getCurrentY() {
        return getTop() + this.offsetY;
    }

    public void moveTo(float x, float y) {
        this.offsetX = x - getLeft();
        this.offsetY = y - getTop();
    }

    @Override
    public boolean contains(float x, float y) {
        return super.contains(x - this.offsetX, y - this.offsetY);
    }

    @Override
    protected void drawElement(Canvas c) {
        c.save();
        c.translate(this.offsetX, this.offsetY);
        super.drawElement(c);
        c.restore();
    }
}
