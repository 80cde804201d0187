/*
 * Receives the outcome of a login started from a LoginRequiredClickListener. On success it
 * launches the related activity of that listener's item view, passing the listener's
 * ResourceContext. On failure it shows a toast: ERROR_LOGIN_UNACTIVATED gets an
 * inactivated-account message, and any other error gets a generic login-failed message with a
 * different duration.
 */
package miui.mihome.resourcebrowser.view;

import android.widget.Toast;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;

class LoginResultListener implements LoginListener {
    final LoginRequiredClickListener loginRequiredClickListener;

    LoginResultListener(LoginRequiredClickListener loginRequiredClickListener) {
        this.loginRequiredClickListener = loginRequiredClickListener;
    }

    @Override
    public void loginSuccess() {
        this.loginRequiredClickListener.itemView.startRelatedActivity(this.loginRequiredClickListener.resourceContext);
    }

    @Override
    public void loginFail(LoginError error) {
        if (error == LoginError.ERROR_LOGIN_UNACTIVATED) {
            Toast.makeText(this.loginRequiredClickListener.itemView.getContext(), (int) R.string.hint_error_account_inactivated, 1).show();
        } else {
            Toast.makeText(this.loginRequiredClickListener.itemView.getContext(), (int) R.string.hint_error_login_failed, 0).show();
        }
    }
}
