/*
 * Leaves the new-message screen. It reloads the conversation for the activity's thread and, if the
 * thread exists or a private message was forwarded, opens the compose router for it. In every case
 * it then finishes with a fade transition.
 */
package com.android.mms.ui;

import android.content.Intent;

import com.android.mms.data.Conversation;

class NewMessageExitTask implements Runnable {

    private final NewMessageActivity activity;

    NewMessageExitTask(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Conversation conversation = Conversation
            .get(activity, activity.conversation.getThreadId());
        conversation.update();
        // The isNew() in the second clause is true whenever it is reached, so the test reduces to:
        // not new, or forwardedPrivate set.
        if (!conversation.isNew() || (conversation.isNew() && activity.forwardedPrivate)) {
            // Conversation still exists or new private message exists
            Intent intent = ComposeMessageRouterActivity
                .createIntent(activity, activity.conversation.getThreadId());
            intent.putExtra("new_message_count", 1);
            intent.putExtra("was_soft_keyboard_on", activity.keyboardVisible);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ComposeMessageRouterActivity.launch(activity, intent);
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
