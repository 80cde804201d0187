package ixtavex.android.app;

import android.content.DialogInterface;

import com.android.internal.view.menu.MenuItemImpl;

/**
 * Runs the options menu item picked in the menu-key dialog, as the options panel would: through
 * the menu that holds it (the window's, or the activity's own once invalidateOptionsMenu built it).
 */
class OptionsMenuClickListener implements DialogInterface.OnClickListener {
    final ActionBarBaseActivity this$0;

    OptionsMenuClickListener(ActionBarBaseActivity activity) {
        this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((MenuItemImpl) this$0.mDisplayMenuList.get(which)).invoke();
    }
}
