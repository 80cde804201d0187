/*
 * Forwards any click on the view it is attached to as a request for the ResourceDetailActivity to
 * play its show animation.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class DetailSecondActionClickListener implements View.OnClickListener {
    final ResourceDetailActivity activity;
    DetailSecondActionClickListener(ResourceDetailActivity resourceDetailActivity) {
        this.activity = resourceDetailActivity;
    }

    @Override
	public void onClick(View view) {
        activity.playShowAnimation();
    }
}
