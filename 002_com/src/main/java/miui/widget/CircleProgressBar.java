package miui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A round progress bar drawn from drawables: the back one whole, the middle one cut to a sector
 * of progress/max of the circle (from 12 o'clock, clockwise), the front one whole on top. Each is
 * given per level; the first level's drawables are used, scaled by the given factor about the
 * centre. setProgressByAnimator turns to the new progress at the rotate velocity (degrees per
 * second).
 */
public class CircleProgressBar extends ProgressBar {
    private Drawable mBack;
    private Drawable mMiddle;
    private Drawable mFore;
    private float mScale = 1.0f;
    private int mRotateVelocity = 300;
    private ObjectAnimator mAnimator;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawablesForLevels(int[] backIds, int[] middleIds, int[] foreIds) {
        setDrawablesForLevels(backIds, middleIds, foreIds, 1.0f);
    }

    public void setDrawablesForLevels(int[] backIds, int[] middleIds, int[] foreIds, float scale) {
        mBack = first(backIds);
        mMiddle = first(middleIds);
        mFore = first(foreIds);
        mScale = scale;
        invalidate();
    }

    private Drawable first(int[] ids) {
        return ids == null || ids.length == 0 ? null : getContext().getResources().getDrawable(ids[0]);
    }

    public void setRotateVelocity(int degreesPerSecond) {
        mRotateVelocity = degreesPerSecond;
    }

    public void setProgressByAnimator(int progress) {
        setProgressByAnimator(progress, null);
    }

    public void setProgressByAnimator(int progress, Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int max = Math.max(getMax(), 1);
        float degrees = Math.abs(progress - getProgress()) * 360f / max;
        mAnimator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        mAnimator.setDuration(mRotateVelocity > 0 ? (long) (degrees * 1000 / mRotateVelocity) : 0);
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mBack == null && mMiddle == null && mFore == null) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int size = (int) (Math.min(w, h) * mScale);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        if (mBack != null) {
            mBack.setBounds(left, top, left + size, top + size);
            mBack.draw(canvas);
        }
        if (mMiddle != null) {
            float sweep = 360f * getProgress() / Math.max(getMax(), 1);
            mMiddle.setBounds(left, top, left + size, top + size);
            mRect.set(left - size, top - size, left + 2 * size, top + 2 * size);
            mPath.reset();
            mPath.moveTo(w / 2f, h / 2f);
            mPath.arcTo(mRect, -90, sweep);
            mPath.close();
            canvas.save();
            canvas.clipPath(mPath);
            mMiddle.draw(canvas);
            canvas.restore();
        }
        if (mFore != null) {
            mFore.setBounds(left, top, left + size, top + size);
            mFore.draw(canvas);
        }
    }
}
