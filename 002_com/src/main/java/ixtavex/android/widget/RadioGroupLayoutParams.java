package ixtavex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The layout parameters of RadioGroup's children: those of a LinearLayout. */
public class RadioGroupLayoutParams extends LinearLayout.LayoutParams {
    public RadioGroupLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioGroupLayoutParams(int width, int height) {
        super(width, height);
    }
}
