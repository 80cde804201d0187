/*
 * Shows incoming SMS and Mx messages in a popup docked to the bottom of the screen, grouped by
 * sender address, with a quick reply box. handleIntent is called from onCreate and onNewIntent; it
 * builds a PopupMessageItem and passes it to enqueueMessage. enqueueMessage moves the sender's
 * PopupRecipientHolder to the front of the conversations list and may make it current.
 * sendAllMessages, sendCurrentNow and sendCurrentMessage all end in removeCurrentConversation,
 * which shows the next queued sender or closes the popup. A static instance lets dismiss() close
 * the popup from other components, and ContactLookup callbacks post to mHandler.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.widget.EditText;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.android.mms.data.Conversation;
import com.android.mms.transaction.SendMessageService;
import com.miui.selterix.R;
import com.xiaomi.mms.cache.ContactLookup;
import com.xiaomi.mms.cache.IdCallback;
import com.xiaomi.mms.cache.MxIdCacheItem;
import com.xiaomi.mms.transaction.PushSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Popup showing incoming messages per sender with a quick reply box.
 */
public class NewMessagePopupActivity extends ListActivity implements TextWatcher,
        LayoutSizeListener, IdCallback {
    /**
     * Most recently created popup, cleared by dismiss and onDestroy; dismiss() works through this
     * field without needing a reference to the activity.
     */
    private static NewMessagePopupActivity instance = null;
    private SizeAwareLinearLayout rootLayout;
    private View senderPanel;
    private Window mWindow;
    private View bottomPanel;
    EditText editor;
    private Button sendButton;
    private TextView textCounter;
    private TextView senderName;
    private TextView senderDetails;
    private ListView messageList;
    private ImageView dismissButton;
    private ImageView deleteButton;
    private PopupMessageAdapter adapter;
    /**
     * Queue of senders, each holding its pending messages; the front entry is the sender that most
     * recently received a message.
     */
    LinkedList<PopupRecipientHolder> conversations = new LinkedList<PopupRecipientHolder>();
    /**
     * Sender whose messages and reply box are on screen; updateSenderInfo, isMxEnabled and the
     * send methods assume it is non-null.
     */
    PopupRecipientHolder current = null;
    /**
     * Holds one of three kinds of value. 0 means no Mx state yet, and is set whenever a
     * conversation is freshly shown. 1 means Mx was available at the last style update. Any other
     * value is the time Mx stopped being available. sendCurrentMessage uses it for a three-second
     * Mx grace period.
     */
    private long lastSendTime;
    private IntentFilter mIntentFilter;
    private int slotId;

    /**
     * ContactLookup callbacks do not touch views themselves; they post message 1 here instead.
     */
    private Handler mHandler = new PopupMessageHandler(this);

    private BroadcastReceiver receiver = new PopupUpdateReceiver(this);
    
    /**
     * Hides the keyboard before finishing and clears instance, so a second call does nothing.
     */
    public static void dismiss() {
        if (instance != null) {
            // close keyboard
            hideKeyboard(instance);
            instance.finish();
            instance = null;
        }
    }

    private static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before any other setup so dismiss() can reach this popup even while onCreate is
        // still running.
        instance = this;

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();

        rootLayout = (SizeAwareLinearLayout) inflater.inflate(R.layout.new_message_popup_activity, null);
        rootLayout.setOnSizeChangedListener(this);
        setContentView(rootLayout);
        mWindow = getWindow();

        deleteButton = (ImageView) findViewById(R.id.button_delete);
        dismissButton = (ImageView) findViewById(R.id.button_dismiss);
        senderPanel = findViewById(R.id.sender_panel);
        senderName = (TextView) findViewById(R.id.msg_sender);
        senderDetails = (TextView) findViewById(R.id.msg_sender_details);
        messageList = getListView();
        bottomPanel = findViewById(R.id.bottom_panel);
        editor = (EditText) findViewById(R.id.embedded_text_editor);
        textCounter = (TextView) findViewById(R.id.text_counter);
        sendButton = (Button) findViewById(R.id.send_button);

        adapter = new PopupMessageAdapter(this);
        setListAdapter(adapter);

        deleteButton.setOnClickListener(new PopupThirdClickListener(this));
        dismissButton.setOnClickListener(new PopupFourthClickListener(this));
        sendButton.setOnClickListener(new PopupFirstClickListener(this));
        senderPanel.setOnClickListener(new PopupSecondClickListener(this));
        editor.addTextChangedListener(this);
        editor.setOnEditorActionListener(new SendOnEditorActionListener2(this));
        editor.requestFocus();

        slotId = MessageUtils.getSlotId(this);
        // The first message is handled here in onCreate, and later ones arrive through
        // onNewIntent.
        handleIntent(getIntent());

        // The filter is built once here, but the receiver is only registered between onResume and
        // onPause.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.xiaomi.mms.PUSH_STATUS_CHANGED");

        ContactLookup.addCallback(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // dock the popup to the bottom, full width, wrapping its content
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        ContactLookup.removeCallback(this);
        // Clears instance only if it still points here, so a newer popup's reference is not wiped
        // by an older one being destroyed.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list, the Mx editor style and the sender details, since contact or push
        // state may have changed while paused.
        adapter.notifyDataSetChanged();
        updateEditorStyle();
        registerReceiver(receiver, mIntentFilter);
        updateSenderInfo();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest message, then queues
        // it like the first one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        openInComposer();
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back marks the current sender's messages as read once before the popup
        // closes.
        requestSend(current);
        super.onBackPressed();
    }

    private void handleIntent(Intent intent) {
        // An mxType of "sms" is an Mx push message and no mxType is a raw SMS delivery; any other
        // value is ignored.
        String mxType = intent.getStringExtra("mxType");
        if ("sms".equals(mxType)) {
            handleMxIntent(intent);
        } else if (mxType == null) {
            handleSmsIntent(intent);
        }
    }

    private void handleMxIntent(Intent intent) {
        PopupMessageItem item = new PopupMessageItem(this);
        item.uri = intent.getData();
        item.body = intent.getStringExtra("body");
        item.time = System.currentTimeMillis();
        // messageCount carries the intent's slotId extra, defaulting to 0; sendCurrentMessage
        // later passes it to sendMessage.
        item.messageCount = intent.getIntExtra("slotId", 0);

        enqueueMessage(item, intent.getStringExtra("from"));
    }

    /**
     * Mx is used only when PushSession reports a connected index (0 or more) and the cached entry
     * for the sender's normalized number has its first capability.
     */
    private boolean isMxEnabled() {
        String address = Contact.get(current.address).getNormalizedNumber();
        MxIdCacheItem mx = ContactLookup.lookup(this, address);
        return PushSession.getInstance(this).findConnectedIndex() >= 0
                && mx != null && mx.hasFirstCapability();
    }

    final void updateEditorStyle() {
        if (isMxEnabled()) {
            editor.setBackgroundResource(R.drawable.compose_mi_msg_editor_bg);
            editor.setHint(R.string.msg_type_hint_mx);
            // Stores the marker value 1 while Mx is usable, so a later switch to SMS can record
            // when that happened.
            lastSendTime = 1;
        } else {
            editor.setBackgroundResource(R.drawable.compose_msg_editor_bg);
            editor.setHint(R.string.msg_type_hint_sms);
            // Mx just became unavailable, so its time is recorded. This starts the three-second
            // window used in sendCurrentMessage.
            if (lastSendTime == 1) {
                lastSendTime = System.currentTimeMillis();
            }
        }
    }

    private void handleSmsIntent(Intent intent) {
        // The intent's PDUs are turned into SmsMessage parts, and the body is the concatenation of
        // every part in order; msgs must hold at least one part, since msgs[0] is read below.
        SmsMessage[] msgs = ixtavex.android.a.o.getMessagesFromIntent(intent);

        String from = "";
        for (int i = 0; i < msgs.length; i++) {
            String fragment = msgs[i].getMessageBody();
            from += fragment;
        }
        PopupMessageItem item = new PopupMessageItem(this);
        item.uri = intent.getData();
        item.body = from;
        item.messageCount = intent.getIntExtra("slotId", 0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The first part supplies the sender address and timestamp. The timestamp is used only if
        // it is positive and the date display mode is "1"; otherwise the receive time is used.
        SmsMessage sms0 = msgs[0];
        // use the sender's timestamp only when the setting asks for it
        if (sms0.getTimestampMillis() > 0 && "1".equals(MessageUtils.getDateDisplayMode(prefs))) {
            item.time = sms0.getTimestampMillis();
        } else {
            item.time = System.currentTimeMillis();
        }

        enqueueMessage(item, sms0.getOriginatingAddress());
    }

    /**
     * findConversation also removes an existing holder from the queue, so the addFirst below moves
     * it to the front instead of duplicating it.
     */
    private void enqueueMessage(PopupMessageItem item, String address) {
        PopupRecipientHolder holder = findConversation(address);
        if (holder == null) {
            holder = new PopupRecipientHolder(this);
            holder.address = address;
            holder.entries = new ArrayList<PopupMessageItem>();
        }

        // An item already in the holder, by its equals, is not added twice.
        if (!holder.entries.contains(item)) {
            holder.entries.add(item);
        }

        // move holder to the beginning of the queue
        conversations.addFirst(holder);

        // A new message for the sender on screen resets checked so it will be marked read again.
        // The view is refreshed without clearing the typed reply.
        if (current == holder) {
            current.checked = false;
            showConversation(false);
        } else if (isComposerIdle()) {
            current = holder;
            showConversation(true);
        }

    }

    private boolean isComposerIdle() {
        return current == null || (editor.getText().length() == 0);
    }

    /**
     * Finds a holder by exact address match and removes it from the queue as a side effect; it
     * returns null when none matches.
     */
    private PopupRecipientHolder findConversation(String address) {
        for (Iterator<PopupRecipientHolder> iter = conversations.iterator(); iter.hasNext();) {
            PopupRecipientHolder holder = iter.next();
            if (holder.address.equals(address)) {
                iter.remove();
                return holder;
            }
        }
        return null;
    }

    private void showConversation(boolean update) {
        updateSenderInfo();
        adapter.setData(current);
        adapter.notifyDataSetChanged();
        // update is true when switching senders: the draft is cleared and lastSendTime reset to 0,
        // so an earlier Mx grace window does not carry over.
        if (update) {
            editor.setText("");
            lastSendTime = 0;
        }
        sendButton.setEnabled(editor.getText().length() > 0);
    }

    private void updateSenderInfo() {
        // Chooses what to show from the contact. A saved contact shows its name plus number and
        // location. A named contact not in contacts shows its name and number. An unknown number
        // shows the number as the title and only the location, hiding the details line when there
        // is none.
        Contact contact = Contact.get(current.address).load(true, true);

        String location = miui.telephony.PhoneNumberUtils2.getLocation(this, current.address);
        senderDetails.setVisibility(View.VISIBLE);
        if (contact.isInContacts()) {
            senderName.setText(contact.getName());
            senderDetails.setText(contact.getNumber());

            if (location == null) {
                senderDetails.setText(contact.getNumber());
            } else {
                senderDetails.setText(contact.getNumber() + " " + location);
            }
        } else if (contact.hasName()) {
            senderName.setText(contact.getName());
            senderDetails.setText(contact.getNumber());
        } else {
            senderName.setText(contact.getNumber());
            if (location == null) {
                senderDetails.setVisibility(View.GONE);
                senderDetails.setText("");
            } else {
                senderDetails.setVisibility(View.VISIBLE);
                senderDetails.setText(location);
            }
        }
    }

    /**
     * Removes current by identity, then shows the next queued sender or dismisses the popup when
     * none are left.
     */
    private void removeCurrentConversation() {
        for (Iterator<PopupRecipientHolder> iter = conversations.iterator(); iter.hasNext();) {
            PopupRecipientHolder holder = iter.next();
            if (holder == current) {
                iter.remove();
                break;
            }
        }

        if (conversations.isEmpty()) {
            dismiss();
            return;
        }

        current = conversations.getFirst();
        // The next sender starts with an empty reply box, and the style is recomputed because Mx
        // availability depends on the address.
        showConversation(true);
        updateEditorStyle();
    }

    /**
     * checked makes marking as read happen at most once per holder until enqueueMessage resets it.
     */
    private void requestSend(PopupRecipientHolder holder) {
        if (!holder.checked) {
            holder.checked = true;
            SendMessageService.markAsRead(this, holder.address);
        }
    }

    /**
     * Disables the button first so it cannot be pressed twice. Then it marks the sender read and
     * deletes every queued message by uri before moving to the next sender.
     */
    final void sendAllMessages() {
        sendButton.setEnabled(false);
        SendMessageService.markAsRead(this, current.address);

        ArrayList<PopupMessageItem> entries = current.entries;
        for (int i = 0; i < entries.size(); i++) {
            SendMessageService.deleteMessage(this, entries.get(i).uri);
        }

        removeCurrentConversation();
    }

    /**
     * Marks the sender read without sending anything, then moves on to the next sender.
     */
    final void sendCurrentNow() {
        sendButton.setEnabled(false);
        requestSend(current);
        removeCurrentConversation();
    }

    final void sendCurrentMessage() {
        sendButton.setEnabled(false);
        // The message goes as Mx if Mx is usable now or became unusable at most 3000 ms ago. For
        // example, if Mx dropped at T, a send at T+2000 is still Mx but one at T+4000 is not. With
        // lastSendTime 0 or 1 the difference is huge, so only isMxEnabled counts.
        boolean mx = this.isMxEnabled() || System.currentTimeMillis() - Math.abs(lastSendTime) <= 3000;

        ArrayList<PopupMessageItem> entries = current.entries;
        // The reply uses the messageCount of the newest queued item; entries is never empty here,
        // because enqueueMessage always adds an item before a holder becomes current.
        PopupMessageItem lastItem = entries.get(entries.size() - 1);
        SendMessageService.sendMessage(this, current.address, editor.getText().toString(), mx,
                lastItem.messageCount);

        removeCurrentConversation();
    }

    /**
     * A typed draft is copied to the clipboard and a toast says so, because the popup finishes
     * after opening the full composer for this sender's thread.
     */
    final void openInComposer() {
        if (editor.getText().length() > 0) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(editor.getText());
            Toast.makeText(this, R.string.text_in_popup_saved_to_clipboard, Toast.LENGTH_LONG)
                    .show();
        }
        long tid = Conversation.get(this,
                ContactList.getByNumbers(current.address, false)).getThreadId();
        ComposeMessageRouterActivity.launch(this, ComposeMessageRouterActivity.createIntent(this, tid));
        finish();
    }

    @Override
    public void onSizeChanged(SizeAwareLinearLayout view, int widthMeasureSpec,
            int heightMeasureSpec) {
        // Resizing only runs under an AT_MOST height limit, which gives a real maximum height to
        // fit into.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.AT_MOST)
            return;

        // The text counter is shown only once the reply reaches three or more lines.
        bottomPanel.measure(widthMeasureSpec, heightMeasureSpec);
        // dynamic list view resizing
        if (editor.getLineCount() <= 2)
            textCounter.setVisibility(View.GONE);
        else
            textCounter.setVisibility(View.VISIBLE);

        // The list is reset to wrap its content, and the root is measured against a very large
        // limit to get its natural height.
        messageList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.measure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        int realHeight = view.getMeasuredHeight();

        int listViewHeight = messageList.getMeasuredHeight();
        int windowHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // If the content is too tall, the list is shrunk by the overflow. For example, with a
        // window of 800, content of 950 and a list of 600, the list becomes 450 high.
        if (realHeight >= windowHeight) {
            messageList.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, listViewHeight - (realHeight - windowHeight)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing enables Send and updates the counter, and the first non-empty text marks the
        // current sender's messages read.
        sendButton.setEnabled(s.length() > 0);
        textCounter.setText(MessageUtils.getTextCounterString(s));
        if (s.length() > 0)
            requestSend(current);
    }

    @Override
    public void put(String rawPhoneNumber, String version) {
    }

    @Override
    public void store(String rawAddress, String version) {
        // Any stored or refreshed Mx lookup entry posts message 1, so the handler can react on its
        // own looper.
        mHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void refresh(String rawAddress, String version) {
        mHandler.obtainMessage(1).sendToTarget();
    }
}
