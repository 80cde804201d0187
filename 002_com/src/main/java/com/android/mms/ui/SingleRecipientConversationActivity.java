package com.android.mms.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.miui.selterix.R;
import com.xiaomi.mms.cache.ContactLookup;
import com.xiaomi.mms.transaction.MxActivateService;

/**
 * The conversation with one recipient (ComposeMessageRouterActivity opens it for a thread of one
 * address): the recipient's name and number with a call button over the thread's messages. When
 * the user has not turned MX on and the recipient is an MX user, a bar recommends it; a tap on the
 * bar starts the activation, whose result (ActivationReceiver) hides the bar.
 */
public class SingleRecipientConversationActivity extends ConversationBase {
    /** Token of the message list query that ConversationQueryHandler3 hands to swapCursor. */
    static final int MESSAGE_LIST_QUERY_TOKEN = 9527;

    View recommendBar;
    View recommendArrow;
    private final ActivationReceiver activationReceiver = new ActivationReceiver(this);
    private boolean receiverRegistered;

    @Override
    protected int getLayoutResource() {
        return R.layout.single_recipient_conversation_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        trimMessageList();
        registerReceiver(activationReceiver, new IntentFilter("com.xiaomi.mms.action.ACTIVATE_RESULT"));
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(activationReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageListView.setOnItemClickListener(new ListItemClickListener(this));
        findViewById(R.id.call_button).setOnClickListener(new ActionClickListener(this));
    }

    /** The thread's messages, oldest first, less the oldest ones hidden while not all are shown. */
    @Override
    protected void loadMessages() {
        loadThreadMessages(this);
    }

    static void loadThreadMessages(ConversationBase activity) {
        activity.queryHandler.cancelOperation(MESSAGE_LIST_QUERY_TOKEN);
        Uri uri = ContentUris.withAppendedId(ixtavex.android.a.h.CONTENT_CONVERSATIONS_URI,
                activity.conversation.getThreadId());
        String limit = activity.getLoadLimitSuffix();
        if (!TextUtils.isEmpty(limit)) {
            uri = uri.buildUpon().appendQueryParameter("limit", limit).build();
        }
        activity.queryHandler.startQuery(MESSAGE_LIST_QUERY_TOKEN, null, uri, MessageListAdapter.PROJECTION,
                null, null, null);
    }

    @Override
    protected void setContacts(ContactList contactList) {
        if (contactList == null || contactList.isEmpty()) {
            return;
        }
        Contact contact = contactList.get(0);
        setTitle(contact.getName());
        ((TextView) findViewById(R.id.name)).setText(contact.getName());
        TextView number = (TextView) findViewById(R.id.number);
        number.setText(contact.getNumber());
        number.setVisibility(TextUtils.equals(contact.getName(), contact.getNumber()) ? View.GONE : View.VISIBLE);
        // Checked once the screen has settled, and only if the recipient is still that number.
        mHandler.post(new RecipientChangedRunnable(this, contact.getNumber()));
    }

    /** No action of its own reaches this screen: its actions are the list's and the editor's. */
    @Override
    protected void handleAction(int action) {
    }

    final void callContact() {
        ContactList recipients = getRecipients();
        if (recipients != null && !recipients.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", recipients.get(0).getNumber(), null)));
        }
    }

    /** Shows the MX recommendation when MX is off here and the recipient is a known MX user. */
    final void checkRecommendation() {
        if (MxActivateService.isActivated(this) || recommendBar != null) {
            return;
        }
        Contact contact = getRecipients().get(0);
        if (ContactLookup.lookup(this, contact.getLookupNumber()) == null) {
            return;
        }
        recommendBar = ((ViewStub) findViewById(R.id.mx_recommend_bar_stub)).inflate();
        recommendArrow = recommendBar.findViewById(R.id.mx_recommend_arrow);
        recommendBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivateStatusCheckTask(SingleRecipientConversationActivity.this).execute();
            }
        });
        recommendBar.findViewById(R.id.mx_recommend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommendBar();
            }
        });
    }

    /** Fades the recommendation out; the listener takes it out of the layout at the end. */
    final void hideRecommendBar() {
        if (recommendBar == null || recommendBar.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(animationsEnabled ? 300L : 0L);
        animation.setAnimationListener(new HideViewsAnimationListener(this));
        recommendBar.startAnimation(animation);
    }
}
