package miui.v5.view;

import android.view.ActionMode;

/**
 * An action mode callback made for the V5 theme; ActionBarBaseActivity wraps it in its V5 wrapper.
 */
public interface V5ActionModeCallback extends ActionMode.Callback {
}
