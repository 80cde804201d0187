/*
 * Shows one message thread and keeps its list in step with the message store. onCreate checks
 * activation and the thread_id extra, then loadThread builds the Conversation, the adapter with
 * its header and footer views, and the recipients; onStart applies list-style preferences and
 * starts loading through the subclass's loadMessages. Each new cursor passes through swapCursor:
 * it is parked in pendingCursor while an animation runs and is otherwise handed to changeCursor,
 * which restores a selected message, highlights a send button, manages the show-all header and
 * decides whether to animate. Animation copies the visible rows into animatorListView, swaps the
 * cursor, then matches old and new rows by signed message id; onSendFinished applies any parked
 * cursor. The class also locks, deletes, copies media and reschedules timed messages, starting the
 * lock updates on new threads.
 */
package com.android.mms.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.ProgressDialogCompat;
import ixtavex.android.provider.Mms;
import ixtavex.android.provider.Sms;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.android.mms.data.Conversation;
import com.android.mms.data.DraftManager;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.android.mms.transaction.MessagingNotification;
import com.android.mms.transaction.TimedMessageReceiver;
import com.google.android.mms.ContentType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.miui.selterix.R;
import selterix.activation.ActivationPrefs;

import java.util.List;
import java.util.Map;

/**
 * Subclasses supply loadMessages, setContacts and handleAction; canLockMessages and isReadOnly are
 * hooks that default to false and change how the adapter is built, how the batch-delete dialog
 * looks and how changeCursor swaps the cursor.
 */
public abstract class ConversationBase extends MessageEditableActivityBase {
    /**
     * Static, so one dialog is shared by every instance of the activity; onDestroy dismisses it
     * and sets it to null.
     */
    protected static ProgressDialogCompat progressDialog;
    private ContentResolver mContentResolver;
    /**
     * Holds copies of the visible rows while the real list is hidden, so old and new contents can
     * be animated against each other.
     */
    protected PesudoListView animatorListView;
    /**
     * Header holding showAllButton; changeCursor removes it on each cursor change and adds it back
     * only while allMessagesShown is false.
     */
    private View showAllView;
    protected View headerView;
    protected View footerView;
    protected MessageListAdapter messageListAdapter;
    private final SlideshowListener adapterStyleListener = new ListenerAdapter(this);
    /**
     * Read from the new_message_count intent extra; a positive value forces changeCursor into its
     * animating branch, and animateListChange sets it back to 0 once it has been used.
     */
    private int newMessageCount;
    /**
     * Number of oldest messages left out of the query; set by trimMessageList and used by
     * getLoadLimitSuffix and the scroll-offset logic in changeCursor.
     */
    private int hiddenMessageCount;
    /**
     * Zero means no selection. An SMS matches when its id equals this value and an MMS matches
     * when its id equals the negated value. Any touch clears it and turns auto-scroll back on.
     */
    private long selectedMessageId;
    /**
     * Date of the timed message being edited, captured in pickTimedMessageDate and handed to
     * saveTimedMessage with the newly picked time.
     */
    private long timedMessageDate;
    boolean wasSoftKeyboardOn;
    private String highlightText;
    private String bodySubstitution;
    private String listStyle;
    private final Handler messageHandler = new ConversationHandler(this);
    /**
     * Set by onBackPressed so that onStop releases the adapter's cursor instead of only detaching
     * the style listener.
     */
    private boolean backPressed = false;

    protected int scrollPosition;
    protected ConversationQueryHandler3 queryHandler;
    protected MessageListView messageListView;

    boolean paused = false;
    /**
     * True while a list or send animation runs; swapCursor parks cursors while it is true.
     */
    boolean animating;
    boolean cursorLoaded;
    boolean allMessagesShown;
    /**
     * At most one cursor waits here; swapCursor closes any earlier one, and onStop and onDestroy
     * close whatever is left.
     */
    Cursor pendingCursor = null;
    Button showAllButton;
    /**
     * Consumed by markSeenIfFocused, which marks the conversation seen only while the window has
     * focus and then clears this flag.
     */
    boolean needsSeenUpdate;
    protected int titleBarHeight;
    protected int topBarOffset;

    /**
     * Set when the activation check fails, so that onDestroy skips cleanup of fields that were
     * never created.
     */
    private boolean notActivated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without activation, the activity starts the activation-code screen and finishes before
        // any resolver, query handler or conversation is set up.
        if (!ActivationPrefs.isActivated(this)) {
            notActivated = true;
            Intent intent = new Intent("android.intent.action.ACTIVATION_CODE");
            startActivity(intent);
            finish();
        } else {
            mContentResolver = getContentResolver();
            queryHandler = new ConversationQueryHandler3(this, mContentResolver);

            // A missing extra defaults to -1, and any id of zero or less finishes the activity at
            // once.
            long threadId = getIntent().getLongExtra("thread_id", -1);
            Log.v("ConversationBase", "loading thread " + threadId);
            if (threadId <= 0) {
                finish();
            } else {
                loadThread(threadId);
            }
        }
    }

    /**
     * The order matters: applyPreferences needs the adapter built by loadThread, and
     * setupMessageList either loads now or waits for layout when the soft keyboard was showing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        paused = false;

        applyPreferences();
        setupMessageList();
        setContacts(getRecipients());
    }

    @Override
    protected void onRecipientsLoaded(ContactList contactList) {
        super.onRecipientsLoaded(contactList);

        setContacts(contactList);
    }

    /**
     * Marks the activity paused and closes any parked cursor so it cannot be applied after the
     * activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        paused = true;

        if (pendingCursor != null) {
            pendingCursor.close();
            pendingCursor = null;
        }

        // Only a back press releases the adapter's cursor here; otherwise the cursor stays and
        // only the style listener is detached, to be attached again by applyPreferences in
        // onStart.
        if (backPressed && messageListAdapter != null) {
            messageListAdapter.changeCursor(null);
            backPressed = false;
        } else {
            messageListAdapter.setStyleListener(null);
        }

        // The preview cache is told whether the activity is finishing, so it can decide how much
        // to drop.
        PreviewImageCache.getInstance().clear(isFinishing());
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs only when onCreate got past the activation check, since the query handler
        // exists only on that path.
        if (!notActivated) {
            if (pendingCursor != null) {
                pendingCursor.close();
                pendingCursor = null;
            }

            if (messageListAdapter != null) {
                messageListAdapter.changeCursor(null);
            }

            // Cancels each token that may still be queued on queryHandler so that no result
            // arrives after destruction.
            queryHandler.cancelOperation(9700);
            queryHandler.cancelOperation(9702);
            queryHandler.cancelOperation(9703);
            queryHandler.cancelOperation(9701);
            queryHandler.cancelOperation(9527);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    /**
     * A touch drops the current selection and turns list auto-scroll back on. If ScaledTextContext
     * consumes the event, the normal dispatch is skipped and auto-scroll is turned off so the list
     * does not jump while text is being scaled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (selectedMessageId != 0) {
            selectedMessageId = 0;
            messageListView.setAutoScroll(true);
        }

        boolean result = ScaledTextContext.getInstance().dispatchTouchEvent(ev);
        if (!result) {
            result = super.dispatchTouchEvent(ev);
        } else {
            messageListView.setAutoScroll(false);
        }

        return result;
    }

    /**
     * Pushes the new size to the adapter for rows bound later, and to each visible MessageListItem
     * so that rows already on screen change at once.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);

        if (messageListAdapter != null) {
            messageListAdapter.setTextSize(size);
        }

        if (messageListView != null
                && messageListView.getVisibility() == View.VISIBLE) {
            int count = messageListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = messageListView.getChildAt(i);
                if (child != null && child instanceof MessageListItem) {
                    MessageListItem item = (MessageListItem)child;
                    item.setBodyTextSize(size);
                }
            }
        }
    }

    /**
     * A new intent is not merged into this screen; it starts a fresh activity with that intent and
     * this instance finishes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        startActivity(intent);
        finish();
    }

    protected void loadConversation(long threadId) {
        conversation = Conversation.get(this, threadId);
    }

    /**
     * Order matters: the conversation must exist before initAdapter reads its thread id and flags,
     * and the selection, highlight and substitution values from the URI must be read before
     * initAdapter passes them to the adapter.
     */
    protected void loadThread(long threadId) {
        loadConversation(threadId);

        // getMessageDate(null) returns -1, so the retry toast here always uses the generic
        // undelivered text rather than a dated one.
        if (handleRetryRequest(getIntent(), this)) {
            showUndeliveredDialog(getMessageDate(null));
        }

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical
            // URIs; the exception is caught so that such data leaves no selection.
            try {
                String selectIdParam = uri.getQueryParameter("select_id");
                if (selectIdParam != null) {
                    // A non-numeric select_id would throw NumberFormatException here, which this
                    // catch does not handle.
                    selectedMessageId = Long.parseLong(selectIdParam);
                    highlightText = uri.getQueryParameter("highlight_text");
                    bodySubstitution = uri.getQueryParameter("body_substitution");
                    messageListView.setAutoScroll(false);
                }
            } catch (UnsupportedOperationException e) {
            }
        }

        // Both values come only from the launching intent and default to 0 and false.
        newMessageCount = intent.getIntExtra("new_message_count", 0);
        wasSoftKeyboardOn = intent.getBooleanExtra("was_soft_keyboard_on", false);

        initAdapter();
        initialize();

        // A conversation with no recipients shows a toast and finishes; otherwise every recipient
        // is reported and queued as a pending contact.
        ContactList contactList = conversation.getRecipients();
        if (contactList != null && !contactList.isEmpty()) {
            onRecipientsLoaded(contactList);
            for (Contact contact : contactList) {
                addPendingContact(contact);
            }
        } else {
            Toast.makeText(this, R.string.invalid_conversation, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Cancels the failed-delivery notification and returns true only when the intent reports a
     * failed delivery.
     */
    public static boolean handleRetryRequest(Intent intent, Context context) {
        if (MessagingNotification.isFailedToDeliver(intent)) {
            MessagingNotification.cancelNotification(context, 789);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A non-negative date produces a body with the formatted time; any negative value, such as the
     * -1 from getMessageDate, produces the generic SMS body.
     */
    void showUndeliveredDialog(long msgDate) {
        LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.retry_sending_dialog, null);
        String msgStorageDate;
        if (msgDate >= 0) {
            msgStorageDate = getString(R.string.undelivered_msg_dialog_body, MessageUtils.formatTime(this, msgDate));
        } else {
            msgStorageDate = getString(R.string.undelivered_sms_dialog_body);
        }

        ((TextView)layout.findViewById(R.id.body_text_view)).setText(msgStorageDate);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(1);
        toast.show();
    }

    /**
     * Returns the date_full column only when the query yields exactly one row; a null URI, a null
     * cursor or any other row count gives -1. The cursor is closed in every case.
     */
    private long getMessageDate(Uri contentUri) {
        if (contentUri != null) {
            Cursor cursor = SqliteWrapper.query(this, mContentResolver, contentUri,
                            new String[] { "date_full" }, null, null, null);
            if (cursor != null) {
                try {
                    if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
                        return cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return -1;
    }

    /**
     * With the keyboard showing, loading waits for a global-layout callback so the list is
     * measured after the keyboard has resized the window.
     */
    public void setupMessageList() {
        if (wasSoftKeyboardOn) {
            Log.v("ConversationBase", "soft keyboard is popped up, put off querying msg list");
            messageListView.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardLayoutListener(this));
        } else {
            loadMessages();
        }
        updateSendFailedNotification();
        updateSendButtons();
    }

    /**
     * Wires the list, its animator copy and their listeners, then derives bar sizes from
     * drawables.
     */
    @Override
    protected void initViews() {
        super.initViews();

        messageListView = (MessageListView)findViewById(R.id.message_list);
        animatorListView = (PesudoListView)findViewById(R.id.message_list_animator);
        messageListView.setCallback(new ListFragment2(this));
        messageListView.setOnScrollListener(new ConversationScrollListener(this));

        textEditor.setOnClickListener(new ScrollToEndListener(this));

        Drawable actionMode = normerio.miui.util.UiUtils.getDrawable(this, R.attr.v5_edit_mode_top_bar_bg);
        Rect paddings = new Rect();
        actionMode.getPadding(paddings);
        // Example: a top-bar drawable 120 px tall with 8 px of bottom padding gives topBarOffset
        // 112.
        topBarOffset = actionMode.getIntrinsicHeight() - paddings.bottom;

        Drawable topbar = getResources().getDrawable(R.drawable.title_bar_tall_bg);
        titleBarHeight = topbar.getIntrinsicHeight();
        setTopMargin(titleBarHeight);
    }

    /**
     * Runs only once per instance because of the null check; later calls keep the existing adapter
     * and its header and footer views.
     */
    protected void initAdapter() {
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(this, null, messageListView,
                    true, canLockMessages(), isReadOnly(), conversation.getThreadId(),
                    highlightText, bodySubstitution, selectedMessageId, conversation.getConversationFlags());
            messageListAdapter.setMsgListItemHandler(messageHandler);

            headerView = getLayoutInflater().inflate(R.layout.message_list_header, null);
            messageListView.addHeaderView(headerView);
            // Starts at zero height; applyPreferences later shows or hides this padding view
            // according to the list style.
            headerView.findViewById(R.id.list_header_padding).getLayoutParams().height = 0;

            footerView = getLayoutInflater().inflate(R.layout.message_list_footer, null);
            Drawable bottomPanel = normerio.miui.util.UiUtils.getDrawable(this, R.attr.v5_edit_mode_bottom_bar_bg);
            Rect padding = new Rect();
            bottomPanel.getPadding(padding);
            // The footer padding is sized to the bottom-bar drawable minus its top padding, then
            // hidden; a drawable 100 px tall with 6 px of top padding gives 94.
            footerView.findViewById(R.id.list_footer_padding).getLayoutParams().height = bottomPanel.getIntrinsicHeight() - padding.top;
            footerView.findViewById(R.id.list_footer_padding).setVisibility(View.GONE);

            showAllView = getLayoutInflater().inflate(R.layout.message_list_show_all_msg_btn, null);
            showAllButton = (Button)showAllView.findViewById(R.id.show_all_msg_btn);
            showAllButton.setText(R.string.show_all_messages);
            showAllButton.setOnClickListener(new LoadAllClickListener(this));

            // Starts in the show-everything state; trimMessageList may switch it off once the
            // message count is known.
            allMessagesShown = true;
            hiddenMessageCount = 0;

            messageListView.setAdapter(messageListAdapter);
            messageListView.setItemsCanFocus(false);
            messageListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs messageListAdapter and headerView, so it can run only after initAdapter. It also
     * attaches the style listener again after onStop removed it.
     */
    private void applyPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        listStyle = MessageUtils.getListStyle(this, prefs);
        boolean isList = MessageUtils.isStyleOptionEnabled(prefs, listStyle);
        int bubbleColor = MessageUtils.getBubbleColor(prefs, MessageUtils.getDefaultBubbleColor(this));
        messageListAdapter.setStyle(listStyle, isList, bubbleColor);
        messageListAdapter.setStyleListener(adapterStyleListener);

        // The plain list style hides the header padding; every other style sets the bubble
        // selector and shows the padding.
        if (listStyle.equals(MessageListItem$Style.list.toString())) {
            headerView.findViewById(R.id.list_header_padding).setVisibility(View.GONE);
        } else {
            messageListView.setSelector(R.drawable.list_item_bubble_selector);
            headerView.findViewById(R.id.list_header_padding).setVisibility(View.VISIBLE);
        }
    }

    protected boolean canLockMessages() {
        return false;
    }

    protected boolean isReadOnly() {
        return false;
    }

    /**
     * Skipped for threads without a positive id; otherwise the notification update runs on its own
     * named thread.
     */
    private void updateSendFailedNotification() {
        final long threadId = conversation.getThreadId();
        if (threadId > 0) {
            new Thread(new ConversationTaskRunnable(this, threadId),
                    "updateSendFailedNotification").start();
        }
    }

    @Override
    protected ContactList getRecipients() {
        return conversation.getRecipients();
    }

    /**
     * Loads the MMS body and returns true as soon as any part is image, video, audio or
     * application/ogg; a missing body gives false.
     */
    final boolean hasCopyableMedia(long msgId) {
        Uri uri = ContentUris.withAppendedId(Mms.CONTENT_URI, msgId);
        PduBody body = MessageBodyLoader.load(this, uri);
        if (body == null) {
            return false;
        }

        for (int i = 0, numParts = body.getPartsNum(); i < numParts; i++) {
            PduPart part = body.getPart(i);
            // Builds the type string from the part's raw content-type bytes with the platform
            // default charset.
            String contentType = new String(part.getContentType());
            if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
                Log.v("ConversationBase", "[CMA] haveSomethingToCopyToSDCard: part[" + i + "] contentType=" + contentType);
            }

            if (ContentType.isImageType(contentType)
                    || ContentType.isVideoType(contentType)
                    || ContentType.isAudioType(contentType)
                    || contentType.equals("application/ogg")) {
                return true;
            }
        }

        return false;
    }

    /**
     * A group chat always uses the plain title and the group message, whatever the locked flag
     * says.
     */
    private void showDeleteConfirm(final DialogInterface.OnClickListener listener, boolean isLocked, boolean isGroupChat) {
        String title = getString(isLocked ? R.string.confirm_dialog_locked_title : R.string.confirm_dialog_title);
        String message;

        if (isGroupChat) {
            title = getString(R.string.confirm_dialog_title);
            message = getString(R.string.confirm_delete_group_message);
        } else {
            message = getString(isLocked ? R.string.confirm_delete_locked_message : R.string.confirm_delete_message);
        }

        new AlertDialogBuilder(this).setTitle(title).setCancelable(true).setMessage(message)
                .setPositiveButton(R.string.delete, listener).setNegativeButton(R.string.no, null).show();
    }

    /**
     * The locked-message checkbox is shown only when locked messages are selected and this screen
     * cannot lock messages; its current state is copied into the handler before the dialog opens.
     */
    void showBatchDeleteDialog(SelectionHandler selectHandler, int count, boolean isLocked) {
        View deleteDialogView = View.inflate(this, R.layout.delete_thread_dialog_view, null);
        ((TextView)deleteDialogView.findViewById(R.id.message)).setText(getString(R.string.batch_delete_confirm_dialog_message, count));

        CheckBox lockCheckBox = (CheckBox)deleteDialogView.findViewById(R.id.delete_locked);
        View lockLayout = deleteDialogView.findViewById(R.id.delete_locked_layout);
        if (isLocked && !canLockMessages()) {
            selectHandler.setDeleteLockedMessages(lockCheckBox.isChecked());
            lockCheckBox.setOnClickListener(new SelectionToggleListener(this, selectHandler, lockCheckBox));
        } else {
            lockLayout.setVisibility(View.GONE);
        }

        new AlertDialogBuilder(this).setTitle(R.string.confirm_dialog_title).setCancelable(true)
                .setPositiveButton(R.string.delete, selectHandler).setNegativeButton(R.string.no, null)
                .setView(deleteDialogView).show();
    }

    /**
     * Picks the SMS or MMS table from the item type and writes locked as 1 or 0 on a new thread.
     */
    private void lockMessage(MessageItem msgItem, boolean locked) {
        Uri uri;
        if (msgItem.isSms()) {
            uri = Sms.CONTENT_URI;
        } else {
            uri = Mms.CONTENT_URI;
        }

        uri = ContentUris.withAppendedId(uri, msgItem.getMsgId());
        ContentValues values = new ContentValues(1);
        values.put("locked", locked ? 1 : 0);
        new Thread(new UpdateUriRunnable(this, uri, values), "lockMessage").start();
    }

    /**
     * Builds one selection per table, and only from items in the current thread; MMS read reports
     * are skipped. Example: SMS ids 4 and 9 give "_id in (4,9)".
     */
    final void lockMessages(List<MessageItem> list, boolean locked) {
        StringBuilder smsString = new StringBuilder();
        StringBuilder mmsString = new StringBuilder();
        long threadId = conversation.getThreadId();

        for (MessageItem item : list) {
            if (item.isSms()) {
                if (item.getThreadId() == threadId) {
                    // The opening "_id in (" is written only before the first id, so an empty
                    // builder means no matching items.
                    if (smsString.length() == 0) {
                        smsString.append("_id").append(" in (");
                    }
                    smsString.append(item.getMsgId()).append(",");
                }
            } else if (item.isMms() && item.isNotReadReport()
                    && item.getThreadId() == threadId) {
                if (mmsString.length() == 0) {
                    mmsString.append("_id").append(" in (");
                }
                mmsString.append(item.getMsgId()).append(",");
            }
        }

        // Drops the trailing comma before closing: "_id in (4,9," becomes "_id in (4,9)". A table
        // with no items keeps an empty builder.
        if (smsString.length() > 0) {
            smsString.deleteCharAt(smsString.length() - 1).append(")");
        }

        if (mmsString.length() > 0) {
            mmsString.deleteCharAt(mmsString.length() - 1).append(")");
        }

        // Separate ContentValues objects are built for SMS and MMS, each with the same locked
        // value.
        ContentValues values = new ContentValues(1);
        ContentValues mmsValues = new ContentValues(1);
        values.put("locked", locked ? 1 : 0);
        mmsValues.put("locked", locked ? 1 : 0);
        new Thread(new BatchUpdateRunnable(this, smsString, values, mmsString, mmsValues),
                "lockMessage").start();
    }

    /**
     * Copies each media part and returns their names, each preceded by a newline. It returns null
     * when the body is missing or when any single copy fails, even after earlier parts were
     * copied.
     */
    final String getMediaContentText(long msgId) {
        Uri uri = ContentUris.withAppendedId(Mms.CONTENT_URI, msgId);
        PduBody body = MessageBodyLoader.load(this, uri);
        if (body == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, numParts = body.getPartsNum(); i < numParts; i++) {
            PduPart part = body.getPart(i);
            String contentType = new String(part.getContentType());
            if (ContentType.isImageType(contentType) || ContentType.isVideoType(contentType)
                    || ContentType.isAudioType(contentType) || contentType.equals("application/ogg")) {
                // The hex message id is passed to copyPart along with the part.
                String mediaName = MessageUtils.copyPart(this, part, Long.toHexString(msgId));
                if (mediaName == null) {
                    return null;
                }

                stringBuilder.append("\n").append(mediaName);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * An SMS is deleted from the store and its text returned to the editor; any other item is
     * reloaded into the editor as a draft through resendMessage.
     */
    final void deleteMessage(MessageItem msgItem) {
        if (msgItem.isSms()) {
            deleteSms(msgItem);
        } else {
            resendMessage(msgItem);
        }

        if (msgItem.isDownloadable() && messageListAdapter.getCount() <= 1) {
        }

        updateSendButtons();
    }

    /**
     * When this is the last message, the thread id is cleared first, under the conversation's
     * lock, so the conversation is not left pointing at a thread that may disappear.
     */
    private void deleteSms(MessageItem msgItem) {
        synchronized (conversation) {
            if (conversation.getMessageCount() <= 1) {
                conversation.clearThreadId();
            }
        }

        Uri uri = ContentUris.withAppendedId(Sms.CONTENT_URI, msgItem.getMsgId());
        SqliteWrapper.delete(this, mContentResolver, uri, null, null);
        // The deleted message's body replaces the editor text so it can be edited and sent again.
        workingMessage.setText(msgItem.getBody());
    }

    /**
     * Discards the current draft before loading the message's content, then binds attachments and
     * the subject; the subject editor opens only when the loaded draft has a subject.
     */
    private void resendMessage(MessageItem msgItem) {
        workingMessage.discard();
        workingMessage = DraftManager.load(this, msgItem.getMessageUri(), false);
        workingMessage.setConversation(conversation);
        attachmentView.bindAttachment(workingMessage);
        refreshSubject();
        workingMessage.setSubject(msgItem.getSubject(), false);
        if (workingMessage.hasSubject(false)) {
            showSubjectEditor(true);
        }
    }

    /**
     * With useCurCursor false the adapter is given a null cursor instead of its current one.
     */
    final MessageItem findMessageItem(String type, long msgId, boolean useCurCursor) {
        return messageListAdapter.getCachedMessageItem(type, msgId, useCurCursor ? messageListAdapter.getCursor() : null);
    }

    @Override
    public void onUserInteraction() {
        markSeenIfFocused();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        if (focus) {
            markSeenIfFocused();
        }
        super.onWindowFocusChanged(focus);
    }

    /**
     * Called on each user interaction and when focus returns, so a pending seen-update is applied
     * as soon as the user can see the thread.
     */
    void markSeenIfFocused() {
        if (needsSeenUpdate && hasWindowFocus()) {
            conversation.markAsSeen();
            needsSeenUpdate = false;
        }
    }

    /**
     * Sends go through confirmAndSend with the confirmation flag set to true.
     */
    @Override
    public void sendMessage(int notSendType) {
        confirmAndSend(true, notSendType);
    }

    @Override
    protected boolean shouldConfirmExit() {
        return false;
    }

    /**
     * Reloads only when the list is still empty, so a contact change does not requery a list that
     * is already showing.
     */
    @Override
    public void onContactsChanged() {
        super.onContactsChanged();

        if (messageListAdapter.getCount() == 0) {
            loadMessages();
        }
    }

    /**
     * Applies only to threads over 200 messages with no selected message. Example: 250 messages
     * hides the oldest 50 and switches on the show-all header.
     */
    protected void trimMessageList() {
        if (conversation.getMessageCount() > 200 && selectedMessageId == 0L) {
            allMessagesShown = false;
            hiddenMessageCount = conversation.getMessageCount() - 200;
        }
    }

    /**
     * Example: with 50 hidden messages this returns "50,-1"; with everything shown, a selection,
     * or nothing hidden it returns an empty string.
     */
    protected String getLoadLimitSuffix() {
        return (!allMessagesShown && selectedMessageId == 0L && hiddenMessageCount > 0)
                ? hiddenMessageCount + "," + -1 : "";
    }

    /**
     * Only the newest cursor is kept. Any cursor already parked is closed first, so at most one
     * waits in pendingCursor. While a slide or list animation runs, the cursor is held back until
     * onSendFinished applies it.
     */
    final void swapCursor(Cursor cursor) {
        if (pendingCursor != null) {
            pendingCursor.close();
            pendingCursor = null;
        }

        if (animating) {
            pendingCursor = cursor;
        } else {
            changeCursor(cursor);
        }
    }

    /**
     * Applies a cursor to the list. It finds the selected row, sets send-button styles from the
     * last row, keeps the scroll position after a show-all load, picks how to swap the cursor and
     * starts animation when a snapshot is showing.
     */
    final void changeCursor(Cursor newCursor) {
        int selectedPosition = -1;
        // Scans every row; column 0 is compared with "sms" or "mms" and column 1 with the selected
        // id. For example, with selectedMessageId 7 an MMS row matches when its column 1 holds -7.
        if (selectedMessageId != 0L) {
            newCursor.moveToPosition(-1);
            while (newCursor.moveToNext()) {
                String colName = newCursor.getString(0);
                long msgId = newCursor.getLong(1);
                if (("sms".equals(colName) && msgId == selectedMessageId)
                        || ("mms".equals(colName) && msgId == -selectedMessageId)) {
                    selectedPosition = newCursor.getPosition();
                    break;
                }
            }
        }

        // Highlight the send button that matches the slot of the last message
        miui.msim.telephony2.SimManager simInfo = miui.msim.telephony2.SimManagerFactory.getInstance(this);
        // Runs only when hasAllSims is true and the cursor has a last row. Column 36 of that row
        // goes through getSlotForSubId: slot 0 and slot 1 each get their own icon and
        // highlighted-text pairing, and any other slot resets both buttons to the secondary icon
        // and plain text.
        if (simInfo.hasAllSims() && newCursor.moveToLast()) {
            int slot = simInfo.getSlotForSubId(newCursor.getInt(36));
            switch (slot) {
            case 0:
                sendButton2Icon.setImageResource(R.drawable.send_btn_primary);
                sendButton1Text.setTextAppearance(this,
                        R.style.HighlightedSendButton);
                sendButton1Icon.setImageResource(R.drawable.send_btn_secondary);
                sendButton2Text.setTextAppearance(this,
                        R.style.V5_TextAppearance_Button);
                break;
            case 1:
                sendButton2Icon.setImageResource(R.drawable.send_btn_secondary);
                sendButton1Text.setTextAppearance(this,
                        R.style.V5_TextAppearance_Button);
                sendButton1Icon.setImageResource(R.drawable.send_btn_primary);
                sendButton2Text.setTextAppearance(this,
                        R.style.HighlightedSendButton);
                break;
            default:
                sendButton2Icon.setImageResource(R.drawable.send_btn_secondary);
                sendButton1Text.setTextAppearance(this,
                        R.style.V5_TextAppearance_Button);
                sendButton1Icon.setImageResource(R.drawable.send_btn_secondary);
                sendButton2Text.setTextAppearance(this,
                        R.style.V5_TextAppearance_Button);
                break;
            }
        }

        // Both values are taken before the swap. isCursorEmpty is true only when the adapter had
        // no cursor; newMsgCount is the row difference, for example 12 new rows against 10 gives
        // 2.
        boolean isCursorEmpty = messageListAdapter.getCursor() == null;
        int newMsgCount = newCursor.getCount() - messageListAdapter.getCount();
        int scrollOffset = 0;
        boolean useScrollOffset = false;
        // Example: with hiddenMessageCount 50 and 250 rows, the offset is measured with the cursor
        // at row 49, and after the swap the list is placed at position 51, one past the hidden
        // rows, using that offset.
        if (!showAllButton.isClickable() && newCursor.getCount() > hiddenMessageCount) {
            newCursor.moveToPosition(hiddenMessageCount - 1);
            scrollOffset = computeScrollOffset(newCursor);
            useScrollOffset = true;
        }

        // Removing before re-adding keeps at most one show-all header in the list.
        messageListView.removeHeaderView(showAllView);
        if (!allMessagesShown) {
            messageListView.addHeaderView(showAllView);
        }

        // Read-only screens and found selections swap without animation; a selection also jumps to
        // its row, shifted past the header views.
        if (isReadOnly()) {
            messageListAdapter.changeCursor(newCursor);
        } else if (selectedPosition != -1) {
            messageListAdapter.changeCursor(newCursor);
            messageListView.setSelection(messageListView.getHeaderViewsCount() + selectedPosition);
        } else if (newMsgCount <= 0 && !isCursorEmpty && newMessageCount <= 0) {
            messageListAdapter.changeCursor(newCursor);
        } else {
            // A snapshot is copied only if animations are on, no snapshot is already showing and
            // the scroll position is not being restored; otherwise the list simply jumps to the
            // end.
            if (animationsEnabled && animatorListView.getVisibility() != View.VISIBLE && !useScrollOffset) {
                copyItemsToAnimator();
            }

            messageListAdapter.changeCursor(newCursor);
            if (!useScrollOffset) {
                messageListView.scrollToEnd(false);
            }
        }

        if (useScrollOffset) {
            messageListView.setSelectionFromTop(hiddenMessageCount + 1, scrollOffset);
            showAllButton.setClickable(true);
        }

        // An empty result when cursorLoaded is false clears the thread id and finishes the
        // activity.
        if (newCursor.getCount() == 0 && !cursorLoaded) {
            conversation.clearThreadId();
            finish();
        }

        // Any non-empty result sets cursorLoaded to false.
        if (newCursor.getCount() > 0) {
            cursorLoaded = false;
        }

        // The conversation is marked as up to date after each applied cursor; animateListChange
        // runs only if a snapshot is showing.
        textEditor.requestFocus();
        conversation.setNeedsUpdate(false);
        if (animatorListView.getVisibility() == View.VISIBLE) {
            animateListChange();
        }
    }

    /**
     * Requires a working message with an attachment or text.
     */
    @Override
    public boolean canSend() {
        return workingMessage != null && (workingMessage.hasAttachment() || workingMessage.hasText());
    }

    // Animates from the snapshot held in the animator view to the updated list contents
    private void animateListChange() {
        if (!animating) {
            animating = true;
            int width = animatorListView.getWidth();
            int height = animatorListView.getHeight();
            messageListView.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824),
                    View.MeasureSpec.makeMeasureSpec(height, 1073741824));
            messageListView.layout(animatorListView.getLeft(), animatorListView.getTop(),
                    animatorListView.getRight(), animatorListView.getBottom());
            // Maps the signed id of each snapshot row to its child index; MMS ids are negated so
            // that they cannot clash with SMS ids.
            Map<Long, Integer> animatorIndex = Maps.newHashMap();
            Animation anim = null;

            for (int i = 0; i < animatorListView.getChildCount(); i++) {
                View child = animatorListView.getChildAt(i);
                if (child instanceof MessageListItem) {
                    MessageItem item = ((MessageListItem)child).getMessageItem();
                    long msgId = item.isMms() ? -item.getMsgId() : item.getMsgId();
                    animatorIndex.put(msgId, i);
                }
            }

            // Walks the new adapter rows from the first visible position until the rows pass the
            // animator's height, building fresh views and placing them at topMargin.
            int i = messageListView.getFirstVisiblePosition();
            int topMargin = messageListView.getChildAt(0).getTop();
            int itemCount = messageListView.getAdapter().getCount();
            List<View> addedItems = Lists.newArrayList();
            List<View> modifiedItems = Lists.newArrayList();
            List<View> headerItems = Lists.newArrayList();
            boolean isNewMessage = true;

            while (i < (itemCount - messageListView.getFooterViewsCount())
                    && topMargin < animatorListView.getHeight()) {
                messageListView.getAdapter().getItemViewType(i);
                View view = messageListView.getAdapter().getView(i, null, messageListView);
                if (i < messageListView.getHeaderViewsCount()) {
                    topMargin += view.getHeight();
                } else {
                    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.UNSPECIFIED);
                    if (view instanceof MessageListItem) {
                        MessageItem item = ((MessageListItem)view).getMessageItem();
                        long msgId = item.isMms() ? -item.getMsgId() : item.getMsgId();
                        Integer animItemIndex = animatorIndex.get(msgId);
                        // A row missing from the snapshot is added to the animator. Rows seen
                        // before the first matched row count as new; rows after a match count as
                        // header and modified rows.
                        if (animItemIndex == null) {
                            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                    width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, topMargin, 0, 0);
                            animatorListView.addView(view, lp);
                            if (isNewMessage) {
                                addedItems.add(view);
                            } else {
                                headerItems.add(view);
                                modifiedItems.add(view);
                            }
                        } else {
                            // A match clears modifiedItems, so only rows after the last matched
                            // row keep the slide-up effect, and it removes the id so that
                            // leftovers are the rows that vanished. A moved row slides by the
                            // difference in its top margin, for example from 400 to 520 slides by
                            // 120.
                            modifiedItems.clear();
                            animatorIndex.remove(msgId);
                            isNewMessage = false;
                            View animatedChild = animatorListView.getChildAt(animItemIndex);
                            int originalMargin = ((ViewGroup.MarginLayoutParams)animatedChild.getLayoutParams()).topMargin;
                            if (topMargin != originalMargin) {
                                anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, topMargin - originalMargin);
                                anim.setDuration(300L);
                                animatedChild.startAnimation(anim);
                            }
                        }
                    }
                    topMargin += view.getMeasuredHeight();
                }
                i++;
            }

            // If no snapshot row matched, new rows are kept only when newMessageCount is positive;
            // they then fade in as headers, and the last one also slides. Otherwise nothing is
            // animated for them.
            if (isNewMessage) {
                if (newMessageCount > 0 && !addedItems.isEmpty()) {
                    headerItems.addAll(addedItems);
                    modifiedItems.add(addedItems.get(addedItems.size() - 1));
                    addedItems.clear();
                } else {
                    addedItems.clear();
                    headerItems.clear();
                    modifiedItems.clear();
                }
            }

            // Reset so that a later change is not treated as bringing new messages.
            newMessageCount = 0;
            AnimationSet animSet;

            // New rows drop in from 300 px above while fading in; with animations off the duration
            // is 0.
            for (i = 0; i < addedItems.size(); i++) {
                animSet = new AnimationSet(false);
                anim = animSet;
                Animation translateAnim = new TranslateAnimation(0.0F, 0.0F, -300.0F, 0.0F);
                translateAnim.setDuration(animationsEnabled ? 300L : 0L);
                Animation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
                alphaAnim.setDuration(animationsEnabled ? 300L : 0L);
                animSet.addAnimation(translateAnim);
                animSet.addAnimation(alphaAnim);
                View view = addedItems.get(i);
                view.startAnimation(anim);
            }

            // Modified rows rise from 300 px below while fading in.
            for (i = 0; i < modifiedItems.size(); i++) {
                animSet = new AnimationSet(false);
                anim = animSet;
                Animation translateAnim = new TranslateAnimation(0.0F, 0.0F, 300.0F, 0.0F);
                translateAnim.setDuration(animationsEnabled ? 300L : 0L);
                Animation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
                alphaAnim.setDuration(animationsEnabled ? 300L : 0L);
                animSet.addAnimation(translateAnim);
                animSet.addAnimation(alphaAnim);
                View view = modifiedItems.get(i);
                view.startAnimation(anim);
            }

            // Only the leading header rows that are not also in modifiedItems get a plain fade-in.
            for (i = 0; i < headerItems.size() - modifiedItems.size(); i++) {
                anim = new AlphaAnimation(0.0F, 1.0F);
                anim.setDuration(animationsEnabled ? 300L : 0L);
                View view = headerItems.get(i);
                view.startAnimation(anim);
            }

            // Snapshot rows absent from the new list fade out over 300 ms.
            for (int index : animatorIndex.values()) {
                View view = animatorListView.getChildAt(index);
                anim = new AlphaAnimation(1.0F, 0.0F);
                anim.setDuration(300L);
                view.startAnimation(anim);
            }

            // The listener goes only on the last animation created. With no animation at all, the
            // real list is shown again and animating is cleared at once.
            if (anim != null) {
                anim.setAnimationListener(new AnimationEndListener(this));
            } else {
                animatorListView.setVisibility(View.INVISIBLE);
                messageListView.setVisibility(View.VISIBLE);
                animating = false;
            }
        }
    }

    /**
     * Takes a snapshot before the send animation and sets animating so that incoming cursors are
     * parked until onSendFinished.
     */
    @Override
    protected void prepareDisappearAnimation() {
        if (animationsEnabled) {
            animating = true;
            copyItemsToAnimator();
        }
    }

    /**
     * Sums the current top offset (first child top minus list padding), the heights of the header
     * rows, then for the first MessageListItem the type-panel and date heights with margins when
     * the adapter would show them. An empty list gives 0.
     */
    private int computeScrollOffset(Cursor newCursor) {
        int width = animatorListView.getWidth();
        int offset;
        if (messageListView.getChildCount() == 0) {
            offset = 0;
        } else {
            int firstVisiblePosition = messageListView.getFirstVisiblePosition();
            offset = messageListView.getChildAt(0).getTop()
                    - messageListView.getListPaddingTop();
            int itemCount = messageListView.getAdapter().getCount();

            while (firstVisiblePosition < itemCount - messageListView.getFooterViewsCount()) {
                messageListView.getAdapter().getItemViewType(firstVisiblePosition);
                View view = messageListView.getAdapter().getView(firstVisiblePosition, null,
                        messageListView);
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
                if (firstVisiblePosition < messageListView.getHeaderViewsCount()) {
                    offset += view.getMeasuredHeight();
                } else {
                    if (view instanceof MessageListItem) {
                        MessageListItem item = (MessageListItem) view;
                        // The hide checks use position 0 of the new cursor.
                        if (!messageListAdapter.shouldHideMxType(newCursor, 0)) {
                            View typePanel = item.getMxTypePanel();
                            if (typePanel != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)typePanel.getLayoutParams();
                                offset += typePanel.getMeasuredHeight() + layoutParams.topMargin
                                        + layoutParams.bottomMargin;
                            }
                        }

                        if (!messageListAdapter.shouldHideDate(newCursor, 0)) {
                            View dateView = item.getDateView();
                            if (dateView != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)dateView.getLayoutParams();
                                // Returns as soon as the first message row has been counted; the
                                // date view's height and margins are the last part added.
                                return offset + (dateView.getMeasuredHeight() + layoutParams.topMargin
                                        + layoutParams.bottomMargin);
                            }
                        }
                        return offset;
                    }

                    offset += view.getMeasuredHeight();
                }
                firstVisiblePosition++;
            }
        }

        return offset;
    }

    /**
     * Rebuilds the snapshot: clears the animator, then adds views for the visible non-header rows
     * at their current tops, stopping after the animator plus bottom-panel height. The swap of
     * visibility happens only if the list had children.
     */
    private void copyItemsToAnimator() {
        int width = animatorListView.getWidth();
        clearAnimatorList();
        if (messageListView.getChildCount() != 0) {
            int firstVisiblePosition = messageListView.getFirstVisiblePosition();
            int topMargin = messageListView.getChildAt(0).getTop();
            int itemCount = messageListView.getAdapter().getCount();

            while (firstVisiblePosition < itemCount - messageListView.getFooterViewsCount()
                    && topMargin < animatorListView.getHeight() + bottomPanel.getHeight()) {
                messageListView.getAdapter().getItemViewType(firstVisiblePosition);
                View view = messageListView.getAdapter().getView(firstVisiblePosition, null,
                        messageListView);
                if (firstVisiblePosition < messageListView.getHeaderViewsCount()) {
                    topMargin += view.getHeight();
                } else {
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, topMargin, 0, 0);
                    animatorListView.addView(view, lp);
                    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.UNSPECIFIED);
                    topMargin += view.getMeasuredHeight();
                }
                firstVisiblePosition++;
            }

            animatorListView.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.GONE);
        }
    }

    /**
     * Unbinds each MessageListItem before removal, then removes all views and clears any
     * disappearing children.
     */
    final void clearAnimatorList() {
        int animatorChildCount = animatorListView.getChildCount();
        for (int i = 0; i < animatorChildCount; i++) {
            View child = animatorListView.getChildAt(i);
            if (child instanceof MessageListItem) {
                MessageListItem item = (MessageListItem) child;
                item.unbind();
            }
        }

        animatorListView.removeAllViews();
        animatorListView.clearDisappearingChildren();
    }

    /**
     * prepareDisappearAnimation sets animating only when animations are enabled, so this clears it under the
     * same condition before applying any parked cursor.
     */
    @Override
    protected void onSendFinished() {
        if (animationsEnabled) {
            animating = false;
            if (pendingCursor != null) {
                changeCursor(pendingCursor);
                pendingCursor = null;
            }
        }
    }

    /**
     * Updates the stored timed message from its old date to the new time, then reschedules
     * TimedMessageReceiver.
     */
    private void saveTimedMessage(long timeInMillis) {
        MessageUtils.updateTimedMessage(this, conversation.getThreadId(), timedMessageDate, timeInMillis);
        TimedMessageReceiver.scheduleNext(this);
    }

    /**
     * Request code 5 is the date picker started by pickTimedMessageDate; the indicator becomes
     * clickable again whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 5) {
            awaitingResult = false;
            timedMessageIndicator.setClickable(true);
            if (resultCode == RESULT_OK) {
                long pickedTime = intent.getLongExtra(DateTimePickerActivity.timeExtra, -1L);
                // -1 means the picker returned no time, so nothing is saved.
                if (pickedTime != -1L) {
                    saveTimedMessage(pickedTime);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Only items with an extra id can be rescheduled. The indicator is disabled until
     * onActivityResult, which stops a second picker from being opened.
     */
    protected void pickTimedMessageDate(MessageItem msgItem) {
        if (msgItem.hasExtraId()) {
            timedMessageIndicator.setClickable(false);
            timedMessageDate = msgItem.getDate();
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType(DateTimePickerActivity.CONTENT_TYPE);
            intent.putExtra(DateTimePickerActivity.timeExtra, timedMessageDate);
            intent.putExtra(DateTimePickerActivity.titleExtra, getString(R.string.title_timed_message_dialog));
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Subclasses start the query; its results are expected to reach swapCursor.
     */
    protected abstract void loadMessages();

    /**
     * Called from onStart with the current recipients and again when recipients load.
     */
    protected abstract void setContacts(ContactList contactList);

    protected abstract void handleAction(int action);
}
