/*
 * Animates one view property from a start value to an end value. A plain ValueAnimator runs the
 * timing, PropertyUpdateListener turns its interpolated fraction into a value written to the view,
 * and PropertyAnimatorListener forwards lifecycle events to this Animator's own listeners.
 * Property codes pick the view getter and setter, and marker values for the from, to and final
 * values are resolved into concrete numbers when start runs. A static map keeps at most one
 * animator per view, so a new start cancels the previous one, and create returns a builder for
 * chained setup.
 */
package miui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;

import java.util.HashMap;

public class PropertyAnimator extends Animator

{
    /**
     * These are read once from the system resources when the class loads, so later rotation or
     * display changes are not reflected.
     */
    private final static int screenWidth = Resources.getSystem()
            .getDisplayMetrics().widthPixels;
    private final static int screenHeight = Resources.getSystem()
            .getDisplayMetrics().heightPixels;
    /**
     * The map is keyed by view. Entries are added by start and removed by cancelPending or when
     * the animator ends or is cancelled.
     */
    private static final HashMap<Object, Animator> pendingAnimators = new HashMap<Object, Animator>();

    /**
     * Only the fraction of this animator is used; nothing here reads its animated value, and the
     * real values come from mFromValue and toValue.
     */
    private ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F);
    /**
     * A value of -1 means there is no final visibility to apply, and Float.MIN_VALUE in finalValue
     * means there is no final value.
     */
    private int mFinalVisibility = -1;
    private float finalValue = Float.MIN_VALUE;

    View mView;
    private int property;
    float mFromValue;
    float toValue;

    public static PropertyAnimatorBuilder create(View view, int property,
            float fromValue, float toValue) {
        PropertyAnimator animator = new PropertyAnimator(view, property,
                fromValue, toValue);
        return new PropertyAnimatorBuilder(animator);
    }

    @Override
    public long getStartDelay() {
        return valueAnimator.getStartDelay();
    }

    @Override
    public void setStartDelay(long startDelay) {
        valueAnimator.setStartDelay(startDelay);
    }

    @Override
    public Animator setDuration(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    @Override
    public long getDuration() {
        return valueAnimator.getDuration();
    }

    public void setFinalValue(float finalValue) {
        this.finalValue = finalValue;
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        valueAnimator.setInterpolator(value);
    }

    @Override
    public boolean isRunning() {
        return valueAnimator.isRunning();
    }

    @Override
    public void start() {
        // The view's previous animator must be cancelled first, for two reasons. Its cancel
        // callback calls register(view, null), which would drop this animator if it were already
        // registered. It also applies the old final state before the values here are resolved.
        PropertyAnimator.cancelPending(mView);
        Animation anim = mView.getAnimation();
        if (anim != null) {
            anim.cancel();
        }

        // A legacy Animation or ViewPropertyAnimator on the same view is stopped as well, so
        // neither keeps writing to the view alongside this one.
        ViewPropertyAnimator viewAnim = mView.animate();
        viewAnim.cancel();

        PropertyAnimator.register(mView, this);

        // Values are resolved at start, not in the constructor, so the markers use the view's
        // current position, size and property value. For example, Float.MAX_VALUE as the from
        // value begins at wherever the property is now.
        resolveValues();
        // Visibility 0 is View.VISIBLE, so a hidden or gone view is shown before it animates.
        if (mView.getVisibility() != 0x00000000) {
            mView.setVisibility(0x00000000);
        }
        valueAnimator.start();
    }

    @Override
    public void cancel() {
        valueAnimator.cancel();
    }

    @Override
    public void end() {
        valueAnimator.end();
    }

    @Override
    public Animator clone() {
        // super.clone copies field references, so the copy would share valueAnimator. The copy
        // therefore gets its own. The listeners carried by the cloned ValueAnimator still point at
        // this object, so they are replaced with ones bound to the copy.
        PropertyAnimator c = (PropertyAnimator) super.clone();
        c.valueAnimator = valueAnimator.clone();
        c.valueAnimator.removeAllListeners();
        c.valueAnimator.removeAllUpdateListeners();
        c.valueAnimator.addListener(new PropertyAnimatorListener(c));
        c.valueAnimator.addUpdateListener(new PropertyUpdateListener(c));
        c.mView = mView;
        c.property = property;
        c.mFromValue = mFromValue;
        c.toValue = toValue;
        c.mFinalVisibility = mFinalVisibility;
        c.finalValue = finalValue;
        return c;
    }

    /**
     * This is called from the end and cancel callbacks. Each part is skipped while its field still
     * holds its unset sentinel.
     */
    final void applyFinalState() {
        if (mFinalVisibility != -1) {
            mView.setVisibility(mFinalVisibility);
        }
        if (finalValue != Float.MIN_VALUE) {
            setValue(finalValue);
        }
    }

    private void resolveValues() {
        mFromValue = resolveValue(mFromValue);
        toValue = resolveValue(toValue);
        finalValue = resolveValue(finalValue);
    }

    // Marker values stand for screen edges, view sizes or the current property value.
    private float resolveValue(float in) {
        // Markers are matched by exact float equality. A marker that does not fit the property,
        // such as 0.003F on alpha, is returned unchanged.
        float out = in;
        // Worked example for 0.003F: with a screen width of 1080 and the view at screen x 100,
        // this gives 980 for property 1. For property 128, which is written with setX, a layout
        // left of 40 is added, giving 1020.
        if (in == 0.003F) {
            if ((property == 128) || (property == 0x00000001)) {
                int[] location = new int[2];
                mView.getLocationOnScreen(location);
                out = screenWidth - location[0];
                if (property == 128) {
                    out += mView.getLeft();
                }
            }
        } else if (in == 0.004F) {
            if ((property == 128) || (property == 0x00000001)) {
                int[] location = new int[2];
                mView.getLocationOnScreen(location);
                out = -(getViewWidth(mView) + location[0]);

                if (property == 128) {
                    out += mView.getLeft();
                }
            }
        } else if (in == 0.001F) {
            // The vertical markers mirror the horizontal ones, using screen y and height. 0.001F
            // gives -(screen y + height), and 0.002F gives screenHeight minus screen y. Each adds
            // getTop for property 256, which is written with setY.
            if ((property == 256) || (property == 0x00000002)) {
                int[] location = new int[2];
                mView.getLocationOnScreen(location);
                out = -(location[1] + getViewHeight(mView));
                if (property == 256) {
                    out += mView.getTop();
                }
            }
        } else if (in == 0.002F) {
            if ((property == 256) || (property == 0x00000002)) {
                int[] location = new int[2];
                mView.getLocationOnScreen(location);
                out = screenHeight - location[1];
                if (property == 256) {
                    out += mView.getTop();
                }
            }
        } else if (in == 0.008F) {
            // The remaining markers need no position. They give the view's full, negated or half
            // height or width; for example, 0.01F on a 300-pixel-tall view gives 150.
            out = getViewHeight(mView);
        } else if (in == 0.005F) {
            out = getViewWidth(mView);
        } else if (in == 0.009F) {
            out = -getViewHeight(mView);
        } else if (in == 0.006F) {
            out = -getViewWidth(mView);
        } else if (in == 0.01F) {
            out = getViewHeight(mView) / 2.0f;
        } else if (in == 0.007F) {
            out = getViewWidth(mView) / 2.0f;
        } else if (in == Float.MAX_VALUE) {
            out = readCurrentValue();
        }
        return out;
    }

    private float readCurrentValue() {
        // An unknown property code yields Float.MIN_VALUE, the same sentinel that applyFinalState
        // treats as no final value.
        float value = Float.MIN_VALUE;
        switch (property) {
            case 512:
                value = mView.getAlpha();
                break;
            case 1:
                value = mView.getTranslationX();
                break;
            case 2:
                value = mView.getTranslationY();
                break;
            case 4:
                value = mView.getScaleX();
                break;
            case 8:
                value = mView.getScaleY();
                break;
            case 32:
                value = mView.getRotationX();
                break;
            case 64:
                value = mView.getRotationY();
                break;
            case 16:
                value = mView.getRotation();
                break;
            case 128:
                value = mView.getX();
                break;
            case 256:
                value = mView.getY();
                break;
        }

        return value;
    }

    final void setValue(float value) {
        // The codes match readCurrentValue case by case, and an unknown code writes nothing.
        switch (property) {
            case 512:
                mView.setAlpha(value);
                break;
            case 1:
                mView.setTranslationX(value);
                break;
            case 2:
                mView.setTranslationY(value);
                break;
            case 4:
                mView.setScaleX(value);
                break;
            case 8:
                mView.setScaleY(value);
                break;
            case 32:
                mView.setRotationX(value);
                break;
            case 64:
                mView.setRotationY(value);
                break;
            case 16:
                mView.setRotation(value);
                break;
            case 128:
                mView.setX(value);
                break;
            case 256:
                mView.setY(value);
                break;
        }
    }

    public float getViewWidth(View v) {
        int vw = v.getWidth();
        // A width of 0, as before layout, makes the view be measured with unspecified specs to get
        // its natural size. This overwrites the view's measured dimensions.
        if (vw == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            vw = v.getMeasuredWidth();
        }
        return vw;
    }

    public static float getViewHeight(View v) {
        int vh = v.getHeight();
        if (vh == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            vh = v.getMeasuredHeight();
        }
        return vh;
    }

    /**
     * Passing null removes the view's entry instead of storing null.
     */
    static void register(View view, Animator animator) {
        if (animator != null) {
            pendingAnimators.put(view, animator);
        } else {
            pendingAnimators.remove(view);
        }
    }

    public static void cancelPending(View view) {
        // The entry is removed before cancel, so the cancelled animator's own register(view, null)
        // finds nothing left to remove.
        Animator animator = pendingAnimators.remove(view);
        if (animator != null) {
            animator.cancel();
        }
    }

    public PropertyAnimator(View paramView, int paramInt, float paramFloat1, float paramFloat2) {
        mView = paramView;
        property = paramInt;
        mFromValue = paramFloat1;
        toValue = paramFloat2;

        // These listeners tie the inner ValueAnimator's frames and lifecycle to this object, and
        // clone rebinds them for each copy.
        valueAnimator.addListener(new PropertyAnimatorListener(this));
        valueAnimator.addUpdateListener(new PropertyUpdateListener(this));
    }
}
