package ixtavex.android.app;

import android.view.ActionMode;

/**
 * The action mode wrapper for a V5ActionModeCallback under the V5 theme.
 */
class ActionModeCallbackV5Wrapper extends ActionModeCallbackWrapper {
    ActionModeCallbackV5Wrapper(ActionBarBaseActivity activity, ActionMode.Callback wrapped) {
        super(activity, wrapped);
    }
}
