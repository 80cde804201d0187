package normerio.miui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The animated image under the library's name: the same as miui.widget.AnimatedImageView. */
public class AnimatedImageView extends miui.widget.AnimatedImageView {
    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
