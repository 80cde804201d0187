package normerio.miui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The round progress bar under the library's name: the same as miui.widget.CircleProgressBar. */
public class CircleProgressBar extends miui.widget.CircleProgressBar {
    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
