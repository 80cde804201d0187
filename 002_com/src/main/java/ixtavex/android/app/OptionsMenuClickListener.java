package ixtavex.android.app;

import android.content.DialogInterface;

/**
 * Runs the options menu item picked in the menu-key dialog, as the options panel would.
 */
class OptionsMenuClickListener implements DialogInterface.OnClickListener {
    final ActionBarBaseActivity this$0;

    OptionsMenuClickListener(ActionBarBaseActivity activity) {
        this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this$0.mMenu.performItemAction(this$0.mDisplayMenuList.get(which), 0);
    }
}
