package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.text.TextUtils;

import miui.mihome.app.screenelement.CommandTrigger;
import miui.mihome.app.screenelement.Root;
import miui.mihome.app.screenelement.util.CommandParser;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;

/**
 * Holds a slider part's normal, pressed and reached views, shows the one for the current state and
 * runs that state's command.
 */
class SliderStateElement extends BaseElement {
    protected String normalSound;
    protected String pressedSound;
    protected String reachedSound;
    protected String mName;
    protected BaseElement normalState;
    protected BaseElement pressedState;
    private BaseElement reachedState;
    private AdvancedSlider$State state;
    private ScreenElement currentElement;
    private ValueTracker stateIndicator;
    private CommandTrigger normalStateAction;
    private CommandTrigger pressedStateAction;
    private CommandTrigger reachedStateAction;
    protected boolean alignChildren;
    final AdvancedSlider slider;

    public SliderStateElement(AdvancedSlider advancedSlider, Element ele, Root root, String name) {
        super(ele, root);
        // Starting at Invalid keeps init's setState(Normal) from being skipped as no change.
        this.state = AdvancedSlider$State.Invalid;
        this.slider = advancedSlider;
        parseAttributes(ele, name);
    }

    @Override
    protected ScreenElement createChildElement(Element ele) {
        BaseElement element = null;
        String tag = ele.getTagName();
        if (tag.equalsIgnoreCase("NormalState")) {
            element = new BaseElement(ele, this.mRoot);
            this.normalState = element;
        } else if (tag.equalsIgnoreCase("PressedState")) {
            element = new BaseElement(ele, this.mRoot);
            this.pressedState = element;
        } else if (tag.equalsIgnoreCase("ReachedState")) {
            element = new BaseElement(ele, this.mRoot);
            this.reachedState = element;
        }
        return element;
    }

    private void parseAttributes(Element ele, String name) {
        this.mName = ele.getAttribute("name");
        this.normalSound = ele.getAttribute("normalSound");
        this.pressedSound = ele.getAttribute("pressedSound");
        this.reachedSound = ele.getAttribute("reachedSound");
        this.normalStateAction = parseStateAction(ele, "NormalState");
        this.pressedStateAction = parseStateAction(ele, "PressedState");
        this.reachedStateAction = parseStateAction(ele, "ReachedState");
        // The state variable is published only when the name attribute is non-empty.
        if (!TextUtils.isEmpty(this.mName)) {
            this.stateIndicator = new ValueTracker(this.mName, "state", getVariables());
        }
        // A missing value or anything but "true" gives false.
        this.alignChildren = Boolean.parseBoolean(ele.getAttribute("alignChildren"));
    }

    private CommandTrigger parseStateAction(Element ele, String tag) {
        Element actionElement = CommandParser.getChild(ele, tag);
        return actionElement != null ? CommandTrigger.create(actionElement, this.mRoot) : null;
    }

    @Override
    public void init() {
        super.init();
        // Only the normal view starts visible; setState below then records it as current.
        if (this.normalState != null) {
            this.normalState.show(true);
        }
        if (this.pressedState != null) {
            this.pressedState.show(false);
        }
        if (this.reachedState != null) {
            this.reachedState.show(false);
        }
        // This runs the normal-state command through onStateChanged before the commands below are
        // initialised.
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
    protected void drawContent(Canvas c) {
        c.save();
        // Without alignChildren the canvas is shifted back by this element's position, e.g. left
        // 100 translates by -100.
        if (!this.alignChildren) {
            c.translate(-getLeft(), -getTop());
        }
        super.drawContent(c);
        c.restore();
    }

    @Override
    protected float getOffsetX() {
        float offsetX = 0.0f;
        // With alignChildren this element's own position adds to the parent's offset, e.g. parent
        // 20 and left 100 give 120; otherwise 20.
        float f = this.alignChildren ? getLeft() : 0.0f;
        if (this.mParent != null) {
            offsetX = this.mParent.getOffsetX();
        }
        return offsetX + f;
    }

    @Override
    protected float getOffsetY() {
        float offsetY = 0.0f;
        float f = this.alignChildren ? getTop() : 0.0f;
        if (this.mParent != null) {
            offsetY = this.mParent.getOffsetY();
        }
        return offsetY + f;
    }

    public void setState(AdvancedSlider$State state) {
        // Setting the same state again does nothing: no reset, indicator update or command.
        if (this.state != state) {
            AdvancedSlider$State oldSate = this.state;
            this.state = state;
            boolean reset = false;
            BaseElement target = null;
            int stateIndex = 0;
            // Any other state, such as Invalid, leaves target null and index 0, hiding the current
            // view.
            switch (state) {
                case Normal:
                    target = this.normalState;
                    reset = this.pressedState != null;
                    stateIndex = 0;
                    break;
                case Pressed:
                    // Missing views fall back: pressed to normal, reached to pressed and then
                    // normal.
                    target = this.pressedState != null ? this.pressedState : this.normalState;
                    reset = this.pressedState != null && !this.slider.mPressed;
                    stateIndex = 1;
                    break;
                case Reached:
                    target = this.reachedState != null ? this.reachedState : this.pressedState != null ? this.pressedState : this.normalState;
                    reset = this.reachedState != null;
                    stateIndex = 2;
                    break;
            }
            // The old view is hidden before the new one is shown, and only when they differ.
            if (this.currentElement != target) {
                if (this.currentElement != null) {
                    this.currentElement.show(false);
                }
                if (target != null) {
                    target.show(true);
                }
                this.currentElement = target;
            }
            // Reset runs even when the same view was already showing, e.g. a pressed fallback to
            // normal.
            if (!(target == null || !reset)) {
                target.reset();
            }
            if (this.stateIndicator != null) {
                // The indicator gets 0 for normal, 1 for pressed and 2 for reached.
                this.stateIndicator.setValue(stateIndex);
            }
            onStateChanged(oldSate, this.state);
        }
    }

    public AdvancedSlider$State getState() {
        return this.state;
    }

    protected void onStateChanged(AdvancedSlider$State oldState, AdvancedSlider$State newState) {
        // Runs after visibility and the indicator are updated, so commands see the new state.
        switch (newState) {
            case Normal:
                if (this.normalStateAction != null) {
                    this.normalStateAction.perform();
                }
                break;
            case Pressed:
                if (this.pressedStateAction != null) {
                    this.pressedStateAction.perform();
                }
                break;
            case Reached:
                if (this.reachedStateAction != null) {
                    this.reachedStateAction.perform();
                }
                break;
            default:
                break;
        }
    }
}
