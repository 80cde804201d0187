package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element that holds child elements: each child node of its XML becomes an element through the
 * root's ElementRegistry (nodes the registry doesn't know are skipped). Children are drawn in
 * order, moved by the group's x and y, and a child is visible only while its group is. The
 * group's alpha (0..255, 255 when unset) is mixed into its children's.
 */
public class DividerContainerElement extends ScreenElement {
    protected final ArrayList<ScreenElement> mElements = new ArrayList<>();
    private Expression xExpr;
    private Expression yExpr;
    private Expression alphaExpr;

    public DividerContainerElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        if (ele != null && root != null) {
            this.xExpr = Expression.build(readString(ele, "x"));
            this.yExpr = Expression.build(readString(ele, "y"));
            this.alphaExpr = Expression.build(readString(ele, "alpha"));
            NodeList children = ele.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    ScreenElement child = root.getContext().elementRegistry.createElement((Element) node, root);
                    if (child != null) {
                        addElement(child);
                    }
                }
            }
        }
    }

    /** The group's left edge in the root's space, in pixels. */
    public float getAbsoluteLeft() {
        return getLeft() + (this.parentGroup == null ? 0 : this.parentGroup.getAbsoluteLeft());
    }

    public float getAbsoluteTop() {
        return getTop() + (this.parentGroup == null ? 0 : this.parentGroup.getAbsoluteTop());
    }

    /** The group's x in its parent's space, in pixels. */
    protected float getLeft() {
        return toPixel(evaluate(this.xExpr));
    }

    protected float getTop() {
        return toPixel(evaluate(this.yExpr));
    }

    public int getAlpha() {
        int alpha = this.alphaExpr == null ? 255 : (int) evaluate(this.alphaExpr);
        return this.parentGroup == null ? alpha : ElementUtils.mixAlpha(alpha, this.parentGroup.getAlpha());
    }

    public void addElement(ScreenElement element) {
        element.setParentGroup(this);
        this.mElements.add(element);
    }

    public void removeElement(ScreenElement element) {
        this.mElements.remove(element);
    }

    /** This group or the first element below it with that name. */
    public ScreenElement findElement(String name) {
        return findByName(name);
    }

    @Override
    public ScreenElement findByName(String name) {
        ScreenElement found = super.findByName(name);
        for (int i = 0; found == null && i < this.mElements.size(); i++) {
            found = this.mElements.get(i).findByName(name);
        }
        return found;
    }

    @Override
    public void init() {
        super.init();
        for (ScreenElement element : this.mElements) {
            element.init();
        }
    }

    @Override
    public void showByCategory(String category, boolean show) {
        super.showByCategory(category, show);
        for (ScreenElement element : this.mElements) {
            element.showByCategory(category, show);
        }
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        for (ScreenElement element : this.mElements) {
            element.updateVisibility();
        }
    }

    @Override
    public void pause() {
        for (ScreenElement element : this.mElements) {
            element.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        for (ScreenElement element : this.mElements) {
            element.resume();
        }
    }

    @Override
    public void finish() {
        for (ScreenElement element : this.mElements) {
            element.finish();
        }
    }

    @Override
    protected void onStart(long now, long startTime, long duration, boolean fadeIn, boolean fadeOut) {
        for (ScreenElement element : this.mElements) {
            element.start(startTime, duration, fadeIn, fadeOut);
        }
    }

    @Override
    public void reset(long now) {
        for (ScreenElement element : this.mElements) {
            element.reset(now);
        }
    }

    @Override
    protected void onTimeTick(long time) {
        for (ScreenElement element : this.mElements) {
            element.tick(time);
        }
    }

    @Override
    protected void drawElement(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.translate(getLeft(), getTop());
        for (ScreenElement element : this.mElements) {
            element.draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    /** The last drawn (topmost) visible child that takes the event gets it. */
    @Override
    public boolean handleTouch(MotionEvent event) {
        for (int i = this.mElements.size() - 1; i >= 0; i--) {
            ScreenElement element = this.mElements.get(i);
            if (element.isVisible() && element.handleTouch(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void accept(ScreenElementVisitor visitor) {
        super.accept(visitor);
        for (ScreenElement element : this.mElements) {
            element.accept(visitor);
        }
    }
}
