/*
 * Checks off the UI thread whether the resource is free, through
 * ResourceOperationHandler.checkFreeProductByMihome, then picks a purchase path on the UI thread.
 * A logged-out user with a free product gets FakeProductBoughtTask. A logged-out user otherwise is
 * sent to login. A logged-in user goes straight to loginListener, whose success path starts
 * ProductBoughtTask.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager;

public class CheckFreeProductTask extends AsyncTask<Void, Void, Boolean> {
    final ResourceOperationHandler operationHandler;
    /**
     * Shared by the login call and the logged-in branch, so both end in the same
     * ProductBoughtTask.
     */
    LoginListener loginListener = new LoginSuccessListener(this);

    protected CheckFreeProductTask(ResourceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    protected void onPreExecute() {
        this.operationHandler.updateLoadingState(0, null);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return Boolean.valueOf(ResourceOperationHandler.checkFreeProductByMihome(this.operationHandler.mResource, this.operationHandler.mResController));
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // The background result only counts when logged out; a logged-in user reaches the
            // listener whatever it is.
            if (!LoginManager.getInstance(this.operationHandler.mContext).isLoggedIn() && result.booleanValue()) {
                new FakeProductBoughtTask(this.operationHandler).execute(new Void[0]);
            } else if (!LoginManager.getInstance(this.operationHandler.mContext).isLoggedIn()) {
                // login needs mContext to be an Activity; a failed cast or any other exception
                // here is caught and logged below.
                LoginManager.getInstance(this.operationHandler.mContext).login((Activity) this.operationHandler.mContext, this.loginListener);
            } else {
                this.loginListener.loginSuccess();
            }
        } catch (Exception e) {
            Exception exception = e;
            Log.e("Theme-SelteRix", "fail to buy", exception);
        }
    }
}
