/*
 * Draws a memory-usage gauge: a background, then a ring image masked to a pie slice whose sweep is
 * the used-memory rate, then a foreground frame. There are two drawable sets, default and high,
 * and the rate picks one by comparing against a threshold derived from total memory and the OOM
 * minimum free value. refreshUsage reads memory, animates the "memoryUsedRate" property to the new
 * rate and updates the label. A state change cross-fades the old set out through the "prevAlpha"
 * property. scheduleRefresh repeats the refresh through a delayed handler message while not paused
 * and while mPreUsedMemory is 0.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import ming.util.VersionManager;

public class ClearButton extends View {
    private Drawable[] foregrounds;
    /**
     * Indexed by state, 0 for default and 1 for high; slot 1 is filled lazily the first time that
     * state is drawn.
     */
    private BitmapDrawable[] rings;
    private BitmapDrawable[] backgrounds;
    private int[] foregroundIds = new int[] {R.drawable.ic_task_manager_default_foreground, R.drawable.ic_task_manager_high_foreground};
    private int[] ringIds = new int[] {R.drawable.ic_task_manager_default_ring, R.drawable.ic_task_manager_high_ring};
    private int[] backgroundIds = new int[] {R.drawable.ic_task_manager_default_back, R.drawable.ic_task_manager_high_back};
    private Rect padding = new Rect();
    /**
     * Ring area grown by 5 px on each side; the pie arc is drawn over it and touch hit-testing
     * uses it, and each initDrawables call replaces it.
     */
    private RectF ringBounds;
    Handler mHandler;
    MemoryUsageListener listener;
    private Paint mPaint = new Paint();

    private TextView label;
    /**
     * Used-memory rate at or above which the high drawable set is shown.
     */
    private float threshold;
    private int currentState;
    private int previousState;

    // 非硬件加速时使用的离屏缓存
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;

    long totalMemory;
    private float mMemoryUsedRate;
    /**
     * Alpha, from 0 to 255, of the previous state's layer during a cross-fade; the current layer
     * gets 255 minus this.
     */
    private int prevAlpha;
    private boolean mIsPaused;
    /**
     * Nonzero after updatePreUsedMemory, which blocks scheduleRefresh and makes refreshUsage hand
     * the result to ClearMemoryAnimListener; resume resets it to 0.
     */
    int mPreUsedMemory;
    public ClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.BLACK);
        if (System.currentTimeMillis() < 0) {
            setMemoryUsedRate(getMemoryUsedRate());
            setPrevAlpha(getPrevAlpha());
        }
        mHandler = new ClearButtonHandler(this);
        init();
    }

    public ClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        if (System.currentTimeMillis() < 0) {
            setMemoryUsedRate(getMemoryUsedRate());
            setPrevAlpha(getPrevAlpha());
        }
        mHandler = new ClearButtonHandler(this);
        init();
    }

    public ClearButton(Context context) {
        super(context);
        mPaint.setColor(Color.BLACK);
        if (System.currentTimeMillis() < 0) {
            setMemoryUsedRate(getMemoryUsedRate());
            setPrevAlpha(getPrevAlpha());
        }
        mHandler = new ClearButtonHandler(this);
        init();
    }

    private void init() {
        backgrounds = new BitmapDrawable[2];
        rings = new BitmapDrawable[2];
        foregrounds = new Drawable[2];
        // Only the default set is loaded here; getMaxWidth and getMaxHeight read slot 0, so it
        // must exist before any other state is loaded.
        initDrawables(0);

        totalMemory = normerio.miui.os.Environment.getTotalMemory();
        threshold = computeThreshold();
    }

    private float computeThreshold() {
        // With an OOM minimum free of 100,000 and a total of 1,000,000, this gives 0.9; a result
        // of exactly 1, as when the minimum free is 0, also falls back to 0.9.
        float threshold = 1 - (float) normerio.miui.os.Environment.getOomMinFree() / totalMemory;
        return threshold == 1 ? 0.9f : threshold;
    }

    private void initDrawables(int state) {
        backgrounds[state] = (BitmapDrawable) getResources().getDrawable(backgroundIds[state]);
        rings[state] = (BitmapDrawable) getResources().getDrawable(ringIds[state]);
        foregrounds[state] = getResources().getDrawable(foregroundIds[state]);

        // Foreground padding marks the inner window where the ring shows, so the ring bounds are
        // the foreground bounds shrunk by this padding.
        foregrounds[state].getPadding(padding);
        setBoundsToIntrinsic(backgrounds[state]);

        // Foreground is centred horizontally and bottom-aligned within the view size measured from
        // the default set.
        int foregroundLeft = (getMaxWidth() - foregrounds[state].getIntrinsicWidth()) / 2;
        int foregroundTop = getMaxHeight() - foregrounds[state].getIntrinsicHeight();
        Rect bounds = new Rect(foregroundLeft, foregroundTop, foregroundLeft + foregrounds[state].getIntrinsicWidth(),
                foregroundTop + foregrounds[state].getIntrinsicHeight());
        foregrounds[state].setBounds(bounds);

        int deltaX = bounds.left + padding.left;
        int deltaY = bounds.top + padding.top;
        int width = bounds.width() - padding.left - padding.right;
        int height = bounds.height() - padding.top - padding.bottom;
        Rect ringPadding = new Rect(deltaX, deltaY, deltaX + width, deltaY + height);
        rings[state].setBounds(ringPadding);
        // SRC_IN keeps ring pixels only where the black pie arc was already drawn, which turns the
        // ring into a sector.
        rings[state].getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        foregrounds[state].setState(getDrawableState());

        ringBounds = new RectF(ringPadding.left - 5, ringPadding.top - 5, ringPadding.right + 5,
                ringPadding.bottom + 5);
    }

    public void setListener(MemoryUsageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press outside the ring area returns false, so the view does not take the gesture
            // and no click follows.
            if (event.getX() < ringBounds.left || event.getY() < ringBounds.top || event.getX() > ringBounds.right
                    || event.getY() > ringBounds.bottom) {
                return false;
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Slot 1 may not be loaded yet, hence the null check; each loaded foreground follows
        // pressed and other states.
        for (int i = foregrounds.length - 1; i >= 0; i--) {
            if (foregrounds[i] != null) {
                foregrounds[i].setState(getDrawableState());
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always the size of the largest default drawable.
        setMeasuredDimension(getMaxWidth(), getMaxHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRing(canvas, currentState, mMemoryUsedRate, 255 - prevAlpha);
        // The outgoing layer is skipped once it fades below 10, which is nearly invisible.
        if (prevAlpha >= 10) {
            drawRing(canvas, previousState, mMemoryUsedRate, prevAlpha);
        }
    }

    private void drawRing(Canvas canvas, int state, float usedMemoryRate, int alpha) {
        if (rings[state] == null) {
            initDrawables(state);
        }
        drawLayers(canvas, backgrounds[state], foregrounds[state], rings[state], usedMemoryRate, alpha);
    }

    /**
     * 绘制顺序为：背景图，环形图，前景框图
     */
    private void drawLayers(Canvas canvas, Drawable back, Drawable fore, BitmapDrawable ring,
            float usedMemoryRate, int alpha) {
        back.setAlpha(alpha);
        back.draw(canvas);
        // Both paths draw the black arc first and the ring over it, so that SRC_IN masks the ring
        // to the arc.
        if (VersionManager.isLaterThanHoneycombMR2() && canvas.isHardwareAccelerated()) {
            // 硬件加速时，使用图层将环形图裁剪为扇形
            canvas.saveLayer(ring.getBounds().left, ring.getBounds().top, ring.getBounds().right,
                    ring.getBounds().bottom, null, Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // The sweep starts at 12 o'clock (-90) and runs clockwise, so a rate of 0.25 gives 90
            // degrees, a quarter sector; true closes it through the centre.
            canvas.drawArc(ringBounds, -90, 360 * usedMemoryRate, true, mPaint);
            ring.setAlpha(alpha);
            ring.draw(canvas);
            canvas.restore();
        } else {
            // 非硬件加速时，使用离屏缓存绘制扇形
            if (offscreenBitmap == null) {
                offscreenBitmap = Bitmap.createBitmap(ring.getBounds().width(), ring.getBounds().height(),
                        Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);
            }
            // Clearing to transparent on each frame stops the previous sector from leaking into
            // the SRC_IN mask.
            offscreenBitmap.eraseColor(0);
            offscreenCanvas.save();
            // Shifts drawing so that the ring's top-left lands on the bitmap origin; the bitmap is
            // then drawn back at that offset.
            offscreenCanvas.translate(-ring.getBounds().left, -ring.getBounds().top);
            offscreenCanvas.drawArc(ringBounds, -90, 360 * usedMemoryRate, true, mPaint);
            ring.setAlpha(alpha);
            ring.draw(offscreenCanvas);
            offscreenCanvas.restore();
            canvas.drawBitmap(offscreenBitmap, ring.getBounds().left, ring.getBounds().top, null);
        }
        fore.setAlpha(alpha);
        fore.draw(canvas);
    }

    public void updatePreUsedMemory() {
        long freeMemory = getFreeMemory();
        mPreUsedMemory = (int) (totalMemory - freeMemory);
    }

    public void animateToUsage() {
        // The duration scales with the current sweep: a rate of 0.5 is 180 degrees, which
        // durationFor turns into 600 ms, while the rate animates down to 0.
        int durationTime = Math.abs((int)(getMemoryUsedRate() * 360));
        Animator animateUsage = ObjectAnimator.ofFloat(this, "memoryUsedRate", 0);
        animateUsage.setDuration(durationFor(durationTime));
        animateUsage.setInterpolator(new LinearInterpolator());
        animateUsage.addListener(new ClearButtonAnimListener(this));
        animateUsage.start();
    }

    public void setTextView(TextView label) {
        this.label = label;
        // Refresh runs only after label is set, because refreshUsage may call updateText right
        // away.
        refreshUsage();
    }

    /**
     * Called on every animator frame; it picks the state from the threshold and starts a
     * cross-fade only when the state flips.
     */
    public void setMemoryUsedRate(float memoryUsedRate) {
        mMemoryUsedRate = memoryUsedRate;
        int state;

        if (mMemoryUsedRate < threshold) {
            state = 0;
        } else {
            state = 1;
        }
        if (state != currentState) {
            previousState = currentState;
            currentState = state;
            // The old set starts fully opaque and fades to 0 over 240 ms, which is 72 degrees at
            // durationFor's rate.
            setPrevAlpha(255);
            Animator fadeOut = ObjectAnimator.ofInt(this, "prevAlpha", 0);
            fadeOut.setDuration(durationFor(72));
            fadeOut.setInterpolator(new LinearInterpolator());
            fadeOut.start();
        }
        invalidate();
    }

    public static String getFormatedMemory(long size, boolean alwaysInM) {
        String des = "G";
        // Divides by 1024 once; for example 2,097,152 gives 2048, shown as "2G", while 1,572,864
        // gives 1536, shown as "1.5G", using the default locale's decimal format. With alwaysInM,
        // or below 1024, it shows the quotient with "M".
        long s = size / 1024;
        if (!alwaysInM && s >= 1024) {
            if ((s % 1024) == 0) {
                s /= 1024;
            } else {
                return String.format("%.1f", ((float) s / 1024)) + des;
            }
        } else {
            des = "M";
        }
        return s + des;
    }

    public float getMemoryUsedRate() {
        return mMemoryUsedRate;
    }

    public void setPrevAlpha(int alpha) {
        prevAlpha = alpha;
        invalidate();
    }

    public int getPrevAlpha() {
        return prevAlpha;
    }

    public long getFreeMemory() {
        // Scaled by 1024 so it matches the unit of totalMemory, which getUsedMemory subtracts it
        // from.
        return normerio.miui.os.Environment.getFreeMemory() / 1024;
    }

    public long getUsedMemory() {
        return totalMemory - getFreeMemory();
    }

    public void resume() {
        mIsPaused = false;
        mPreUsedMemory = 0;
        scheduleRefresh();
    }

    public void pause() {
        mIsPaused = true;
    }

    public void scheduleRefresh() {
        // Removing pending messages first keeps only one 2-second refresh queued at a time.
        if (!mIsPaused && mPreUsedMemory == 0) {
            refreshUsage();
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    private void setBoundsToIntrinsic(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private int durationFor(int degree) {
        // Converts degrees of sweep to milliseconds at 300 degrees per second; for example 360
        // gives 1200 ms.
        return degree * 1000 / 300;
    }

    private int getMaxWidth() {
        return Math.max(Math.max(backgrounds[0].getIntrinsicWidth(), rings[0].getIntrinsicWidth()),
                foregrounds[0].getIntrinsicWidth());
    }

    private int getMaxHeight() {
        return Math.max(Math.max(backgrounds[0].getIntrinsicHeight(), rings[0].getIntrinsicHeight()),
                foregrounds[0].getIntrinsicHeight());
    }

    final void refreshUsage() {
        long usedMemory = getUsedMemory();
        float newUsedMemoryRate = (float) usedMemory / totalMemory;
        // The duration is proportional to how far the sweep moves; going from 0.3 to 0.5 is 72
        // degrees, or 240 ms.
        int durationTime = Math.abs((int)((mMemoryUsedRate - newUsedMemoryRate) * 360));
        Animator animateUsage = ObjectAnimator.ofFloat(this, "memoryUsedRate", newUsedMemoryRate);
        animateUsage.setDuration(durationFor(durationTime));
        // With a pending pre-clear figure, the text update is left to the listener, which gets the
        // new used amount; otherwise the label is updated at once.
        if (mPreUsedMemory > 0) {
            animateUsage.addListener(new ClearMemoryAnimListener(this, usedMemory));
        } else {
            updateText(getFreeMemory());
        }
        animateUsage.start();
    }

    final void updateText(long usedMemory) {
        // Formats the passed value always in M, and the total in G when it is at least 1024 after
        // scaling.
        label.setText(mContext.getString(R.string.task_memory_usage,
                ClearButton.getFormatedMemory(usedMemory, true),
                ClearButton.getFormatedMemory(totalMemory, false)));
    }
}
