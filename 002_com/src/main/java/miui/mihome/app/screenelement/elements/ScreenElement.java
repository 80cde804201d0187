/*
 * Base of every screen element built from an XML node. The constructor reads the shared attributes
 * through the element's style: category, name, visibility, align, alignV and frameRate. Visibility
 * combines three things: a show flag set by init and show, an optional visibility expression, and
 * the parent group's visibility. It is recomputed on draw and resume, and each change saves or
 * restores animation progress. The public start, tickAll, postTick and reset wrappers run a
 * subclass hook and then onTimeTick with the same elapsed-realtime stamp. Progress goes through a
 * controller found lazily in the element group, which is either the element's own frame timer or
 * one inherited from its parent.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import miui.mihome.app.screenelement.ElementGroup;
import miui.mihome.app.screenelement.ElementStyle;
import miui.mihome.app.screenelement.ImageManager;
import miui.mihome.app.screenelement.ProgressController;
import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.AttributeReader;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;

public abstract class ScreenElement {
    protected String mName;
    /**
     * True only for a non-empty name. Only named elements publish the visibility, actual_w and
     * actual_h variables.
     */
    protected boolean hasName;
    protected String category;
    protected ScreenElementRoot mRoot;
    protected String attrName;
    protected Element element;
    protected ElementStyle style;
    protected AlignV alignV;
    protected Align align;
    protected ElementGroup frameTimer;
    protected DividerContainerElement parentGroup;
    private Expression visibilityExpression;
    private ProgressController progressController;
    protected ElementGroup cachedGroup;
    /**
     * Created lazily on the first publish, then reused.
     */
    private ValueTracker visibilityVar, actualWidthVar, actualHeightVar;
    protected float frameRate;
    /**
     * Progress saved when the element is hidden and restored when it is shown again. It starts
     * equal to frameRate.
     */
    private float savedProgress;
    /**
     * visibleFlag is the initial state taken from XML, showFlag is the current show request, and
     * visible is the last result of checkVisible.
     */
    private boolean visibleFlag = true;
    private boolean showFlag = true;
    private boolean visible = true;

    public ScreenElement(Element n, ScreenElementRoot root) {
        this.element = n;
        this.mRoot = root;
        // The style is looked up only when both the node and the root exist, so readString
        // resolves without a style otherwise.
        if (n != null && root != null) {
            this.style = root.getStyle(this.element.getAttribute("style"));
        }

        this.loadAttributes(n);
    }

    private void loadAttributes(Element el) {
        // With a null node, every attribute field keeps its Java default, and no frame timer is
        // created.
        if (el != null) {
            this.category = this.readString(el, "category");
            this.mName = this.readString(el, "name");
            this.hasName = !TextUtils.isEmpty(mName);
            String val = this.readString(el, "visibility");
            // "false" and "true" set the flag directly. Any other non-empty text is compiled into
            // an expression that checkVisible evaluates, where a result above 0 means visible.
            if (!TextUtils.isEmpty(val)) {
                if (val.equalsIgnoreCase("false")) {
                    this.visibleFlag = false;
                } else if (val.equalsIgnoreCase("true")) {
                    this.visibleFlag = true;
                } else {
                    this.visibilityExpression = Expression.build(val);
                }
            }

            // This attribute is read raw, not through the style, and the value "miui" forces the
            // element hidden whatever "visibility" said.
            this.attrName = el.getAttribute("_name");
            if (!TextUtils.isEmpty(this.attrName) && this.attrName.equals("miui")) {
                this.visibleFlag = false;
            }

            // An empty or unrecognised value keeps LEFT here and TOP below.
            this.align = Align.LEFT;
            val = this.readString(el, "align");
            if (val.equalsIgnoreCase("right")) {
                this.align = Align.RIGHT;
            } else if (val.equalsIgnoreCase("left")) {
                this.align = Align.LEFT;
            } else if (val.equalsIgnoreCase("center")) {
                this.align = Align.CENTER;
            }

            this.alignV = AlignV.TOP;
            val = this.readString(el, "alignV");
            if (val.equalsIgnoreCase("bottom")) {
                this.alignV = AlignV.BOTTOM;
            } else if (val.equalsIgnoreCase("top")) {
                this.alignV = AlignV.TOP;
            } else if (val.equalsIgnoreCase("center")) {
                this.alignV = AlignV.CENTER;
            }

            // A missing or unparsable frameRate gives -1, which means no own frame timer. A value
            // of 0 or more creates one and also seeds savedProgress.
            this.frameRate = this.savedProgress = ElementUtils.readFloat(el, "frameRate", -1.0F);
            if (this.frameRate >= 0.0F) {
                this.frameTimer = this.createFrameTimer();
            }

        }
    }

    protected String readString(Element n, String name) {
        return AttributeReader.readAttribute(n, name, this.style);
    }

    /**
     * Non-numeric text returns defValue. For example, "abc" with a default of 5 yields 5.
     */
    protected int readInt(Element n, String name, int defValue) {
        try {
            String value = this.readString(n, name);
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    protected float readFloat(Element n, String name, float defValue) {
        try {
            String value = this.readString(n, name);
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The group's callback is bound to this element, and the group is initialised before it is
     * returned.
     */
    protected ElementGroup createFrameTimer() {
        ElementGroup group = new ElementGroup();
        group.setCallback(new GroupCallback(this, group));
        group.init();
        return group;
    }

    /**
     * The group is refreshed after visibility so that it sees the new state.
     */
    public void show(boolean show) {
        this.showFlag = show;
        this.updateVisibility();
        this.updateGroup();
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * A null category never matches, so such elements ignore category-wide show calls.
     */
    public void showByCategory(String category, boolean show) {
        if (this.category != null && this.category.equals(category)) {
            this.show(show);
        }

    }

    public ScreenElement findByName(String name) {
        return this.mName != null && this.mName.equals(name) ? this : null;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setParentGroup(DividerContainerElement group) {
        this.parentGroup = group;
    }

    /**
     * Resets showFlag to the XML value and drops the cached controller, so the next setProgress
     * looks it up again. The visibility variable is published explicitly because updateVisibility
     * publishes only on a change.
     */
    public void init() {
        this.showFlag = this.visibleFlag;
        this.progressController = null;
        if (this.frameTimer != null) {
            this.setProgress(this.frameRate);
        }

        this.updateVisibility();
        this.updateVisibilityVar(this.isVisible());
    }

    /**
     * Acts only when the result differs from the stored state. Becoming visible triggers an
     * immediate onTimeTick so that content is current before the next draw.
     */
    public void updateVisibility() {
        boolean visible = this.checkVisible();
        if (this.visible != visible) {
            this.visible = visible;
            this.onVisibilityChanged(this.visible);
            if (visible) {
                this.onTimeTick(SystemClock.elapsedRealtime());
            }
        }

    }

    /**
     * For example, hiding at progress 0.5 stores 0.5 and sets 0, and showing again sets 0.5 back.
     */
    protected void onVisibilityChanged(boolean visible) {
        this.updateVisibilityVar(visible);
        if (!visible) {
            this.savedProgress = this.getProgress();
            this.setProgress(0.0F);
        } else {
            this.setProgress(this.savedProgress);
        }

    }

    private void updateVisibilityVar(boolean visible) {
        if (this.hasName) {
            if (this.visibilityVar == null) {
                this.visibilityVar = new ValueTracker(this.mName, "visibility", this.getContext().expressionContext);
            }

            // Published as 1 for visible and 0 for hidden. Unnamed elements publish nothing.
            this.visibilityVar.set((double) (visible ? 1 : 0));
        }

    }

    public void pause() {
    }

    public void resume() {
        this.updateVisibility();
    }

    public void finish() {
    }

    public final void startAll() {
        // The start time is 0, the duration is -1, and both fades are on.
        this.start(0L, -1L, true, true);
    }

    public final void start(long startTime, long duration, boolean fadeIn, boolean fadeOut) {
        long now = SystemClock.elapsedRealtime();
        // The hook runs first so that onTimeTick sees the started state at the same timestamp.
        this.onStart(now, startTime, duration, fadeIn, fadeOut);
        this.onTimeTick(now);
    }

    protected void onStart(long now, long startTime, long duration, boolean fadein, boolean fadeOut) {
    }

    public final void tickAll() {
        long now = SystemClock.elapsedRealtime();
        this.onTickAll(now);
        this.onTimeTick(now);
    }

    protected void onTickAll(long now) {
    }

    public final void postTick() {
        long now = SystemClock.elapsedRealtime();
        this.onPostTick(now);
        this.onTimeTick(now);
    }

    protected void onPostTick(long now) {
    }

    public final void reset() {
        long now = SystemClock.elapsedRealtime();
        this.reset(now);
        this.onTimeTick(now);
    }

    public void reset(long now) {
    }

    /**
     * Elements with their own frame timer are not advanced by this call.
     */
    public void tick(long time) {
        if (this.frameTimer == null) {
            this.onTimeTick(time);
        }

    }

    protected void onTimeTick(long time) {
    }

    protected boolean checkVisible() {
        // All three checks must pass. For example, a shown element whose expression evaluates to 0
        // is hidden, and so is any child of a hidden parent group.
        boolean visible = this.showFlag && (this.visibilityExpression == null || this.visibilityExpression.evaluate(this.mRoot.getContext().expressionContext) > 0.0D);
        return visible && (this.parentGroup == null || this.parentGroup.isVisible());
    }

    public void draw(Canvas c) {
        // Rechecked on every draw so that changes in expressions or the parent take effect without
        // an explicit show call.
        this.updateVisibility();
        if (this.isVisible()) {
            this.drawElement(c);
        }

    }

    protected abstract void drawElement(Canvas canvas);

    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    protected void setActualWidth(double elementWidth) {
        // Published under the element's name as actual_w, and below as actual_h. Unnamed elements
        // skip this.
        if (this.hasName) {
            if (this.actualWidthVar == null) {
                this.actualWidthVar = new ValueTracker(this.mName, "actual_w", this.getVariables());
            }

            this.actualWidthVar.set(elementWidth);
        }

    }

    protected void setActualHeight(double elementHeight) {
        if (this.hasName) {
            if (this.actualHeightVar == null) {
                this.actualHeightVar = new ValueTracker(this.mName, "actual_h", this.getVariables());
            }

            this.actualHeightVar.set(elementHeight);
        }

    }

    /**
     * Turns an anchor y into a top edge. With y=100 and h=40, CENTER gives 80, BOTTOM gives 60 and
     * TOP keeps 100. A height of 0 or less returns y unchanged.
     */
    protected float alignVertical(float y, float h) {
        if (h <= 0.0F) {
            return y;
        } else {
            switch (alignV) {
                case CENTER:
                    y -= h / 2F;
                    break;
                case BOTTOM:
                    y -= h;
                    break;
            }
            return y;
        }
    }

    /**
     * With x=100 and w=30, CENTER gives 85, RIGHT gives 70 and LEFT keeps 100. A width of 0 or
     * less returns x unchanged.
     */
    protected float alignHorizontal(float x, float w) {
        if (w <= 0.0F) {
            return x;
        } else {
            switch (this.align) {
                case CENTER:
                    x -= w / 2.0F;
                    break;
                case RIGHT:
                    x -= w;
                    break;
            }

            return x;
        }
    }

    public final void updateGroup() {
        ElementGroup group = this.getGroup();
        if (group != null) {
            group.updateGroup();
        }

    }

    /**
     * Returns null when the element has no group.
     */
    public ProgressController findController(String screenElementName) {
        ElementGroup group = this.getGroup();
        return group == null ? null : group.findController(screenElementName);
    }

    public ScreenElementContext getContext() {
        return this.mRoot.getContext();
    }

    public final VariableRegistry getVariables() {
        return this.getContext().expressionContext;
    }

    public ScreenElementRoot getRoot() {
        return this.mRoot;
    }

    /**
     * Multiplies by the root scale. For example, 10 units at scale 2 gives 20 pixels, and
     * toScreenUnit divides back.
     */
    protected final float toPixel(double screenSize) {
        return (float) (screenSize * (double) this.mRoot.getScale());
    }

    protected final float toScreenUnit(float size) {
        return size / this.mRoot.getScale();
    }

    /**
     * Reads 0 while no controller has been found.
     */
    protected final float getProgress() {
        return this.progressController == null ? 0.0F : this.progressController.getProgress();
    }

    protected final void setProgress(float progress) {
        // Negative progress is ignored. Progress 0 with no controller returns before any lookup,
        // so hiding an unanimated element costs nothing.
        if (!(progress < 0.0F)) {
            if (this.progressController == null) {
                if (progress == 0.0F) {
                    return;
                }

                // The controller is looked up in the group by this element's toString and kept
                // once found.
                this.progressController = this.findController(this.toString());
            }

            if (this.progressController != null) {
                this.progressController.setProgress(progress);
            }

        }
    }

    public ElementGroup getGroup() {
        // Only a non-null result is cached. A missing group is searched again on each call, but a
        // group once found stays fixed. The element's own frame timer takes precedence over the
        // parent's group.
        if (this.cachedGroup == null) {
            this.cachedGroup = this.frameTimer != null ? this.frameTimer : (this.parentGroup != null ? this.parentGroup.getGroup() : null);
        }

        return this.cachedGroup;
    }

    public final ElementGroup getOwnGroup() {
        return this.frameTimer;
    }

    public void accept(ScreenElementVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * The action is dropped if there is no group.
     */
    public void post(Runnable action) {
        ElementGroup group = this.getGroup();
        if (group != null) {
            group.post(action);
        }

    }

    /**
     * A null expression evaluates to 0.
     */
    protected final double evaluate(Expression e) {
        return e == null ? 0.0D : e.evaluate(this.getVariables());
    }

    protected final ImageManager getImageManager() {
        return ImageManager.getInstance(this.getContext().mContext);
    }
}
