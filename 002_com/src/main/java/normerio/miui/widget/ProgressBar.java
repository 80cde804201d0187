package normerio.miui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The library's progress bar under the normerio name that some layouts use. */
public class ProgressBar extends miui.widget.ProgressBar {
    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
