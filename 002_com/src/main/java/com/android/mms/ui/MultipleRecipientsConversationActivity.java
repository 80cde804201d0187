package com.android.mms.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.android.mms.data.ContactList;
import com.miui.selterix.R;

/**
 * The conversation with several recipients (ComposeMessageRouterActivity opens it for a thread of
 * more than one address): their names over the thread's messages; a message sent to all of them
 * shows once, and a tap on it opens who got it (MultipleRecipientsConversationDetailsActivity).
 */
public class MultipleRecipientsConversationActivity extends ConversationBase {
    @Override
    protected int getLayoutResource() {
        return R.layout.multiple_recipients_conversation_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            trimMessageList();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageListView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    protected void loadMessages() {
        SingleRecipientConversationActivity.loadThreadMessages(this);
    }

    @Override
    protected void setContacts(ContactList contactList) {
        if (contactList == null || contactList.isEmpty()) {
            return;
        }
        String names = contactList.formatNames(", ");
        setTitle(names);
        ((TextView) findViewById(R.id.name)).setText(names);
        ((TextView) findViewById(R.id.recipient_count)).setText(String.valueOf(contactList.size()));
    }

    /** No action of its own reaches this screen: its actions are the list's and the editor's. */
    @Override
    protected void handleAction(int action) {
    }
}
