package ixtavex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The base of the MIUI radio button: a platform radio button (so a platform RadioGroup takes it
 * too) whose button drawable a subclass chooses (buttonDrawable), and that tells the tracker of
 * its ixtavex RadioGroup when its checked state changes.
 */
public class CheckableBase extends android.widget.RadioButton {
    /** The button drawable to show; it takes effect when the button is next drawn. */
    protected Drawable buttonDrawable;
    private CheckedStateTracker mGroupTracker;

    public CheckableBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setOnCheckedChangeWidgetListener(CheckedStateTracker tracker) {
        mGroupTracker = tracker;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mGroupTracker != null) {
            mGroupTracker.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (buttonDrawable != null && buttonDrawable != getButtonDrawable()) {
            setButtonDrawable(buttonDrawable);
        }
        super.onDraw(canvas);
    }
}
