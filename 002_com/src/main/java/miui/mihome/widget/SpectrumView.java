/*
 * Draws an audio spectrum as columns of square dots over a background image, fed by FFT captures
 * from a Visualizer on audio session 0, the output mix. Bitmaps from styled attributes or default
 * resources go through setBitmaps to initBars, which copies the bar pixels and optional shadow
 * pixels, derives the bar and dot counts, and picks a BarRenderer. Each capture reaches update,
 * which turns 160 byte pairs into magnitudes, takes the peak for each bar, scales it into a level
 * from 0 to 1, and invalidates. onDraw then has the renderer draw every bar, either directly or
 * through an offscreen bitmap, with the bars toward both edges faded.
 */
package miui.mihome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.audiofx.Visualizer;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.miui.selterix.R;
import com.miui.styleable.StyleableIds;

public class SpectrumView extends ImageView {
    /**
     * Read once from the persist.sys.lpa.decode system property when the class loads; while it is
     * true, setVisualizerEnabled does not create a Visualizer.
     */
    public static boolean lpaDecodeEnabled;
    /**
     * viewWidth / barWidth; e.g. a 320-pixel background with an 8-pixel bar image gives 40 bars.
     */
    int barCount;
    int barHeight;
    /**
     * Bar image pixels, row-major with a stride of barWidth; the renderers copy its lower rows.
     */
    int[] barPixels;
    /**
     * Lit fraction of each bar, kept between 0 and 1 by update.
     */
    float[] barLevels;
    /**
     * Number of bars on each side that fade in drawBars; setBarOffset keeps it between 0 and
     * barCount / 2, and initBars turns 0 into half the bars.
     */
    int barOffset;
    private BarRenderer barRenderer;
    /**
     * Width of one bar and also the side of one dot, since the number of levels is barHeight /
     * barWidth.
     */
    int barWidth;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Visualizer.OnDataCaptureListener captureListener;
    /**
     * Largest drop of a level in one update, one dot (1 / levelCount), so bars fall gradually.
     */
    private float decay;
    private boolean fullHeightBars;
    int levelCount;
    /**
     * maxLevel / levelCount, the magnitude units per dot; e.g. 20 / 10 dots = 2.
     */
    private float levelScale;
    /**
     * ln(barCount / 3) with integer division; update divides by it, so bar barCount / 3 - 2 gets
     * weight 1.
     */
    private float logBase;
    Paint mPaint;
    /**
     * Scaled magnitude that fills a whole bar; anything above it is shown as a full bar.
     */
    private final int maxLevel;
    int shadowHeight;
    int[] shadowPixels;
    private boolean shouldDraw;
    /**
     * Magnitudes of the first 160 FFT bins, reused across updates.
     */
    private short[] waveSamples;
    private Visualizer visualizer;
    private boolean visualizerEnabled;
    private int viewHeight;
    private int viewWidth;
    private boolean useCache;

    static {
        lpaDecodeEnabled = SystemProperties.getBoolean("persist.sys.lpa.decode", false);
    }

    public SpectrumView(Context context) {
        super(context);
        mPaint = new Paint();
        waveSamples = new short[160];
        useCache = true;
        captureListener = new FftCaptureListener(this);
        maxLevel = 20;
        loadAttributes(context, null);
    }

    public SpectrumView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mPaint = new Paint();
        waveSamples = new short[160];
        useCache = true;
        captureListener = new FftCaptureListener(this);
        maxLevel = 20;
        loadAttributes(context, attributeSet);
    }

    public SpectrumView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mPaint = new Paint();
        waveSamples = new short[160];
        useCache = true;
        captureListener = new FftCaptureListener(this);
        maxLevel = 20;
        loadAttributes(context, attributeSet);
    }

    public void setBitmaps(Bitmap background, Bitmap barBitmap, Bitmap shadowBitmap) {
        setImageBitmap(background);
        initBars(background.getWidth(), background.getHeight(), barBitmap, shadowBitmap);
    }

    public void initBars(int width, int height, Bitmap barBitmap, Bitmap shadowBitmap) {
        viewWidth = width;
        viewHeight = height;
        barWidth = barBitmap.getWidth();
        barHeight = barBitmap.getHeight();
        // The bar image is cut to the view height.
        if (barHeight > viewHeight) {
            barHeight = viewHeight;
        }
        barPixels = new int[(barWidth * barHeight)];
        barBitmap.getPixels(barPixels, 0, barWidth, 0, 0, barWidth, barHeight);
        barCount = viewWidth / barWidth;
        // Dots per bar; e.g. an 80-pixel bar with 8-pixel dots gives 10.
        levelCount = barHeight / barWidth;
        levelScale = ((float) maxLevel) / ((float) levelCount);
        logBase = (float) Math.log((double) (barCount / 3));
        decay = 1.0f / ((float) levelCount);
        barLevels = new float[barCount];
        // An unset offset becomes half the bars, so by default every bar fades from the centre
        // outwards.
        if (barOffset == 0) {
            barOffset = barCount / 2;
        }
        shadowPixels = null;
        if (shadowBitmap != null) {
            shadowHeight = shadowBitmap.getHeight();
            // The reflection is cut so that bar and reflection together fit the view height.
            if (shadowHeight + barHeight > viewHeight) {
                shadowHeight = viewHeight - barHeight;
            }
            // A reflection shorter than one dot is dropped, and shadowPixels stays null.
            if (shadowHeight < barWidth) {
                barRenderer = new BitmapBarRenderer(this);
                return;
            }
            shadowPixels = new int[(barWidth * shadowHeight)];
            shadowBitmap.getPixels(shadowPixels, 0, barWidth, 0, 0, barWidth, shadowHeight);
            barRenderer = new ShadowBarRenderer(this);
            return;
        }
        barRenderer = new BitmapBarRenderer(this);
    }

    public void setBarOffset(int offset) {
        // Values of 0 or below give 0, which makes drawBars draw every bar at full alpha; values
        // above half the bars are cut to barCount / 2.
        if (offset <= 0) {
            barOffset = 0;
        } else {
            int half = barCount / 2;
            if (offset > half) {
                offset = half;
            }
            barOffset = offset;
        }
    }

    private void loadAttributes(Context context, AttributeSet attributeSet) {
        Drawable drawable;
        Drawable drawable2;
        Drawable drawable3;
        // Defaults for when no attribute set is given; a barOffset of 0 becomes half the bars in
        // initBars.
        shouldDraw = true;
        fullHeightBars = true;
        barOffset = 0;
        boolean z2 = false;
        if (attributeSet != null) {
            // Indices into spectrumViewAttrs: 3 background, 1 bar, 2 shadow, 0 shadow switch, 4
            // offset, 5 visualizer switch, 6 full-height switch.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.spectrumViewAttrs);
            Drawable drawable4 = obtainStyledAttributes.getDrawable(3);
            Drawable drawable5 = obtainStyledAttributes.getDrawable(1);
            Drawable drawable6 = obtainStyledAttributes.getDrawable(2);
            boolean z3 = obtainStyledAttributes.getBoolean(0, false);
            barOffset = obtainStyledAttributes.getInt(4, barOffset);
            visualizerEnabled = obtainStyledAttributes.getBoolean(5, false);
            fullHeightBars = obtainStyledAttributes.getBoolean(6, false);
            obtainStyledAttributes.recycle();
            drawable2 = drawable6;
            z2 = z3;
            drawable3 = drawable4;
            drawable = drawable5;
        } else {
            drawable2 = null;
            drawable3 = null;
            drawable = null;
        }
        // Missing drawables fall back to packaged resources; each one must be a BitmapDrawable, or
        // the casts below throw ClassCastException.
        if (drawable3 == null) {
            drawable3 = context.getResources().getDrawable(R.drawable.sliding_panel_visualization_bg);
        }
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.sliding_panel_visualization_dot_bar);
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The shadow drawable is used, and loaded by default, only when the switch at index 0 is
        // on.
        if (z2) {
            if (drawable2 == null) {
                drawable2 = context.getResources().getDrawable(R.drawable.sliding_panel_visualization_shadow_dot_bar);
            }
        }
        setBitmaps(((BitmapDrawable) drawable3).getBitmap(), bitmap, z2 ? ((BitmapDrawable) drawable2).getBitmap() : null);
    }

    @Override // android.widget.ImageView
    protected void onDraw(Canvas canvas) {
        // ImageView draws the background first, so the bars land on top of it.
        super.onDraw(canvas);
        if (shouldDraw) {
            if (useCache) {
                canvas.drawBitmap(getCachedBitmap(), 0.0f, 0.0f, null);
            } else {
                drawBars(canvas);
            }
        }
    }

    public void setUseCache(boolean bl) {
        useCache = bl;
        // Turning the cache off frees its bitmap at once; turning it on creates a new one lazily
        // on the next draw.
        if (!useCache && cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
            cacheCanvas = null;
        }
    }

    private Bitmap getCachedBitmap() {
        Bitmap bitmap = cacheBitmap;
        Canvas canvas = cacheCanvas;
        // A change of view size since the last draw discards the old bitmap, so the new one
        // matches the view.
        if (bitmap != null && (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cacheBitmap = bitmap;
            canvas = new Canvas(bitmap);
            cacheCanvas = canvas;
        }
        // The bitmap is cleared to transparent and the bars are redrawn on every call, so it
        // always shows the current levels.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawBars(canvas);
        return bitmap;
    }

    private void drawBars(Canvas canvas) {
        // Middle bars, from barOffset to barCount - barOffset - 1, are drawn at full alpha.
        mPaint.setAlpha(255);
        int i = barCount - barOffset;
        for (int i2 = barOffset; i2 < i; i2++) {
            barRenderer.drawBar(canvas, i2);
        }
        // Outer bars on both sides fade out towards the edges
        for (int i3 = barOffset; i3 > 0; i3--) {
            // E.g. 40 bars with offset 20: bars 19 and 20 get alpha 255, and bars 0 and 39 get 255
            // / 20 = 12.
            mPaint.setAlpha((i3 * 255) / barOffset);
            barRenderer.drawBar(canvas, i3 - 1);
            barRenderer.drawBar(canvas, barCount - i3);
        }
    }

    public void setVisualizerEnabled(boolean z) {
        Visualizer visualizer2;
        try {
            // Only a change of state does anything; an exception skips the write of
            // visualizerEnabled below, so the old state stays and a later call tries again.
            if (visualizerEnabled != z) {
                if (z && visualizer == null) {
                    if (lpaDecodeEnabled) {
                        Log.i("SpectrumVisualizer", "lpa decode is on, can't enable");
                    } else {
                        // The 512-byte captures cover the 320 bytes that update reads; data
                        // arrives at the highest rate, FFT only.
                        visualizer = new Visualizer(0);
                        if (!visualizer.getEnabled()) {
                            visualizer.setCaptureSize(512);
                            visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate(), false, true);
                            visualizer.setEnabled(true);
                        }
                    }
                } else if (!z && (visualizer2 = visualizer) != null) {
                    visualizer2.setEnabled(false);
                    // Pauses the calling thread for 50 ms between disabling and releasing.
                    Thread.sleep(50);
                    visualizer.release();
                    visualizer = null;
                }
                visualizerEnabled = z;
            }
        } catch (IllegalStateException unused) {
        } catch (RuntimeException unused2) {
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    void update(byte[] bArr) {
        // A null capture changes nothing and skips the redraw.
        if (bArr != null) {
            short[] sArr = waveSamples;
            int length = sArr.length;
            for (int i = 0; i < length; i++) {
                // Each byte pair is read as the real and imaginary parts of one bin; e.g. 3 and 4
                // give a magnitude of 5.
                byte b = bArr[i * 2];
                byte b2 = bArr[(i * 2) + 1];
                int sqrt = (int) Math.sqrt((double) ((b * b) + (b2 * b2)));
                if (sqrt >= 32767) {
                    sqrt = 32767;
                }
                sArr[i] = (short) sqrt;
            }
            // Spread the magnitudes over the bars, taking the peak of each group
            int i2 = 0;
            int i3 = 0;
            for (int i4 = 0; i4 < barCount; i4++) {
                int i6 = 0;
                // i2 steps by barCount until it reaches 160 and then drops by 160, so all 160
                // magnitudes are shared out: 40 bars take 4 each, and 64 bars alternate between 3
                // and 2.
                while (i2 < length) {
                    i6 = Math.max(i6, (int) sArr[i3]);
                    i2 += barCount;
                    i3++;
                }
                i2 -= length;
                float log;
                // A peak of 0 or 1 counts as silence; otherwise the peak minus one is weighted by
                // (ln(bar + 2) / logBase) squared, so with 40 bars, bar 11 keeps its value and bar
                // 0 keeps about 0.07 of it.
                if (i6 > 1) {
                    float scale = (float) (Math.log((double) (i4 + 2)) / logBase);
                    log = ((float) (i6 - 1)) * scale * scale;
                } else {
                    log = 0.0f;
                }
                // E.g. 10 dots and levelScale 2: a value of 10 gives 5 dots, a level of 0.5; an
                // old level of 0.8 then only falls to 0.7.
                float f = log > ((float) maxLevel) ? (float) levelCount : log / levelScale;
                barLevels[i4] = Math.max(f / ((float) levelCount), barLevels[i4] - decay);
            }
            invalidate();
        }
    }
}
