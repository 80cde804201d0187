/*
 * Draws an animated fill for an icon whose level rises with a download rate: a cycling wave frame
 * sits on top of the level, and an expand bitmap, a reflection and a pulsing top light are drawn
 * over it. setDownloadRate sets a new target and restarts the timer, and onDraw eases the level
 * from the previous rate toward the new one by the timer's rate, invalidating itself again while
 * the timer state calls for it. Every bitmap is decoded on first use and scaled to the parent's
 * width, so the view must sit inside a ViewGroup. Each onDraw pass calls the wave and light
 * getters once, which moves both frame counters on by one step.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

import miui.mihome.content.theme.ContentHelper;

public class AnimateWave extends View {
    public static final int ANIMATE_DURATION = 1000;

    private String TAG = "AnimateWave";
    private Context mContext;

    /**
     * Soft references let the collector reclaim these large full-size bitmaps; the getters decode
     * them again when the reference is cleared or the bitmap was recycled.
     */
    private SoftReference<Bitmap> mBitmapExpand;
    private SoftReference<Bitmap> mBitmapReflectLight;

    private Rect mSrcRect = new Rect();
    private Rect mDstRect = new Rect();

    private int mTransparentEdge;
    private int mInitialHeight;

    /**
     * Counts draw steps; dividing by mWaveDelta gives the frame index, so each wave frame stays
     * for 9 calls.
     */
    private int mIndicatorWave = 0;
    private int mWaveDelta = 9;
    /**
     * Each top-light frame stays for 180 calls, and the light alpha rises and falls once within
     * that span.
     */
    private int mLightDelta = 180;
    private int mIndicatorLight = 0;
    /**
     * Frame index returned by the last light getter call, compared in getAnimateLightAlpha to
     * detect a frame change.
     */
    private int mIndicatorLightLast = 0;

    private float mLightAlpha = 0;
    /**
     * True while the light alpha is rising, false once it has capped at 255 and is falling.
     */
    private boolean flagAlpha = true;

    private AnimateTimer mAnimateTimerExpand = new AnimateTimer();
    private final int[] mResIdWave = {
        2130837841, 2130837852, 2130837863, 2130837868, 2130837869, 2130837870,
        2130837871, 2130837872, 2130837873, 2130837842, 2130837843, 2130837844,
        2130837845, 2130837846, 2130837847, 2130837848, 2130837849, 2130837850,
        2130837851, 2130837853, 2130837854, 2130837855, 2130837856, 2130837857,
        2130837858, 2130837859, 2130837860, 2130837861, 2130837862, 2130837864,
        2130837865, 2130837866, 2130837867
    };
    private Bitmap[] mBitmapWave = new Bitmap[mResIdWave.length];
    private final int[] mResIdTopLight = { 2130837893,
            2130837894,
            2130837895,
            2130837896 };
    private Bitmap[] mBitmapTopLight = new Bitmap[mResIdTopLight.length];

    /**
     * Progress at which the current easing starts; the drawn level moves from here to
     * mDownloadRateNow as the timer advances.
     */
    private float mDownloadRateOld = 0;
    private float mDownloadRateNow = 0;

    final float DOWNLOADED = 1.0f;

    Paint mPaint = new Paint();

    public AnimateWave(Context context) {
        super(context);
        mContext = context;
    }

    public AnimateWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AnimateWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void startAnimateTimer(int duration) {
        mAnimateTimerExpand.go(duration, null);
    }

    public Bitmap createAnimateExpandBitmap() {
        Bitmap b = mBitmapExpand == null ? null : mBitmapExpand.get();
        if (b == null || b.isRecycled()) {
            b = BitmapFactory.decodeResource(mContext.getResources(), 2130837840);
            b = ContentHelper.scaleBitmap(b, ((ViewGroup) getParent()).getWidth(), ((ViewGroup) getParent()).getHeight());
            if (b == null) {
                Log.e(TAG, "childBitmap failed getDrawingCache");
                return null;
            }
            mBitmapExpand = new SoftReference<Bitmap>(b);
        }
        b.setHasAlpha(true);
        return b;
    }

    public Bitmap createAnimateReflectLightBitmap() {
        Bitmap b = mBitmapReflectLight == null ? null : mBitmapReflectLight.get();
        if (b == null || b.isRecycled()) {
            b = BitmapFactory.decodeResource(mContext.getResources(), 2130837875);
            b = ContentHelper.scaleBitmap(b, ((ViewGroup) getParent()).getWidth(), ((ViewGroup) getParent()).getHeight());
            if (b == null) {
                Log.e(TAG, "childBitmap failed getDrawingCache");
                return null;
            }
            mBitmapReflectLight = new SoftReference<Bitmap>(b);
        }
        b.setHasAlpha(true);
        return b;
    }

    public Bitmap createAnimateWaveBitmap() {
        Bitmap b;
        // With mIndicatorWave at 20, index is 20 / 9 = 2.
        int index = mIndicatorWave / mWaveDelta;
        if (mBitmapWave[index] == null) {
            b = BitmapFactory.decodeResource(mContext.getResources(), mResIdWave[index]);
            // Only the width is scaled; the frame keeps its own height, which onDraw uses to place
            // it above the fill.
            mBitmapWave[index] = ContentHelper.scaleBitmap(b, ((ViewGroup) getParent()).getWidth(), b.getHeight());
            mBitmapWave[index].setHasAlpha(true);
        }
        mIndicatorWave++;
        // The counter wraps after 33 * 9 = 297 calls, keeping index within the array.
        if(mIndicatorWave % (mResIdWave.length * mWaveDelta) == 0) {
            mIndicatorWave = 0;
        }
        return mBitmapWave[index];
    }

    public Bitmap createAnimateLightBitmap() {
        Bitmap b;
        int index = mIndicatorLight / mLightDelta;
        if (mBitmapTopLight[index] == null) {
            b = BitmapFactory.decodeResource(mContext.getResources(), mResIdTopLight[index]);
            mBitmapTopLight[index] = ContentHelper.scaleBitmap(b, ((ViewGroup) getParent()).getWidth(), ((ViewGroup) getParent()).getHeight());
            mBitmapTopLight[index].setHasAlpha(true);
        }
        mIndicatorLight++;
        // Wraps after 4 * 180 = 720 calls.
        if(mIndicatorLight % (mResIdTopLight.length * mLightDelta) == 0) {
            mIndicatorLight = 0;
        }
        mIndicatorLightLast = index;
        return mBitmapTopLight[index];
    }

    public int getAnimateLightAlpha() {
        // onDraw calls this before createAnimateLightBitmap, so the right side is the frame about
        // to be shown; a change restarts the fade from zero.
        if (mIndicatorLightLast != (mIndicatorLight / mLightDelta)) {
            mLightAlpha = 0;
            flagAlpha = true;
        }
        // 510 / 180 is about 2.83 per call, so the alpha climbs to 255 in about 90 calls and falls
        // back over the remaining 90 of the frame's 180.
        float deltaAlpha = 510f / mLightDelta;
        if (flagAlpha) {
            mLightAlpha += deltaAlpha;
        } else {
            mLightAlpha -= deltaAlpha;
        }
        if (mLightAlpha < 0) {
            mLightAlpha = 0;
        } else if (mLightAlpha > 255) {
            flagAlpha = false;
            mLightAlpha = 255;
        }
        return (int)mLightAlpha;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always takes the icon size.
        setMeasuredDimension(ContentHelper.sIconWidth, ContentHelper.sIconHeight);
        // Fill offsets are picked per screen density, with one shared set for every density other
        // than 480 and 320.
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (dpi == 480) {
            mInitialHeight = 36;
            mTransparentEdge = 8;
        } else if (dpi == 320) {
            mInitialHeight = 26;
            mTransparentEdge = 6;
        } else {
            mInitialHeight = 18;
            mTransparentEdge = 4;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keep animating until the download is complete and the timer has reached state 2
        if (mDownloadRateNow < DOWNLOADED || mAnimateTimerExpand.getState() != 2) {
            float rate = mAnimateTimerExpand.getRate();
            Bitmap bitmap = createAnimateWaveBitmap();
            int height = ((ViewGroup)getParent()).getHeight();
            int width = ((ViewGroup)getParent()).getWidth();
            // Range the fill can grow beyond its initial height while leaving room for the wave
            // frame and the bottom edge. Example: height 100, wave 20 tall, dpi 160 gives 100 - 18
            // - 20 - 4 = 58.
            int expandHeightMax = height - mInitialHeight - bitmap.getHeight() - mTransparentEdge;

            // Eases from the old to the new rate. With max 58, old 0.2, now 0.6 and timer rate
            // 0.5: 58 * 0.4 * 0.5 + 0.2 * 58 = 23.2, cast to 23, plus 18 gives 41.
            int expandHeight = mInitialHeight + (int)(expandHeightMax * (mDownloadRateNow - mDownloadRateOld) * rate + mDownloadRateOld * expandHeightMax);
            float heightRate = (float)expandHeight / (float)height;
            mPaint.setAlpha(192);
            // When the wave would reach within the edge margin of the top, its top rows are
            // cropped into the band between 4 pixels from the top and the fill line instead of
            // drawing it whole.
            if ((height - expandHeight - bitmap.getHeight()) < mTransparentEdge) {
                mSrcRect.set(0, height - expandHeight - 4, width, bitmap.getHeight());
                mDstRect.set(0, 4, width, height - expandHeight);
                canvas.drawBitmap(bitmap, mSrcRect, mDstRect, mPaint);
            } else {
                canvas.drawBitmap(bitmap, 0, height - expandHeight - bitmap.getHeight(), mPaint);
            }

            mPaint.setAlpha(255);
            Bitmap expandBitmap = createAnimateExpandBitmap();
            // The same rect is used as source and destination, so only the lower part of the
            // expand bitmap, up to the fill line, is copied without scaling.
            mSrcRect.set(0, height - expandHeight, width, height);
            canvas.drawBitmap(expandBitmap, mSrcRect, mSrcRect, mPaint);
            int alpha;
            // The reflection peaks at a fill of a quarter of the height: 0.1 gives 102, 0.25 gives
            // 255, and 0.625 gives (0.375 * 255) / 0.75 = 127, falling to 0 at full height.
            if (heightRate < 0.25) {
                alpha = (int)(heightRate * 1020);
            }
            else {
                alpha = (int)((1 - heightRate) * 255 / 0.75);
            }
            mPaint.setAlpha(alpha);
            Bitmap reflectBitmap = createAnimateReflectLightBitmap();
            canvas.drawBitmap(reflectBitmap, 0, height - reflectBitmap.getHeight(), mPaint);
            mPaint.setAlpha(getAnimateLightAlpha());
            Bitmap lightBitmap = createAnimateLightBitmap();
            if ((height - expandHeight - bitmap.getHeight()) < mTransparentEdge) {
                mSrcRect.set(0, 0, width, height);
                mDstRect.set(0, 0, width, height);
            } else {
                // The light is stretched from the top of the wave down to the edge margin at the
                // bottom, matching the visible fill.
                mSrcRect.set(0, 0, width, bitmap.getHeight() + expandHeight - mTransparentEdge);
                mDstRect.set(0, height - expandHeight - bitmap.getHeight(), width, height - mTransparentEdge);
            }
            canvas.drawBitmap(lightBitmap, mSrcRect, mDstRect, mPaint);

            // States 1 and 3 pause 10 ms before asking for another frame; state 2 also asks for a
            // new layout; any other state stops the redraw loop.
            switch(mAnimateTimerExpand.getState()) {
            case 1:
            case 3:
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie) {}
                invalidate();
                break;
            case 2:
                invalidate();
                requestLayout();
                break;
            default:
                    break;
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setDownloadRate(float rate) {
        // Folds the progress already drawn into the start point, so the new easing begins where
        // the level is on screen. With old 0.2, now 0.6 and timer rate 0.5, old becomes 0.4.
        mDownloadRateOld += (mDownloadRateNow - mDownloadRateOld) * mAnimateTimerExpand.getRate();
        mDownloadRateNow = rate;
        mAnimateTimerExpand.reset();
        mAnimateTimerExpand.go(ANIMATE_DURATION, null);
    }

    /**
     * Drops only the wave and light frame arrays, which the getters refill on the next draw; the
     * soft-referenced expand and reflection bitmaps stay cached.
     */
    public void releaseBitmap() {
        for (int i = 0; i < mBitmapWave.length; i++) {
            mBitmapWave[i] = null;
        }
        for (int i = 0; i < mBitmapTopLight.length; i++) {
            mBitmapTopLight[i] = null;
        }
    }
}
