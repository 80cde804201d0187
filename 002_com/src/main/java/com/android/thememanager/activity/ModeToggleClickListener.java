/*
 * Toggles the activity between online and local mode and tells the optional mode listener. It then
 * updates the label and reloads the list for the type held by the current resource context.
 */
package com.android.thememanager.activity;

import android.view.View;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceBrowser;

class ModeToggleClickListener implements View.OnClickListener {
    final DuplicateResult activity;

    ModeToggleClickListener(DuplicateResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onlineMode = !this.activity.onlineMode;
        if (this.activity.onlineMode) {
            this.activity.enterOnlineMode(this.activity.resourceType);
            if (this.activity.modeListener != null) {
                this.activity.modeListener.onModeEnabled();
            }
        } else {
            this.activity.exitOnlineMode(this.activity.resourceType);
            if (this.activity.modeListener != null) {
                this.activity.modeListener.onModeDisabled();
            }
        }
        this.activity.modeLabel.setText(this.activity.onlineMode ? R.string.title_online : R.string.resource_my);
        this.activity.resourceContext = ResourceBrowser.getInstance().getCurrentResourceContext();
        // The context and type are read again only after entering or exiting, so enter and exit
        // get the old type while loadResourceType gets the new one. A missing extra gives -1.
        this.activity.resourceType = ((Long) this.activity.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1))).longValue();
        this.activity.loadResourceType(this.activity.resourceType);
    }
}
