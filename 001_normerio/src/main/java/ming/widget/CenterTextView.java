/*
 * A TextView that also paints its own string with a caller-supplied Paint, centred vertically and
 * shifted up by a top margin read from a dimension resource.
 */
package ming.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import ming.annotation.MiuiLiteHook;

import com.miui.selterix.R;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class CenterTextView extends TextView {
    private Paint mPaint = null;
    private String mText = "";
    private int mTopMargin;

    public CenterTextView(Context context, Paint paint) {
        super(context);
        mPaint = paint;
        mTopMargin = (int) getResources().getDimension(R.dimen.alphabet_indexer_overlay_padding_top);
    }

    /**
     * This overload takes String, so a call with a String argument lands here and changes only the
     * painted string, not the TextView's own text, which super.onDraw still draws.
     */
    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /* (非 Javadoc)
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPaint != null && mText != null) {
            // x is half the width; the baseline (height - descent - ascent) / 2 centres the glyph
            // box because ascent is negative. For example, height 100, ascent -30 and descent 10
            // give 60, minus mTopMargin.
            canvas.drawText(mText, getMeasuredWidth() / 2,
                    (getMeasuredHeight() - mPaint.descent() - mPaint.ascent()) / 2 - mTopMargin, mPaint);
        }
    }
}
