/*
 * One part of an advanced slider that shows a different child container for each of the normal,
 * pressed and reached states. setState swaps which container is visible, resets it when needed and
 * writes the state index to a tracked value. It then runs that state's command and sound through
 * onStateChanged. The state starts as Invalid and init moves it to Normal, which is why the normal
 * sound is held back on that first change. The part's size comes from the w and h expressions, and
 * contains tests points against that box.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ElementCommand;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.SoundParams;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SliderStateElement extends DividerContainerElement {
    protected String normalSound;
    protected String pressedSound;
    protected String reachedSound;
    protected String mName;
    protected DividerContainerElement normalState;
    protected DividerContainerElement pressedState;
    private DividerContainerElement reachedState;
    /**
     * Invalid until init; setState compares against it and ignores a repeat of the current state.
     */
    private AdvancedSlider$State state;
    /**
     * The container now shown; setState hides it before showing a new one.
     */
    private ScreenElement currentElement;
    private ValueTracker stateIndicator;
    private ElementCommand normalStateAction;
    private ElementCommand pressedStateAction;
    private ElementCommand reachedStateAction;
    /**
     * Read from the alignChildren attribute; decides whether drawing and absolute position include
     * this element's own left and top.
     */
    protected boolean alignChildren;
    private Expression widthExpr;
    private Expression heightExpr;
    final AdvancedSlider slider;

    public SliderStateElement(AdvancedSlider advancedSlider, Element ele, ScreenElementRoot root, String name) {
        super(ele, root);
        // The state views are children that the element registry doesn't know.
        NodeList children = ele.getChildNodes();
        // createChildElement runs here before slider and the attributes are set, so an override
        // must not use them. Tags other than the three state names give null and are skipped, and
        // a repeated state tag is still added while the field keeps only the last one.
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            ScreenElement child = node.getNodeType() == Node.ELEMENT_NODE ? createChildElement((Element) node) : null;
            if (child != null) {
                addElement(child);
            }
        }
        this.state = AdvancedSlider$State.Invalid;
        this.slider = advancedSlider;
        parseAttributes(ele, name);
    }

    protected ScreenElement createChildElement(Element ele) {
        DividerContainerElement element = null;
        String tag = ele.getTagName();
        if (tag.equalsIgnoreCase("NormalState")) {
            element = new DividerContainerElement(ele, this.mRoot);
            this.normalState = element;
        } else if (tag.equalsIgnoreCase("PressedState")) {
            element = new DividerContainerElement(ele, this.mRoot);
            this.pressedState = element;
        } else if (tag.equalsIgnoreCase("ReachedState")) {
            element = new DividerContainerElement(ele, this.mRoot);
            this.reachedState = element;
        }
        return element;
    }

    private void parseAttributes(Element ele, String name) {
        this.mName = ele.getAttribute("name");
        this.normalSound = ele.getAttribute("normalSound");
        this.pressedSound = ele.getAttribute("pressedSound");
        this.reachedSound = ele.getAttribute("reachedSound");
        // The same state children that became containers are also parsed as commands, so one tag
        // can give both the view and its action.
        this.normalStateAction = parseStateAction(ele, "NormalState");
        this.pressedStateAction = parseStateAction(ele, "PressedState");
        this.reachedStateAction = parseStateAction(ele, "ReachedState");
        // With an empty name attribute no tracker is made, and setState writes no index.
        if (!TextUtils.isEmpty(this.mName)) {
            this.stateIndicator = new ValueTracker(this.mName, "state", getVariables());
        }
        // parseBoolean gives true only for "true" in any letter case; a missing attribute reads as
        // empty and gives false.
        this.alignChildren = Boolean.parseBoolean(ele.getAttribute("alignChildren"));
        this.widthExpr = Expression.build(readString(ele, "w"));
        this.heightExpr = Expression.build(readString(ele, "h"));
    }

    /** Whether the point (in the slider's space, pixels) lies in this part's w x h box at x, y. */
    public boolean contains(float x, float y) {
        float left = getLeft();
        float top = getTop();
        // Edges count as inside: with left 10 and width 50, x 60 is contained and 60.1 is not.
        return x >= left && x <= left + getWidth() && y >= top && y <= top + getHeight();
    }

    public float getWidth() {
        return toPixel(evaluate(this.widthExpr));
    }

    public float getHeight() {
        return toPixel(evaluate(this.heightExpr));
    }

    private ElementCommand parseStateAction(Element ele, String tag) {
        Element actionElement = ElementUtils.getChild(ele, tag);
        return actionElement != null ? ElementCommand.create(actionElement, this.mRoot) : null;
    }

    @Override
    public void init() {
        super.init();
        // Visibility is set directly because on a repeated init, with the state already Normal,
        // setState does nothing.
        if (this.normalState != null) {
            this.normalState.show(true);
        }
        if (this.pressedState != null) {
            this.pressedState.show(false);
        }
        if (this.reachedState != null) {
            this.reachedState.show(false);
        }
        // From Invalid this shows the normal container and calls onStateChanged with Invalid as
        // the old state.
        setState(AdvancedSlider$State.Normal);
        if (this.normalStateAction != null) {
            this.normalStateAction.init();
        }
        if (this.pressedStateAction != null) {
            this.pressedStateAction.init();
        }
        if (this.reachedStateAction != null) {
            this.reachedStateAction.init();
        }
    }

    @Override
    protected void drawElement(Canvas c) {
        c.save();
        // Without alignChildren the canvas is shifted back by this element's left and top,
        // matching getAbsoluteLeft and getAbsoluteTop, which then add no offset; save and restore
        // keep the shift out of later drawing.
        if (!this.alignChildren) {
            c.translate(-getLeft(), -getTop());
        }
        super.drawElement(c);
        c.restore();
    }

    @Override
    public float getAbsoluteLeft() {
        float offsetX = 0.0f;
        // Example: with the parent at 100 and left 30, this gives 130 with alignChildren and 100
        // without.
        float f = this.alignChildren ? getLeft() : 0.0f;
        if (this.parentGroup != null) {
            offsetX = this.parentGroup.getAbsoluteLeft();
        }
        return offsetX + f;
    }

    @Override
    public float getAbsoluteTop() {
        float offsetY = 0.0f;
        float f = this.alignChildren ? getTop() : 0.0f;
        if (this.parentGroup != null) {
            offsetY = this.parentGroup.getAbsoluteTop();
        }
        return offsetY + f;
    }

    public void setState(AdvancedSlider$State state) {
        if (this.state != state) {
            AdvancedSlider$State oldSate = this.state;
            this.state = state;
            boolean reset = false;
            DividerContainerElement target = null;
            int stateIndex = 0;
            // Invalid has no case, so setting it hides the current container, shows none and
            // writes index 0.
            switch (state) {
                case Normal:
                    target = this.normalState;
                    reset = this.pressedState != null;
                    stateIndex = 0;
                    break;
                case Pressed:
                    // Without a pressed container the normal one stays shown; a reset happens only
                    // when a pressed container exists and slider.mPressed is false.
                    target = this.pressedState != null ? this.pressedState : this.normalState;
                    reset = this.pressedState != null && !this.slider.mPressed;
                    stateIndex = 1;
                    break;
                case Reached:
                    // Reached falls back to pressed, then to normal, but resets only its own
                    // container.
                    target = this.reachedState != null ? this.reachedState : this.pressedState != null ? this.pressedState : this.normalState;
                    reset = this.reachedState != null;
                    stateIndex = 2;
                    break;
            }
            // When the fallback is the container already shown, it is neither hidden nor shown
            // again.
            if (this.currentElement != target) {
                if (this.currentElement != null) {
                    this.currentElement.show(false);
                }
                if (target != null) {
                    target.show(true);
                }
                this.currentElement = target;
            }
            if (!(target == null || !reset)) {
                target.reset();
            }
            if (this.stateIndicator != null) {
                // Writes 0, 1 or 2 for normal, pressed or reached.
                this.stateIndicator.set(stateIndex);
            }
            onStateChanged(oldSate, this.state);
        }
    }

    public AdvancedSlider$State getState() {
        return this.state;
    }

    protected void onStateChanged(AdvancedSlider$State oldState, AdvancedSlider$State newState) {
        switch (newState) {
            case Normal:
                if (this.normalStateAction != null) {
                    this.normalStateAction.perform();
                }
                // Not for the first state that init sets.
                if (oldState != AdvancedSlider$State.Invalid) {
                    playSound(this.normalSound);
                }
                break;
            case Pressed:
                if (this.pressedStateAction != null) {
                    this.pressedStateAction.perform();
                }
                // Pressed and reached sounds play on every entry, unlike the normal sound.
                playSound(this.pressedSound);
                break;
            case Reached:
                if (this.reachedStateAction != null) {
                    this.reachedStateAction.perform();
                }
                playSound(this.reachedSound);
                break;
            default:
                break;
        }
    }

    /** The state's sound (normalSound, pressedSound, reachedSound), when it names one. */
    private void playSound(String sound) {
        if (!TextUtils.isEmpty(sound)) {
            this.mRoot.playSound(sound, new SoundParams(false, false, 1.0f));
        }
    }
}
