/*
 * On click, starts a login through LoginManager for the host page's context and passes a
 * LoginResultListener that keeps this listener so it can reach the page later.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.view.View;

import miui.mihome.resourcebrowser.LoginManager;

class LoginClickListener implements View.OnClickListener {
    final PageViewBuilder hostPage;

    LoginClickListener(PageViewBuilder hostPage) {
        this.hostPage = hostPage;
    }

    @Override
    public void onClick(View v) {
        LoginResultListener listener = new LoginResultListener(this);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        LoginManager.getInstance(this.hostPage.mContext).login((Activity) this.hostPage.mContext,
                listener);
    }
}
