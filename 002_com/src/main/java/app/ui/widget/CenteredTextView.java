package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Paints mText over the TextView's own drawing; setText(String) stores the string here instead of
 * passing it to TextView.
 */
public class CenteredTextView extends TextView {
    private String mText = "";
    private Paint mPaint = null;

    public CenteredTextView(Context context, Paint p) {
        super(context);
        mPaint = p;
    }

    public void setText(String value) {
        mText = value;
        // Forces onDraw to run again with the new text.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // x is the view's middle, so horizontal centering relies on the paint aligning text to
        // CENTER; a null paint or text draws nothing extra.
        if (mPaint != null && mText != null) {
            //draw text in center horizontally
            int x = (int) getMeasuredWidth() / 2;

            //divide by 2 means you want to draw the text in the center of height
            //but considering that when (0,0) the text is draw on the left-bottom corner
            //you have to calculate the y coordinate of the text... mPaint.ascent()
            //is negative and mPaint.descent() is positive .
            float y = (float) (getMeasuredHeight() - mPaint.descent() - mPaint.ascent()) / 2;

            //draw
            canvas.drawText(mText, x, y, mPaint);
        }
    }
}
