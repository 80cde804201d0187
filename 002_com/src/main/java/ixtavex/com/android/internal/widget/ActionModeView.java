package ixtavex.com.android.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.widget.ActionBarContextView;

/**
 * The platform's action mode bar as the activity's own window decor lays it out (id
 * android_action_context_bar).
 */
public class ActionModeView extends ActionBarContextView {

    public ActionModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSplitActionBar(boolean split) {
        setSplitToolbar(split);
    }
}
