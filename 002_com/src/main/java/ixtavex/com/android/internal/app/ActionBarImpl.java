package ixtavex.com.android.internal.app;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.android.internal.app.WindowDecorActionBar;
import com.android.internal.widget.ActionBarOverlayLayout;
import com.miui.selterix.R;

import ixtavex.android.app.ActionBarBaseActivity;

/**
 * The platform's window decor action bar, run over the views of the activity's own decor layout
 * (screen_action_bar): the overlay layout, the bar, its container, the action mode bar and the
 * split bar.
 */
public class ActionBarImpl extends WindowDecorActionBar {
    /** The decor layout's ids beside the ids under which the platform's action bar looks. */
    private static final int[][] IDS = {
            {R.id.android_action_bar_overlay_layout, com.android.internal.R.id.decor_content_parent},
            {R.id.android_action_bar, com.android.internal.R.id.action_bar},
            {R.id.android_action_bar_container, com.android.internal.R.id.action_bar_container},
            {R.id.android_action_context_bar, com.android.internal.R.id.action_context_bar},
            {R.id.android_split_action_bar, com.android.internal.R.id.split_action_bar},
    };

    public ActionBarImpl(Activity activity) {
        super(bind(layoutOf(activity), 0));
        // The overlay layout takes up its children while they still have the platform's ids.
        ActionBarOverlayLayout overlay = (ActionBarOverlayLayout) layoutOf(activity);
        overlay.setWindowCallback(activity);
        overlay.setOverlayMode(activity instanceof ActionBarBaseActivity
                && ((ActionBarBaseActivity) activity).hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));
        bind(overlay, 1);
    }

    /**
     * The root of the decor layout: the overlay layout around the content parent, which holds
     * the id android.R.id.content once the activity has installed its decor.
     */
    private static View layoutOf(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null || !(content.getParent() instanceof ActionBarOverlayLayout)) {
            throw new IllegalStateException("The window decor layout has no action bar overlay layout");
        }
        return (View) content.getParent();
    }

    /**
     * Moves the layout's bars from the ids of column {@code from} to those of the other column:
     * from 0, the platform's action bar finds them; from 1, they have the layout's ids again.
     */
    private static View bind(View layout, int from) {
        for (int[] ids : IDS) {
            View v = layout.findViewById(ids[from]);
            if (v != null) {
                v.setId(ids[1 - from]);
            }
        }
        return layout;
    }

    /** Back first closes an expanded action view of the bar. */
    public void onBackPressed() {
        collapseActionView();
    }
}
