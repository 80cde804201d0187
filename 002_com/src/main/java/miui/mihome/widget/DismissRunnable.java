/*
 * When run, dismisses the popup dialog, doing nothing if it is not showing.
 */
package miui.mihome.widget;

class DismissRunnable implements Runnable {
    final PopupDialog dialog;

    DismissRunnable(PopupDialog popupDialog) {
        dialog = popupDialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
