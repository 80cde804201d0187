/*
 * Reacts to the login started for a resource operation: success starts DownloadRightsTask, and
 * failure tells the user why and is then logged.
 */
package miui.mihome.resourcebrowser.view;

import android.util.Log;
import android.widget.Toast;

import ixtavex.android.app.AlertDialog;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;

class LoginResultHandler implements LoginListener {
    final ResourceOperationHandler operationHandler;

    LoginResultHandler(ResourceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    public void loginSuccess() {
        new DownloadRightsTask(this.operationHandler, false).execute(new Void[0]);
    }

    @Override
    public void loginFail(LoginError error) {
        if (error == LoginError.ERROR_LOGIN_UNACTIVATED) {
            // An unactivated account gets a dialog whose positive button goes to
            // AccountSyncSettingsClickListener2 and whose negative button has no listener; any
            // other error shows a short toast.
            new AlertDialog.Builder(this.operationHandler.mContext).setMessage(2131493849).setPositiveButton(17039370, new AccountSyncSettingsClickListener2(this)).setNegativeButton(17039360, null).show();
        } else {
            Toast.makeText(this.operationHandler.mContext, 2131493863, 0).show();
        }
        Log.i("Theme-SelteRix", "fail to login");
    }
}
