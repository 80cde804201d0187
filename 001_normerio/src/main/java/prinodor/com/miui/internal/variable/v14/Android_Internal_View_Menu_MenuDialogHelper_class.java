/*
 * Replaces the dialog-based menu display of MenuDialogHelper: buildProxy registers show, onKey and
 * dismiss by name and JVM descriptor, and the matching handle methods run for them. handleShow
 * builds an AlertDialog from the helper's menu through a new ListMenuPresenter. It records the
 * dialog in mDialogs under the helper and shows it as an attached dialog window. handleOnKey looks
 * that dialog up again to track a Menu or Back press from down to up, and on release it closes the
 * menu and dismisses the dialog. handleDismiss removes the entry and dismisses the dialog, so both
 * rely on the entry handleShow put.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

import ixtavex.android.app.AlertDialog;
import ixtavex.compat.com.android.internal.view.menu.MiuiMenuBuilderCompat;
import ixtavex.compat.com.android.internal.view.menu.MiuiMenuDialogHelperCompat;

import com.android.internal.view.menu.ListMenuPresenter;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuDialogHelper;

/**
 * Replaces MenuDialogHelper's show, onKey and dismiss. The dialog built in handleShow is kept per
 * helper in mDialogs so the key and dismiss handlers can reach it.
 */
public class Android_Internal_View_Menu_MenuDialogHelper_class extends
        prinodor.com.miui.internal.variable.Android_Internal_View_Menu_MenuDialogHelper_class {

    private static final String TAG = MenuDialogHelper.class.getSimpleName();

    /**
     * Holds the most recently created dialog; each handleShow call overwrites it, while lookups
     * per helper go through mDialogs.
     */
    private AlertDialog mAlertDialog;

    /**
     * Weak keys let an entry go once nothing else holds its helper; until then, or until
     * handleDismiss removes it, the dialog value is held strongly.
     */
    private final Map<MenuDialogHelper, AlertDialog> mDialogs =
            new WeakHashMap<MenuDialogHelper, AlertDialog>();

    @Override
    public void buildProxy() {
        // Each entry pairs a method name with its JVM descriptor, e.g. (Landroid/os/IBinder;)V is
        // show taking one IBinder and returning void.
        attachMethod("show", "(Landroid/os/IBinder;)V");
        attachMethod("onKey", "(Landroid/content/DialogInterface;ILandroid/view/KeyEvent;)Z");
        attachMethod("dismiss", "()V");
    }

    @Override
    protected void handle() {
        handleShow(0L, null, null);
        handleOnKey(0L, null, null, 0, null);
        handleDismiss(0L, null);
    }

    protected void handleShow(long cookie, MenuDialogHelper thiz, IBinder windowToken) {
        final MenuBuilder menu = MiuiMenuDialogHelperCompat.getMenu(thiz);
        final AlertDialog.Builder builder = new AlertDialog.Builder(menu.getContext());
        // The presenter is stored on the helper first; the following lines read it back through
        // the compat accessor to set its callback, attach it to the menu and take its adapter.
        MiuiMenuDialogHelperCompat.setPresenter(thiz, new ListMenuPresenter(
                builder.getContext(), 2130903705));
        MiuiMenuDialogHelperCompat.getPresenter(thiz).setCallback(thiz);
        menu.addMenuPresenter(MiuiMenuDialogHelperCompat.getPresenter(thiz));
        // The helper is passed as the click listener, so item taps in the list reach it.
        builder.setAdapter(MiuiMenuDialogHelperCompat.getPresenter(thiz).getAdapter(), thiz);

        final View headerView = menu.getHeaderView();
        if (headerView != null) {
            // Use headers from the Menu, if there are any
            builder.setCustomTitle(headerView);
        } else {
            // Otherwise use the title and icon
            builder.setIcon(menu.getHeaderIcon()).setTitle(menu.getHeaderTitle());
        }

        // Key events on the dialog go to the helper as its OnKeyListener.
        builder.setOnKeyListener(thiz);

        mAlertDialog = builder.create();
        // Stored before showing so key and dismiss handling for this helper can find the dialog; a
        // second show for the same helper replaces the earlier entry.
        mDialogs.put(thiz, mAlertDialog);
        // Dismissal of the dialog calls back into the helper as its OnDismissListener.
        mAlertDialog.setOnDismissListener(thiz);

        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        // The attached-dialog type layers the window above the application window that owns the
        // token.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Without a token the layout params keep the token they already had.
        if (windowToken != null) {
            lp.token = windowToken;
        }
        // FLAG_ALT_FOCUSABLE_IM inverts how the focusable window interacts with the input method,
        // so the menu does not need the soft keyboard.
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        mAlertDialog.show();
    }

    protected boolean handleOnKey(long cookie, MenuDialogHelper thiz, DialogInterface dialog,
            int keyCode, KeyEvent event) {
        // Menu and Back are handled in two phases: the first unrepeated down starts tracking on
        // the decor's dispatcher state and is consumed, and the matching non-cancelled up closes
        // the menu and dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
                Window win = mDialogs.get(thiz).getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if ((event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                Window win = mDialogs.get(thiz).getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            MiuiMenuBuilderCompat.close(MiuiMenuDialogHelperCompat.getMenu(thiz),
                                    true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        // Any other key, a repeat, a cancelled or untracked up, or a missing window, decor or
        // dispatcher state falls through to the menu's shortcut handling with flags 0.
        return MiuiMenuDialogHelperCompat.getMenu(thiz).performShortcut(keyCode, event, 0);
    }

    protected void handleDismiss(long cookie, MenuDialogHelper thiz) {
        // Removing rather than reading drops the map's reference; for a helper with no entry, such
        // as one never shown or already dismissed, this does nothing.
        final AlertDialog alertDialog = mDialogs.remove(thiz);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    protected native void originalShow(long cookie, MenuDialogHelper thiz, IBinder windowToken);

    protected native boolean originalOnKey(long cookie, MenuDialogHelper thiz,
            DialogInterface dialog, int keyCode, KeyEvent event);

    protected native void originalDismiss(long cookie, MenuDialogHelper thiz);

}
