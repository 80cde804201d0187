/*
 * Hooks PhoneWindow.installDecor. After the platform builds the decor, PhoneWindowUtils and then
 * DecorViewHelper are told about the window, in that order.
 */
package prinodor.com.miui.internal.variable.v14;

import ixtavex.internal.util.view.DecorViewHelper;

import ming.util.PhoneWindowUtils;

public class Android_Internal_PhoneWindow_class extends prinodor.com.miui.internal.variable.Android_Internal_PhoneWindow_class {

	private static final String TAG = "Android_Internal_PhoneWindow";
	
	@Override
	public void buildProxy(){
		attachMethod("installDecor", "()V");
	}
	
	@Override
	protected void handle() {
		handleInstallDecor(0, null);
	}

	protected void handleInstallDecor(long _iid, Object self) {
		// The original runs first, so both helpers see a decor that is already installed.
		originalInstallDecor(_iid, self);
		PhoneWindowUtils.onInstallDecor(self);
		DecorViewHelper.onInstallDecor(self);
	}

	protected native void originalInstallDecor(long _iid, Object self);

}
