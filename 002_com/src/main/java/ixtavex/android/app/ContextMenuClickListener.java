package ixtavex.android.app;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.Window;

/**
 * Runs the context menu item picked in the context menu dialog: through the given listener, or
 * else as the context menu panel would.
 */
class ContextMenuClickListener implements DialogInterface.OnClickListener {
    final ActionBarBaseActivity this$0;
    private final MenuItem.OnMenuItemClickListener mListener;

    ContextMenuClickListener(ActionBarBaseActivity activity, MenuItem.OnMenuItemClickListener listener) {
        this$0 = activity;
        mListener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        MenuItem item = this$0.mContextMenuList.get(which);
        if (mListener != null) {
            mListener.onMenuItemClick(item);
        } else {
            this$0.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        }
    }
}
