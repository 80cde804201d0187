package ixtavex.com.android.internal.view;

import android.content.Context;
import android.view.ActionMode;

import com.android.internal.view.StandaloneActionMode;
import com.android.internal.widget.ActionBarContextView;

/**
 * An action mode shown in the activity's own action mode bar.
 */
public class ActionModeImpl extends StandaloneActionMode {

    public ActionModeImpl(Context context, ActionBarContextView view, ActionMode.Callback callback,
            boolean isFocusable) {
        super(context, view, callback, isFocusable);
    }
}
