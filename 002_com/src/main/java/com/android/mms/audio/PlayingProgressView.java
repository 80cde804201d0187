/*
 * Draws an audio clip as a row of rounded vertical bars whose heights come from PCM volume levels,
 * with the played part in one colour and the rest in another. Bar size, spacing and count come
 * from XML attributes read once in the constructor. Colours come either from those attributes or
 * from static values that initColors loads from shared preferences or derives from the average
 * centre colour of the chat bubble drawables. The static colours must be set up before a view is
 * built, because initParams reads them only then. loadPCMData fills the volume array and
 * setProgress moves the split between the two colours.
 */
package com.android.mms.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.miui.home.prefs.ThemeStorage;
import com.miui.selterix.R;
import com.android.launcher2.AppUtils;

import selterix.util.SelteRixPreferences;

public class PlayingProgressView extends View {
    /**
     * Tracks whether the stored theme colours are absent, stale or usable; it stays 0 for the
     * default theme, so views then use only their XML colours.
     */
    private static int sColorStatus = 0;

    private static final int STATUS_NO_VALUES = 0;
    private static final int STATUS_INVALID_VALUES = 1;
    private static final int STATUS_VALID_VALUES = 2;

    private static final String DEFAULT_COLOR_PREF_STATUS
            = "PlayingProgressView_default_color_pref_status";

    private static final String DEFAULT_COLOR_PREF_KEY_IN
            = "PlayingProgressView_default_color_pref_for_in";
    private static final String DEFAULT_COLOR_PREF_KEY_out
            = "PlayingProgressView_default_color_pref_for_out";
    private static final String INDICATOR_COLOR_PREF_KEY_IN
            = "PlayingProgressView_indicator_color_pref_for_in";
    private static final String INDICATOR_COLOR_PREF_KEY_out
            = "PlayingProgressView_indicator_color_pref_for_out";

    /**
     * -1 marks a colour as not yet derived, which makes initParams fall back to the XML attribute
     * colours.
     */
    private static int sDeaultColorForIn = -1;
    private static int sIndicatorColorForIn = -1;

    private static int sDeaultColorForOut = -1;
    private static int sIndicatorColorForOut = -1;

    // progress指示条的宽
    private int mIndicatorWidth;
    // progress指示条的间距
    private int mInterval;
    // progress指示条的最大高度
    private int mIndicatorMaxHeight;
    // progress指示条的数量
    private int mIndicatorNum;
    // progress的背景颜色
    private int mDefaultColor;
    // progress前景色颜色
    private int mIndicatorColor;
    // 当前播放的阶段index
    private int mProgress;
    /**
     * Half of the default 5 px bar width, so the end caps are centred on the bar only at that
     * width.
     */
    private float mIndicatorRadius;
    // progress初始化绘制开始位置的偏移
    private int mDrawingPositionX;
    // pcm文件中获取到的音量值
    private static int[] mVolumes;
    // 当前绘制使用的音量值
    private int[] mCurVolumes;
    /**
     * Applied after the colour in drawVolumes, so it overrides the alpha of both bar colours.
     */
    private int mAlpha = 255;

    public PlayingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context, attrs);

    }

    public PlayingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
    }

    /**
     * Skips initParams, so every size and count stays zero: the view measures zero wide and draws
     * no bars.
     */
    public PlayingProgressView(Context context) {
        super(context);
    }

    private void initParams(Context context, AttributeSet attrs) {

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RecordingProgressView);

        mInterval = a.getDimensionPixelSize(
                R.styleable.RecordingProgressView_recording_progress_indicator_interval, 10);
        mIndicatorWidth = a.getDimensionPixelSize(
                R.styleable.RecordingProgressView_recoding_progress_indicator_width, 5);
        mIndicatorRadius = 2.5f;
        mIndicatorMaxHeight = a.getDimensionPixelSize(
                R.styleable.RecordingProgressView_recording_progress_indicator_max_height, 40);
        mIndicatorNum = a
                .getInt(R.styleable.RecordingProgressView_recording_progress_indicator_num, 62);

        // Stored theme colours are used only once initColors has marked them valid; otherwise the
        // XML colours apply.
        if (sColorStatus == STATUS_VALID_VALUES) {
            int choise = a.getInt(
                    R.styleable.RecordingProgressView_recording_progress_indicator_choise_color, 0);
            // An attribute value of 1 selects the incoming-bubble colours; any other value selects
            // the outgoing ones.
            if (choise == 1) {
                // If either colour of the pair was never derived, both fall back together, so a
                // view never mixes a theme colour with an XML colour.
                if (sDeaultColorForIn == -1 || sIndicatorColorForIn == -1) {
                    mDefaultColor = a.getColor(
                            R.styleable.RecordingProgressView_recording_progress_indicator_default_color,
                            0xff000000);
                    mIndicatorColor = a.getColor(
                            R.styleable.RecordingProgressView_recording_progress_indicator_indicator_color,
                            0xffffffff);
                } else {
                    mDefaultColor = sDeaultColorForIn;
                    mIndicatorColor = sIndicatorColorForIn;
                }
            } else {
                if (sDeaultColorForOut == -1 || sIndicatorColorForOut == -1) {
                    mDefaultColor = a.getColor(
                            R.styleable.RecordingProgressView_recording_progress_indicator_default_color,
                            0xff000000);
                    mIndicatorColor = a.getColor(
                            R.styleable.RecordingProgressView_recording_progress_indicator_indicator_color,
                            0xffffffff);
                } else {
                    mDefaultColor = sDeaultColorForOut;
                    mIndicatorColor = sIndicatorColorForOut;
                }
            }
        } else {
            mDefaultColor = a.getColor(
                    R.styleable.RecordingProgressView_recording_progress_indicator_default_color,
                    0xff000000);
            mIndicatorColor = a.getColor(
                    R.styleable.RecordingProgressView_recording_progress_indicator_indicator_color,
                    0xffffffff);
        }

        a.recycle();
    }

    public void setIndicatorAlpha(int alpha) {
        mAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset so each frame starts at the left edge; the two drawVolumes calls then share this
        // cursor, and the second continues where the first stopped.
        mDrawingPositionX = 0;

        // The first mProgress bars use the indicator colour and the remaining ones the default
        // colour, so together they cover all mIndicatorNum bars.
        drawVolumes(canvas, 0, mProgress, mIndicatorColor);
        drawVolumes(canvas, mProgress, mIndicatorNum - mProgress, mDefaultColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is exactly the span of the bars: with the defaults 62 bars, 10 px spacing and 5 px
        // width it is 61 * 10 + 5 = 615 px.
        setMeasuredDimension((mIndicatorNum - 1) * mInterval + mIndicatorWidth, heightMeasureSpec);
    }

    public void loadPCMData(String path) {
        // Stored in a static field, so every instance shares the last loaded clip; views whose
        // mCurVolumes is still null pick it up when they next draw.
        mVolumes = PcmHelper.getVolumes(path, mIndicatorNum, 0, mIndicatorMaxHeight);
        mCurVolumes = mVolumes;
    }

    /**
     * Draws amount bars starting at volume index, advancing the shared x cursor by mInterval per
     * bar; the volume array must already be loaded and hold at least index + amount entries.
     */
    private void drawVolumes(Canvas canvas, int index, int amount, int color) {
        // A new Paint on each call; colour is set before alpha so that mAlpha wins.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(mAlpha);
        paint.setStyle(Paint.Style.FILL);

        if (mCurVolumes == null) {
            mCurVolumes = mVolumes;
        }

        int vh;

        for (int i = 0; i < amount; i++) {
            vh = mCurVolumes[i + index];
            // Caps the bar at the maximum height so it stays within the intended band.
            if (vh > mIndicatorMaxHeight) {
                vh = mIndicatorMaxHeight;
            }
            // Centres the bar vertically: in a 60 px tall view a 40 px bar gives paddingTop 10, so
            // the rectangle spans 10 to 50.
            int paddingTop = (getHeight() - vh) / 2;
            // Round caps drawn at the top and bottom edges of the rectangle give the bar rounded
            // ends.
            canvas.drawCircle(mDrawingPositionX + mIndicatorRadius,
                    paddingTop, mIndicatorRadius, paint);
            canvas.drawRect(mDrawingPositionX, paddingTop, mDrawingPositionX
                    + mIndicatorWidth, paddingTop + vh,
                    paint);
            canvas.drawCircle(mDrawingPositionX + mIndicatorRadius,
                    paddingTop + vh, mIndicatorRadius, paint);
            mDrawingPositionX += mInterval;
        }
    }

    public void setProgress(double progress) {
        // Converts a fraction into a bar count by truncation: 0.5 with 62 bars gives 31 coloured
        // bars; only fractions from 0 to 1 keep the count between 0 and mIndicatorNum.
        mProgress = (int) (mIndicatorNum * progress);
        invalidate();
    }

    /**
     * Does nothing for the default theme. Otherwise it loads the stored colours when they are
     * marked valid, or recomputes and stores them when invalidValues has marked them stale. It
     * must run before views are inflated.
     */
    public static void initColors(Context context) {
        if (ThemeStorage.isDefaultTheme()) {
            return;
        }
        SharedPreferences sp = SelteRixPreferences.getSharedPreferences(context);
        sColorStatus = sp.getInt(DEFAULT_COLOR_PREF_STATUS, STATUS_NO_VALUES);
        if (sColorStatus == STATUS_VALID_VALUES) {
            // -2 is the default for a missing key, kept apart from the -1 used as the not-derived
            // marker.
            sDeaultColorForIn = sp.getInt(DEFAULT_COLOR_PREF_KEY_IN, -2);
            sIndicatorColorForIn = sp.getInt(INDICATOR_COLOR_PREF_KEY_IN, -2);

            sDeaultColorForOut = sp.getInt(DEFAULT_COLOR_PREF_KEY_out, -2);
            sIndicatorColorForOut = sp.getInt(INDICATOR_COLOR_PREF_KEY_out, -2);
        } else if (sColorStatus == STATUS_INVALID_VALUES) {
            calculateAndSaveColors(context);
            // Marked valid even if a bubble bitmap was null; that side keeps -1 and its views
            // still fall back to XML colours.
            sColorStatus = STATUS_VALID_VALUES;

            SharedPreferences.Editor edittor = SelteRixPreferences.getSharedPreferences(context)
                    .edit();
            edittor.putInt(DEFAULT_COLOR_PREF_STATUS, sColorStatus);
            edittor.commit();
        }
    }

    /**
     * Only flags the stored colours as stale; the next initColors call derives them again.
     */
    public static void invalidValues(Context context) {
        SharedPreferences.Editor edittor = SelteRixPreferences.getSharedPreferences(context)
                .edit();
        edittor.putInt(DEFAULT_COLOR_PREF_STATUS, STATUS_INVALID_VALUES);
        edittor.commit();
    }

    /**
     * Derives each bubble's colours from its average centre colour: a lighter version becomes the
     * indicator colour and a darker one the default colour. Both sides are written in one commit.
     */
    public static void calculateAndSaveColors(Context context) {
        SharedPreferences.Editor edittor = SelteRixPreferences.getSharedPreferences(context)
                .edit();

        Bitmap bmp = AppUtils.drawableToBitmap((NinePatchDrawable) context.getResources()
                .getDrawable(
                        R.drawable.mms_bubble_in));

        if (bmp != null) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            int[] pixels = new int[width * height];
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            int color = getAvgColor(pixels, width, height);
            sIndicatorColorForIn = getLightColor(color);
            edittor.putInt(INDICATOR_COLOR_PREF_KEY_IN, sIndicatorColorForIn);
            sDeaultColorForIn = getDarkColor(color);
            edittor.putInt(DEFAULT_COLOR_PREF_KEY_IN, sDeaultColorForIn);
        } else {
            sIndicatorColorForIn = -1;
            sDeaultColorForIn = -1;
        }

        bmp = AppUtils.drawableToBitmap((NinePatchDrawable) context.getResources().getDrawable(
                R.drawable.mms_bubble_out));

        if (bmp != null) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            int[] pixels = new int[width * height];
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            int color = getAvgColor(pixels, width, height);
            sIndicatorColorForOut = getLightColor(color);
            edittor.putInt(INDICATOR_COLOR_PREF_KEY_out, sIndicatorColorForOut);
            sDeaultColorForOut = getDarkColor(color);
            edittor.putInt(DEFAULT_COLOR_PREF_KEY_out, sDeaultColorForOut);
        } else {
            sIndicatorColorForOut = -1;
            sDeaultColorForOut = -1;
        }

        edittor.commit();
    }

    /**
     * Averages each channel over a window of up to 10 by 10 pixels around the centre. For a 30 by
     * 4 image, x runs 10 to 19 and y 0 to 3, giving 40 samples.
     */
    private static int getAvgColor(int[] pixels, int width, int height) {
        long red = 0;
        long green = 0;
        long blue = 0;
        long alpha = 0;
        int count = 0;

        final int distance = 5;

        int startX = width / 2 - Math.min(width / 2, distance);
        int endX = width / 2 + Math.min(width / 2, distance);
        int startY = height / 2 - Math.min(height / 2, distance);
        int endY = height / 2 + Math.min(height / 2, distance);

        for (int i = startX; i < endX; i++) {
            for (int j = startY; j < endY; j++) {
                count++;
                int color = pixels[i + j * width];
                red += Color.red(color);
                green += Color.green(color);
                blue += Color.blue(color);
                alpha += Color.alpha(color);
            }
        }

        // Integer division of the channel sums by the sample count, so each averaged channel is
        // rounded down.
        int r = (int) (red / count);
        int g = (int) (green / count);
        int b = (int) (blue / count);
        int a = (int) (alpha / count);

        return Color.argb(a, r, g, b);
    }

    /**
     * Keeps hue, brightness and alpha and only changes saturation: above 0.7 or from 0.3 to 0.7 it
     * becomes 0.1, below 0.1 it becomes 0.2, and from 0.1 to below 0.3 it becomes 0.5.
     */
    private static int getDarkColor(int color) {
        float[] hsv = new float[3];
        int a = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        if (hsv[1] > 0.7f) {
            hsv[1] = 0.1f;
        } else if (hsv[1] < 0.1f) {
            hsv[1] = 0.2f;
        } else if (hsv[1] < 0.3f) {
            hsv[1] = 0.5f;
        } else {
            hsv[1] = 0.1f;
        }
        return Color.HSVToColor(a, hsv);
    }

    /**
     * Keeps hue, brightness and alpha and sets saturation to 0.5 when it is above 0.7, and to 1.0
     * in every other branch, giving a stronger tint than getDarkColor.
     */
    private static int getLightColor(int color) {
        float[] hsv = new float[3];
        int a = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        if (hsv[1] > 0.7f) {
            hsv[1] = 0.5f;
        } else if (hsv[1] < 0.1f) {
            hsv[1] = 1.0f;
        } else if (hsv[1] < 0.3f) {
            hsv[1] = 1.0f;
        } else {
            hsv[1] = 1.0f;
        }
        return Color.HSVToColor(a, hsv);
    }
}
