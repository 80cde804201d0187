/*
 * Runnable that shows or hides the owner's progress bar. It calls setProgressBarVisibility only
 * when the requested state differs from the flag cached in owner.progressVisible.
 */
package com.android.thememanager.activity;

class ProgressBarVisibilityTask implements Runnable {
    final ConversationQueryHandler owner;
    final boolean visible;

    ProgressBarVisibilityTask(ConversationQueryHandler owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.owner.progressVisible != this.visible) {
            this.owner.progressVisible = this.visible;
            this.owner.setProgressBarVisibility(this.visible);
        }
    }
}
