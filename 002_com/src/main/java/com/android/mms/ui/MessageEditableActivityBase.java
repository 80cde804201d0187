/*
 * Provides the shared base for message-compose screens: subclasses supply the layout, the
 * recipient list, the send-permission test and the actual send, while this class owns the working
 * message (a DraftManager) and keeps the editor, counter, subject and attachment views in step
 * with it. onCreate builds the views, starts a background HandlerThread for mx status work and
 * registers a push-status receiver; initialize() reads the launching intent into the working
 * message and refreshes the views from it. Recipient reachability over mx is tracked per SIM slot
 * in two recipient sets and two timestamp arrays, and updateMxStatus turns that state into editor
 * styling and send-button backgrounds. onStop saves or discards the draft and onDestroy stops the
 * thread.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;
import ixtavex.android.widget.EditText;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;
import com.android.mms.data.Conversation;
import com.android.mms.data.DraftManager;
import com.android.mms.data.MessageListener;
import com.android.mms.model.AttachmentList;
import com.android.mms.model.ContactCardParser;
import com.google.common.collect.Sets;
import com.miui.selterix.R;
import com.xiaomi.mms.cache.ContactLookup;
import com.xiaomi.mms.cache.IdCallback;
import com.xiaomi.mms.transaction.MxActivateService;
import com.xiaomi.mms.transaction.PushSession;
import miui.config.FeatureFlags;
import miui.msim.telephony2.SimManager;
import miui.msim.telephony2.SimManagerFactory;
import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import miui.telephony.PhoneNumberFormatter;
import miui.telephony.PhoneNumberUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageEditableActivityBase extends ActionBarBaseActivity implements android.view.View.OnClickListener, MessageListener, TextSizeable, LayoutSizeListener, IdCallback {
    /**
     * Shared dummy value that turns the recipient maps below into sets: only their keys matter.
     */
    private static final Object PRESENT_MARKER = new Object();
    protected InputMethodManager inputMethodManager;
    protected EditText textEditor;
    /**
     * Lower bound, in pixels, for the message content panel; onSizeChanged pads the text editor
     * when the panel measures shorter than this.
     */
    protected int messageContentPanelMinHeight;
    /**
     * Height difference, in pixels, above which onSizeChanged treats the window shrink as an open
     * soft keyboard.
     */
    protected int softKeyboardMinHeight;
    protected FrameLayout rootPanel;
    protected SizeAwareLinearLayout contentLayout;
    /**
     * True between a startActivityForResult with a non-negative request code and the matching
     * onActivityResult, so that saveDraft keeps an otherwise empty message while a picker is in
     * front.
     */
    protected boolean awaitingResult;
    /**
     * Set by exit() just before finishing, so the following saveDraft shows the "saved as draft"
     * toast.
     */
    protected boolean showDraftSavedToast;
    protected boolean keyboardVisible; //软键盘是否有开启
    protected SharedPreferences prefs;
    protected AttachmentEditor attachmentEditor;
    /**
     * Guards sendMessageByMode against sending the same working message twice; resetMessage clears
     * it for the next message.
     */
    boolean messageSent;
    protected boolean landscape;
    protected boolean animationsEnabled;
    /**
     * Slot id read once in onCreate from MessageUtils.getSlotId.
     */
    private int smsSubscription;
    /**
     * Running status query started in onStart; cancelled and cleared in onStop.
     */
    private AsyncTask<Void, Void, Boolean> statusQueryTask;
    private HandlerThread statusThread;
    Handler statusHandler;
    /**
     * Extra space above the content layout, set through setTopMargin and subtracted from the
     * available height in onSizeChanged.
     */
    private int topMargin;
    protected Dialog dialog;
    boolean mxEnabled;
    /**
     * One entry per SIM slot: 0 means never seen reachable, 1 means reachable now, any other value
     * is the time in milliseconds when reachability was lost; isMxSendAllowed reads this as a
     * three-second grace period.
     */
    private long[] mxOnlineTimesMms;
    /**
     * Same encoding as the MMS array, kept separately because reachability is judged against a
     * different recipient set for plain SMS.
     */
    private long[] mxOnlineTimesSms;

    public EditText getTextEditor() {
        return textEditor;
    }

    public DraftManager getWorkingMessage() {
        return workingMessage;
    }

    public AttachmentView getAttachmentView() {
        return attachmentView;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    protected View contactPanel;
    protected FrameLayout historyPanel;
    protected View bottomPanel;
    protected View attachmentPanel;
    protected Button timedMessageIndicator;
    protected EditText subjectEditor;
    protected View subjectDivider;
    protected AttachmentView attachmentView;
    protected TextView textCounter;
    protected TextView mmsSizeView;
    protected View sendButton;
    protected View sendButton1;
    protected View sendButton2;
    protected TextView sendButton1Text;
    protected TextView sendButton2Text;
    protected ImageView sendButton1Icon;
    protected ImageView sendButton2Icon;
    protected View messageContentPanel;
    protected View homeButton;
    protected View rootParent;
    private View editorContainer;
    protected DraftManager workingMessage;
    protected Button attachmentToggleButton;
    protected Conversation conversation;
    boolean exitOnSent;
    /**
     * Text appended to a new message as its signature; confirmAndSend asks before sending a
     * message whose text equals it.
     */
    protected String signature = null;

    protected boolean forwardedPrivate = false;

    /**
     * Set of normalized numbers of recipients being added; a concurrent map, so access from more
     * than one thread needs no outside locking.
     */
    final Map<String, Object> pendingRecipients = new ConcurrentHashMap<>();
    /**
     * Set of recipients, keyed by ContactLookup.normalize, that updateRecipientMode marked
     * reachable for MMS; isMxSendAllowedFor compares its size to the recipient count.
     */
    private final Map<String, Object> mmsMxRecipients = new HashMap<>();
    private final Map<String, Object> smsMxRecipients = new HashMap<>();

    private PushStatusReceiver statusReceiver = new PushStatusReceiver(this);
    /**
     * Slot waiting on the emergency-callback-mode exit screen, or -1 when none; onActivityResult
     * resends on this slot and resets it.
     */
    private int pendingEcmRequest = -1;
    protected final TextWatcher bodyTextWatcher = new ComposeTextWatcher(this);
    Toast toast = null;
    private final View.OnKeyListener subjectKeyListener = new BackspaceKeyListener(this);
    private final TextWatcher subjectTextWatcher = new SubjectLengthWatcher(this);
    protected Handler mHandler = new UiHandler(this);

    protected abstract int getLayoutResource();

    protected abstract ContactList getRecipients();

    public abstract boolean canSend();

    public abstract void sendMessage(int paramInt);

    protected abstract boolean shouldConfirmExit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag must be added to the window before super.onCreate so it applies to the window
        // from the start.
        if (getIntent().getBooleanExtra("showUI", false)) {
            // show over the lock screen and dismiss the keyguard
            getWindow().addFlags(4718592);
        }
        super.onCreate(savedInstanceState);
        MessageUtils.init(this);
        this.softKeyboardMinHeight = getResources().getDimensionPixelSize(R.dimen.soft_keyboard_min_height);
        this.messageContentPanelMinHeight = getResources().getDimensionPixelSize(R.dimen.message_content_panel_min_height);
        // Inflated without a parent so the root can be passed to setContentView and kept as a
        // FrameLayout reference.
        this.rootPanel = (FrameLayout) getLayoutInflater().inflate(getLayoutResource(), null);
        this.contentLayout = (SizeAwareLinearLayout) this.rootPanel.findViewById(R.id.msg_content);
        this.contentLayout.setOnSizeChangedListener(this);
        setContentView(this.rootPanel);
        // One timestamp per SIM slot (0 and 1), all starting at 0, meaning not reachable.
        this.mxOnlineTimesMms = new long[2];
        this.mxOnlineTimesSms = new long[2];
        // The bottom panel stub must be inflated before initViews, because the send buttons it
        // looks up live inside it; dual-SIM devices get the two-button variant.
        if (SimManagerFactory.getInstance(this).hasAllSims()) {
            ((ViewStub) this.rootPanel.findViewById(R.id.message_edit_bottom_panel_msim_stub)).inflate();
        } else {
            ((ViewStub) this.rootPanel.findViewById(R.id.message_edit_bottom_panel_stub)).inflate();
        }
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        this.attachmentEditor = new AttachmentEditor(this);
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        this.smsSubscription = MessageUtils.getSlotId(this);
        this.contactPanel = this.rootPanel.findViewById(R.id.contact_panel);
        initViews();
        ContactLookup.addCallback(this);
        this.mxEnabled = MxActivateService.isActivated(this);
        // Runs mx status work off the UI thread; statusHandler posts to its looper, and onDestroy
        // quits it.
        this.statusThread = new HandlerThread("MX status query thread", 10);
        this.statusThread.start();
        this.statusHandler = new MessageWorkHandler(this, this.statusThread.getLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.mms.PUSH_STATUS_CHANGED");
        registerReceiver(this.statusReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start so a change to the system animation scales takes effect on the next
        // disappear animation.
        this.animationsEnabled = areAnimationsEnabled();
        // Recipients are synced before the status query starts, so the query runs against the
        // current recipient list.
        this.workingMessage.syncRecipients();
        startStatusQuery();
        // Registers this activity for text-size changes and refreshes at once, which calls back
        // into setTextSize.
        ScaledTextContext.getInstance().attachActivity(this, this);
        ScaledTextContext.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        // Quitting the thread also drops any status messages still queued on statusHandler.
        this.statusThread.quit();
        unregisterReceiver(this.statusReceiver);
        ContactLookup.removeCallback(this);
        super.onDestroy();
    }

    /**
     * A fresh task is made each time because an AsyncTask can only be executed once.
     */
    private void startStatusQuery() {
        this.statusQueryTask = new StatusQueryTask(this);
        this.statusQueryTask.execute(new Void[0]);
    }

    /**
     * Safe to call when no query is running; clearing the field lets a later cancel skip the dead
     * task.
     */
    private void cancelStatusQuery() {
        if (this.statusQueryTask != null) {
            this.statusQueryTask.cancel(true);
            this.statusQueryTask = null;
        }
    }

    protected void onRecipientsLoaded(ContactList cl) {
    }

    /**
     * Adds the number to the pending set; with mx on, hands the number to the status thread as
     * message code 1, otherwise only recomputes the mx display from the sets already known.
     */
    protected void addPendingContact(Contact c) {
        String number = c.getNormalizedNumber();
        this.pendingRecipients.put(number, PRESENT_MARKER);
        if (this.mxEnabled) {
            this.statusHandler.obtainMessage(1, number).sendToTarget();
        } else {
            updateMxStatus();
        }
    }

    /**
     * Pending recipients are keyed by the normalized number as given, while the mx sets are keyed
     * by ContactLookup.normalize of it, so both forms are derived before removal; updateMxStatus
     * then recomputes the display with one recipient fewer.
     */
    protected void removePendingContact(Contact c) {
        String number = c.getNormalizedNumber();
        this.pendingRecipients.remove(number);
        String format = ContactLookup.normalize(number);
        this.mmsMxRecipients.remove(format);
        this.smsMxRecipients.remove(format);
        updateMxStatus();
    }

    protected void onMxAddressReady(String address) {
    }

    /**
     * Looks up the child views and wires listeners; needs the bottom panel stub already inflated
     * by onCreate, and on dual-SIM devices fills only the two-button fields, leaving sendButton
     * null.
     */
    protected void initViews() {
        this.historyPanel = (FrameLayout) findViewById(R.id.history);
        this.bottomPanel = findViewById(R.id.bottom_panel);
        this.attachmentPanel = findViewById(R.id.attachment_panel);
        this.editorContainer = findViewById(R.id.editor_container);
        this.textEditor = (EditText) findViewById(R.id.embedded_text_editor);
        this.textEditor.addTextChangedListener(this.bodyTextWatcher);
        this.textEditor.setOnEditorActionListener(new SendOnEditorActionListener(this));
        this.textCounter = (TextView) findViewById(R.id.text_counter);
        this.mmsSizeView = (TextView) findViewById(R.id.mms_size);
        SimManager simManager = SimManagerFactory.getInstance(this);
        if (simManager.hasAllSims()) {
            this.sendButton1 = findViewById(R.id.send_button1);
            this.sendButton1.setOnClickListener(this);
            this.sendButton1Text = ((TextView) findViewById(R.id.send_button1_text));
            this.sendButton1Icon = ((ImageView) findViewById(R.id.send_button1_icon));
            this.sendButton2 = findViewById(R.id.send_button2);
            this.sendButton2.setOnClickListener(this);
            this.sendButton2Text = ((TextView) findViewById(R.id.send_button2_text));
            this.sendButton2Icon = ((ImageView) findViewById(R.id.send_button2_icon));
            // Labels are set once here and again whenever the SIM listener below fires.
            updateSendButtonLabels();
            simManager.addListener(new SimChangeListener(this));
        } else {
            this.sendButton = findViewById(R.id.send_button);
            this.sendButton.setOnClickListener(this);
        }
        // The attachment view posts its events to a MessageForwardHandler bound to this activity.
        this.attachmentView = ((AttachmentView) findViewById(R.id.attachment_view));
        this.attachmentView.setHandler(new MessageForwardHandler(this));
        this.attachmentToggleButton = ((Button) findViewById(R.id.sms_button_show_attachment_panel));
        this.attachmentToggleButton.setOnClickListener(this);
        this.timedMessageIndicator = ((Button) findViewById(R.id.timed_message_indicator));
        this.timedMessageIndicator.setOnClickListener(new ViewClickForwarder(this));
        findViewById(R.id.text_focuser).setOnClickListener(new SearchClickListener(this));
        this.messageContentPanel = findViewById(R.id.message_content_panel);
        this.homeButton = findViewById(R.id.home);
        if (this.homeButton != null) {
            this.homeButton.setOnClickListener(new ExitClickListener(this));
        }
        // Taken after setContentView, so the root panel already has a parent in the window.
        this.rootParent = (View) this.rootPanel.getParent();
    }

    /**
     * Replaces each button label with the SIM's display name only when that slot has a SIM and a
     * non-empty name; otherwise the label from the layout stays.
     */
    final void updateSendButtonLabels() {
        TelephonyBackend backend = TelephonyManagerFactory.getInstance(this);
        if (backend.hasSim(0)) {
            String simName = backend.getSimDisplayName(0);
            if (!TextUtils.isEmpty(simName)) {
                this.sendButton1Text.setText(simName);
            }
        }
        if (backend.hasSim(1)) {
            String simName = backend.getSimDisplayName(1);
            if (!TextUtils.isEmpty(simName)) {
                this.sendButton2Text.setText(simName);
            }
        }
    }

    /**
     * Builds the working message in stages, each later source able to overwrite the text:
     * forwarded message or saved draft, then a body= parameter in the data URI, then the sms_body
     * extra, then the subject, then SEND and SENDTO extras. Returns the value of shouldLoadDraft,
     * which as written is false.
     */
    protected boolean handleIntent(Intent intent) {
        // A fresh empty message first, so handleForwardedMessage and loadDraft always have one to
        // fill or replace.
        workingMessage = DraftManager.createEmpty(this);
        boolean isDraft = shouldLoadDraft();
        if (!handleForwardedMessage()) {
            loadDraft();
        }

        Uri data = intent.getData();
        String body = getBodyFromUri(data);
        if (!TextUtils.isEmpty(body)) {
            workingMessage.setText(body);
        }

        body = intent.getStringExtra("sms_body");
        if (!TextUtils.isEmpty(body)) {
            workingMessage.setText(body);
        }

        String subject = intent.getStringExtra("subject");
        if (!TextUtils.isEmpty(subject)) {
            workingMessage.setSubject(subject, false);
        }

        this.exitOnSent = intent.getBooleanExtra("exit_on_sent", false);
        // The conversation is set after forwarding and draft loading, since handleForwardedMessage
        // may have swapped in a new DraftManager.
        workingMessage.setConversation(conversation);
        handleSendIntent(intent);
        handleSendToIntent(intent);

        return isDraft;
    }

    /**
     * Finds the first body= query parameter in the scheme-specific part and URL-decodes it.
     * Example: a data URI whose scheme-specific part is "555?a=1&body=hi+there" splits into "a=1"
     * and "body=hi+there" and yields "hi there". Returns null for a null URI, no '?' or no body
     * parameter.
     */
    private String getBodyFromUri(Uri uri) {
        String result = null;
        if (uri != null) {
            String scheme = uri.getSchemeSpecificPart();
            if (scheme.contains("?")) {
                String[] params = scheme.substring(scheme.indexOf('?') + 1).split("&");
                for (String param : params) {
                    if (param.startsWith("body=")) {
                        try {
                            // A malformed escape throws IllegalArgumentException; the exception is
                            // swallowed and the loop goes on to the next parameter, so a later
                            // body= may still be used.
                            result = URLDecoder.decode(param.substring(5), "UTF-8");
                            break;
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Handles only SENDTO intents that carry extras: a STREAM extra becomes an attachment and a
     * TEXT extra replaces the body. Returns true when at least one of them was present.
     */
    private boolean handleSendToIntent(Intent intent) {
        boolean res = false;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String type = intent.getType();
            String action = intent.getAction();
            if ("android.intent.action.SENDTO".equals(action)) {
                boolean a1 = false;
                if (extras.containsKey("android.intent.extra.STREAM")) {
                    Uri uri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
                    attachmentEditor.addAttachment(type, uri, false);
                    a1 = true;
                }
                if (extras.containsKey("android.intent.extra.TEXT")) {
                    workingMessage.setText(extras.getString("android.intent.extra.TEXT"));
                    a1 = true;
                }
                if (a1) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Returns true when the intent was consumed as a share. SEND prefers a contact-card conversion
     * to text unless settings ask for vCards as attachments, then takes STREAM and TEXT;
     * SEND_MULTIPLE adds the streams on a worker thread; SEND_MSG attaches a message URI. Any
     * other action, or no extras, returns false.
     */
    private boolean handleSendIntent(Intent intent) {
        boolean handled = true;
        Bundle extras = intent.getExtras();
        if (extras == null) {
            handled = false;
        } else {
            String type = intent.getType();
            String action = intent.getAction();
            if ("android.intent.action.SEND".equals(action)) {
                if (!MessageUtils.shouldSendVcardAsAttachment(this.prefs)) {
                    ContactCardParser instance = ContactCardParser.getInstance(this);
                    String text = instance.intentToText(intent);
                    if (!TextUtils.isEmpty(text)) {
                        workingMessage.setText(text);
                        // A non-empty converted card becomes the whole body, and any STREAM or
                        // TEXT extras are then ignored.
                        return handled;
                    }
                }
                boolean hasAny = false;
                if (extras.containsKey("android.intent.extra.STREAM")) {
                    Uri uri1 = extras.<Uri>getParcelable("android.intent.extra.STREAM");
                    attachmentEditor.addAttachment(type, uri1, false);
                    hasAny = true;
                }
                if (extras.containsKey("android.intent.extra.TEXT")) {
                    workingMessage.setText(extras.getString("android.intent.extra.TEXT"));
                    hasAny = true;
                }
                if (hasAny) {
                    return handled;
                }
                handled = false;
            } else {
                AttachmentList list;
                int uriCount;
                if ("android.intent.action.SEND_MULTIPLE".equals(action) &&
                        extras.containsKey("android.intent.extra.STREAM")) {
                    list = workingMessage.getAttachments();
                    final ArrayList al = extras.getParcelableArrayList("android.intent.extra.STREAM");
                    // Caps the total at 20 attachments. Example: 18 existing and 5 shared URIs
                    // gives min(20 - 18, 5) = 2 URIs to add, and the toast reports 20 and 2.
                    int currentAttachmentSize = (list != null) ? list.size() : 0;
                    uriCount = al.size();
                    if (uriCount + currentAttachmentSize > 20) {
                        uriCount = Math.min(20 - currentAttachmentSize, uriCount);
                        String message = getString(R.string.too_many_attachments, new Object[]{
                                Integer.valueOf(20), Integer.valueOf(uriCount)});
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    }
                    final BusyDialog progressDialog = new AlertDialogBuilder(this).setTitle(R.string.adding_attachments_title)
                            .setMessage(R.string.adding_attachments).create();
                    final ShowDialogRunnable showProgress = new ShowDialogRunnable(this, progressDialog);
                    // The progress dialog only appears if adding takes longer than one second; the
                    // worker gets the runnable and the dialog so it can cancel or dismiss them
                    // when done.
                    this.mHandler.postDelayed(showProgress, 1000L);
                    final String mimeType = type;
                    Thread thread = new Thread(new MessageSendRunnable(this, uriCount, al, mimeType, showProgress, progressDialog), "addAttachment");
                    thread.start();
                } else if ("android.intent.action.SEND_MSG".equals(action)) {
                    Uri uri2 = intent.getData();
                    // Only a recognised message URI is attached; anything else makes the whole
                    // intent count as unhandled.
                    if (Conversation.isMessageUri(uri2)) {
                        attachmentEditor.addAttachment(type, uri2, false);
                    } else {
                        return false;
                    }
                } else {
                    handled = false;
                }
            }
        }
        return handled;
    }

    protected void appendSignatureIfNeeded(boolean isDraft) {
        if (isDraft) {
            appendSignature();
        }
    }

    /**
     * Applies the launching intent, then refreshes buttons, subject, body and attachment view from
     * the resulting working message; the signature is appended last so it lands after any text the
     * intent supplied.
     */
    protected void initialize() {
        boolean isDraft = handleIntent(getIntent());
        updateSendButtons();
        refreshSubject();
        refreshContent();
        attachmentView.bindAttachment(workingMessage);
        appendSignatureIfNeeded(isDraft);
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; onConfigurationChanged
        // compares against this stored value.
        this.landscape = (getResources().getConfiguration()).orientation == 2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The attachment is rebound only
        // when the orientation actually flips.
        boolean landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (this.landscape != landscape) {
            this.landscape = landscape;
            attachmentView.bindAttachment(workingMessage);
        }
    }

    /**
     * Constant false, which also reaches handleIntent and resetMessage through
     * appendSignatureIfNeeded.
     */
    final boolean shouldLoadDraft() {
        return false;
    }

    /**
     * The cursor is put back to the end of the user's text, before the appended signature, so
     * typing goes in front of it.
     */
    private void appendSignature() {
        this.signature = "";
        int pos = this.textEditor.getText().length();
        this.textEditor.append(this.signature);
        Selection.setSelection(this.textEditor.getText(), pos);
    }

    protected void loadDraft() {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            Log.v("MessageEditableActivityBase", "loadDraft: call WorkingMessage.loadDraft");
        }
        // Loading is handed to DraftManager with a callback object bound to this activity, which
        // receives the loaded draft.
        DraftManager.loadDraft(this, this.conversation, new DraftLoadedCallback(this));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A negative request code starts the activity without expecting a result, so
        // awaitingResult stays unchanged.
        if (requestCode >= 0) {
            this.awaitingResult = true;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Clears awaitingResult and any placeholder MMS draft first, then dispatches by request code:
     * 1 is the emergency-callback-mode notice, 3 the nickname picker, 4 the date-time picker;
     * every other code goes to the attachment editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        awaitingResult = false;
        if (this.workingMessage.isFakeMmsForDraft()) {
            this.workingMessage.removeFakeMmsForDraft();
        }
        if (requestCode == 1) {
            if (data != null && data.getBooleanExtra("exit_ecm_result", false)) {
                // Resends with bForce false so sendMessageByMode skips the emergency-mode check
                // instead of opening the notice again.
                sendMessageByMode(false, this.pendingEcmRequest);
            }
            this.pendingEcmRequest = -1;
        } else if (requestCode == 3 && data != null) {
            String[] numbers = data.getStringArrayExtra("numbers");
            String[] nicknames = data.getStringArrayExtra("names");
            // Nicknames are applied pairwise by index, so the arrays must both exist and have
            // equal length; otherwise the result is ignored.
            if (numbers != null && nicknames != null && numbers.length == nicknames.length) {
                for (int i = 0; i < numbers.length; i++) {
                    String number = numbers[i];
                    String nickname = nicknames[i];
                    Contact c = Contact.get(number);
                    c.setNickname(nickname);
                }
            }
        } else if (requestCode == 4) {
            // Re-enables the indicator that pickTimedMessage disabled, whatever the result.
            this.timedMessageIndicator.setClickable(true);
            // A returned time of -1 means no time was chosen, and the
            // schedule is left as it was.
            if (resultCode == RESULT_OK) {
                long time = data.getLongExtra(DateTimePickerActivity.timeExtra, -1);
                if (time != -1) {
                    this.timedMessageIndicator.setVisibility(View.VISIBLE);
                    this.workingMessage.setScheduledTime(time);
                }
                updateMxStatus();
            }
        } else {
            attachmentEditor.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The counter mode follows requiresMms, so adding an attachment or subject can switch it
     * between SMS and MMS display.
     */
    final void updateCounter() {
        updateCounterText(this.workingMessage.requiresMms());
    }

    /**
     * For MMS shows a label plus the size in whole kilobytes rounded up; for SMS shows the message
     * count and remaining characters from SmsMessage.calculateLength.
     */
    final void updateCounterText(boolean isMms) {
        if (isMms) {
            if (isMxActive()) {
                this.textCounter.setText(R.string.resource_price_free);
            } else {
                this.textCounter.setText(R.string.mms);
            }
            int size = this.workingMessage.getMessageSize();
            // Example: 1024 bytes gives (1023 / 1024) + 1 = 1, and 1025 bytes gives (1024 / 1024)
            // + 1 = 2; integer division makes this a round-up.
            this.mmsSizeView.setText(String.valueOf(((size - 1) / 1024) + 1) + "Kb");
            return;
        }
        // In the returned array, index 0 is the number of SMS parts and index 2 the code units
        // left in the current part.
        int[] params = SmsMessage.calculateLength(this.workingMessage.getText(), false);
        int sms = params[0];
        int smsRemaining = params[2];
        String counterText = MessageUtils.getCounterText(sms, smsRemaining);
        this.textCounter.setText(counterText);
    }

    /**
     * Null checks are needed because single-SIM layouts set only sendButton and dual-SIM layouts
     * only the two numbered buttons.
     */
    public void updateSendButtons() {
        boolean enabled = canSend();
        if (this.sendButton != null) {
            this.sendButton.setEnabled(enabled);
            this.sendButton.setFocusable(enabled);
        }
        if (this.sendButton1 != null) {
            this.sendButton1.setEnabled(enabled);
            this.sendButton1.setFocusable(enabled);
        }
        if (this.sendButton2 != null) {
            this.sendButton2.setEnabled(enabled);
            this.sendButton2.setFocusable(enabled);
        }
    }

    /**
     * With bForce set and the radio in emergency callback mode, opens the notice screen and
     * remembers the slot instead of sending; onActivityResult resends on success. If that screen
     * cannot be found, the send goes ahead at once.
     */
    final void sendMessageByMode(boolean bForce, int slotId) {
        if (bForce && Boolean.parseBoolean(SystemProperties.get("ril.cdma.inecmmode"))) {
            try {
                startActivityForResult(new Intent("android.intent.action.ACTION_SHOW_NOTICE_ECM_BLOCK_OTHERS", null), 1);
                this.pendingEcmRequest = slotId;
                return;
            } catch (ActivityNotFoundException e) {
                Log.e("MessageEditableActivityBase", "Cannot find EmergencyCallbackModeExitDialog", e);
            }
        }
        if (!this.messageSent) {
            String sms = this.workingMessage.getRecipientString();
            // The mx decision is made at send time from the live recipient sets and the grace
            // timestamps.
            boolean sendByMx = isMxSendAllowed(slotId);
            Log.v("MessageEditableActivityBase", "sending msg by mx: " + sendByMx);
            this.workingMessage.setSendByMx(sendByMx);
            this.workingMessage.send(sms, slotId);
            this.messageSent = true;
        }
    }

    /**
     * Privacy mode blocks sending with a toast. A message whose only content is the signature,
     * with no attachment, needs confirmation first; an empty signature or any other text sends
     * directly.
     */
    protected void confirmAndSend(boolean bForce, int nSubscription) {
        if (MessageUtils.isPrivacyModeEnabled(this)) {
            Toast.makeText(this, R.string.privacy_mode_hint, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.signature) || !TextUtils.equals(this.workingMessage.getText(), this.signature) || this.workingMessage.hasAttachment()) {
            sendMessageByMode(bForce, nSubscription);
        } else {
            new AlertDialogBuilder(this).setTitle(R.string.send_signature_confirm_dialog_title)
                    .setMessage(R.string.send_signature_confirm_dialog_message)
                    .setPositiveButton(R.string.yes, new ConfirmClickListener3(this, bForce, nSubscription))
                    .setNegativeButton(R.string.no, null).show();
        }
    }

    @Override
    public void onMxStateChanged(boolean isMx) {
        // The listener may be called off the UI thread, so the layout refresh is posted with
        // runOnUiThread.
        runOnUiThread(new LayoutRefreshRunnable(this, isMx));
    }

    /**
     * Values 0 and 8 are View.VISIBLE and View.GONE; when the feature flag is off the size view is
     * never touched.
     */
    final void setSizeVisible(boolean visible) {
        if (FeatureFlags.SHOW_MMS_SIZE) {
            int i;
            TextView textView = this.mmsSizeView;
            if (visible) {
                i = 0;
            } else {
                i = 8;
            }
            textView.setVisibility(i);
        }
    }

    /**
     * Picks one of four messages: picture or text conversion, each in an mx or plain variant.
     */
    final void showConvertingToast(boolean convertToPicture) {
        boolean isMx = isMxActive();
        Toast.makeText(this, convertToPicture ? isMx ? R.string.converting_to_mx_picture_message : R.string.converting_to_picture_message : isMx ? R.string.converting_to_mx_text_message : R.string.converting_to_text_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDraftRefresh() {
        runOnUiThread(new RefreshDraftRunnable(this));

    }

    @Override
    public void onSelfUpdate() {
        runOnUiThread(new SelfUpdateRunnable(this));
    }

    @Override
    public void onFinishRequested() {
        // Skips posting once the window is destroyed, so no finish work runs against a dead
        // activity.
        if (!getWindow().isDestroyed()) {
            runOnUiThread(new FinishIfRequestedRunnable(this));
        }
    }

    @Override
    public void onTooManyUnsent() {
        // The draft is saved with isStopping false, since the activity keeps running.
        saveDraft(false);
        runOnUiThread(new TooManyUnsentToastRunnable(this));
    }

    @Override
    public void onInsertPicture(int subscription, Uri uri, boolean bBroadcast) {
        runOnUiThread(new InsertPictureRunnable(this, subscription, bBroadcast, uri));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onContactsChanged() {
    }

    /**
     * The attachment toggle hides the keyboard when opening the panel; when the panel is open, it
     * tries to bring the keyboard back instead, and hides the panel only for a slideshow or when
     * no editor could take focus. An open keyboard hides the panel through onSizeChanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_button_show_attachment_panel:
                if (!isAttachmentPanelShown()) {
                    showAttachmentPanel();
                    hideSoftInput();
                } else if (this.workingMessage.hasSlideshow() || !showSoftInput()) {
                    hideAttachmentPanel();
                }
                break;
            case R.id.send_button:
                // The single send button sends on the first slot that has a SIM, or with slot -1
                // when neither does.
                TelephonyBackend backend = TelephonyManagerFactory.getInstance(this);
                if (canSend()) {
                    if (backend.hasSim(0)) {
                        sendMessage(0);
                    } else if (backend.hasSim(1)) {
                        sendMessage(1);
                    } else {
                        sendMessage(-1);
                    }
                }
                break;
            case R.id.send_button1:
                if (canSend()) {
                    sendMessage(0);
                }
                break;
            case R.id.send_button2:
                if (canSend()) {
                    sendMessage(1);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A message discarded in an earlier saveDraft is revived on return, after making sure the
        // conversation has a thread id.
        if (this.workingMessage.isDiscarded()) {
            this.conversation.ensureThreadId();
            this.workingMessage.unDiscard();
        }
        this.mxEnabled = MxActivateService.isActivated(this);
        // With mx deactivated, the grace timestamps are cleared so an old reachability reading
        // cannot allow an mx send later.
        if (!this.mxEnabled) {
            for (int i = 0; i < this.mxOnlineTimesMms.length; i++) {
                this.mxOnlineTimesMms[i] = 0;
            }
            for (int j = 0; j < this.mxOnlineTimesSms.length; j++) {
                this.mxOnlineTimesSms[j] = 0;
            }
        }
    }

    @Override
    protected void onStop() {
        // The draft is saved before the status query is cancelled and any dialog is dismissed.
        saveDraft(true);
        cancelStatusQuery();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so no stale dialog reference survives the
        // stop.
        this.dialog = null;
        super.onStop();
    }

    /**
     * An already discarded message is left alone. A message not worth saving is discarded unless a
     * result is awaited; otherwise it is saved, with the toast only when exit() asked for it.
     */
    protected void saveDraft(boolean isStopping) {
        if (!this.workingMessage.isDiscarded()) {
            if (!this.awaitingResult && !this.workingMessage.isWorthSaving(this.signature)) {
                if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
                    Log.v("MessageEditableActivityBase", "saveDraft: not worth saving, discard WorkingMessage and bail");
                }
                this.workingMessage.discard();
            } else {
                if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
                    Log.v("MessageEditableActivityBase", "saveDraft: call WorkingMessage.saveDraft");
                }
                this.workingMessage.saveDraft(isStopping);
                if (this.showDraftSavedToast) {
                    Toast.makeText(this, R.string.message_saved_as_draft, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The attachment view gets the first chance to consume Back; then an open panel steps back to
     * its main page before closing, and only with no panel open does Back leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (!this.attachmentView.onBackPressed()) {
            if (isAttachmentPanelShown()) {
                if (!this.attachmentEditor.isMainPage()) {
                    this.attachmentEditor.showMainPage(true);
                } else {
                    hideAttachmentPanel();
                }
            } else {
                exit();
            }
        }
    }

    /**
     * Empty messages finish at once; a message worth saving either asks the subclass-driven
     * confirmation dialog or finishes with the draft toast enabled, and the save itself happens in
     * onStop.
     */
    protected void exit() {
        if (!this.workingMessage.isWorthSaving(this.signature)) {
            finishEditing();
        } else if (shouldConfirmExit()) {
            MessageUtils.showExitConfirmDialog(this, new ExitConfirmClickListener(this));
        } else {
            this.showDraftSavedToast = true;
            finishEditing();
        }
    }

    protected void finishEditing() {
        finish();
    }

    @Override
    public void put(String jid, String mxId) {
    }

    /**
     * Reachability callbacks are ignored while mx is off; otherwise the id goes to the status
     * thread as message code 3 before subclasses are told the address is ready.
     */
    @Override
    public void store(String jid, String mxId) {
        if (!this.mxEnabled) {
            Log.w("MessageEditableActivityBase", "mx id online, but mx disabled");
            return;
        }
        this.statusHandler.obtainMessage(3, mxId).sendToTarget();
        onMxAddressReady(mxId);
    }

    /**
     * Sends the same code-3 message as store, so the status thread re-evaluates the address;
     * unlike store it does not call onMxAddressReady.
     */
    @Override
    public void refresh(String jid, final String mxId) {
        if (this.mxEnabled) {
            Log.v("MessageEditableActivityBase", "address is offline: " + PhoneNumberUtils2.toLogString(mxId, 1));
            this.statusHandler.obtainMessage(3, mxId).sendToTarget();
        } else {
            Log.w("MessageEditableActivityBase", "mx id offline, but mx disabled");
        }
    }

    public void refreshSubject() {
        showSubjectEditor(this.workingMessage.hasSubject(false));
    }

    /**
     * Copies the working message into the views: schedule indicator, body text (hidden for a
     * slideshow), then counter and mx styling.
     */
    protected void refreshContent() {
        if (this.workingMessage.getScheduledTime() > 0) {
            this.timedMessageIndicator.setVisibility(View.VISIBLE);
        } else {
            this.timedMessageIndicator.setVisibility(View.GONE);
        }
        if (this.workingMessage.hasSlideshow()) {
            this.textEditor.setVisibility(View.GONE);
        } else {
            this.textEditor.setVisibility(View.VISIBLE);
            if (this.workingMessage.hasAttachment()) {
                this.textEditor.setHint("");
            }
            CharSequence s = this.workingMessage.getText();
            if (s != null) {
                // Setting the text only when it differs keeps the cursor and avoids firing the
                // body text watcher for no change.
                if (!TextUtils.equals(this.textEditor.getText(), s)) {
                    this.textEditor.setTextKeepState(s);
                }
            } else {
                this.textEditor.setText("");
            }
        }
        updateCounter();
        updateMxStatus();
    }

    /**
     * Showing sets an empty subject and focuses the subject field; hiding sets the subject to null
     * and moves focus back to the body.
     */
    public void toggleSubjectEditor() {
        if (!isSubjectEditorVisible()) {
            this.workingMessage.setSubject("", true);
            showSubjectEditor(true);
            this.subjectEditor.requestFocus();
        } else {
            this.workingMessage.setSubject(null, true);
            showSubjectEditor(false);
            this.textEditor.requestFocus();
        }
    }

    protected boolean isSubjectEditorVisible() {
        return this.subjectEditor != null && this.subjectEditor.getVisibility() == 0;
    }

    /**
     * Finds the subject view lazily on first show; when it was never shown, a hide request returns
     * early. The watcher is removed before being added so repeated shows never register it twice.
     */
    protected void showSubjectEditor(boolean show) {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            Log.v("MessageEditableActivityBase", "showSubjectEditor: " + show);
        }
        if (this.subjectEditor == null) {
            if (!show) {
                return;
            }
            this.subjectEditor = (EditText) findViewById(R.id.subject);
            this.subjectEditor.setTextSize(0, ScaledTextContext.getInstance().getTextSize());
            this.subjectDivider = findViewById(R.id.subject_divider);
        }
        View.OnKeyListener onKeyListener = this.subjectKeyListener;
        if (!show) {
            onKeyListener = null;
        }
        this.subjectEditor.setOnKeyListener(onKeyListener);
        if (show) {
            this.subjectEditor.removeTextChangedListener(this.subjectTextWatcher);
            this.subjectEditor.addTextChangedListener(this.subjectTextWatcher);
        } else {
            this.subjectEditor.removeTextChangedListener(this.subjectTextWatcher);
        }
        this.subjectEditor.setVisibility(show ? View.VISIBLE : View.GONE);
        // The subject text is reloaded from the working message on every call, including hides.
        this.subjectEditor.setText(this.workingMessage.getSubject());
        this.subjectDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Returns false when the intent is not a forward, so handleIntent falls back to loadDraft.
     * With a message URI the whole message is loaded from it; without one only the sms_body extra
     * is copied as text.
     */
    protected boolean handleForwardedMessage() {
        Intent intent = getIntent();
        if (!intent.getBooleanExtra("forwarded_message", false)) {
            return false;
        }
        this.forwardedPrivate = intent.getBooleanExtra("orig_message_is_private", false);
        Uri uri = (Uri) intent.getParcelableExtra("msg_uri");
        if (Log.isLoggable("Mms:app", Log.DEBUG)) {
            Log.d("MessageEditableActivityBase", "handle forwarded message " + uri);
        }
        if (uri != null) {
            this.workingMessage = DraftManager.load(this, uri, true);
            this.workingMessage.setSubject(intent.getStringExtra("subject"), false);
        } else {
            this.workingMessage.setText(intent.getStringExtra("sms_body"));
        }
        return true;
    }

    /**
     * Inserts at the selection start, which is the cursor position when nothing is selected, then
     * raises the keyboard.
     */
    public void insertText(String text) {
        if (!TextUtils.isEmpty(text)) {
            int pos = this.textEditor.getSelectionStart();
            this.textEditor.getText().insert(pos, text);
            showSoftInput();
        }
    }

    /**
     * When the body has no character 65535, the first runnable runs at once. Otherwise a dialog
     * asks first: OK goes through ClearTextListener with the first runnable, while Cancel or
     * dismissing the dialog goes to the second.
     */
    public void runUnlessMmsDisabled(Runnable onMmsDisabledRunnable, Runnable doNothingRunnable) {
        String body = this.textEditor.getText().toString();
        if (body.indexOf(65535) == -1) {
            if (onMmsDisabledRunnable != null) {
                onMmsDisabledRunnable.run();
            }
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.chenghu_disable_mms);
        builder.setPositiveButton(android.R.string.ok, new ClearTextListener(this, onMmsDisabledRunnable));
        builder.setNegativeButton(android.R.string.cancel, new RunnableDismissListener(this, doNothingRunnable));
        builder.setOnCancelListener(new CancelRunnableListener(this, doNothingRunnable));
        builder.create().show();
    }

    /**
     * 判断是否有联系人的昵称尚未被修改过
     */
    private boolean hasUnrevisedNicknameContacts() {
        // The stored value is a newline-separated list; an empty preference splits into a set
        // holding one empty string, which matches no formatted number.
        HashSet<String> revisedNumbers = Sets
                .newHashSet(prefs.getString("nickname_revised_numbers", "").split("\n"));
        ContactList cl = this.conversation.getRecipients();
        for (int i = 0; i < cl.size(); i++) {
            Contact c = cl.get(i);
            if (c.existsInContacts() && c.isNicknameEditable()) {
                // Numbers are compared in the same formatted form that saveRevisedNumbers stores,
                // and the pooled formatter is recycled once the string is taken.
                PhoneNumberFormatter pnf = PhoneNumberFormatter.obtain(c.getNumber());
                String formattedNumber = pnf.format(false, true);
                pnf.recycle();
                if (!revisedNumbers.contains(formattedNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Merges the formatted numbers of editable, saved-contact recipients into the stored list; the
     * set removes duplicates before joining with newlines.
     */
    private void saveRevisedNumbers() {
        HashSet<String> revisedNumbers = Sets
                .newHashSet(prefs.getString("nickname_revised_numbers", "").split("\n"));
        ContactList cl = this.conversation.getRecipients();
        for (int i = 0; i < cl.size(); i++) {
            Contact c = cl.get(i);
            if (c.existsInContacts() && c.isNicknameEditable()) {
                PhoneNumberFormatter pnf = PhoneNumberFormatter.obtain(c.getNumber());
                String formattedNumber = pnf.format(false, true);
                pnf.recycle();
                revisedNumbers.add(formattedNumber);
            }
        }
        String result = TextUtils.join("\n", revisedNumbers.toArray());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("nickname_revised_numbers", result);
        edit.commit();
    }

    /**
     * Opens the nickname picker when asked directly or when some recipient still has an unrevised
     * nickname; with no recipients a notice dialog appears instead. The numbers are marked revised
     * as soon as the picker opens, whatever it returns.
     */
    public void pickNickname(boolean noContact) {
        this.workingMessage.syncRecipients();
        if (noContact || hasUnrevisedNicknameContacts()) {
            ContactList cl = this.conversation.getRecipients();
            if (cl.size() <= 0) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.add_nickname_title);
                if (noContact) {
                    builder.setMessage(R.string.edit_nickname_for_nocontact);
                } else {
                    builder.setMessage(R.string.edit_nickname_for_nocontact_by_robot);
                }
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
                return;
            }
            String[] numbers = new String[cl.size()];
            for (int i = 0; i < cl.size(); i++) {
                numbers[i] = cl.get(i).getNumber();
            }
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("vnd.android.cursor.item/nickname");
            intent.putExtra("numbers", numbers);
            intent.putExtra("android.intent.extra.TEXT", getString(R.string.add_nickname_title));
            startActivityForResult(intent, 3);
            saveRevisedNumbers();
        }
    }

    /**
     * The top of the window's visible frame, taken as the status bar height.
     */
    public int getStatusBarHeight() {
        Rect visibleRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.top;
    }

    /**
     * Called when the content layout changes size. Infers the keyboard height from the shrink,
     * shows or hides counters, and splits the remaining height between the bottom panel and the
     * history panel, which takes whatever is left.
     */
    @Override
    public void onSizeChanged(SizeAwareLinearLayout self, int currentWidthSpec, int currentHeightSpec) {
        // Resetting the minimum first lets the editor measure at its natural height before any
        // padding below is applied.
        this.textEditor.setMinHeight(0);
        this.textCounter.setVisibility(View.VISIBLE);
        setSizeVisible(true);
        // A height spec of 0 is MeasureSpec.UNSPECIFIED, so the bottom panel measures at its
        // natural height.
        this.bottomPanel.measure(currentWidthSpec, 0);
        // Counters are hidden for a short message of at most two lines with no attachment and no
        // subject; the size view is also hidden for any plain SMS.
        if (this.textEditor.getLineCount() <= 2 && !this.workingMessage.hasAttachment() && this.workingMessage.getSubject() == null) {
            this.textCounter.setVisibility(View.GONE);
            setSizeVisible(false);
        } else if (!this.workingMessage.requiresMms()) {
            setSizeVisible(false);
        }
        // Example: with a minimum of 300 px and a measured panel of 250 px, diff is 50 and the
        // editor's minimum becomes its measured height plus 50.
        int diff = this.messageContentPanelMinHeight - this.messageContentPanel.getMeasuredHeight();
        if (diff > 0) {
            this.textEditor.setMinHeight(this.textEditor.getMeasuredHeight() + diff);
        }
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int windowTop = getStatusBarHeight();
        int currentHeight = View.MeasureSpec.getSize(currentHeightSpec);
        int height = display.getHeight();
        int statusBarHeight = windowTop;
        // Example: a 2000 px display, a 1100 px content height, no top margin and a 60 px status
        // bar give 2000 - 1100 - 0 - 60 = 840 px, counted as a keyboard when at least
        // softKeyboardMinHeight.
        int keyboardHeight = (height - currentHeight) - getTopMargin() - statusBarHeight;
        boolean keyboardOpened = keyboardHeight >= this.softKeyboardMinHeight;
        if (keyboardOpened != this.keyboardVisible) {
            onKeyboardVisibilityChanged(keyboardOpened);
        }
        // Compares against the previous state, so the attachment panel is hidden only when the
        // keyboard has just opened, not on every resize while it is open.
        if (keyboardOpened && !this.keyboardVisible && isAttachmentPanelShown()) {
            hideAttachmentPanel();
        }
        if (this.landscape && keyboardOpened) {
            this.attachmentView.dismissPopup();
        }
        this.attachmentToggleButton.setBackgroundResource(isAttachmentPanelShown() ? R.drawable.insert_attachment_button_checked : R.drawable.insert_attachment_button_unchecked);
        // Stored only after the checks above, which need the previous value.
        this.keyboardVisible = keyboardOpened;
        // Continuing the example: 2000 - 60 = 1940 px to share; subtracting the 840 px keyboard
        // leaves 1100, and a 300 px bottom panel leaves 800 for the history panel.
        int bottomPanelLeft = height - statusBarHeight;
        if (isVisible(this.attachmentPanel)) {
            this.attachmentEditor.setPanelWidth(View.MeasureSpec.getSize(currentWidthSpec));
            this.attachmentPanel.measure(currentWidthSpec, 0);
            // The panel stands in the keyboard's place, and the window's height that the content
            // doesn't get (the action bar above it) stays taken.
            bottomPanelLeft -= Math.max(this.attachmentPanel.getMeasuredHeight(), keyboardHeight);
        } else {
            bottomPanelLeft -= keyboardHeight;
        }
        bottomPanelLeft -= getTopMargin();
        View[] views = new View[]{this.bottomPanel};
        for (View v : views) {
            if (isVisible(v)) {
                v.measure(currentWidthSpec,
                        View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
                int viewHeight = v.getMeasuredHeight();
                LinearLayout.LayoutParams params;
                // When the panel does not fit, it is clipped to the space left and the history
                // panel gets a height of zero.
                if (bottomPanelLeft < viewHeight) {
                    params = new LinearLayout.LayoutParams(-1, bottomPanelLeft, 0.0f);
                    v.setLayoutParams(params);
                    bottomPanelLeft = 0;
                } else {
                    params = new LinearLayout.LayoutParams(-1, -2, 0.0f);
                    v.setLayoutParams(params);
                    bottomPanelLeft -= viewHeight;
                }
            }
        }
        LinearLayout.LayoutParams historyPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomPanelLeft, 0);
        this.historyPanel.setLayoutParams(historyPanelParams);
    }

    protected void onKeyboardVisibilityChanged(boolean keyboardVisible) {
    }

    /**
     * Value 8 is View.GONE, so an INVISIBLE view still counts as visible and keeps its space in
     * the layout math.
     */
    protected boolean isVisible(View view) {
        return view != null && view.getVisibility() != 8;
    }

    protected boolean isAttachmentPanelShown() {
        return isVisible(this.attachmentPanel);
    }

    /**
     * getFocusedEditor is called only for its side effect of focusing the body editor when nothing
     * has focus; the editor is reset to its main page and prepared before the panel appears.
     */
    protected void showAttachmentPanel() {
        getFocusedEditor();
        this.attachmentEditor.showMainPage(false);
        this.attachmentEditor.prepare();
        this.attachmentPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The subject editor wins when it holds focus; otherwise the body editor is returned, taking
     * focus first if it lacks it.
     */
    public EditText getFocusedEditor() {
        EditText editor;
        if (this.subjectEditor != null && this.subjectEditor.hasFocus()) {
            editor = this.subjectEditor;
        } else if (this.textEditor.hasFocus()) {
            editor = this.textEditor;
        } else {
            this.textEditor.requestFocus();
            editor = this.textEditor;
        }
        return editor;
    }

    protected void hideAttachmentPanel() {
        this.attachmentPanel.setVisibility(View.GONE);
    }

    /**
     * The 200 ms delay gives pending layout changes time to settle before the runnable moves focus
     * or the keyboard.
     */
    public void postDelayedFocus(boolean isPicture) {
        this.mHandler.postDelayed(new ShowOrHideRunnable(this, isPicture), 200);
    }

    /**
     * Uses the focused view, or focuses the body editor, or failing that the subject editor;
     * returns false only when none of them can take the keyboard.
     */
    protected boolean showSoftInput() {
        boolean shown = false;
        View target = this.rootPanel.findFocus();
        if (target == null) {
            if (isVisible(this.textEditor)) {
                this.textEditor.requestFocus();
                target = this.textEditor;
            } else if (isVisible(this.subjectEditor)) {
                this.subjectEditor.requestFocus();
                target = this.subjectEditor;
            }
        }
        if (target != null) {
            this.inputMethodManager.showSoftInput(target, 0);
            shown = true;
        }
        return shown;
    }

    protected void hideSoftInput() {
        // Falls back to the root panel so there is always a window token to hide the keyboard
        // from.
        View view = this.contentLayout.findFocus();
        if (view == null) {
            view = this.rootPanel;
        }
        this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    protected void prepareDisappearAnimation() {
    }


    protected void onSendFinished() {
    }

    /**
     * With system animations off, the duration is set to zero so the animation listener still runs
     * at once.
     */
    public void startDisappearAnimation() {
        prepareDisappearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.disappear);
        if (!this.animationsEnabled) {
            animation.setDuration(0);
        }
        animation.setAnimationListener(new SlideAnimationListener(this));
        findViewById(R.id.message_content_panel).startAnimation(animation);
    }

    /**
     * Clears the screen for a new message after a send. The body watcher is detached while the
     * text is cleared and a fresh working message is built, so the clear does not trigger it, then
     * reattached.
     */
    final void resetMessage() {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            Log.v("MessageEditableActivityBase", "resetMessage");
        }
        this.attachmentView.setVisibility(View.GONE);
        this.timedMessageIndicator.setVisibility(View.GONE);
        showSubjectEditor(false);
        this.textEditor.requestFocus();
        this.textEditor.removeTextChangedListener(this.bodyTextWatcher);
        TextKeyListener.clear(this.textEditor.getText());
        this.workingMessage = DraftManager.createEmpty(this);
        this.workingMessage.setConversation(this.conversation);
        refreshContent();
        updateSendButtons();
        this.attachmentEditor.reset();
        this.textEditor.addTextChangedListener(this.bodyTextWatcher);
        if (this.landscape) {
            hideSoftInput();
        }
        appendSignatureIfNeeded(shouldLoadDraft());
        // Cleared last, so a new send is only possible once the reset is complete.
        this.messageSent = false;
    }

    /**
     * Packs the first two window animation scales into one number, rounding each. Example: scales
     * of 1.0 and 1.0 give 1 + 1 * 10 = 11, so animations count as enabled; scales of 0 and 0 give
     * 0, and a failed query leaves 0, counting as disabled.
     */
    private boolean areAnimationsEnabled() {
        float[] animationScales = null;
        try {
            animationScales = IWindowManager.Stub.asInterface(ServiceManager.getService("window")).getAnimationScales();
        } catch (RemoteException e) {
        }
        int animationSetting = 0;
        if (animationScales != null) {
            if (animationScales.length >= 1) {
                animationSetting = (((int) (animationScales[0] + 0.5f)) % 10) + 0;
            }
            if (animationScales.length >= 2) {
                animationSetting += (((int) (0.5f + animationScales[1])) & 7) * 10;
            }
        }
        return animationSetting != 0;
    }

    /**
     * Opens the date-time picker in this package, seeded with the scheduled time or, when none is
     * set, ten minutes (600000 ms) from now. The indicator stays unclickable until
     * onActivityResult handles request code 4.
     */
    public void pickTimedMessage() {
        long time = this.workingMessage.getScheduledTime();
        if (time == 0) {
            time = System.currentTimeMillis() + 600000;
        }
        this.timedMessageIndicator.setClickable(false);
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType(DateTimePickerActivity.CONTENT_TYPE);
        intent.setPackage(getPackageName());
        intent.putExtra(DateTimePickerActivity.timeExtra, time);
        intent.putExtra(DateTimePickerActivity.titleExtra, getString(R.string.title_timed_message_dialog));
        startActivityForResult(intent, 4);
    }

    /**
     * A scheduled time of 0 means unscheduled, which refreshContent reads to hide the indicator
     * and the mx checks read to allow mx.
     */
    public void cancelTimedMessage() {
        this.timedMessageIndicator.setVisibility(View.GONE);
        this.workingMessage.setScheduledTime(0);
        updateMxStatus();
    }

    /**
     * Scheduled messages never go by mx. Otherwise mx is allowed when the slot qualifies now, or
     * when the stored time shows it lost mx less than 3000 ms ago; values 0 and 1 fail that test
     * because now minus them is far larger.
     */
    private boolean isMxSendAllowed(int slot) {
        boolean allowed = false;
        if (this.mxEnabled && this.workingMessage.getScheduledTime() <= 0) {
            boolean isMms = this.workingMessage.requiresMms();
            long now = System.currentTimeMillis();
            // the recipients were reachable over mx until less than 3 seconds ago
            if (isMxSendAllowedFor(slot)
                    || isMms && now - Math.abs(this.mxOnlineTimesMms[slot]) <= 3000
                    || !isMms && now - Math.abs(this.mxOnlineTimesSms[slot]) <= 3000) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Re-reads the activation state as a side effect. A slot qualifies only with mx active, no
     * schedule, a subscriber id, a connected push session and at least one recipient, with every
     * recipient in the set for the current type. Example: three recipients and three entries in
     * the SMS set qualify a plain SMS.
     */
    private boolean isMxSendAllowedFor(int slot) {
        boolean isMms = this.workingMessage.requiresMms();
        this.mxEnabled = MxActivateService.isActivated(this);
        ContactList cl = getRecipients();
        return this.mxEnabled && this.workingMessage.getScheduledTime() <= 0
                && !TextUtils.isEmpty(TelephonyManagerFactory.getInstance(this).getSubscriberId(slot))
                && PushSession.getInstance(this).isConnected(slot) && cl.size() > 0
                && (isMms && cl.size() == this.mmsMxRecipients.size()
                || !isMms && cl.size() == this.smsMxRecipients.size());
    }

    /**
     * On dual-SIM devices both slots must qualify; otherwise the result is that of the first slot
     * that has a SIM, or false with no SIM.
     */
    private boolean isMxActive() {
        boolean z = true;
        SimManager simManager = SimManagerFactory.getInstance(this);
        boolean sim0Ok = isMxSendAllowedFor(0);
        boolean sim1Ok = isMxSendAllowedFor(1);
        if (simManager.hasAllSims()) {
            if (!(sim0Ok && sim1Ok)) {
                z = false;
            }
            return z;
        }
        TelephonyBackend backend = TelephonyManagerFactory.getInstance(this);
        if (backend.hasSim(0)) {
            return sim0Ok;
        }
        if (backend.hasSim(1)) {
            return sim1Ok;
        }
        return false;
    }

    /**
     * Applies the mx decision to the UI and records per-slot transitions: a qualifying slot is
     * stamped 1, and a slot that was 1 and no longer qualifies gets the current time, which starts
     * the grace period isMxSendAllowed checks.
     */
    protected void updateMxStatus() {
        boolean isMms = this.workingMessage.requiresMms();
        ContactList cl = getRecipients();
        SimManager simManager = SimManagerFactory.getInstance(this);
        boolean mx0 = isMxSendAllowedFor(0);
        boolean mx1 = isMxSendAllowedFor(1);
        boolean mx;
        if (simManager.hasAllSims()) {
            mx = mx0 && mx1;
        } else {
            TelephonyBackend backend = TelephonyManagerFactory.getInstance(this);
            if (backend.hasSim(0)) {
                mx = mx0;
            } else if (backend.hasSim(1)) {
                mx = mx1;
            } else {
                mx = false;
            }
        }
        if (mx) {
            this.editorContainer.setBackgroundResource(R.drawable.compose_mi_msg_editor_bg);
            // With no recipients the mx hint is blank rather than the mx prompt.
            this.textEditor.setHint(cl.size() > 0 ? getString(R.string.msg_type_hint_mx) : "");
        } else {
            this.editorContainer.setBackgroundResource(R.drawable.compose_msg_editor_bg);
            this.textEditor.setHint(isMms ? getString(R.string.msg_type_hint_mms) : getString(R.string.msg_type_hint_sms));
        }
        if (mx0) {
            if (isMms) {
                this.mxOnlineTimesMms[0] = 1;
            } else {
                this.mxOnlineTimesSms[0] = 1;
            }
            if (this.sendButton1 != null) {
                this.sendButton1.setBackgroundResource(R.drawable.send_btn1_mx_bg);
            }
        } else {
            if (isMms) {
                if (this.mxOnlineTimesMms[0] == 1) {
                    this.mxOnlineTimesMms[0] = System.currentTimeMillis();
                }
            } else if (this.mxOnlineTimesSms[0] == 1) {
                this.mxOnlineTimesSms[0] = System.currentTimeMillis();
            }
            if (this.sendButton1 != null) {
                this.sendButton1.setBackgroundResource(R.drawable.send_btn1_bg);
            }
        }
        if (mx1) {
            if (isMms) {
                this.mxOnlineTimesMms[1] = 1;
            } else {
                this.mxOnlineTimesSms[1] = 1;
            }
            if (this.sendButton2 != null) {
                this.sendButton2.setBackgroundResource(R.drawable.send_btn2_mx_bg);
            }
        } else {
            if (isMms) {
                if (this.mxOnlineTimesMms[1] == 1) {
                    this.mxOnlineTimesMms[1] = System.currentTimeMillis();
                }
            } else if (this.mxOnlineTimesSms[1] == 1) {
                this.mxOnlineTimesSms[1] = System.currentTimeMillis();
            }
            if (this.sendButton2 != null) {
                this.sendButton2.setBackgroundResource(R.drawable.send_btn2_bg);
            }
        }
        Log.v("MessageEditableActivityBase", "switch to mx mode: " + mx + ", recipients: " + cl.size() + ", sms: " + this.smsMxRecipients.size() + ", mms: " + this.mmsMxRecipients.size());
    }

    /**
     * Type value 1 adds the recipient to that set and any other value removes it, so the two sets
     * always reflect the latest report for the number.
     */
    final void updateRecipientMode(int typeMms, int typeSms, String number) {
        String maskedNumber = ContactLookup.normalize(number);
        if (typeMms == 1) {
            this.mmsMxRecipients.put(maskedNumber, PRESENT_MARKER);
        } else {
            this.mmsMxRecipients.remove(maskedNumber);
        }
        if (typeSms == 1) {
            this.smsMxRecipients.put(maskedNumber, PRESENT_MARKER);
        } else {
            this.smsMxRecipients.remove(maskedNumber);
        }
    }

    protected void requestStatusRefresh() {
        // Message code 2 carries no payload; handling is up to the status thread's handler.
        this.statusHandler.obtainMessage(2).sendToTarget();
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    /**
     * The margin is written straight into the content layout's margin parameters and a layout is
     * requested, so onSizeChanged sees the new value.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        ((ViewGroup.MarginLayoutParams) this.contentLayout.getLayoutParams()).topMargin = this.topMargin;
        this.contentLayout.requestLayout();
    }

    /**
     * Unit 0 is TypedValue.COMPLEX_UNIT_PX; either editor may still be null when this is called.
     */
    @Override
    public void setTextSize(float size) {
        if (this.textEditor != null) {
            this.textEditor.setTextSize(0, size);
        }
        if (this.subjectEditor != null) {
            this.subjectEditor.setTextSize(0, size);
        }
    }
}
