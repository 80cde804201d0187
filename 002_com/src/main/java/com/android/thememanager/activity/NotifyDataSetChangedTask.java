/*
 * Runnable that refreshes the owner's adapter, so the refresh can be posted and run later.
 */
package com.android.thememanager.activity;

class NotifyDataSetChangedTask implements Runnable {
    final ConversationQueryHandler owner;

    NotifyDataSetChangedTask(ConversationQueryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
