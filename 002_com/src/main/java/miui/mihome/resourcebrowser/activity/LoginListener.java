/*
 * Receives login outcomes for an online resource list fragment: a failure shows a dialog or a
 * short toast in the fragment's activity, and a success calls updateContent(0) on the fragment.
 */
package miui.mihome.resourcebrowser.activity;

import android.util.Log;
import android.widget.Toast;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

class LoginListener implements miui.mihome.resourcebrowser.LoginListener {
	LoginListener(OnlineResourceListFragment onlineFragment) {
		owner = onlineFragment;
	}

	public void loginFail(LoginManager.LoginError loginerror) {
		// Only the unactivated-account error gets the confirm dialog; every other error gets the
		// same generic toast.
		if (loginerror == LoginManager.LoginError.ERROR_LOGIN_UNACTIVATED) {
			ResourceHelper.showConfirmDialog(owner.mActivity);
		} else {
			Toast.makeText(owner.mActivity,
					2131493863,
					Toast.LENGTH_SHORT).show();
		}
		Log.i("Theme-SelteRix", "fail to login");
	}

	public void loginSuccess() {
		owner.updateContent(0);
	}

	final OnlineResourceListFragment owner;
}
