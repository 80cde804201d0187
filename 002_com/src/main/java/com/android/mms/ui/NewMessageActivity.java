/*
 * Runs the screen for writing a new message, where the user builds a recipient list before
 * sending. Recipients live in the parallel lists `recipients` and `recipientTexts`, where the same
 * index means the same recipient. They are mirrored by chip TextViews inserted into
 * `recipientRows` before its last child, and refreshRecipientState pushes them to workingMessage.
 * Text still typed in `recipientsEditor` counts as one more pending address in getAllAddresses and
 * getRecipientCount, and commitTypedRecipient turns it into a real chip before saving, sending or
 * picking contacts. computeRecipientRows sizes the recipient area to at most three rows and
 * switches between the suggestion list and the bottom panel. Contacts returned by the picker
 * replace the whole list and are loaded on a background thread.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import ixtavex.android.widget.EditText;

import com.android.mms.MmsConfig;
import com.android.mms.MmsLog;
import com.android.mms.data.Contact;
import com.android.mms.data.Conversation;
import com.android.mms.data.ContactList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.miui.selterix.R;
import com.xiaomi.mms.cache.ContactLookup;
import com.xiaomi.mms.cache.MxIdCacheItem;
import com.xiaomi.mms.transaction.PushSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miui.widget.GuidePopupWindow;

public class NewMessageActivity extends MessageEditableActivityBase {
    private static float DIM_ALPHA = 0.5f;
    /**
     * Parallel to recipientTexts: every add, remove and clear changes both lists together, so
     * index i in each refers to the same recipient and the same chip in recipientRows.
     */
    ContactList recipients = new ContactList();
    /**
     * Holds the text each recipient was added with (typed text or the contact's number), used as
     * the display text for unnamed contacts and written into each contact by applyRecipientNames.
     */
    ArrayList<String> recipientTexts = Lists.newArrayList();
    ContactList recentContacts = new ContactList();
    /**
     * Picker URIs remembered per contact; pickContacts sends them back to the picker to preselect
     * entries, and they are dropped when their contact is removed or the list is cleared.
     */
    HashMap<Contact, List<Uri>> phoneUrisByContact = Maps.newHashMap();

    private Handler mHandler = new Handler();

    ixtavex.android.app.b progressDialog;
    /**
     * Written on the UI thread by onStop and handlePickedContacts; volatile makes each write
     * visible to other threads that read it without locking.
     */
    volatile boolean stopped;
    /**
     * Taken from the "private_recipient" intent extra; when true, loadDraft skips restoring a
     * draft.
     */
    private boolean privateRecipient;

    EditText recipientsEditor;
    private final View.OnKeyListener keyListener = new RecipientDeleteKeyListener(this);
    private final TextWatcher textWatcher = new RecipientTextWatcher(this);

    LinearLayout recipientsViewerLinear;
    TextView recipientsViewerHead;
    TextView recipientsViewer;
    private TextView recipientsViewerCount;

    View addRecipientButton;
    View confirmRecipientButton;

    private TextView recipientCount;
    RowLayout recipientRows;
    ScrollView recipientRowsScroller;
    private int rowPadding;
    /**
     * Intrinsic heights of the one, two and three row title backgrounds, read in onCreate and used
     * by computeRecipientRows as the top margin for the matching row count.
     */
    private int oneRowHeight;
    private int twoRowHeight;
    private int threeRowHeight;

    ListView suggestionList;
    RecipientSuggestionAdapter suggestionAdapter;

    /**
     * Tracks whether recent contacts are enabled and loaded, so updateRecentContacts acts only
     * when the preference flips.
     */
    private boolean showingRecent;
    private View recentContactList;
    StaticGridView recentContactGrid;
    /**
     * layoutRecentGrid lays out the grid only while this is false and then sets it, so the layout
     * happens once.
     */
    boolean recentLaidOut;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus with no recipients, the add-recipient guide is
        // requested; showAddRecipientGuide itself shows it only once.
        if (hasFocus) {
            if (conversation.getRecipients().isEmpty()) {
                showAddRecipientGuide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The conversation comes from the first source present: a "thread_id" extra (-1 means
        // absent), then the intent data URI, then a non-empty "address" extra, else a new empty
        // conversation.
        Intent intent = getIntent();
        long threadId = intent.getLongExtra("thread_id", -1);
        privateRecipient = intent.getBooleanExtra("private_recipient", false);
        if (threadId != -1) {
            MmsLog.verbose(
                            "Creating a conversation by threadId %d",
                            threadId);
            conversation = Conversation.getOrCreateById(this, threadId);
        } else {
            Uri data = intent.getData();
            if (data != null) {
                MmsLog.verbose(
                                "Creating a conversation by uri");
                conversation = Conversation.getOrCreateFromUri(this, data);
            } else {
                String addressExtra = intent.getStringExtra("address");
                if (!TextUtils.isEmpty(addressExtra)) {
                    ContactList contacts = 
                    		ContactList.getByNumbers(addressExtra, true);
                    MmsLog.verbose(
                                    "Creating a conversation by address extra %s",
                                    contacts);
                    conversation = Conversation.getOrCreateFromContacts(this,
                                    contacts);
                } else {
                    MmsLog.verbose(
                                    "Creating an empty conversation");
                    conversation = Conversation.getOrCreateEmpty(this);
                }
            }
        }

        initRecipientEditor();
        initialize();

        // This local shadows the field: each recipient already in the conversation becomes a chip
        // with its number as the typed text, which also fills the field lists, and the result is
        // then pushed to workingMessage.
        ContactList recipients = conversation.getRecipients();
        for (Contact c : recipients) {
            addRecipientView(c, c.getNumber());
        }
        refreshRecipientState();
        updateSendButtons();
        updateRecipientSummary();

        if (recipients.size() > 0) {
            recipientsViewerHead.setVisibility(View.GONE);
        } else {
            recipientsViewerHead.setVisibility(View.VISIBLE);
        }

        Resources res = getResources();
        // Row heights are cached once here; computeRecipientRows reads them on every size change.
        rowPadding = res.getDimensionPixelSize(R.dimen.recipient_row_padding);
        Drawable d = res.getDrawable(R.drawable.title_bar_bg_one_row);
        oneRowHeight = d.getIntrinsicHeight();
        d = res.getDrawable(R.drawable.title_bar_bg_two_row);
        twoRowHeight = d.getIntrinsicHeight();
        d = res.getDrawable(R.drawable.title_bar_bg_three_row);
        threeRowHeight = d.getIntrinsicHeight();

        // The recipients editor takes focus first; with existing recipients focus moves on to the
        // message text, otherwise focus is asked for again after 100 ms.
        recipientsEditor.requestFocus();
        if (!recipients.isEmpty()) {
            textEditor.requestFocus();
        } else {
            focusEditorDelayed();
        }

    }

    public void focusEditorDelayed() {
        // Posts RecipientEditorFocusRunnable on mHandler with a 100 ms delay rather than running
        // it now.
        mHandler.postDelayed(new RecipientEditorFocusRunnable(this), 100);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restart the activity with the new intent, without animations.
        getWindow().setWindowAnimations(0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void loadDraft() {
        // Draft restore is skipped for launches that set "private_recipient".
        if (!privateRecipient)
            super.loadDraft();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checked on every start, so a change to the recent-contacts preference takes effect
        // when the user returns; presence updates are paired with onStop.
        updateRecentContacts();
        Contact.startPresenceUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Contact.stopPresenceUpdates();
        // Marks the activity stopped and dismisses any progress dialog from handlePickedContacts,
        // then drops the reference so it is not reused after the stop.
        stopped = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
    
    @Override
    protected void requestStatusRefresh(){
        super.requestStatusRefresh();
        // Passing false schedules the hide task with no delay.
        scheduleHideSuggestions(false);
    }

    final void showAddRecipientGuide() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The preference defaults to true, so the guide appears until it has been shown once.
        boolean showAddRecipientGuide = prefs.getBoolean("guide_add_recipients",
                true);
        if (showAddRecipientGuide) {
            GuidePopupWindow guidePopupWindow = new GuidePopupWindow(this);
            guidePopupWindow.setGuideText(R.string.guild_add_recipients);
            guidePopupWindow.setOutsideTouchable(true);
            guidePopupWindow.enableOutSideWindowTouchDismiss(false);
            guidePopupWindow
                    .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            // The flag is cleared only when the popup is really shown, so a guide skipped while
            // finishing is offered again next time; commit writes it synchronously.
            if (!isFinishing()) {
                guidePopupWindow.show(addRecipientButton, 0, 0, true);

                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("guide_add_recipients", false);
                edit.commit();
            }
        }
    }

    @Override
    protected void onKeyboardVisibilityChanged(boolean isOpen) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The attachment guide is shown once, only when the keyboard opens while the message text
        // editor has focus.
        boolean showAddAttachementsGuide = isOpen && textEditor.hasFocus()
                && prefs.getBoolean("guide_add_attachments", true);
        if (showAddAttachementsGuide) {
            GuidePopupWindow guidePopupWindow = new GuidePopupWindow(this);
            guidePopupWindow.setGuideText(R.string.guild_add_attachments);
            guidePopupWindow.setArrowMode(1);
            guidePopupWindow.setOutsideTouchable(true);
            guidePopupWindow.enableOutSideWindowTouchDismiss(false);
            guidePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            guidePopupWindow.show(attachmentToggleButton, 0, 0, true);

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("guide_add_attachments", false);
            edit.commit();
        }
    }

    @Override
    protected void onRecipientsLoaded(ContactList list) {
        // Once recipient data is loaded, the summary line and the chip texts are refreshed from
        // the updated contacts.
        super.onRecipientsLoaded(list);
        updateRecipientSummary();
        updateRecipientRowNames();
    }

    @Override
    protected void onMxAddressReady(String address) {
        super.onMxAddressReady(address);
        // runOnUiThread runs the update at once on the UI thread, or posts it from any other
        // thread.
        runOnUiThread(new ActivityNameRunnable(NewMessageActivity.this,
                address));
    }

    @Override
    protected ContactList getRecipients() {
        // Returns the activity's own list rather than a copy; text still typed in the editor is
        // not part of it.
        return recipients;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both buttons route to onClick, which tells them apart by view id.
        addRecipientButton = findViewById(R.id.add_recipient);
        addRecipientButton.setOnClickListener(this);

        confirmRecipientButton = findViewById(R.id.confirm_recipient);
        confirmRecipientButton.setOnClickListener(this);

        recipientRowsScroller = (ScrollView) findViewById(R.id.recipient_rows_scroller);
        recipientRows = (RowLayout) findViewById(R.id.recipient_rows);

        recipientsViewerLinear = (LinearLayout) findViewById(R.id.recipients_viewer_linear);
        recipientsViewerLinear.setOnClickListener(new ComposeExpandListener(this));

        recipientCount = (TextView) findViewById(R.id.recipient_count);
        recipientsViewerHead = (TextView) findViewById(R.id.recipients_viewer_head);
        recipientsViewer = (TextView) findViewById(R.id.recipients_viewer);
        recipientsViewerCount = (TextView) findViewById(R.id.recipients_viewer_count);

        suggestionList = (ListView) findViewById(R.id.suggestion_list);
        suggestionAdapter = new RecipientSuggestionAdapter(this);

        // The observer is registered before the adapter is set on the list, so it sees every data
        // change from the start.
        suggestionAdapter.registerDataSetObserver(new EmptyStateObserver(this));
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new SuggestionClickListener(
                this));
        suggestionList.setOnScrollListener(new ScrollStateListener(this));

        recentContactList = findViewById(R.id.recent_contact_list);
        recentContactGrid = (StaticGridView) findViewById(R.id.recent_contact_grid);
    }

    void updateRecentContacts() {
        // The preference defaults to true; only a change of state does anything, so repeated
        // onStart calls do not reload an already shown list.
        boolean showRecentContacts = PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean(
                        "pref_key_show_recent_contacts",
                        true);
        if (!showRecentContacts) {
            if (showingRecent) {
                showingRecent = false;
                recentContacts.clear();
                recentContactGrid.removeAllViews();
            }
        } else if (!showingRecent) {
            showingRecent = true;
            // The grid is emptied before RecentContactsLoader runs asynchronously to fill it
            // again.
            recentContacts.clear();
            recentContactGrid.removeAllViews();
            new RecentContactsLoader(this).execute();
        }
    }
    
    @Override
    protected void saveDraft(boolean backPressedOrOptionSaveMessagePressedOrNotify) {
        // Typed text is committed first and every contact gets its typed text as display number,
        // so the draft stores exactly what the user entered.
        commitTypedRecipient();
        applyRecipientNames();
        super.saveDraft(backPressedOrOptionSaveMessagePressedOrNotify);
    }

    private void applyRecipientNames() {
        // Relies on recipients and recipientTexts having the same size; they are only changed
        // together.
        for (int i = 0; i < recipients.size(); i++) {
            Contact c = recipients.get(i);
            c.setDisplayNumber(recipientTexts.get(i));
        }
    }

    @Override
    protected void finishEditing() {
        super.finishEditing();
        // A custom exit transition is applied only when both animation extras are present; -1
        // marks a missing extra.
        int enterAnimation = getIntent().getIntExtra("exit_animation_in", -1);
        int exitAnimation = getIntent().getIntExtra("exit_animation_out", -1);
        if (enterAnimation != -1 && exitAnimation != -1) {
            overridePendingTransition(enterAnimation, exitAnimation);
        }
    }
    
    @Override
    public void pickNickname(boolean allowChooseSingleContact){
    	// Commits pending typed text so it becomes a recipient before the base class acts on the
    	// list.
    	commitTypedRecipient();
    	super.pickNickname(allowChooseSingleContact);
    }

    protected int getRecipientCount() {
        // Typed text counts as one extra recipient: two chips plus "555" in the editor give 3.
        return hasTypedText() ? recipients.size() + 1 : recipients.size();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.new_message_activity;
    }

    private void initRecipientEditor() {
        recipientsEditor = (EditText) findViewById(R.id.recipients_editor);
        recipientsEditor.addTextChangedListener(textWatcher);
        recipientsEditor.setOnKeyListener(keyListener);
        // Focus changes on the editor drive the recent-contacts panel through
        // RecentContactsFocusListener.
        recipientsEditor.setOnFocusChangeListener(new RecentContactsFocusListener(this));
    }

    private String getDisplayName(int i) {
        Contact e = recipients.get(i);
        // Prefers the contact's name and falls back to the text the recipient was added with at
        // the same index.
        return e.isNamed() ? e.getName() : recipientTexts.get(i);
    }

    final void updateRecipientSummary() {
        int count = recipients.size();
        // With no recipients the hint head is shown and both texts emptied; the count view's
        // visibility is left as it was.
        if (count == 0) {
            recipientsViewerHead.setVisibility(View.VISIBLE);
            recipientsViewer.setText("");
            recipientsViewerCount.setText("");
        } else {
            // Joins display names with ", ", e.g. "Ann, 555, Bob"; the to_count text with 3 is
            // shown only for more than one recipient.
            StringBuilder summary = new StringBuilder(getDisplayName(0));
            for (int i = 1; i < recipients.size(); i++) {
                summary.append(", ");
                summary.append(getDisplayName(i));
            }
            recipientsViewerHead.setVisibility(View.GONE);
            recipientsViewer.setText(summary);
            if (count > 1) {
                recipientsViewerCount.setVisibility(View.VISIBLE);
                recipientsViewerCount.setText(getResources().getString(
                        R.string.to_count, count));
            } else {
                recipientsViewerCount.setVisibility(View.GONE);
            }
        }
    }

    private void updateRecipientRowNames() {
        // The last child of recipientRows is not a chip (chips are inserted before it), so it is
        // skipped and child i matches recipients[i].
        for (int i = 0; i < recipientRows.getChildCount() - 1; i++) {
            TextView me = (TextView) recipientRows.getChildAt(i);
            me.setText(recipients.get(i).getName());
        }
    }

    final void animateRecentContacts(boolean appear) {
        // For a non-empty list the panel height is two rows once there is more than one full row,
        // else one. In portrait with 3 columns: 3 contacts give 3/3 = 1 with no remainder, so one
        // row; 4 give quotient 1 with remainder 1, so two rows; 7 give 2, still two rows.
        if (recentContacts.size() != 0) {
            int height = 0;
            if (recentContacts.size() / getRecentColumnCount() > 1
                    || (recentContacts.size() / getRecentColumnCount() == 1 && recentContacts
                            .size() % getRecentColumnCount() > 0)) {
                height = getRecentRowHeight() * 2;
            } else {
                height = getRecentRowHeight();
            }
            ViewGroup.LayoutParams params = recentContactList.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            recentContactList.setLayoutParams(params);
        }
        // The animation plays only on a real visibility change and only when animations are
        // enabled; calling with the current state does nothing.
        if (recentContactList.getVisibility() == View.GONE && appear) {
            if (animationsEnabled) {
                Animation appearAnim = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.appear);
                recentContactList.startAnimation(appearAnim);
            }
            recentContactList.setVisibility(View.VISIBLE);
        } else if (recentContactList.getVisibility() == View.VISIBLE && !appear) {
            if (animationsEnabled) {
                Animation appearAnim = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.disappear);
                recentContactList.startAnimation(appearAnim);
            }
            recentContactList.setVisibility(View.GONE);
        }
    }

    private void updateRecentVisibility(boolean orientationPortraitInActivity) {
        // The grid is visible only when the argument is true, there are recent contacts, and the
        // recipients editor has focus; computeRecipientRows passes false while suggestions are
        // shown.
        if (!orientationPortraitInActivity
                || recentContacts.size() <= 0
                || !recipientsEditor.hasFocus()) {
            recentContactList.setVisibility(View.GONE);
        } else {
            recentContactList.setVisibility(View.VISIBLE);
        }
    }

    protected void updateRecipientBackground(String number) {
        // Chips carry their contact key as tag; the first chip whose tag equals number gets the
        // highlighted or plain background and the scan stops. number must not be null.
        int count = recipientRows.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = recipientRows.getChildAt(i);
            if (view instanceof TextView) {
                Object o = view.getTag();
                if (number.equals(o)) {
                    if (isMmsAddress(number)) {
                        view.setBackgroundResource(R.drawable.mi_recipient_view_bg);
                    } else {
                        view.setBackgroundResource(R.drawable.recipient_view_bg);
                    }
                    break;
                }
            }
        }
    }

    final void scheduleHideSuggestions(boolean backgroundOnly) {
        // Removing the pending task first keeps at most one hide queued; backgroundOnly delays it
        // 2000 ms, otherwise it runs on the next handler turn.
        mHandler.removeCallbacks(hideSuggestionsTask);
        mHandler.postDelayed(hideSuggestionsTask, backgroundOnly ? 2000 : 0);
    }

    /**
     * Created with the activity and reused, so removeCallbacks in scheduleHideSuggestions can find
     * the queued instance.
     */
    protected Runnable hideSuggestionsTask = new HideRecipientsRunnable2(this);

    final void updateRecipientRowColors(){
        // Each tagged chip is highlighted only when the push session reports a connected index (>=
        // 0) and the cached entry for its key has the first capability; every other tagged chip
        // gets the plain background.
        int count = recipientRows.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = recipientRows.getChildAt(i);
            if (view instanceof TextView) {
                Object o = view.getTag();
                if (o != null) {
                    int index = PushSession.getInstance(this).findConnectedIndex();
                    if (index >= 0) {
                        final Context context = this;
                        MxIdCacheItem item = ContactLookup.findMxIdCacheItem(
                                context, (String) o);
                        if (item != null && item.hasFirstCapability()) {
                            view.setBackgroundResource(R.drawable.mi_recipient_view_bg);
                        } else {
                            view.setBackgroundResource(R.drawable.recipient_view_bg);
                        }
                    } else {
                        view.setBackgroundResource(R.drawable.recipient_view_bg);
                    }
                }
            }
        }
    }

    private int getRecentRowHeight() {
        // Landscape uses the recent_contact_height_1_rows dimension and portrait uses
        // recent_contact_height_2_rows.
        return landscape ? getResources().getDimensionPixelSize(
                R.dimen.recent_contact_height_1_rows) : getResources()
                .getDimensionPixelSize(R.dimen.recent_contact_height_2_rows);
    }

    private int getRecentColumnCount() {
        return landscape ? 6 : 3;
    }

    private void layoutRecentGrid(int widthSpec) {
        if (!recentLaidOut) {
            // Width is split evenly and rows are found by rounding up: 1080 px in portrait gives
            // 360 px columns, and 7 contacts give (7 + 2) / 3 = 3 rows.
            int width = View.MeasureSpec.getSize(widthSpec);
            int columnCount = getRecentColumnCount();
            int rowHeight = getRecentRowHeight();
            int columnWidth = width / columnCount;
            int rowCount = (recentContacts.size() + columnCount - 1)
                    / columnCount;
            recentContactGrid.set(rowCount, columnCount, columnWidth,
                    rowHeight);

            int childCount = recentContactGrid.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = recentContactGrid.getChildAt(i);
                View dividerRight = v
                        .findViewById(R.id.recent_contact_divider_right);
                // The last cell of each row hides its right divider; with 3 columns that is
                // indices 2, 5, 8.
                if (i % columnCount == columnCount - 1) {
                    dividerRight.setVisibility(View.GONE);
                } else {
                    dividerRight.setVisibility(View.VISIBLE);
                }
                // Bottom dividers are turned on for first-row cells only when the children fill
                // more than one row; this code never turns them off.
                if (i < columnCount && childCount > columnCount) {
                    View dividerBottom = v
                            .findViewById(R.id.recent_contact_divider_bottom);
                    dividerBottom.setVisibility(View.VISIBLE);
                }
            }

            recentLaidOut = true;
        }
    }

    @Override
    public void onSizeChanged(SizeAwareLinearLayout view, int widthSpec, int heightSpec) {
        // The grid and recipient count are updated before the base class handles the new size.
        layoutRecentGrid(widthSpec);
        updateRecipientCount();
        super.onSizeChanged(view, widthSpec, heightSpec);
    }

    final void updateRecipientCount() {
        // computeRecipientRows also applies the layout (suggestions, scroller height, background,
        // top margin), so calling it here refreshes those too.
        final int rows = computeRecipientRows();
        if (isVisible(recipientRowsScroller)) {
            recipientCount
                    .setText(getBaseContext()
                            .getString(
                                    R.string.recipient_editor_count_format,
                                    getRecipientCount()));
            // Rows are capped at 3, so the count label appears only when the scroller is visible
            // and three rows are in use.
            if (rows <= 2) {
                recipientCount.setVisibility(View.GONE);
            } else {
                recipientCount.setVisibility(View.VISIBLE);
            }
        } else {
            recipientCount.setVisibility(View.GONE);
        }
    }

    final int computeRecipientRows() {
        int rows = 1;
        int rowCount = recipientRows.getRowCount();
        // Suggestions replace the bottom panel only when the adapter has items and text is typed;
        // the rows are then forced to one so the list has room.
        if (suggestionAdapter.getCount() > 0
                && recipientsEditor.getText().length() > 0) {
            suggestionList.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
            updateRecentVisibility(false);
            rowCount = 1;
        } else {
            suggestionList.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
            updateRecentVisibility(true);
        }
        if (recipientRowsScroller.getVisibility() == View.VISIBLE) {
            // The height covers at most three rows plus padding between them, e.g. 3 rows, a 60 px
            // editor and 8 px padding give 3*60 + 2*8 = 196. The layout is changed and scrolled
            // toward the end only when that height differs.
            rows = Math.min(rowCount, 3);
            int recipientRowsHeight = rows * recipientsEditor.getHeight()
                    + (rows - 1) * rowPadding;
            if (recipientRowsScroller.getLayoutParams().height != recipientRowsHeight) {
                recipientRowsScroller.getLayoutParams().height = recipientRowsHeight;
                recipientRowsScroller.smoothScrollTo(0, recipientRowsHeight);
                recipientRowsScroller.requestLayout();
            }
        }

        // If the scroller is hidden, rows stays 1. A row count of 0 matches no case, so the
        // background is left as it was and the one-row height is used.
        int topPanelHeight = oneRowHeight;

        switch (rows) {
            case 1:
                contactPanel
                        .setBackgroundResource(R.drawable.title_bar_bg_one_row);
                topPanelHeight = oneRowHeight;
                break;
            case 2:
                contactPanel
                        .setBackgroundResource(R.drawable.title_bar_bg_two_row);
                topPanelHeight = twoRowHeight;
                break;
            case 3:
                contactPanel
                        .setBackgroundResource(R.drawable.title_bar_bg_three_row);
                topPanelHeight = threeRowHeight;
                break;
        }
        setTopMargin(topPanelHeight);
        return rows;
    }

    private void addRecipientIfAbsent(Contact c, String typed) {
        // Duplicates are ignored through indexOf on the contact; send buttons are refreshed only
        // when the first recipient arrives, since the sendable state depends on going from zero to
        // one.
        if (recipients.indexOf(c) == -1) {
            boolean fromEmpty = recipients.isEmpty();
            addRecipientView(c, typed);
            refreshRecipientState();
            recipientsViewerHead.setVisibility(View.GONE);
            if (fromEmpty) {
                updateSendButtons();
            }
        }
    }

    final void addRecipientView(Contact c, String typed) {
        // Repeats the duplicate check because onCreate calls this directly.
        if (recipients.indexOf(c) == -1) {
            recipientTexts.add(typed);
            recipients.add(c);
            TextView v = (TextView) getLayoutInflater().inflate(
                    R.layout.recipient_view, null, false);
            if (c.isNamed()) {
                v.setText(c.getName());
            } else {
                v.setText(typed);
            }
            String key = c.getKey();
            if (isMmsAddress(key)) {
                v.setBackgroundResource(R.drawable.mi_recipient_view_bg);
            }
            v.setTag(key);
            v.setOnClickListener(new RecipientRemoveClickListener(this, c,
                    typed));
            v.setOnLongClickListener(new RecipientLongClickListener(this, typed,
                    c));
            // Inserted just before the last child, so the trailing child stays at the end of the
            // rows.
            recipientRows.addView(v, recipientRows.getChildCount() - 1,
                    new ListLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            notifyRecipientsChanged();
            // The matching recent contact is greyed out while it is a recipient, and
            // removeRecipientAt enables it again.
            setRecentContactEnabled(c, false);
            addPendingContact(c);
        }
    }

    final void notifyRecipientsChanged() {
        // Posted rather than run at once, so NewMessageRunnable runs after the current change has
        // finished. mHandler was created with the activity, so it runs on that thread's looper.
        mHandler.post(new NewMessageRunnable(this));
    }

    final void setRecentContactEnabled(Contact c, boolean enable) {
        int count = recentContactGrid.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = recentContactGrid.getChildAt(i);
            // Assumes grid child i shows recentContacts[i]; matching uses reference equality, so
            // only the same Contact instance is affected, and the scan stops at the first match.
            Contact recent = recentContacts.get(i);
            if (c == recent) {
                View name = view.findViewById(R.id.recent_contact_name);
                name.setEnabled(enable);
                break;
            }
        }
    }

    private boolean isMmsAddress(String address) {
        // Uses only the cached entry, so an address not in the cache is never treated as one; mx
        // mode checks the second capability and otherwise the first.
        MxIdCacheItem item = ContactLookup.getCachedMxIdItem(address);
        boolean mxMode = workingMessage.isMxMode();
        return (item != null && (mxMode ? item.hasSecondCapability() : item
                .hasFirstCapability()));
    }

    final void refreshRecipientState() {
        // Pushes every address, including typed text, plus whether any address is an email.
        workingMessage.setRecipients(getAllAddresses());
        workingMessage.setRecipientFlags(containsEmail(), true);
    }

    final void addRecipient(Contact c) {
        addRecipientIfAbsent(c, c.getNumber());
    }

    final void addRecipientAddress(String address) {
        // The raw typed string is kept as the recipient's text, so an unnamed contact shows
        // exactly what was entered.
        addRecipientIfAbsent(Contact.fromNumber(address).refresh(true, true), address);
    }

    final void removeRecipientAt(int index) {
        // One index addresses recipients, recipientTexts and the chip child. The lists shrink
        // before refreshRecipientState so workingMessage sees the reduced list.
        Contact contact = recipients.remove(index);
        if (contact != null) {
            phoneUrisByContact.remove(contact);
        }
        recipientTexts.remove(index);
        refreshRecipientState();
        recipientRows.removeViewAt(index);
        notifyRecipientsChanged();
        // The hint head returns only when no recipients remain and nothing is typed.
        if (recipients.isEmpty() && recipientsEditor.getText().length() == 0) {
            recipientsViewerHead.setVisibility(View.VISIBLE);
        }
        updateSendButtons();
        setRecentContactEnabled(contact, true);
        removePendingContact(contact);
    }

    private void clearRecipients() {
        // Removes only the chip views, keeping the trailing child; it must run before
        // recipients.clear() because it uses the old size.
        recipientRows.removeViews(0, recipients.size());
        recipients.clear();
        recipientTexts.clear();
        phoneUrisByContact.clear();
        // Clearing the editor as well keeps typed text out of the next getAllAddresses.
        recipientsEditor.setText("");
        refreshRecipientState();
        updateSendButtons();
        notifyRecipientsChanged();

        // Every recent-contact name is enabled again, since no recipient is left to grey it out.
        for (int i = 0; i < recentContactGrid.getChildCount(); i++) {
            View v = recentContactGrid.getChildAt(i);
            View name = v.findViewById(R.id.recent_contact_name);
            if (name != null) {
                name.setEnabled(true);
            }
        }
    }

    private boolean hasTypedText() {
        return recipientsEditor.getText().length() > 0;
    }

    final void commitTypedRecipient() {
        CharSequence text = recipientsEditor.getText();
        if (text.length() > 0) {
            // The editor is emptied before the address is added, so refreshRecipientState during
            // the add does not count the same text twice, once as typed text and once as a chip.
            recipientsEditor.setText("");
            addRecipientAddress(text.toString());
        }
    }

    private ArrayList<String> getAllAddresses() {
        // A copy, so callers cannot change recipientTexts; typed text is appended last.
        ArrayList<String> list = new ArrayList<String>(recipientTexts);
        if (hasTypedText()) {
            list.add(recipientsEditor.getText().toString());
        }
        return list;
    }

    private boolean isValidAddress(String address) {
        // The conditional binds looser than ||, so in mx mode only the mx check applies; otherwise
        // an address is valid if it is a well-formed SMS address or an email address.
        return workingMessage.isMxMode() ? MessageUtils
                .isValidMxAddress(address) : android.telephony.PhoneNumberUtils
                .isWellFormedSmsAddress(address)
                || ixtavex.android.a.j.isEmailAddress(address);
    }

    public boolean hasValidRecipient() {
        // True as soon as one address passes, typed text included; an empty list gives false.
        for (String address : getAllAddresses()) {
            if (isValidAddress(address)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasInvalidRecipient() {
        for (String address : getAllAddresses()) {
            // An address that fails isValidAddress counts as invalid outright when there is no
            // message config; with a config it counts only if it also fails the phone address
            // check.
            if (!isValidAddress(address)) {
                if (MmsConfig.getMessageConfig() == null) {
                    return true;
                } else {
                    if (!MessageUtils.isValidPhoneAddress(address)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getInvalidAddresses() {
        // Addresses are joined by a bare comma, e.g. "abc,12x", for the has_invalid_recipient
        // message.
        StringBuilder sb = new StringBuilder();
        for (String address : getAllAddresses()) {
            if (!isValidAddress(address)) {
                if (sb.length() != 0) {
                    sb.append(',');
                }
                sb.append(address);
            }
        }
        return sb.toString();
    }

    public boolean containsEmail() {
        for (String address : getAllAddresses()) {
            if (ixtavex.android.a.j.isEmailAddress(address)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canSend() {
        // Typed text counts here, so a message can be sent with only an uncommitted address. It
        // needs between 1 and the configured maximum of recipients, plus an attachment or text.
        int count = getRecipientCount();
        return count > 0 && count <= MmsConfig.getMaxRecipients()
                && workingMessage != null
                && (workingMessage.hasAttachment() || workingMessage.hasText());
    }

    @Override
    public void sendMessage(int mode) {
        // Committing first means typed text is validated and sent like any chip.
        commitTypedRecipient();
        // Three outcomes: all valid sends after confirmation; some valid shows the invalid
        // addresses with a try_to_send choice, which NewMessageConfirmListener handles with the
        // same mode; none valid shows only the cannot_send_message reason.
        if (!hasInvalidRecipient()) {
            applyRecipientNames();
            confirmAndSend(true, mode);
        } else {
            if (hasValidRecipient()) {
                String errMsg = getString(R.string.has_invalid_recipient,
                        getInvalidAddresses());
                new ixtavex.android.app.v(this)
                        .o(errMsg)
                        .iR(
                                R.string.invalid_recipient_message)
                        .a(
                                R.string.try_to_send,
                                new NewMessageConfirmListener(this, mode))
                        .b(
                                R.string.no,
                                new DismissDialogListener(this)).
                        adp();
            } else {
                new ixtavex.android.app.v(this)
                                .iQ(
                                        R.string.cannot_send_message)
                                .iR(
                                        R.string.cannot_send_message_reason)
                                .a(
                                        R.string.yes, new DismissDialogListener(this)).
                                adp();
            }
        }
    }

    @Override
    protected boolean shouldConfirmExit() {
        // Leaving asks for confirmation only when no address, typed text included, is valid.
        return !hasValidRecipient();
    }

    private void pickContacts() {
        // Typed text is committed first so it is preselected in the picker too.
        commitTypedRecipient();

        Intent intent = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(getPackageName());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        intent.putExtra("android.intent.extra.include_unknown_numbers", true);
        List<Uri> uriList = new ArrayList<Uri>();
        for (Contact contact : recipients) {
            // URIs stored from an earlier pick are reused as they are; otherwise address type 1
            // gives the phone URI and type 2 the email URI, each added only if not already listed,
            // and other types add nothing.
            List<Uri> list = phoneUrisByContact.get(contact);
            if (list != null && list.size() > 0) {
                for (Uri uri : list) {
                    uriList.add(uri);
                }
                continue;
            }
            int mType = contact.getAddressType();
            if (1 == mType) {
                Uri u = contact.getPhoneUri();
                if (!uriList.contains(u)) {
                    uriList.add(u);
                }
                continue;
            }
            else if (2 == mType) {
                Uri u = contact.getEmailUri();
                if (!uriList.contains(u)) {
                    uriList.add(u);
                }
                continue;
            }
        }
        // The preselection extra is attached only when there is something to preselect; request
        // code 0 is matched in onActivityResult.
        if (uriList.size() > 0) {
            intent.putExtra("com.android.contacts.extra.PHONE_URIS", uriList.toArray(new Uri[uriList.size()]));
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result for request 0 that carries data is handled.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    handlePickedContacts(data);
                }
                break;
        }
    }

    private void handlePickedContacts(Intent data) {
        // The conversation is attached to workingMessage before the recipient list is rebuilt.
        workingMessage.setConversation(conversation);

        Parcelable[] parcelables = data
                .getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
        final Parcelable[] uris = parcelables;
        int count = 0;
        // A result without the URI extra counts as 0 picked contacts, which passes the limit check
        // and clears the current recipients.
        if (uris != null) {
            count = uris.length;
        }
        final int max = MmsConfig.getMaxRecipients();
        // Integer.MAX_VALUE means there is no limit. Over the limit, only the warning is shown and
        // the current recipients stay.
        if (max != Integer.MAX_VALUE && count > max) {
            new ixtavex.android.app.v(this)
                    .iQ(R.string.pick_too_many_recipients)
                    .p(
                            getString(R.string.too_many_recipients, count, max))
                    .a(android.R.string.ok, null).ado().show();
        } else {
            // Within the limit, the picked set replaces the current recipients instead of being
            // merged with them.
            clearRecipients();
            // Created on the UI thread, so runnables posted to it run there while ContactMapLoader
            // works on its own thread.
            final Handler h = new Handler();
            progressDialog = new ixtavex.android.app.b(this);
            progressDialog
                    .setTitle(getText(R.string.pick_too_many_recipients));
            progressDialog.setMessage(getText(R.string.adding_recipients));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // Reset before the loader starts, since onStop sets it true.
            stopped = false;
            final Runnable r = new ShowRecipientsRunnable(this);
            // ShowRecipientsRunnable is queued 300 ms later, and the same runnable and handler are
            // handed to the loader thread.
            h.postDelayed(r, 300);
            new Thread(new ContactMapLoader(this, uris, h, r)).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add opens the contact picker; confirm commits the typed text as a chip.
            case R.id.add_recipient:
                pickContacts();
                break;
            case R.id.confirm_recipient:
                commitTypedRecipient();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onContactsChanged() {
        super.onContactsChanged();
        // NewMessageExitTask is queued only while the window still exists.
        if (!getWindow().isDestroyed()) {
            runOnUiThread(new NewMessageExitTask(this));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Stick and edit-mode actions are hidden here; returning true keeps the menu shown.
        MessageUtils.setMenuItemVisible(menu, R.id.action_stick, false);
        MessageUtils.setMenuItemVisible(menu, R.id.action_edit_mode, false);
        return true;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ScaledTextContext gets each event first; when it consumes one, the normal view dispatch
        // is skipped entirely.
        boolean isScaledDispatched = ScaledTextContext.getInstance().dispatchTouchEvent(ev);
        if (!isScaledDispatched) {
            return super.dispatchTouchEvent(ev);
        } else {
            return isScaledDispatched;
        }
    }
}
