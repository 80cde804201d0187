package com.android.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.mms.data.ContactList;
import com.android.mms.data.Conversation;

/**
 * The one entry that the list, the notifications, search and the popup use to open a thread:
 * it picks the screen for the thread's recipients (one recipient, several, or none yet, which is
 * the new-message screen, as for a thread of a draft alone), hands on the intent's extras and data, and closes.
 */
public class ComposeMessageRouterActivity extends Activity {
    private static final String SINGLE_RECIPIENT = "com.android.mms.ui.SingleRecipientConversationActivity";
    private static final String MULTIPLE_RECIPIENTS = "com.android.mms.ui.MultipleRecipientsConversationActivity";
    private static final String NEW_MESSAGE = "com.android.mms.ui.NewMessageActivity";

    /** Opens the thread threadId; 0 or less opens a new message. */
    public static Intent createIntent(Context context, long threadId) {
        Intent intent = new Intent(context, ComposeMessageRouterActivity.class);
        addThreadId(intent, threadId);
        return intent;
    }

    public static void addThreadId(Intent intent, long threadId) {
        if (threadId > 0) {
            intent.putExtra("thread_id", threadId);
        }
    }

    /** A search hit: the thread screen selects message messageId and highlights the query. */
    public static Uri buildUri(long messageId, long contactId, String query, String number) {
        Uri.Builder builder = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/search").buildUpon()
                .appendQueryParameter("select_id", String.valueOf(messageId))
                .appendQueryParameter("contact_id", String.valueOf(contactId));
        if (query != null) {
            builder.appendQueryParameter("highlight_text", query);
        }
        if (number != null) {
            builder.appendQueryParameter("address", number);
        }
        return builder.build();
    }

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens what a search result row stands for; a row with nothing to open does nothing. */
    public static void openSearchResult(Activity activity, Intent intent) {
        if (intent != null) {
            launch(activity, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(route(this, getIntent()));
        finish();
    }

    /** The screen intent for the thread that the router's intent names. */
    static Intent route(Context context, Intent source) {
        Intent target = new Intent(source);
        long threadId = source.getLongExtra("thread_id", 0);
        Conversation conversation = threadId > 0 ? Conversation.get(context, threadId) : null;
        if (conversation != null) {
            conversation.update();
        }
        ContactList recipients = conversation != null ? conversation.getRecipients() : null;
        // A thread that holds only its draft has no conversation to show yet: the draft is composed on.
        if (recipients == null || recipients.isEmpty() || conversation.getMessageCount() == 0) {
            target.setClassName(context, NEW_MESSAGE);
        } else {
            target.setClassName(context, recipients.size() == 1 ? SINGLE_RECIPIENT : MULTIPLE_RECIPIENTS);
        }
        if (target.getData() == null && source.hasExtra("select_id")) {
            target.setData(buildUri(source.getLongExtra("select_id", 0), 0, null, null));
        }
        return target;
    }
}
