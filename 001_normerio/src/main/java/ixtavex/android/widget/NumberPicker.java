/*
 * A number wheel that sits on the NumberPicker2 base and takes over how the wheel looks: the font
 * size and color fade with distance from the center row, the side images depend on the picker's
 * position in a group, an optional label is drawn, and a sound plays on each value change. init
 * reads the attributes and builds the paints, drawables and wrapper listeners. onLayout caches the
 * wheel geometry from the base, and onDraw uses it. Any change to the values, min, max or position
 * recomputes the widest value's width and the hidden edit text's padding. Caller listeners are not
 * registered directly; they are chained behind the internal sound and scroll-snap listeners.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

public class NumberPicker extends NumberPicker2 {
    /**
     * Pixels, not scaled by density, added on each side of the text area.
     */
    private static final int TEXT_MIN_PADDING = 30;
    /**
     * Ascent of the wheel paint at TEXT_SIZE_MAX. It is negative, so adding it moves a baseline
     * upward; onDraw uses it to place the label.
     */
    private float TEXT_MAX_ASCENT;
    /**
     * The size fields start as density-independent values; init multiplies them by the display
     * density once per instance.
     */
    private int TEXT_SIZE_MIN = 14;
    private int TEXT_SIZE_MAX = 25;
    private int TEXT_SIZE_LABEL = 10;
    /**
     * These are static, so each instance's init overwrites them with resource colors for every
     * instance.
     */
    private static int TEXT_COLOR_BG = 0x7f000000;
    private static int TEXT_COLOR_FG = -303101;
    private static int TEXT_COLOR_LABEL = -303101;
    /**
     * Rows passed to the base in init. onDraw uses half of it, 5 / 2 = 2 rows, to find the center
     * row.
     */
    private int SELECTOR_WHEEL_ITEM_COUNT = 5;
    private int WIDGET_MAX_HEIGHT = 520;
    private int SELECTION_DIVIDERS_DISTANCE = 104;
    /**
     * The order here fixes the ATTR_INDEX_* values below: each index is the position of its
     * attribute in this array.
     */
    private final int[] MiuiNumberPicker_Styleable = new int[] {
    	android.R.attr.text,
    	R.attr.statePositionFirst,
    	R.attr.statePositionLast,
    	R.attr.statePositionMiddle,
    	R.attr.statePositionSingle
    };
    private final int ATTR_INDEX_LABEL = 0;
    private final int ATTR_INDEX_STATE_FIRST = 1;
    private final int ATTR_INDEX_STATE_LAST = 2;
    private final int ATTR_INDEX_STATE_MIDDLE = 3;
    private final int ATTR_INDEX_STATE_SINGLE = 4;
    private CharSequence label;
    /**
     * Registered with the base as its value listener; it plays the click sound and forwards to the
     * caller's listener.
     */
    private ValuedChangePlayer mValuedChangePlayer;
    private EditText mInputText;
    private ScrollListener mScrollListener;

    private Drawable mVirtualButtonPressedDrawable;
    private Drawable mDrawableRight;
    private Drawable mDrawableLeft;
    private Drawable mDrawableBackground;
    private Paint mSelectorWheelPaint;
    private Drawable mSelectorDrawableFg;
    private Paint mLabelPaint;
    private int mImagePaddingLeft;
    private int mImagePaddingRight;
    /**
     * Width at TEXT_SIZE_MAX of the widest value. It sizes the text padding and shifts the label
     * to the right of the values.
     */
    private float mMaxTextWidth;
    /**
     * One of the STATE_* constants. These numbers are separate from the ATTR_INDEX_* positions.
     */
    private int mWidgetType;

    public static final int STATE_FIRST = 0;
    public static final int STATE_LAST = 1;
    public static final int STATE_SINGLE = 2;
    public static final int STATE_MIDDLE = 3;

    /**
     * Copied from the base in onLayout and read by onDraw for the pressed-button bounds and the
     * row positions.
     */
    private int mTopSelectionDividerTop;
    private int mBottomSelectionDividerBottom;
    private int mSelectorElementHeight;
    private int mInitialScrollOffset;

    public NumberPicker(Context context) {
        super(context);

        init(null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    /**
     * The fromSet flags let setMaxValue and setMinValue pass in a value the base has not stored
     * yet; otherwise the stored value is read. With no displayed values, the result is the digit
     * count of maxValue times the widest digit. For maxValue 59 that is 2 * widest digit, and a
     * maxValue of 0 or below gives 0.
     */
    private float computeMaxTextWidth(String[] displayedValues, int maxValue, int minValue,
            boolean fromSetMaxValue, boolean fromSetMinValue) {
        // Stays -1 if the displayed array is empty.
        float maxTextWidth = -1;

        if (displayedValues == null) {
        	displayedValues = getDisplayedValues();
        }

        if (!fromSetMinValue) {
        	minValue = getMinValue();
        }

        if (!fromSetMaxValue) {
        	maxValue = getMaxValue();
        }

        // Measured on a copy, so changing the text size does not disturb the paint onDraw uses.
        Paint paint = new Paint(mSelectorWheelPaint);
        paint.setTextSize(TEXT_SIZE_MAX);

        if (displayedValues == null) {
            float maxDigitWidth = 0;
            for (int i = 0; i <= 9; i++) {
                float digitWidth = paint.measureText(String.valueOf(i));
                if (digitWidth > maxDigitWidth) {
                    maxDigitWidth = digitWidth;
                }
            }
            int numberOfDigits = 0;
            int current = maxValue;
            while (current > 0) {
                numberOfDigits++;
                current = current / 10;
            }
            // Truncated to a whole pixel, unlike the displayed-values branch.
            maxTextWidth = (int) (numberOfDigits * maxDigitWidth);
        } else {
            final int valueCount = displayedValues.length;
            for (int i = 0; i < valueCount; i++) {
                final String text = displayedValues[i];
                final float textWidth = paint.measureText(text);
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
            }
        }

        return maxTextWidth;
    }

    @Override
	public void setDisplayedValues(String[] displayedValues) {
    	// Super stores the new array first, so the width is read back from it, including a cleared
    	// (null) array.
        super.setDisplayedValues(displayedValues);
    	mMaxTextWidth = computeMaxTextWidth(null, 0, 0, false, false);
    	resetTextPadding();
	}

    @Override
    public void setMaxValue(int maxValue) {
    	// The width is computed from the new maxValue before the base stores it, which is why the
    	// flag is set.
    	mMaxTextWidth = computeMaxTextWidth(null, maxValue, 0, true, false);
    	resetTextPadding();
        super.setMaxValue(maxValue);
    }

    @Override
    public void setMinValue(int minValue) {
    	mMaxTextWidth = computeMaxTextWidth(null, 0, minValue, false, true);
    	resetTextPadding();
        super.setMinValue(minValue);
    }

    /**
     * Pads the hidden edit text by the side image widths plus a centering offset of at least
     * TEXT_MIN_PADDING. For minWidth 200 and text width 100, the offset is 50; for text width 160
     * it is 20, raised to 30. Text as wide as minWidth or wider always gets 30.
     */
    private void resetTextPadding() {

    	float maxTextWidth = mMaxTextWidth;
		int minWidth = getMinWidth();

		if (maxTextWidth < minWidth) {
			float offset = (minWidth - maxTextWidth) / 2;
			if (offset < TEXT_MIN_PADDING) {
				offset = TEXT_MIN_PADDING;
			}
			mInputText.setPadding((int) (mImagePaddingLeft + offset), 0,
					(int) (mImagePaddingRight + offset), 0);
		} else {
			mInputText.setPadding(mImagePaddingLeft + TEXT_MIN_PADDING, 0,
					mImagePaddingRight + TEXT_MIN_PADDING, 0);
		}
    }

    /**
     * The order matters: the drawables must exist before their sizes go to reInitiate, and the
     * wheel paint must exist before setPositionState measures text with it.
     */
    private void init(AttributeSet attrs) {
        Resources res = mContext.getResources();

        float scale = res.getDisplayMetrics().density;
        if (scale != 1.0f) {
        	TEXT_SIZE_MIN = (int) (TEXT_SIZE_MIN * scale);
        	TEXT_SIZE_MAX = (int) (TEXT_SIZE_MAX * scale);
        	TEXT_SIZE_LABEL = (int) (TEXT_SIZE_LABEL * scale);
        }
        // Replaces the shared static color defaults with resource colors.
        TEXT_COLOR_BG = res.getColor(R.color.number_picker_text_color_bg);
        TEXT_COLOR_FG = res.getColor(R.color.number_picker_text_color_fg);
        TEXT_COLOR_LABEL = res.getColor(R.color.number_picker_text_color_label);

        int widgetType = STATE_SINGLE;
        mValuedChangePlayer = new ValuedChangePlayer();
        // The base's own setter is called so the internal player is registered. The overridden
        // setter would only store it as a delegate.
        super.setOnValueChangedListener(mValuedChangePlayer);

        mScrollListener = new ScrollListener();
        super.setOnScrollListener(mScrollListener);

        if (attrs != null) {
        	final TypedArray attrArray = getContext().obtainStyledAttributes(attrs, MiuiNumberPicker_Styleable, 0, 0);
        	label = attrArray.getText(ATTR_INDEX_LABEL);
        	// If several position flags are set, single wins, then first, last and middle. No
        	// flags, or no attributes, gives single.
        	if (attrArray.getBoolean(ATTR_INDEX_STATE_SINGLE, false)) {
        		widgetType = STATE_SINGLE;
        	} else if (attrArray.getBoolean(ATTR_INDEX_STATE_FIRST, false)) {
        		widgetType = STATE_FIRST;
        	} else if (attrArray.getBoolean(ATTR_INDEX_STATE_LAST, false)) {
        		widgetType = STATE_LAST;
        	} else if (attrArray.getBoolean(ATTR_INDEX_STATE_MIDDLE, false)) {
        		widgetType = STATE_MIDDLE;
        	} else {
        		widgetType = STATE_SINGLE;
        	}
        	attrArray.recycle();
        }

        mSelectorDrawableFg = getResources().getDrawable(R.drawable.number_picker_selection_divider_drawable_fg);
        // The divider distance is half the height of the foreground divider drawable, and the
        // widget height is the background's intrinsic height. Both are then handed to the base.
        SELECTION_DIVIDERS_DISTANCE = mSelectorDrawableFg.getIntrinsicHeight() / 2;
        mDrawableBackground = getResources().getDrawable(R.drawable.number_picker_background_drawable);
        WIDGET_MAX_HEIGHT = mDrawableBackground.getIntrinsicHeight();

        reInitiate(SELECTOR_WHEEL_ITEM_COUNT, WIDGET_MAX_HEIGHT, SELECTION_DIVIDERS_DISTANCE, false);

        Paint selectorWheelPaintOld = getSelectorWheelPaint();
        // The base's paint gets the large size too, while this class draws the wheel with its own
        // centered, fake-bold paint.
        selectorWheelPaintOld.setTextSize(TEXT_SIZE_MAX);
        mSelectorWheelPaint = new Paint();
        mSelectorWheelPaint.setAntiAlias(true);
        mSelectorWheelPaint.setTextAlign(Paint.Align.CENTER);
        mSelectorWheelPaint.setFakeBoldText(true);
        mSelectorWheelPaint.setColor(TEXT_COLOR_FG);
        mSelectorWheelPaint.setTextSize(TEXT_SIZE_MAX);
        TEXT_MAX_ASCENT = mSelectorWheelPaint.ascent();

        mVirtualButtonPressedDrawable = getVirtualButtonPressedDrawable();
        mLabelPaint = new Paint();
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setFakeBoldText(true);
        mLabelPaint.setColor(TEXT_COLOR_LABEL);
        mLabelPaint.setTextSize(TEXT_SIZE_LABEL);

        mInputText = getEditText();
        // The base's edit text is hidden and squashed to zero width, so only the painted wheel
        // shows. Its padding is still kept current by resetTextPadding.
        mInputText.setVisibility(View.INVISIBLE);

        mInputText.setGravity(Gravity.LEFT);
        mInputText.setScaleX(0.0f);
        setPositionState(widgetType);
    }

    public int getPositionState() {
    	return mWidgetType;
    }

    /**
     * Picks the side caps. First uses the first cap on the left only. Middle uses the middle cap
     * on the left only. Last uses the middle cap on the left and the last cap on the right. Single
     * uses the first and last caps. Any other value uses none. The cap widths become the side
     * padding, and then the text width, padding and the base's maximum width are recomputed.
     */
    public void setPositionState(int mWidgetType) {
    	this.mWidgetType = mWidgetType;
    	switch (this.mWidgetType) {
    	case STATE_FIRST:
    		mDrawableLeft = getResources().getDrawable(R.drawable.number_picker_background_drawable_first);
    		mDrawableRight = null;
    		break;
    	case STATE_LAST:
    		mDrawableLeft = getResources().getDrawable(R.drawable.number_picker_background_drawable_middle);
    		mDrawableRight = getResources().getDrawable(R.drawable.number_picker_background_drawable_last);
    		break;
    	case STATE_SINGLE:
    		mDrawableLeft = getResources().getDrawable(R.drawable.number_picker_background_drawable_first);
    		mDrawableRight = getResources().getDrawable(R.drawable.number_picker_background_drawable_last);
    		break;
    	case STATE_MIDDLE:
    		mDrawableLeft = getResources().getDrawable(R.drawable.number_picker_background_drawable_middle);
    		mDrawableRight = null;
    		break;
    	default:
    		mDrawableLeft = null;
    		mDrawableRight = null;
    	}

    	mImagePaddingLeft = mDrawableLeft == null ? 0 : mDrawableLeft.getIntrinsicWidth();
    	mImagePaddingRight = mDrawableRight == null ? 0 : mDrawableRight.getIntrinsicWidth();
    	mMaxTextWidth = computeMaxTextWidth(null, 0, 0, false, false);
    	resetTextPadding();
    	remeasureMaxWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A baseline of -1 means the edit text has none yet; the cached geometry then keeps its
        // earlier values.
        if (mInputText.getBaseline() != -1) {
        	mTopSelectionDividerTop = getTopSelectionDividerTop();
        	mBottomSelectionDividerBottom = getBottomSelectionDividerBottom();
        	mSelectorElementHeight = getSelectorElementHeight();
        	mInitialScrollOffset = getInitialScrollOffset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// Without a selector wheel the base draws everything.
    	if (!hasSelectorWheel()) {
            super.onDraw(canvas);
            return;
        }

        // Horizontal center of the area between the side caps. For a width of 300 with caps of 20
        // and 10, it is (300 + 20 - 10) / 2 = 155.
        float x = (mRight - mLeft + mImagePaddingLeft - mImagePaddingRight) / 2.0f;
        float y = getCurrentScrollOffset();
        int right = getWidth();
        int bottom = getHeight();
        /* Draw the background */
        if (mDrawableBackground != null) {
            mDrawableBackground.setBounds(mImagePaddingLeft, 0,
                    right - mImagePaddingRight, bottom);
            mDrawableBackground.draw(canvas);
        }

        if (mDrawableLeft != null) {
            mDrawableLeft.setBounds(0, 0,
                    mImagePaddingLeft, bottom);
            mDrawableLeft.draw(canvas);
        }

        if (mDrawableRight != null) {
            mDrawableRight.setBounds(right - mImagePaddingRight, 0,
            		right, bottom);
            mDrawableRight.draw(canvas);
        }

        // The divider is centered vertically at its intrinsic height.
        if (mSelectorDrawableFg != null) {
            mSelectorDrawableFg.setBounds(mImagePaddingLeft,
            		(bottom - mSelectorDrawableFg.getIntrinsicHeight()) / 2,
        		right - mImagePaddingRight,
        		(bottom + mSelectorDrawableFg.getIntrinsicHeight()) / 2);
            mSelectorDrawableFg.draw(canvas);
        }

        /* Draw the up/down buttons pressed state */
        if (mVirtualButtonPressedDrawable != null
                && getScrollState() == 0) {
            // The pressed highlights only show while the wheel is idle. The decrement one fills
            // the area above the top divider, and the increment one fills the area below the
            // bottom divider.
            if (getDecrementVirtualBUttonPressed()) {
                mVirtualButtonPressedDrawable.setState(PRESSED_STATE_SET);
                mVirtualButtonPressedDrawable.setBounds(mImagePaddingLeft, 0,
                        right - mImagePaddingRight, mTopSelectionDividerTop);
                mVirtualButtonPressedDrawable.draw(canvas);
            }
            if (getIncrementVirtualButtonPressed()) {
                mVirtualButtonPressedDrawable.setState(PRESSED_STATE_SET);
                mVirtualButtonPressedDrawable.setBounds(mImagePaddingLeft,
                        mBottomSelectionDividerBottom, right - mImagePaddingRight, bottom);
                mVirtualButtonPressedDrawable.draw(canvas);
            }
        }

        // Baseline of the center row, two rows below the initial scroll offset.
        float yInitiate = mInitialScrollOffset + ((SELECTOR_WHEEL_ITEM_COUNT / 2) * mSelectorElementHeight);
        SparseArray<String> selectorIndexToStringCache = getSelectorIndexToStringCache();
        final int[] selectorIndices = getSelectorIndices();
        float sizeFg, adjustText;
        float posy;
        for (int i = 0; i < selectorIndices.length; i++) {
            int selectorIndex = selectorIndices[i];
            String scrollSelectorValue = selectorIndexToStringCache.get(selectorIndex);
            // Fading edge
            posy = Math.abs(yInitiate - y) / mSelectorElementHeight;
            // With the unscaled sizes, posy 0 gives 25, 0.5 gives 19.5 and 1 or more gives 14.
            sizeFg = getTextSize(posy, TEXT_SIZE_MAX, TEXT_SIZE_MIN);
            mSelectorWheelPaint.setTextSize(sizeFg);
            // Each row is drawn first in the background color, whose alpha grows with distance.
            // Rows less than one row from the center are drawn again in the foreground color,
            // whose alpha shrinks with distance, so the two colors crossfade as a row moves
            // through the center.
            mSelectorWheelPaint.setColor(getAlphaGradient(posy,
                    TEXT_COLOR_BG, false));
            // Moves the baseline down by half the extra size over the minimum, so enlarged text
            // stays centered. For size 25 against 14 that is 5.5; it is never negative, because
            // the size is at least the minimum.
            adjustText = sizeFg - TEXT_SIZE_MIN;
            if (adjustText > 0) adjustText = adjustText / 2;
            canvas.drawText(scrollSelectorValue, x, y + adjustText, mSelectorWheelPaint);

            if (posy < 1f) {
                mSelectorWheelPaint.setColor(getAlphaGradient(posy,
                        TEXT_COLOR_FG, true));
                adjustText = sizeFg - TEXT_SIZE_MIN;
                if (adjustText > 0) adjustText = adjustText / 2;
                canvas.drawText(scrollSelectorValue, x, y + adjustText, mSelectorWheelPaint);
            }
            // Each entry of the selector indices takes the next row down.
            y += mSelectorElementHeight;
        }

        if (!TextUtils.isEmpty(label)) {
        	// The center baseline plus the ascent (which is negative) and the label size puts the
        	// label near the top of the center row's text. The x offset starts it just right of
        	// the widest value. (max - min) / 2 is integer division.
        	y = (TEXT_SIZE_MAX - TEXT_SIZE_MIN) / 2 + yInitiate + TEXT_MAX_ASCENT + TEXT_SIZE_LABEL;

        	canvas.drawText(label.toString(), x + mMaxTextWidth / 2, y, mLabelPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();

    	// Builds the sound pool again if a detach released it.
    	mValuedChangePlayer.prepare();
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();

    	// Frees the sound pool. It is created again when the view is attached again.
    	mValuedChangePlayer.release();
    }

    /**
     * Linear interpolation from maxSize at posy 0 to minSize at posy 1, held at minSize beyond
     * that.
     */
    private float getTextSize(float posy, int maxSize, int minSize) {
    	float result;
    	if (posy >= 1) {
    		result = minSize;
    	} else {
    		result = (minSize - maxSize) * posy + maxSize;
    	}

    	return result;
    }

    /**
     * Keeps the color's RGB and scales its alpha by posy: rising for the background and falling
     * for the foreground. At posy 1 or more, the color is returned unchanged. For example, a
     * background alpha of 127 at posy 0.25 gives 31.
     */
    private int getAlphaGradient(float posy, int colorAlpha, boolean fg) {
    	int color;
    	if (posy >= 1) {
    		color = colorAlpha;
    	} else {
    		final int a;
    		if (fg) {
    			a = (int) (-posy * Color.alpha(colorAlpha) + Color.alpha(colorAlpha));
    		} else {
    			a = (int) (Color.alpha(colorAlpha) * posy);
    		}

    		// The computed alpha replaces the top byte; a stays within 0 to the color's own alpha
    		// for posy below 1.
    		color = (colorAlpha & 0x00ffffff) | (a << 24);
    	}

    	return color;
    }

    /**
     * Owns the click sound and a single caller listener. The sound plays before the caller is told
     * of the change.
     */
    class ValuedChangePlayer implements OnValueChangeListener {
    	private SoundPool mSoundPool;
    	private int mSoundId;
    	private OnValueChangeListener mOnValueChangeListener;

    	public ValuedChangePlayer() {
    		prepare();
    	}

    	/**
    	 * Does nothing while a pool exists. After a release, it creates a new one-stream pool on
    	 * the system stream and loads the sound again, which gives a new sound id.
    	 */
    	void prepare() {
    		if (mSoundPool == null) {
    			mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
    			mSoundId = mSoundPool.load("/system/media/audio/ui/NumberPickerValueChange.ogg", 1);
    		}
    	}

		public void onValueChange(NumberPicker2 picker, int oldVal, int newVal) {
	    	if (mSoundPool != null) {
	    		// Full volume on both channels, priority 0, no loop, normal rate.
	    		mSoundPool.play(mSoundId, 1, 1, 0, 0, 1);
	    	}
	    	if (mOnValueChangeListener != null) {
		    	mOnValueChangeListener.onValueChange(picker, oldVal, newVal);
		    }
		}

		public void release() {
	    	if (mSoundPool != null) {
	    		mSoundPool.release();
	    		mSoundPool = null;
	    	}
	    }
	}

    @Override
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
    	// A caller's listener becomes the player's delegate; passing null removes it. Only the
    	// player itself reaches the base.
    	if (onValueChangedListener != mValuedChangePlayer) {
    		mValuedChangePlayer.mOnValueChangeListener = onValueChangedListener;
    	} else {
    		super.setOnValueChangedListener(onValueChangedListener);
    	}
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
    	// The same chaining is used for the scroll listener: caller listeners are held by the
    	// internal ScrollListener.
    	if (onScrollListener != mScrollListener) {
    		mScrollListener.mOnScrollListener = onScrollListener;
    	} else {
    		super.setOnScrollListener(onScrollListener);
    	}
    }

    /**
     * Snaps the wheel through the base when scrolling stops, then forwards the state to the
     * caller's listener.
     */
    class ScrollListener implements OnScrollListener {
    	private OnScrollListener mOnScrollListener;

		public void onScrollStateChange(NumberPicker2 view, int scrollState) {
	    	// Idle state: snap the wheel into place
	    	if (scrollState == 0) {
				adjustScrollWheel();
			}
	    	if (mOnScrollListener != null) {
		    	mOnScrollListener.onScrollStateChange(view, scrollState);
	    	}
		}
	}
}
