package normerio.miui.v5.view;

import android.content.Context;
import android.util.AttributeSet;

/** The library's view pager: the support library's, with a switch for subclasses that share gestures. */
public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This pager always takes its swipes; a cooperative one lets its children have them. */
    public void setInterceptEnabled(boolean enabled) {
    }
}
