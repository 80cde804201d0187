/*
 * Forwards any click on the view it is attached to as a request for the ResourceDetailActivity to
 * play its hide animation.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {
    final ResourceDetailActivity activity;
    DetailActionClickListener(ResourceDetailActivity resourceDetailActivity) {
        this.activity = resourceDetailActivity;
    }

    @Override
	public void onClick(View view) {
        activity.playHideAnimation();
    }
}
