/*
 * The show handler builds the dialog from the helper's menu. A ListMenuPresenter fills the list,
 * and the helper itself receives item clicks, key events and dismissal. The window is typed as an
 * attached application dialog. Key handling tracks a Menu or Back press from its first down event
 * to an uncanceled up, then closes the menu and dismisses the dialog; any other key is offered to
 * the menu as a shortcut. None of the three handlers calls its native original.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import java.util.Map;
import java.util.WeakHashMap;

import ixtavex.internal.reflect.android.internal.view.menu.MenuBuilderAccessor;
import ixtavex.internal.reflect.android.internal.view.menu.MenuDialogHelperAccessor;
import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.DialogBuilder;

import com.android.internal.view.menu.ListMenuPresenter;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuDialogHelper;

/**
 * Replaces MenuDialogHelper's show, onKey and dismiss with versions built on this library's
 * AlertDialog. The dialog is kept per helper in mDialogs, so onKey and dismiss act on the dialog
 * that helper showed.
 */
public class Android_Internal_View_Menu_MenuDialogHelper_class extends prinodor.com.miui.internal.variable.Android_Internal_View_Menu_MenuDialogHelper_class {

	private static final String TAG = MenuDialogHelper.class.getSimpleName();
	/**
	 * Holds the most recent dialog shown by any helper. onKey and dismiss read from mDialogs
	 * instead of this field.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Keys are held weakly, so an entry does not by itself keep its helper reachable.
	 */
	private final Map<MenuDialogHelper, AlertDialog> mDialogs = new WeakHashMap<MenuDialogHelper, AlertDialog>();
	
	@Override
	public void buildProxy(){
		// Descriptors are JVM signatures. The attached methods are show(IBinder),
		// onKey(DialogInterface, int, KeyEvent) and the no-argument dismiss.
		attachMethod("show", "(Landroid/os/IBinder;)V");
		attachMethod("onKey", "(Landroid/content/DialogInterface;ILandroid/view/KeyEvent;)Z");
		attachMethod("dismiss", "()V");
	}
	
	@Override
	protected void handle() {
		handleShow(0, null, null);
		handleOnKey(0, null, null, 0, null);
		handleDismiss(0, null);
	}

	protected void handleShow(long _iid, MenuDialogHelper self, IBinder token) {

		MenuBuilder mMenu = MenuDialogHelperAccessor.getMenu(self);
		
		DialogBuilder builder = new DialogBuilder(mMenu.getContext());
		// item layout resource for the menu list
		MenuDialogHelperAccessor.setPresenter(self, new ListMenuPresenter(builder.getContext(),2130969207));
		// The presenter is stored on the helper first and then read back through the accessor.
		// Setting the helper as its callback, registering it with the menu and giving its adapter
		// to the builder all depend on that stored value.
		MenuDialogHelperAccessor.getPresenter(self).setCallback(self);
		mMenu.addMenuPresenter(MenuDialogHelperAccessor.getPresenter(self));
		builder.setAdapter(MenuDialogHelperAccessor.getPresenter(self).getAdapter(), self);

		// A header view replaces the whole title area. Without one, the header icon and title are
		// used.
		View headerView = mMenu.getHeaderView();
		if (headerView != null) {
			builder.setCustomTitle(headerView);
		} else {
			builder.setIcon(mMenu.getHeaderIcon()).setTitle(mMenu.getHeaderTitle());
		}
		
		builder.setOnKeyListener(self);
		
		mAlertDialog = builder.create();
		mDialogs.put(self, mAlertDialog);
		
		mAlertDialog.setOnDismissListener(self);

		// The attributes object is edited in place before show, so the type, token and flag apply
		// when the window is added.
		LayoutParams mlayoutParams = mAlertDialog.getWindow().getAttributes();
		mlayoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

		// With a null token, the window keeps the token the dialog already had.
		if (token != null)
			mlayoutParams.token = token;
			
		// FLAG_ALT_FOCUSABLE_IM inverts the window's input-method focusability.
		mlayoutParams.flags |= LayoutParams.FLAG_ALT_FOCUSABLE_IM;

		mAlertDialog.show();	}

	protected boolean handleOnKey(long _iid, MenuDialogHelper self, DialogInterface dialog, int keyCode, KeyEvent event) {

		// A press counts as a close only if its first down, with a repeat count of 0, was tracked
		// by the decor's dispatcher state and the matching up arrives uncanceled. For example, the
		// repeated downs of a held Back key have a repeat count above 0, so they skip tracking and
		// fall through to the shortcut lookup.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				Window window = mDialogs.get(self).getWindow();
				if (window != null) {
					View decor = window.getDecorView();
					if (decor != null) {
						final KeyEvent.DispatcherState key_dispatcher_state = decor
								.getKeyDispatcherState();
						if (key_dispatcher_state != null) {
							// Consuming the down lets the matching up be recognised through
							// isTracking.
							key_dispatcher_state.startTracking(event, this);
							return true;
						}
					}
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP
					&& !event.isCanceled()) {
				Window window = mDialogs.get(self).getWindow();
				if (window != null) {
					View decor = window.getDecorView();
					if (decor != null) {
						final KeyEvent.DispatcherState key_dispatcher_state = decor
								.getKeyDispatcherState();
						if (key_dispatcher_state != null
								&& key_dispatcher_state.isTracking(event)) {
							// Closes all menus, then dismisses the dialog. Dismissing the dialog
							// also fires the helper's dismiss listener.
							MenuBuilderAccessor.close(MenuDialogHelperAccessor.getMenu(self), true);
							dialog.dismiss();
							return true;
						}
					}
				}
			}
		}
		// Keys not consumed above end here, including a Menu or Back down when the window has no
		// dispatcher state. The menu searches its shortcuts with no flags.
		return MenuDialogHelperAccessor.getMenu(self).performShortcut(keyCode, event, 0);
	}

	protected void handleDismiss(long _iid, MenuDialogHelper self) {
		// Before this helper's show there is no dialog, so this does nothing.
		AlertDialog alertDialog = mDialogs.remove(self);
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	protected native void originalDismiss(long _iid, MenuDialogHelper self);

	protected native boolean originalOnKey(long _iid, MenuDialogHelper self, DialogInterface dialog, int keyCode, KeyEvent event);

	protected native void originalShow(long _iid, MenuDialogHelper self, IBinder token);

}
