/*
 * Adjusts ActionBarView after the framework's own code has run. handleOnFinishInflate first calls
 * the original, then, when home-as-up is set, forces the home layout and its first child visible,
 * gives that child a back-button drawable and sizes the layout to it. handleOnLayout calls the
 * original layout and then hides the title up view if it is visible. Both private ActionBarView
 * fields are reached through reflective Field objects resolved once in the static initializer and
 * shared by all instances.
 */
package prinodor.com.miui.internal.variable.v14;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.widget.ActionBarView;

import java.lang.reflect.Field;

import com.miui.selterix.R;

public class Android_Internal_Widget_ActionBarView_class extends
        prinodor.com.miui.internal.variable.Android_Internal_Widget_ActionBarView_class {

    private static final String TAG = ActionBarView.class.getSimpleName();

    private static Field mHomeLayout;

    private static Field mTitleUpView;

    static {
        Class<?> clazz = ActionBarView.class;

        // Both lookups share one try, so if mHomeLayout is missing, mTitleUpView is never looked
        // up and both stay null.
        try {
            mHomeLayout = clazz.getDeclaredField("mHomeLayout");
            mHomeLayout.setAccessible(true);

            mTitleUpView = clazz.getDeclaredField("mTitleUpView");
            mTitleUpView.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.d(TAG, "NoSuchFieldException", e);
        }
    }

    /**
     * Returns null when the read fails; a null mHomeLayout makes get throw NullPointerException,
     * which the RuntimeException branch catches.
     */
    private ViewGroup getHomeLayout(Object obj) {
        try {
            return (ViewGroup)mHomeLayout.get(obj);
        } catch (RuntimeException e) {
            Log.d(TAG, "RuntimeException", e);
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException", e);
        }
        return null;
    }

    private ImageView getTitleUpView(Object obj) {
        try {
            // Checks the field for null first, returning null when the static lookup failed.
            if (mTitleUpView != null) {
                return (ImageView)mTitleUpView.get(obj);
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "RuntimeException", e);
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException", e);
        }
        return null;
    }

    @Override
    public void buildProxy() {
        attachMethod("onFinishInflate", "()V");
        attachMethod("onLayout", "(ZIIII)V");
    }

    @Override
    protected void handle() {
        handleOnFinishInflate(0L, null);
        handleOnLayout(0L, null, false, 0, 0, 0, 0);
    }

    protected void handleOnFinishInflate(long cookie, ActionBarView thiz) {
        originalOnFinishInflate(cookie, thiz);

        final ViewGroup homeLayout = getHomeLayout(thiz);
        // The option is on when the DISPLAY_HOME_AS_UP bit is set in the display options mask.
        final boolean displayHomeAsUp = (thiz.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        // More than one child is required, and the first child is then cast to ImageView as the up
        // indicator.
        if (displayHomeAsUp && homeLayout != null && homeLayout.getChildCount() > 1) {
            homeLayout.setVisibility(View.VISIBLE);

            ImageView upView = (ImageView)homeLayout.getChildAt(0);
            // Only an up view that is not yet visible gets the drawable and resize, so an
            // indicator already shown is left untouched.
            if (!(upView.getVisibility() == View.VISIBLE)) {
                upView.setVisibility(View.VISIBLE);
                Drawable d = thiz.getContext().getResources()
                        .getDrawable(R.drawable.v5_title_bar_back_button_light);

                upView.setImageDrawable(d);
                // Size the home layout to the up indicator's width
                ViewGroup.LayoutParams layoutParams = homeLayout.getLayoutParams();
                // For example, a drawable 40 px wide makes the home layout exactly 40 px wide.
                layoutParams.width = d.getIntrinsicWidth();
                homeLayout.setLayoutParams(layoutParams);
            }
        }
    }

    protected void handleOnLayout(long cookie, ActionBarView thiz, boolean changed, int l, int t,
            int r, int b) {
        // The original layout runs first, and the visibility check avoids calling setVisibility
        // when the up view is already hidden.
        originalOnLayout(cookie, thiz, changed, l, t, r, b);

        ImageView upView = getTitleUpView(thiz);
        if (upView != null && upView.getVisibility() == View.VISIBLE) {
            upView.setVisibility(View.GONE);
        }
    }

    protected native void originalOnFinishInflate(long cookie, ActionBarView thiz);

    protected native void originalOnLayout(long cookie, ActionBarView thiz, boolean changed, int l,
            int t, int r, int b);
}
