package ixtavex.android.app;

import android.view.ActionMode;

/** The wrapper of a search mode's callback: still an s, so the action bar starts a search bar. */
class SearchActionModeCallbackWrapper extends ActionModeCallbackWrapper implements miui.v5.view.SearchModeCallback {
    SearchActionModeCallbackWrapper(ActionBarBaseActivity activity, ActionMode.Callback wrapped) {
        super(activity, wrapped);
    }
}
