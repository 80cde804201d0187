/*
 * Opens a recommended item's related activity. When the item requires login and nobody is logged
 * in, it asks the user to log in first, and LoginResultListener receives the outcome.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.view.View;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.ResourceContext;

class LoginRequiredClickListener implements View.OnClickListener {
    final BaseRecommendGridItem itemView;
    final ResourceContext resourceContext;

    LoginRequiredClickListener(BaseRecommendGridItem baseRecommendGridItem, ResourceContext resourceContext) {
        this.itemView = baseRecommendGridItem;
        this.resourceContext = resourceContext;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.recommendItem.isLoginRequried() && !LoginManager.getInstance(this.itemView.getContext()).isLoggedIn()) {
            // The cast assumes the item view lives in an Activity; any other context throws
            // ClassCastException.
            LoginManager.getInstance(this.itemView.getContext()).login((Activity) this.itemView.getContext(), new LoginResultListener(this));
        } else {
            this.itemView.startRelatedActivity(this.resourceContext);
        }
    }
}
