/*
 * Appends a new screen after the last one when clicked, then refreshes the container. Clicks are
 * ignored while the workspace's animating flag is set, which the fade listeners raise for the
 * length of their animations.
 */
package com.android.launcher2;

import android.view.View;

class AddScreenClickListener implements View.OnClickListener {
    final WorkspaceContainer container;

    AddScreenClickListener(WorkspaceContainer workspaceContainer) {
        this.container = workspaceContainer;
    }

    @Override
    public void onClick(View v) {
        // The new screen's index is the current screen count, so it always goes after the existing
        // screens.
        if (!this.container.workspace.animating) {
            this.container.workspace.addScreen(this.container.workspace.getScreenCount());
            this.container.notifyDataSetChanged();
        }
    }
}
