/*
 * Runnable that reloads the owner's resources and only then recomputes its empty state.
 */
package com.android.thememanager.activity;

class ResetAndRefreshTask implements Runnable {
    final ConversationQueryHandler owner;

    ResetAndRefreshTask(ConversationQueryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.reloadResources();
        this.owner.updateEmptyState();
    }
}
