/*
 * Keeps a named variable in sync with an expression, or for numbers an optional frame animation,
 * and runs an optional command when the value changes. The XML "type" attribute picks string or
 * number mode, and only that mode's pair of trackers is created: the value and its "old_value"
 * companion. Every lifecycle hook forwards to the animation and command, and most then call
 * update(). Ticks are skipped for constant or invisible elements. lastValue is the numeric
 * baseline that the change threshold is measured against.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ElementCommand;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.animation.FrameAnimation;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.StringVariable;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;

public class VariableElement extends ScreenElement {
    private Expression expression;
    private boolean isConstant;
    private boolean isString;
    private StringVariable oldStringValue;
    private ValueTracker oldNumberValue;
    private StringVariable stringValue;
    private ValueTracker numberValue;
    private double threshold;
    private ElementCommand command;
    private FrameAnimation animation;
    private Double lastValue = null;

    public VariableElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        if (ele != null) {
            this.expression = Expression.build(ele.getAttribute("expression"));
            // The threshold is made non-negative and defaults to 1, so "-2" behaves like 2.
            this.threshold = Math.abs(ElementUtils.getFloatAttribute(ele, "threshold", 1.0f));
            this.isString = "string".equalsIgnoreCase(ele.getAttribute("type"));
            // A constant element skips only time-tick updates; init, start, tickAll, postTick and
            // reset still refresh it.
            this.isConstant = Boolean.parseBoolean(ele.getAttribute("const"));
            if (this.isString) {
                // The current value and its "old_value" companion are both registered under this
                // element's name in the shared expression context.
                this.stringValue = new StringVariable(this.mName, root.getContext().expressionContext);
                this.oldStringValue = new StringVariable(this.mName, "old_value", root.getContext().expressionContext);
            } else {
                this.numberValue = new ValueTracker(this.mName, root.getContext().expressionContext);
                this.oldNumberValue = new ValueTracker(this.mName, "old_value", root.getContext().expressionContext);
            }
            Element animationEle = ElementUtils.getChild(ele, "VariableAnimation");
            if (animationEle != null) {
                // If the animation fails to load, the failure is logged and the element continues
                // without it, so numbers then come from the expression.
                try {
                    this.animation = new FrameAnimation(animationEle, root);
                } catch (ScreenElementLoadException e) {
                    Log.e("VariableElement", e.getMessage());
                }
            }
            this.command = ElementCommand.create(ele, root);
        }
    }

    @Override
    protected void drawElement(Canvas c) {
    }

    @Override
    protected void onTimeTick(long currentTime) {
        super.onTimeTick(currentTime);
        // When the element is constant or hidden, both the animation tick and the update are
        // skipped.
        if (!this.isConstant && isVisible()) {
            if (this.animation != null) {
                this.animation.tick(currentTime);
            }
            update();
        }
    }

    @Override
    public void init() {
        super.init();
        if (this.animation != null) {
            this.animation.init();
        }
        if (this.command != null) {
            this.command.init();
        }
        // The animation and command are initialised first, so the first update can read the
        // animation and perform the command.
        update();
    }

    @Override
    protected void onStart(long curTime, long type, long p, boolean wallpaperOpen, boolean wallpaperScrollable) {
        super.onStart(curTime, type, p, wallpaperOpen, wallpaperScrollable);
        if (this.animation != null) {
            this.animation.start(curTime, type, p, wallpaperOpen, wallpaperScrollable);
        }
        update();
    }

    @Override
    protected void onTickAll(long curTime) {
        super.onTickAll(curTime);
        if (this.animation != null) {
            this.animation.tickAll(curTime);
        }
        update();
    }

    @Override
    protected void onPostTick(long curTime) {
        super.onPostTick(curTime);
        if (this.animation != null) {
            this.animation.postTick(curTime);
        }
        update();
    }

    @Override
    public void reset(long curTime) {
        super.reset(curTime);
        if (this.animation != null) {
            this.animation.reset(curTime);
        }
        update();
    }

    @Override
    public void pause() {
        super.pause();
        if (this.animation != null) {
            this.animation.pause();
        }
        if (this.command != null) {
            this.command.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (this.animation != null) {
            this.animation.resume();
        }
        if (this.command != null) {
            this.command.resume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.animation != null) {
            this.animation.finish();
        }
        if (this.command != null) {
            this.command.finish();
        }
        // Clearing the baseline makes the next update treat its value as the new starting point.
        this.lastValue = null;
    }

    private void update() {
        VariableRegistry registry = this.mRoot.getContext().expressionContext;
        if (this.isString) {
            if (this.expression != null) {
                String newStringValue = this.expression.evaluateString(registry);
                String oldStringValue = this.stringValue.get();
                // In string mode the command fires on every change, with no threshold, and
                // old_value receives the previous string.
                if (!ElementUtils.equals(newStringValue, oldStringValue)) {
                    this.oldStringValue.set(oldStringValue);
                    this.stringValue.set(newStringValue);
                    if (this.command != null) {
                        this.command.perform();
                    }
                }
            }
        } else {
            Double newDoubleValue = null;
            // A numeric animation takes precedence over the expression.
            if (this.animation != null) {
                newDoubleValue = this.animation.getValue();
            } else if (this.expression != null) {
                newDoubleValue = this.expression.evaluate(registry);
            }
            // Without a fresh value, keep the one already stored in the variable
            if (newDoubleValue == null) {
                newDoubleValue = this.numberValue.get();
            }
            // If there is still no value, neither tracker is written and the command does not
            // fire.
            if (newDoubleValue != null) {
                // On the first value the baseline equals the value, so the difference is 0. The
                // command then fires only when the threshold is 0.
                if (this.lastValue == null) {
                    this.lastValue = newDoubleValue;
                }
                this.numberValue.set(newDoubleValue);
                // old_value receives the baseline, not necessarily the previous update's value.
                this.oldNumberValue.set(this.lastValue);
                // The command fires only once the value has moved by at least the threshold
                if (this.command == null) {
                    this.lastValue = newDoubleValue;
                } else if (Math.abs(newDoubleValue.doubleValue() - this.lastValue.doubleValue()) >= this.threshold) {
                    this.command.perform();
                    this.lastValue = newDoubleValue;
                }
            }
        }
    }
}
