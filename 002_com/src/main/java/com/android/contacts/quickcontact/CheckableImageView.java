package com.android.contacts.quickcontact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * A tab of the quick contact window: its label drawn over its image, checked while its page is
 * shown (the background's state_checked).
 */
public class CheckableImageView extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean checked;
    private CharSequence label;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setColor(0xff000000);
    }

    public void setLabel(CharSequence label) {
        this.label = label;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(label)) {
            float y = (getHeight() - labelPaint.ascent() - labelPaint.descent()) / 2;
            canvas.drawText(label.toString(), getWidth() / 2f, y, labelPaint);
        }
    }
}
