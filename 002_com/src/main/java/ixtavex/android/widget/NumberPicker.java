/*
 * Draws a number picker as a wheel of text on its own canvas and keeps the base picker's edit text
 * invisible. init scales sizes by screen density, reads colours and the label and mode attributes,
 * takes sizes from the background and selector drawables, and registers two handlers with the base
 * class. Each change to values, range or mode re-measures the widest entry and repads the edit
 * text. onLayout caches selector bounds and row metrics that onDraw uses to scale and fade each
 * row by its distance from the centre row.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.miui.selterix.R;

public class NumberPicker extends PickerBase {
    /**
     * The three text sizes are in density-independent units until init multiplies them by the
     * display density.
     */
    private int minTextSize = 14;
    private int textSize = 25;
    private int labelSize = 10;
    private int visibleItems = 5;
    private Drawable selectorDrawable;
    private Drawable backgroundDrawable;
    private Drawable pressedDrawable;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private int leftWidth;
    private int rightWidth;
    private Paint textPaint;
    private Paint labelPaint;
    private android.widget.EditText editText;
    private ClickHandler2 clickHandler;
    private DragHandler dragHandler;
    /**
     * Placeholder height; init replaces it with the background drawable's intrinsic height.
     */
    private int viewHeight = 520;
    /**
     * Placeholder; init replaces it with half the selector drawable's intrinsic height.
     */
    private int selectorHalfHeight = 104;
    private int topSelectorBound;
    private int bottomSelectorBound;
    private int itemHeight;
    private int firstTextY;
    private float textAscent;

    /**
     * Static, so every instance shares these colours, and each init overwrites them from
     * resources.
     */
    private static int textBgColor = 0x7F000000;
    private static int textFgColor = 0xFFFB6003;
    private static int labelColor = 0xFFFB6003;

    /**
     * Order matters: the index constants below are positions in this array, and init reads the
     * TypedArray with them.
     */
    private final int[] stateAttrs = {android.R.attr.text, R.attr.state_first, R.attr.state_last, R.attr.state_middle, R.attr.state_single};
    private final int stateNormal = 0;
    private final int stateFirst = 1;
    private final int stateLast = 2;
    private final int stateMiddle = 3;
    private final int stateSingle = 4;
    /**
     * Border mode handled by setMode: 0 left edge only, 1 divider plus right edge, 2 both edges, 3
     * divider only, any other value none.
     */
    private int mode;

    private CharSequence label;
    /**
     * Widest entry at the full text size, in pixels, used for padding and for placing the label.
     */
    private float maxTextWidth;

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
     * With no displayed values, the width is the digit count of maxVal times the widest digit,
     * truncated to int. For example, maxVal 59 gives 2 times the widest digit, and a maxVal of 0
     * or less gives 0. With displayed values, it is the widest string, or -1 for an empty array.
     * The flags choose between the passed bounds and the stored ones.
     */
    private float computeMaxWidth(String[] displayedValues, int maxVal, int minVal, boolean maxChanged, boolean minChanged) {
        float max = -1;
        if (displayedValues == null) {
            displayedValues = getDisplayedValues();
        }
        if (!minChanged) {
            minVal = getMinValue();
        }
        if (!maxChanged) {
            maxVal = getMaxValue();
        }
        // Copies textPaint and resets the size, because onDraw leaves textPaint at whatever size
        // it drew last.
        Paint pt = new Paint(textPaint);
        pt.setTextSize(textSize);
        if (displayedValues == null) {
            float maxDigitWidth = 0;
            for (int i = 0; i <= 9; i++) {
                final float digitWidth = pt.measureText(String.valueOf(i));
                if (digitWidth > maxDigitWidth) {
                    maxDigitWidth = digitWidth;
                }
            }
            int numDigits = 0;
            int current = maxVal;
            while (current > 0) {
                numDigits++;
                current = current / 10;
            }

            max = (int)(numDigits * maxDigitWidth);
        } else {
            int len = displayedValues.length;
            for (int i = 0; i < len; i++) {
                final float width = pt.measureText(displayedValues[i]);
                if (width > max) {
                    max = width;
                }
            }
        }

        return max;
    }
    
    @Override
    public void setDisplayedValues(String[] displayedValues) {
        // Measured after super stores the array, so a cleared (null) array is measured as digits.
        super.setDisplayedValues(displayedValues);
        maxTextWidth = computeMaxWidth(null, 0, 0, false, false);
        updatePadding();
    }
    
    @Override
    public void setMaxValue(int maxValue) {
        // Passes the new max explicitly because super has not stored it yet when the width is
        // measured.
        maxTextWidth = computeMaxWidth(null, maxValue, 0, true, false);
        updatePadding();
        super.setMaxValue(maxValue);
    }
    
    @Override
    public void setMinValue(int minValue) {
        maxTextWidth = computeMaxWidth(null, 0, minValue, false, true);
        updatePadding();
        super.setMinValue(minValue);
    }
    
    /**
     * Centres the text by padding each side with half the gap to the minimum width, but at least
     * 30 pixels, plus the side drawable's width. For example, a min width of 200 and text of 100
     * gives 50 per side, while text of 180 would give 10, raised to 30. Text at or above the min
     * width gets 30.
     */
    private void updatePadding() {
        final float max = maxTextWidth;
        final int minWidth = getMinWidth();
        if (max < minWidth) {
            float space = (minWidth - max) / 2;
            if (space < 30) {
                space = 30;
            }
            editText.setPadding((int)(leftWidth + space), 0, (int)(rightWidth + space), 0);
        } else {
            editText.setPadding(leftWidth + 30, 0, rightWidth + 30, 0);
        }
    }

    private void init(AttributeSet attrs) {
        // For example, density 2 turns sizes 14, 25 and 10 into 28, 50 and 20 pixels; init runs
        // once per constructor, so each instance scales only once.
        Resources res = mContext.getResources();
        float density = res.getDisplayMetrics().density;
        if (density != 1.0f) {
            minTextSize = (int) (density * minTextSize);
            textSize = (int) (density * textSize);
            labelSize = (int) (density * labelSize);
        }

        textBgColor =  res.getColor(R.color.v5_number_picker_text_bg);
        textFgColor =  res.getColor(R.color.v5_number_picker_text_fg);
        labelColor =  res.getColor(R.color.v5_number_picker_text_label);
        
        // clickHandler must be assigned before this call, so that the identity check in
        // setDetailListener routes it to super instead of into itself; the same holds for
        // dragHandler.
        clickHandler = new ClickHandler2(this);
        setDetailListener(clickHandler);
        dragHandler = new DragHandler(this);
        setGroupEntityIterator(dragHandler);
        
        // Default mode 2 (both edges). A single-state attribute keeps it, and otherwise first,
        // last and middle are checked in that order.
        int mode = 2;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, stateAttrs, 0, 0);
            label = a.getText(0);
            if (!a.getBoolean(stateSingle, false)) {
                if (a.getBoolean(stateFirst, false)) {
                    mode = 0;
                } else if (a.getBoolean(stateLast, false)) {
                    mode = 1;
                } else if (a.getBoolean(stateMiddle, false)) {
                    mode = 3;
                }
            }
            a.recycle();
        }
        
        selectorDrawable = getResources().getDrawable(R.drawable.v5_number_picker_selector);
        selectorHalfHeight = selectorDrawable.getIntrinsicHeight() / 2;

        backgroundDrawable = getResources().getDrawable(R.drawable.v5_number_picker_bg);
        viewHeight = backgroundDrawable.getIntrinsicHeight();
        
        setSelectorMetrics(visibleItems, viewHeight, selectorHalfHeight, false);
        
        getSelectorText().setTextSize(textSize);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(textFgColor);
        textPaint.setTextSize(textSize);
        
        // Ascent is negative and is taken at the full text size, for placing the label in onDraw.
        textAscent = textPaint.ascent();
        
        pressedDrawable = getPressedDrawable();
        
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelSize);
        
        // The edit text stays in the layout but is invisible and squashed to zero width, because
        // onDraw paints the values itself.
        editText = getEditText();
        editText.setVisibility(View.INVISIBLE);
        editText.setGravity(Gravity.LEFT);
        editText.setScaleX(0);
        
        setMode(mode);
    }
    
    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                mDrawableLeft = getResources().getDrawable(R.drawable.v5_number_picker_left);
                mDrawableRight = null;
                break;
            case 1:
                mDrawableLeft = getResources().getDrawable(R.drawable.v5_number_picker_divider);
                mDrawableRight = getResources().getDrawable(R.drawable.v5_number_picker_right);
                break;
            case 2:
                mDrawableLeft = getResources().getDrawable(R.drawable.v5_number_picker_left);
                mDrawableRight = getResources().getDrawable(R.drawable.v5_number_picker_right);
                break;
            case 3:
                mDrawableLeft = getResources().getDrawable(R.drawable.v5_number_picker_divider);
                mDrawableRight = null;
                break;
            default:
                mDrawableLeft = null;
                mDrawableRight = null;
                break;
        }
        // Edge widths feed the padding, the text centre and the drawable bounds, so they must be
        // updated before the re-measure and repad that follow.
        leftWidth = mDrawableLeft == null ? 0 : mDrawableLeft.getIntrinsicWidth();
        rightWidth = mDrawableRight == null ? 0 : mDrawableRight.getIntrinsicWidth();
        maxTextWidth = computeMaxWidth(null, 0, 0, false, false);
        updatePadding();
        refreshSelectorWheel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A baseline of -1 means the edit text has none yet; the cached metrics are kept until a
        // real one exists.
        if (editText.getBaseline() != -1) {
            topSelectorBound = getTopSelectorBound();
            bottomSelectorBound = getBottomSelectorBound();
            itemHeight = getItemHeight();
            firstTextY = getFirstTextY();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasSelectorWheel()) {
            super.onDraw(canvas);
            return;
        }
        // Horizontal centre of the area between the edge drawables. For example, width 300 with
        // edges 20 and 40 gives 140, the middle of 20..260.
        float x = (mRight - mLeft + leftWidth - rightWidth) / 2f;
        float y = getCurrentScrollOffset();
        final int w = getWidth();
        final int h = getHeight();

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(leftWidth, 0, w - rightWidth, h);
            backgroundDrawable.draw(canvas);
        }
        
        if (mDrawableLeft != null) {
            mDrawableLeft.setBounds(0, 0, leftWidth, h);
            mDrawableLeft.draw(canvas);
        }
        if (mDrawableRight != null) {
            mDrawableRight.setBounds(w - rightWidth, 0, w, h);
            mDrawableRight.draw(canvas);
        }
        
        if (selectorDrawable != null) {
            selectorDrawable.setBounds(leftWidth, (h - selectorDrawable.getIntrinsicHeight()) / 2, w - rightWidth, (h + selectorDrawable.getIntrinsicHeight()) / 2);
            selectorDrawable.draw(canvas);
        }
        
        // Pressed highlights are drawn only when the wheel is not scrolling, over the part above
        // or below the selector.
        if (pressedDrawable != null && getScrollState() == 0) {
            if (isTopPressed()) {
                pressedDrawable.setState(PRESSED_STATE_SET);
                pressedDrawable.setBounds(leftWidth, 0, w - rightWidth, topSelectorBound);
                pressedDrawable.draw(canvas);
            }
            if (isBottomPressed()) {
                pressedDrawable.setState(PRESSED_STATE_SET);
                pressedDrawable.setBounds(leftWidth, bottomSelectorBound, w - rightWidth, h);
                pressedDrawable.draw(canvas);
            }
        }

        // Integer division, so 5 visible items put the centre two rows below the first text row.
        float centerY = firstTextY + visibleItems / 2 * itemHeight;
        SparseArray<String> values = getSelectorIndexCache();
        int[] indices = getSelectorIndices();
        
        String text;
        float distance;
        float size;
        for (int i = 0; i < indices.length; i++) {
            text = values.get(indices[i]);
            // Distance of this row from the centre in item heights. Size shrinks linearly from
            // textSize to minTextSize at one item away and stays there beyond it.
            distance = Math.abs(centerY - y) / itemHeight;
            size = interpolate(distance, textSize, minTextSize);
            textPaint.setTextSize(size);
            textPaint.setColor(blendColor(distance, textBgColor, false));
            // Adding half the size growth to y pushes larger, centre-ward text down so rows stay
            // visually aligned.
            canvas.drawText(text, x, (size - minTextSize) / 2 + y, textPaint);
            // Rows within one item of the centre get a second pass in the foreground colour,
            // fading out as the background pass fades in.
            if (distance < 1) {
                textPaint.setColor(blendColor(distance, textFgColor, true));
                canvas.drawText(text, x, (size - minTextSize) / 2 + y, textPaint);
            }
            y += itemHeight;
        }

        if (!TextUtils.isEmpty(label)) {
            // The label sits right of centre by half the widest entry, with its baseline offset
            // from the centre row by the ascent and the label size.
            y = (textSize - minTextSize) / 2 + centerY + textAscent + labelSize;
            canvas.drawText(label.toString(), x + maxTextWidth / 2, y, labelPaint);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clickHandler.release();
    }

    /**
     * Linear blend from 'from' at distance 0 to 'to' at distance 1 or more. For example, distance
     * 0.5 between 25 and 14 gives 19.5.
     */
    private float interpolate(float distance, int from, int to) {
        if (distance >= 1) {
            return to;
        }
        return (to - from) * distance + from;
    }

    // The foreground fades out with distance, the background fades in.
    private int blendColor(float distance, int color, boolean fgColor) {
        // At one item or more, the colour keeps its own alpha, so far rows show the full
        // background colour.
        if (distance >= 1) {
            return color;
        }

        int alpha = 0;
        if (fgColor) {
            // For example, with a colour alpha of 200 at distance 0.25, the foreground gets 150
            // and the background gets 50.
            alpha = (int) (-distance * Color.alpha(color) + Color.alpha(color));
        } else {
            alpha = (int) (Color.alpha(color) * distance);
        }
        // Replaces only the alpha byte and keeps the RGB bits of the input colour.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
    
    @Override
    public void setDetailListener(DetailListener listener) {
        // Only clickHandler itself reaches super; any other listener is stored in clickHandler's
        // detailListener field instead of replacing it.
        if (listener != clickHandler) {
            clickHandler.detailListener = listener;
        } else {
            super.setDetailListener(listener);
        }
    }
    
    @Override
    public void setGroupEntityIterator(GroupEntityIterator iterator) {
        // Same routing as setDetailListener: other iterators are stored in dragHandler, and only
        // dragHandler is registered with super.
        if (iterator != dragHandler) {
            dragHandler.groupEntityIterator = iterator;
        } else {
            super.setGroupEntityIterator(iterator);
        }
    }
}
