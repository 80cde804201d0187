package com.android.mms.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.miui.antispam.firewall.BlacklistHelper;
import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * The blocked messages of one number (the spam filter's BlacklistHelper.viewBlockedSms opens it,
 * with the number and the thread its blocked messages are filed under). A long press picks
 * messages to delete (BlockedMessagesDeleteListener) or restore (BlockedDeleteListener2); the
 * bottom button restores them all (RestoreClickListener), and in noBlockMode, for a number on the
 * blacklist, takes it off the blacklist too.
 */
public class BlockedConversationActivity extends ConversationBase {
    /** Blocked rows are removed for good, not kept as deleted for the sync. */
    static final Uri SMS_CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider?blocked_flag=1");
    static final Uri MMS_CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider?blocked_flag=1");
    /** An update through these reaches the blocked rows only. */
    static final Uri smsUri = SMS_CONTENT_URI;
    static final Uri mmsUri = MMS_CONTENT_URI;

    boolean noBlockMode;
    String number;

    @Override
    protected int getLayoutResource() {
        return R.layout.blocked_conversation_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        number = getIntent().getStringExtra("number");
        noBlockMode = miui.provider.CallFilter.isInBlacklist2(this, number);
        super.onCreate(savedInstanceState);
    }

    /** A thread of blocked messages alone is no conversation of the list: its recipient is the number. */
    @Override
    protected void loadConversation(long threadId) {
        super.loadConversation(threadId);
        if (conversation.getRecipients().isEmpty() && !TextUtils.isEmpty(number)) {
            conversation.setRecipients(ContactList.getByNumbers(number, false));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageListView.setCallback(new BlockedModeCallback(this));
        ((ViewStub) findViewById(R.id.blocked_bottom_panel_stub)).inflate();
        Button button = (Button) findViewById(R.id.no_block_button);
        button.setText(noBlockMode ? R.string.confirm_no_block_positive : R.string.restore_all_blocked_message);
        button.setOnClickListener(new RestoreClickListener(this));
    }

    /** The number's blocked messages, oldest first. */
    @Override
    protected void loadMessages() {
        queryHandler.cancelOperation(SingleRecipientConversationActivity.MESSAGE_LIST_QUERY_TOKEN);
        queryHandler.startQuery(SingleRecipientConversationActivity.MESSAGE_LIST_QUERY_TOKEN, null,
                BlacklistHelper.getBlockedSmsUri(number), MessageListAdapter.PROJECTION, null, null, "normalized_date ASC");
    }

    @Override
    protected void setContacts(ContactList contactList) {
        if (contactList == null || contactList.isEmpty()) {
            return;
        }
        Contact contact = contactList.get(0);
        setTitle(contact.getName());
        ((TextView) findViewById(R.id.name)).setText(contact.getName());
        TextView numberView = (TextView) findViewById(R.id.number);
        numberView.setText(contact.getNumber());
        numberView.setVisibility(TextUtils.equals(contact.getName(), contact.getNumber()) ? View.GONE : View.VISIBLE);
    }

    /** Blocked messages are only read here, each under its sender (they lie in threads of their own). */
    @Override
    protected boolean isReadOnly() {
        return true;
    }

    @Override
    protected void handleAction(int action) {
    }

    /** The selection mode of the blocked messages: delete or restore the picked ones. */
    static class BlockedModeCallback extends ListFragment2 {
        BlockedModeCallback(BlockedConversationActivity activity) {
            super(activity);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, R.id.blocked_action_delete_message, Menu.NONE, R.string.delete);
            menu.add(Menu.NONE, R.id.blocked_action_restore_message, Menu.NONE, R.string.restore_blocked_message);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            BlockedConversationActivity blocked = (BlockedConversationActivity) activity;
            ArrayList<MessageItem> items = getCheckedItems();
            if (items.isEmpty() || (item.getItemId() != R.id.blocked_action_delete_message
                    && item.getItemId() != R.id.blocked_action_restore_message)) {
                return super.onActionItemClicked(mode, item);
            }
            if (item.getItemId() == R.id.blocked_action_delete_message) {
                new ixtavex.android.app.v(blocked).iQ(R.string.confirm_dialog_title)
                        .p(blocked.getString(R.string.batch_delete_confirm_dialog_message, items.size()))
                        .a(R.string.delete, new BlockedMessagesDeleteListener(blocked, items, mode))
                        .b(android.R.string.cancel, null).adp();
            } else {
                new ixtavex.android.app.v(blocked).iQ(R.string.restore_blocked_message)
                        .a(R.string.confirm_restore_positive, new BlockedDeleteListener2(blocked, items, mode))
                        .b(android.R.string.cancel, null).adp();
            }
            return true;
        }
    }
}
