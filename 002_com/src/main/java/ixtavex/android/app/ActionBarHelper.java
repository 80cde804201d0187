package ixtavex.android.app;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.miui.selterix.R;

import ixtavex.com.android.internal.app.ActionBarImpl;
import ixtavex.com.android.internal.widget.ActionBarView;

/**
 * The window decor that ActionBarBaseActivity builds for itself: which layout holds the bar, and
 * the action bar over it.
 */
class ActionBarHelper {

    static int getScreenLayout(Context context) {
        return R.layout.screen_action_bar;
    }

    static int getOverlayScreenLayout(Context context) {
        return R.layout.screen_action_bar_overlay;
    }

    static ActionBarImpl createActionBar(Activity activity) {
        return new ActionBarImpl(activity);
    }

    /** Gives the bar the progress views of the progress features that the window has. */
    static void initActionBarView(Window window, ActionBarView actionBarView) {
        if (window.hasFeature(Window.FEATURE_PROGRESS)) {
            actionBarView.initProgress();
        }
        if (window.hasFeature(Window.FEATURE_INDETERMINATE_PROGRESS)) {
            actionBarView.initIndeterminateProgress();
        }
    }
}
