/*
 * Login listener held by CheckFreeProductTask: a successful login starts ProductBoughtTask with
 * that task's operation handler, while a failed login is only logged.
 */
package miui.mihome.resourcebrowser.view;

import android.util.Log;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;

class LoginSuccessListener implements LoginListener {
    final CheckFreeProductTask owner;

    LoginSuccessListener(CheckFreeProductTask checkFreeProductTask) {
        this.owner = checkFreeProductTask;
    }

    @Override
    public void loginSuccess() {
        new ProductBoughtTask(this.owner.operationHandler).execute(new Void[0]);
    }

    @Override
    public void loginFail(LoginError error) {
        Log.i("Theme-SelteRix", "fail to login");
    }
}
