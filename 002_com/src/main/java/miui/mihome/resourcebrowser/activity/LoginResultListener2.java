/*
 * Login callback for a LoginClickListener: after a login succeeds, it requests detail 0 if the
 * fragment's resource still has the online id "waiting_online_id"; failures are ignored.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;

class LoginResultListener2 implements LoginListener {
	final LoginClickListener clickListener;

    LoginResultListener2(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void loginSuccess() {
        if ("waiting_online_id".equals(clickListener.fragment.mResource.getOnlineId())) {
            clickListener.fragment.requestResourceDetail(0);
        }
    }

    public void loginFail(LoginError error) {
    }
}
