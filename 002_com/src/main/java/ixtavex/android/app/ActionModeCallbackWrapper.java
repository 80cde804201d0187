package ixtavex.android.app;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Hands an action mode's calls on to the app's callback; when the mode ends, it also takes down
 * the activity's action mode bar and tells the window callback.
 */
class ActionModeCallbackWrapper implements ActionMode.Callback {
    final ActionBarBaseActivity this$0;
    private final ActionMode.Callback mWrapped;

    ActionModeCallbackWrapper(ActionBarBaseActivity activity, ActionMode.Callback wrapped) {
        this$0 = activity;
        mWrapped = wrapped;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return mWrapped.onCreateActionMode(mode, menu);
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return mWrapped.onPrepareActionMode(mode, menu);
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return mWrapped.onActionItemClicked(mode, item);
    }

    public void onDestroyActionMode(ActionMode mode) {
        mWrapped.onDestroyActionMode(mode);
        if (this$0.mActionModeView != null) {
            this$0.mActionModeView.setVisibility(View.GONE);
            this$0.mActionModeView.killMode();
        }
        if (this$0.getWindow().getCallback() != null && !this$0.getWindow().isDestroyed()) {
            try {
                this$0.getWindow().getCallback().onActionModeFinished(this$0.mActionMode);
            } catch (AbstractMethodError ame) {
            }
        }
        this$0.mActionMode = null;
    }
}
