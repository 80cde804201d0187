/*
 * Handles the outcome of a login made for a resource detail fragment. On success with network, it
 * opens the comment editor for an already bought resource and otherwise starts a
 * PurchaseThemeTask. Any failure shows a toast, a long one for an unactivated account.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;
import miui.mihome.resourcebrowser.util.NetworkUtils;

class LoginResultListener implements LoginListener {
    final ResourceDetailFragment fragment;

    LoginResultListener(ResourceDetailFragment resourcedetailfragment) {
        fragment = resourcedetailfragment;
    }

    public void loginSuccess() {
        // Without network, only a short toast is shown, and neither the comment editor nor the
        // purchase is started.
        if (!NetworkUtils.isNetworkAvailable(fragment.mDetailActivity)) {
            Toast.makeText(fragment.mDetailActivity, 2131493659, 0).show();
        } else if (fragment.mResource.isProductBought()) {
            fragment.startCommentEditActivity();
        } else {
            (new PurchaseThemeTask(this)).execute(new Void[0]);
        }
    }

    public void loginFail(LoginError loginerror) {
        if (loginerror == LoginError.ERROR_LOGIN_UNACTIVATED) {
            Toast.makeText(fragment.mDetailActivity, 2131493938, 1).show();
        } else {
            Toast.makeText(fragment.mDetailActivity, 2131493863, 0).show();
        }
    }
}
