/*
 * Runs the dialpad and call-log list shown inside PeopleActivity. Typing digits starts a T9 search
 * query; an empty field shows the call log narrowed by the current FilterState. Call buttons, the
 * Enter key and the call key place calls on a chosen SIM slot. Text changes flow through
 * afterTextChanged into startFilterQuery, which hands an asynchronous query with token 53 to
 * DialerQueryHandler, but only between onResume and onPause, as tracked by isResumed. onAttach and
 * onCreate must run before onCreateView, because the views need the activity, adapter and slot ids
 * that those methods set. The tone generator is created, used and released under toneLock.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixtavex.android.widget.EditText;

import com.android.contacts.ContactsUtils;
import com.android.contacts.SpecialCodeChecker;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.calllog.CallLogAction;
import com.android.contacts.calllog.AsyncDataLoader;
import com.android.contacts.calllog.DialerListAdapter;
import com.android.contacts.dialpad.DialerButtons;
import com.android.contacts.dialpad.DtmfToneGenerator;
import com.android.contacts.sim.PreviousCallSimStore;
import com.android.contacts.sim.SimCardUtils;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.android.contacts.sim.SimDisplayProxy;
import com.android.contacts.sim.SimInfoWrapper;
import com.android.internal.telephony.ITelephony;
import com.miui.selterix.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TwelveKeyDialerFragment extends ContactsDisplayFragment implements TextWatcher,
        View.OnClickListener, View.OnCreateContextMenuListener, View.OnKeyListener, View.OnLongClickListener,
        View.OnTouchListener, miui.telephony.LocationCallback {
    public static boolean fromPeople = false;
    /**
     * Package names that placeCall prefers, together with system apps, when choosing which
     * activity handles the emergency DIAL intent. The set is filled by the static block at the end
     * of the class.
     */
    private static HashSet<String> dialerPackageNames = new HashSet<String>();
    /**
     * The SIM helper and the two slot ids are static, so FilterState can read the slots too.
     * onCreate assigns them, and until then the slots hold 0.
     */
    private static SimCardUtils simManager;
    static int slot1;
    static int slot2;
    /**
     * Set to false when a new intent arrives before the fragment is added. onResume then replays
     * doHandleOnNewIntent.
     */
    private boolean isNewIntentHandled = true;
    private Handler uiHandler = new Handler();
    /**
     * Guards toneGenerator, which onCreateView creates, playTone uses, and onDestroy releases and
     * sets to null.
     */
    private Object toneLock = new Object();
    PeopleActivity activity;
    ixtavex.android.app.b progressDialog = null;
    AsyncDataLoader callLogController;
    /**
     * The current call-log filter. It resets to None on every resume and every new intent, and its
     * selection applies only while the digit field is empty.
     */
    FilterState filterState = FilterState.None;
    private DialerQueryHandler queryHandler;
    DialerListAdapter callLogAdapter;
    // UI controls
    ListView mList;
    View yellowPageHeader;
    TextView yellowPageCount;
    private View mContentView;
    private View mEmptyView;
    TextView emptyText;
    private View dialpadView;
    private Button callSim1Button;
    private Button callSim2Button;
    private View closeDialpadButton;
    View deleteButton;
    private View clearDigitsButton;
    private View digitsContainer;
    EditText digitsEditText;
    private TextView digitsLocationText;
    private boolean addCallMode;
    /**
     * pressKey sets this for any key other than delete, so the next afterTextChanged checks the
     * text for special codes. afterTextChanged resets it every time.
     */
    private boolean ignoreTextChange;
    private DialerButtons dialerButtons;
    String contactName;
    /**
     * Set after a list click starts an activity, so the next onResume clears the digits once.
     */
    private boolean clearDigitsPending;
    /**
     * When this is set, onListItemClick drops a single click on one device model and then clears
     * it.
     */
    boolean skipFirstClick;
    /**
     * True only between onResume and onPause; startFilterQuery returns at once while it is false.
     */
    private boolean isResumed;
    boolean shouldClearFilter;
    boolean isSearchPending;
    boolean telocationEnabled;
    String pendingNumber;
    /**
     * Text that placeCall copies into an empty digit field instead of dialing. While it is
     * non-empty it also enables the call buttons, and onPause empties it.
     */
    String pendingDialText = "";
    String lastNumber;

    /**
     * onLongClick on the delete key sends this handler message 0.
     */
    Handler mHandler = new BackspaceRepeatHandler(this);
    private DtmfToneGenerator toneGenerator;
    private boolean dtmfToneEnabled;

    MenuItem.OnMenuItemClickListener menuClickListener = new CallLogMenuItemListener(this);
    /**
     * Serves the options menu items and the dialpad item; handleMenuItem also routes items from
     * outside to it.
     */
    private MenuItem.OnMenuItemClickListener menuItemListener = new MenuClickListener(this);

    SelectionListener selectionListener;

    PeopleActivity mPeopleActivity;

    /**
     * Registered in onCreate for SIM state changes and unregistered in onDestroy.
     */
    private BroadcastReceiver simStateReceiver = new SimStateReceiver(this);

    DialogInterface.OnClickListener deleteConfirmListener = new DeleteConfirmListener(this);

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /**
     * With digits present, it leaves call-log mode, shows the digits bar, restarts the search and
     * restarts the location lookup. With an empty field, it returns to call-log mode, reruns the
     * filtered query and hides the digits bar. The call buttons are refreshed in both cases.
     */
    @Override
    public void afterTextChanged(Editable text) {
        // The special-code check runs only for text that pressKey entered with a non-delete key.
        // When the checker consumes the text, the field is cleared, and clear() fires this watcher
        // again.
        if (ignoreTextChange && SpecialCodeChecker.handleChars(getActivity(), text.toString(), digitsEditText)) {
            digitsEditText.getText().clear();
        }

        ignoreTextChange = false;
        updateCallButtons();
        if (!isDigitsEmpty()) {
            activity.setCallLogMode(false);
            mEmptyView.setPadding(0, 0, 0, 0);
            emptyText.setText(R.string.dialer_empty_text_no_search_result);
            digitsContainer.setVisibility(View.VISIBLE);
            digitsContainer.bringToFront();
            digitsEditText.requestFocus();
            Editable tempText = digitsEditText.getText();
            // isSearchPending is set in both branches before the query starts.
            isSearchPending = true;
            startFilterQuery();
            // Any earlier lookup under token 101 is cancelled before a new one is queued with the
            // current text. This fragment receives the result as the LocationCallback in
            // onLookupComplete.
            miui.telephony.PhoneNumberUtils2.cancelLocationQuery(101);
            miui.telephony.PhoneNumberUtils2.queryLocationAsync(101, null, null, null, null, this, getActivity(),
                    tempText.toString(), telocationEnabled);
            return;
        }

        activity.setCallLogMode(true);
        isSearchPending = true;
        startFilterQuery();
        digitsContainer.setVisibility(View.GONE);
    }

    /**
     * Queues an asynchronous update with token 54. It sets new to 0 on rows whose type is 3, the
     * platform missed-call type, and whose new flag is 1. onResume and onPause both call it.
     */
    private void markMissedCallsRead() {
        StringBuilder where = new StringBuilder();
        where.append("type=").append(3).append(" AND new=1");
        ContentValues values = new ContentValues(1);
        values.put("new", "0");
        queryHandler.startUpdate(54, null,
                android.provider.CallLog.Calls.CONTENT_URI, values, where.toString(), null);
    }

    /**
     * Starts the query as a side effect and always returns null. The constraint is ignored,
     * because the query reads the text from the digit field.
     */
    public Cursor filterCursor(CharSequence constraint) {
        startFilterQuery();
        return null;
    }

    /**
     * Empty digits query the base search URI with the filter's selection. Non-empty digits append
     * the text to the URI path and drop the selection, so filters never narrow a digit search.
     * With privacy mode on, no query runs while digits are present.
     */
    public void startFilterQuery() {
        // onResume calls this again once isResumed is true, so a query skipped here is not lost at
        // resume.
        if (!isResumed) {
            return;
        }

        if (!isPrivacyModeEnabled() || isDigitsEmpty()) {
            Uri uri;
            Log.d("TwelveKeyDialer", "Starting query");

            CharSequence filterText = getFilterText();
            try {
                uri = miui.provider.SearchT9Contract.CONTENT_URI;
                String selection = filterState.getFilter();
                if (!TextUtils.isEmpty(filterText)) {
                    selection = null;
                    uri = Uri.withAppendedPath(uri, filterText.toString());
                }

                // Cancels a query with the same token 53 that has not yet started, and also the
                // pending location lookup, before the new query is queued. The empty view shows
                // the loading text until results arrive.
                miui.telephony.PhoneNumberUtils2.cancelLocationQuery(101);
                queryHandler.cancelOperation(53);
                queryHandler
                        .startQuery(53, null, uri, miui.provider.T9CallLogProjection.COLUMNS, selection, null, null);
                emptyText.setText(R.string.dialer_empty_text_loading);
            } catch (RuntimeException ex) {
                Log.w("TwelveKeyDialer", "Search suggestions query threw an exception.", ex);
            }
        }
    }

    /**
     * Reads a secure setting that defaults to 0; only the value 1 counts as enabled.
     */
    private boolean isPrivacyModeEnabled() {
        return 1 == Settings.Secure.getInt(activity.getContentResolver(), "privacy_mode_enabled",
                0);
    }

    public CharSequence getFilterText() {
        return digitsEditText.getText();
    }

    public AsyncDataLoader getCallLogController() {
        return callLogController;
    }

    public com.android.contacts.ContactPhotoManager getPhotoManager() {
        return com.android.contacts.ContactPhotoManager.getInstance(getActivity());
    }

    /** The call log or the contacts changed under the list: the query runs again. */
    public void onAdapterContentChanged() {
        startFilterQuery();
    }

    /**
     * Tears down in a fixed order: dismisses the progress dialog, stops the loader, closes the
     * adapter's cursor if it is still open, releases the tone generator under toneLock, destroys
     * the adapter, and unregisters the receiver that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        callLogController.stop();

        Cursor cursor = callLogAdapter.getCursor();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }

        com.xiaomi.common.library.utils.ViewUtils.destroyCursorAdapter(callLogAdapter);
        activity.unregisterReceiver(simStateReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the list, its header and the empty view come from this fragment's own layout.
        mContentView = inflater.inflate(getLayoutResId(), container, false);

        yellowPageHeader = mContentView.findViewById(R.id.yellow_page_header);
        yellowPageCount = (TextView) yellowPageHeader.findViewById(R.id.yellow_page_count);
        yellowPageHeader.setVisibility(View.GONE);

        mEmptyView = mContentView.findViewById(android.R.id.empty);
        emptyText = (TextView) mContentView.findViewById(R.id.dialer_list_empty_text);

        mEmptyView.setOnClickListener(this);

        mList = (ListView) mContentView.findViewById(android.R.id.list);
        mList.setEmptyView(mEmptyView);
        mList.setAdapter(callLogAdapter);
        mList.setOnScrollListener(new DialerScrollListener(this));
        mList.setOnItemSelectedListener(new DialerItemSelectedListener(this));
        mList.setOnCreateContextMenuListener(new CallLogContextMenuListener(this));

        // The digits bar and the dialpad are found in the activity's root view, so the activity
        // and this fragment share them.
        ViewGroup rootView = ContactsUtils.getRootView(activity);

        digitsContainer = rootView.findViewById(R.id.twelve_key_digits);
        digitsLocationText = (TextView) digitsContainer.findViewById(R.id.digits_location);

        clearDigitsButton = digitsContainer.findViewById(R.id.clear_digits);
        clearDigitsButton.setOnClickListener(this);

        digitsEditText = (EditText) digitsContainer.findViewById(R.id.digits);
        digitsEditText.setKeyListener(DialerKeyListener.getInstance());
        digitsEditText.setOnKeyListener(this);
        digitsEditText.setOnTouchListener(this);
        // 3 is InputType.TYPE_CLASS_PHONE. The watcher comes after it: setInputType sets the
        // text again, and the call buttons the watcher updates are found only further down.
        digitsEditText.setInputType(3);
        digitsEditText.addTextChangedListener(this);

        isSearchPending = false;

        dialpadView = rootView.findViewById(R.id.dialpad);

        dialerButtons = (DialerButtons) dialpadView.findViewById(R.id.background);
        dialerButtons.setSwipeDownListener(new HideDialpadListener(this));
        dialerButtons.setSwipeLeftListener(new DialpadTabListener(this));

        // The key buttons are bound only when the dialpad layout has a key with the id one.
        if (dialpadView.findViewById(R.id.one) != null) {
            bindDialpadButtons(dialpadView);
        }

        View bottomBar = dialpadView.findViewById(R.id.dialpad_bottom);
        if (bottomBar != null) {
            bottomBar.setBackgroundResource(R.drawable.dialer_bottom_bar_bg);
        }

        callSim1Button = (Button) dialpadView.findViewById(R.id.call_sim1);
        callSim2Button = (Button) dialpadView.findViewById(R.id.call_sim2);
        callSim1Button.setOnClickListener(this);
        callSim2Button.setOnClickListener(this);

        closeDialpadButton = dialpadView.findViewById(R.id.close_dialpad);
        deleteButton = dialpadView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        closeDialpadButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);

        deleteButton.setOnTouchListener(new DeleteTouchListener(this));
        // Creation happens under toneLock and only when no generator exists. A RuntimeException is
        // logged and leaves toneGenerator null, and after that playTone only logs.
        synchronized (toneLock) {
            if (this.toneGenerator == null) {
                try {
                    toneGenerator = new DtmfToneGenerator(getActivity(),
                            1, 50);
                } catch (RuntimeException e) {
                    Log.w(
                            "TwelveKeyDialer",
                            (new StringBuilder())
                                    .append("Exception caught while creating local tone generator: ")
                                    .append(e).toString());
                    toneGenerator = null;
                }
            }
        }

        // Runs last because it may write into digitsEditText. Its watcher then updates the call
        // buttons that were found above, while startFilterQuery returns early because the fragment
        // is not resumed yet.
        resolveIntent();
        return mContentView;
    }

    /**
     * Creates the loader, query handler and adapter before onCreateView needs them, stores the
     * slot ids in the static fields, and registers the SIM receiver. It relies on activity having
     * been set by onAttach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPeopleActivity = (PeopleActivity) getActivity();
        callLogController = new AsyncDataLoader(getActivity());
        queryHandler = new DialerQueryHandler(this);
        callLogAdapter = new DialerListAdapter(this);
        setHasOptionsMenu(true);
        simManager = SimCardUtilsProxy.getInstance();
        slot1 = simManager.getSlot1Id();
        slot2 = simManager.getSlot2Id();

        IntentFilter filter = new IntentFilter(
                "android.intent.action.SIM_STATE_CHANGED");
        activity.registerReceiver(simStateReceiver, filter);
    }

    protected int getLayoutResId() {
        return R.layout.twelve_key_dialer;
    }

    /**
     * Acts only when the launching component's class name matches the dialer activity name. A
     * child activity uses its parent's intent. For DIAL or VIEW it opens the dialpad, reads
     * add_call_mode, and fills the digits from a tel: URI or, for person or phone item types, from
     * the number column of the first row.
     */
    private void resolveIntent() {
        Intent callingIntent;

        if (getActivity().isChild()) {
            callingIntent = getActivity().getParent().getIntent();
        } else {
            callingIntent = getActivity().getIntent();
        }

        if ("com.android.contacts.activities.TwelveKeyDialer".equals(callingIntent.getComponent()
                .getClassName())) {

            String action = callingIntent.getAction();
            // addCallMode is cleared for every action and can become true only for DIAL or VIEW.
            addCallMode = false;

            if ("android.intent.action.DIAL".equals(action)
                    || "android.intent.action.VIEW".equals(action)) {
                Log.v("TwelveKeyDialer", "resolveIntent: open dialpad");
                activity.showDialpad(true, false);

                addCallMode = callingIntent.getBooleanExtra("add_call_mode", false);

                Uri data = callingIntent.getData();
                if (data != null) {
                    if ("tel".equals(data.getScheme())) {
                        setDialedNumber(data.getSchemeSpecificPart());
                    } else {
                        String type = callingIntent.getType();
                        if ("vnd.android.cursor.item/person".equals(type)
                                || "vnd.android.cursor.item/phone".equals(type)) {
                            String[] projection = new String[] {
                                "number"
                            };
                            // The lookup runs on the calling thread. The finally block closes the
                            // cursor whether or not it has a row.
                            Cursor cursor = getActivity().getContentResolver().query(
                                    callingIntent.getData(), projection, null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        setDialedNumber(cursor.getString(0));
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The formatted number replaces the whole field. An empty formatted result leaves the current
     * digits untouched.
     */
    protected void setDialedNumber(String number) {
        String dialString = miui.telephony.PhoneNumberUtils2.formatNumber(number);
        if (!TextUtils.isEmpty(dialString)) {
            Editable digits = digitsEditText.getText();
            digits.replace(0, digits.length(), dialString);
        }
    }

    /**
     * When the fragment is not added, the handling waits for onResume, signalled through
     * isNewIntentHandled.
     */
    public void handleOnNewIntent(Intent intent) {
        if (!isAdded()) {
            Log.v("TwelveKeyDialer", "Fragment is not added, handleOnNewIntent just return");
            isNewIntentHandled = false;
        } else {
            doHandleOnNewIntent();
        }

    }

    /**
     * Clears the digits first, so a new intent without a number leaves an empty field. It then
     * marks the filter to be cleared, resets it to None and reads the intent again.
     */
    private void doHandleOnNewIntent() {
        Log.v("TwelveKeyDialer", "doHandleOnNewIntent");
        isNewIntentHandled = true;
        digitsEditText.getText().clear();
        shouldClearFilter = true;
        filterState = FilterState.None;
        resolveIntent();
    }

    /**
     * The one, zero and star keys also get long-click handling for voicemail, plus and comma. The
     * other keys handle clicks only. The local name zeroKey is reused for all three keys.
     */
    private void bindDialpadButtons(View dialpadView) {
        View zeroKey = dialpadView.findViewById(R.id.one);
        zeroKey.setOnClickListener(this);
        zeroKey.setOnLongClickListener(this);

        zeroKey = dialpadView.findViewById(R.id.zero);
        zeroKey.setOnClickListener(this);
        zeroKey.setOnLongClickListener(this);

        dialpadView.findViewById(R.id.two).setOnClickListener(this);
        dialpadView.findViewById(R.id.three).setOnClickListener(this);
        dialpadView.findViewById(R.id.four).setOnClickListener(this);
        dialpadView.findViewById(R.id.five).setOnClickListener(this);
        dialpadView.findViewById(R.id.six).setOnClickListener(this);
        dialpadView.findViewById(R.id.seven).setOnClickListener(this);
        dialpadView.findViewById(R.id.eight).setOnClickListener(this);
        dialpadView.findViewById(R.id.nine).setOnClickListener(this);
        dialpadView.findViewById(R.id.pound).setOnClickListener(this);

        zeroKey = dialpadView.findViewById(R.id.star);
        zeroKey.setOnClickListener(this);
        zeroKey.setOnLongClickListener(this);
    }

    /**
     * Clears at most once per flag set, so later resumes keep whatever the user has typed.
     */
    private void clearDigitsIfNeeded() {
        if (clearDigitsPending) {
            digitsEditText.getText().clear();
            clearDigitsPending = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PeopleActivity, or this cast throws.
        this.activity = (PeopleActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Refreshes state that may have changed while paused: SIM buttons, a pending digit clear, the
     * dtmf_tone and enable_telocation settings (both default to on), the busy hint, the call
     * buttons, a deferred new intent, and the dialpad background. It then resets the filter to
     * None, reruns the query and marks missed calls read.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateSimButtons();
        clearDigitsIfNeeded();

        // Set before the query further down, so startFilterQuery does not return early.
        isResumed = true;

        int toneSetting = Settings.System.getInt(getActivity().getContentResolver(),
                "dtmf_tone", 1);
        dtmfToneEnabled = toneSetting == 1;

        telocationEnabled = Settings.System.getInt(getActivity().getContentResolver(),
                "enable_telocation", 1) == 1;

        callLogController.resume(telocationEnabled);

        if (isPhoneBusy()) {
            digitsEditText.setHint(R.string.dialerDialpadHintText);
        } else {
            digitsEditText.setHint(null);
        }

        updateCallButtons();

        Log.v("TwelveKeyDialer", (new StringBuilder())
                .append("onResume: mIsNewIntentHandled ? ").append(isNewIntentHandled).toString());
        if (!isNewIntentHandled) {
            doHandleOnNewIntent();
        }

        if (toneGenerator != null) {
            toneGenerator.resume();
        }

        // The value 1 selects the alternate key background; any other value uses the standard one.
        switch (Settings.System.getInt(getActivity().getContentResolver(), "t9_indexing_key",
                normerio.miui.provider.ExtraSettings.System.T9_INDEXING_KEY_DEFAULT)) {
            case 1:
                dialpadView.findViewById(R.id.buttons).setBackgroundResource(
                        R.drawable.dialer_buttons_zhuyin);
                break;
            default:
                dialpadView.findViewById(R.id.buttons).setBackgroundResource(R.drawable.dialer_buttons);
        }

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                "input_method");
        inputManager.hideSoftInputFromWindow(digitsEditText.getWindowToken(), 0);
        filterState = FilterState.None;
        startFilterQuery();

        markMissedCallsRead();
    }

    /**
     * When dual SIM is not active, a single wrap-content call button shows: the slot2 button if
     * slot2 has a SIM, otherwise the slot1 button. When dual SIM is active, both buttons show with
     * short SIM labels and split the row equally through width 0 and weight 1. For example, one
     * SIM in slot2 alone hides the slot1 button.
     */
    final void updateSimButtons() {
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) callSim1Button.getLayoutParams();
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) callSim2Button.getLayoutParams();
        if (!simManager.isDualSimActive()) {
            closeDialpadButton.setBackgroundResource(R.drawable.btn_close_dialpad);
            deleteButton.setBackgroundResource(R.drawable.btn_delete);

            if (simManager.isSimInserted(slot2)) {
                callSim2Button.setBackgroundResource(R.drawable.btn_call);
                callSim1Button.setVisibility(View.GONE);
            } else {
                callSim1Button.setBackgroundResource(R.drawable.btn_call);
                callSim1Button.setVisibility(View.VISIBLE);
                callSim2Button.setVisibility(View.GONE);
            }

            callSim1Button.setText("");
            callSim2Button.setText("");
            // -2 is the platform WRAP_CONTENT value, and weight 0 stops the button from
            // stretching.
            p1.width = -2;
            p1.weight = 0.0F;
            p2.width = -2;
            p2.weight = 0.0F;
        } else {
            closeDialpadButton.setBackgroundResource(R.drawable.dual_btn_close_dialpad);
            deleteButton.setBackgroundResource(R.drawable.dual_btn_delete);
            callSim1Button.setBackgroundResource(R.drawable.btn_call_sim1);
            callSim1Button.setVisibility(View.VISIBLE);
            callSim2Button.setVisibility(View.VISIBLE);
            callSim1Button.setText(SimDisplayProxy.getInstance().getSimShortLabel(activity, slot1));
            callSim2Button.setText(SimDisplayProxy.getInstance().getSimShortLabel(activity, slot2));
            p1.width = 0;
            p1.weight = 1.0F;
            p2.width = 0;
            p2.weight = 1.0F;
        }

        callSim1Button.setLayoutParams(p1);
        callSim2Button.setLayoutParams(p2);
    }

    /**
     * Clearing isResumed stops further queries. onPause also forgets pendingDialText and marks
     * missed calls read once more.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        pendingDialText = "";
        markMissedCallsRead();
    }

    /**
     * Shows or hides the five call-log items in one step; the menu must contain all five.
     */
    public void setMenuItemsVisible(Menu menu, boolean visible) {
        MenuItem menuPaste = menu.findItem(R.id.menu_paste);
        MenuItem menuFilter = menu.findItem(R.id.menu_filter);
        MenuItem menuDelete = menu.findItem(R.id.menu_delete);
        MenuItem menuFirewall = menu.findItem(R.id.menu_firewall);
        MenuItem menuSettings = menu.findItem(R.id.menu_settings);
        menuPaste.setVisible(visible);
        menuFilter.setVisible(visible);
        menuDelete.setVisible(visible);
        menuFirewall.setVisible(visible);
        menuSettings.setVisible(visible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.call_log_split_menu_options, menu);

        MenuItem menuDialpad = menu.findItem(R.id.menu_dialpad);
        menuDialpad.setOnMenuItemClickListener(menuItemListener);
    }

    /**
     * Leaves the items untouched while the activity is in edit mode or another tab is current.
     * Otherwise, paste shows only for dialable clipboard text. Filter shows only with empty
     * digits, and delete additionally needs a non-empty list and takes the current filter's title.
     * Firewall follows a resource flag.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (activity.isEditMode()
                || !activity.isCurrentTab(this)) {
            Log.v("TwelveKeyDialer", "Hide call log menu items");
        } else {
            MenuItem menuPaste = menu.findItem(R.id.menu_paste);
            MenuItem menuFilter = menu.findItem(R.id.menu_filter);
            MenuItem menuDelete = menu.findItem(R.id.menu_delete);
            MenuItem menuFirewall =  menu.findItem(R.id.menu_firewall);
            MenuItem menuSettings = menu.findItem(R.id.menu_settings);
            menuPaste.setVisible(hasDialableClipboardText());
            boolean visible = isDigitsEmpty();
            menuFilter.setVisible(visible);
            menuDelete.setVisible(visible && !callLogAdapter.isEmpty());
            menuDelete.setTitle(filterState.getDeleteMenuText(getActivity()));
            menuFirewall.setVisible(getResources().getBoolean(R.bool.config_has_antispam));
            menuSettings.setVisible(true);

            menuPaste.setOnMenuItemClickListener(menuItemListener);
            menuFilter.setOnMenuItemClickListener(menuItemListener);
            menuDelete.setOnMenuItemClickListener(menuItemListener);
            menuFirewall.setOnMenuItemClickListener(menuItemListener);
            menuSettings.setOnMenuItemClickListener(menuItemListener);
        }
    }

    /**
     * Returns true at the first dialable clipboard character; a missing or empty clipboard gives
     * false.
     */
    private boolean hasDialableClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                "clipboard");
        if (clipboard != null && clipboard.hasText()) {
            CharSequence clipText = clipboard.getText();
            for (int index = 0; index < clipText.length(); index++) {
                if (miui.telephony.PhoneNumberUtils2.isDialable(clipText.charAt(index))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void handleMenuItem(MenuItem menuItem) {
        menuItemListener.onMenuItemClick(menuItem);

    }

    /**
     * Feeds a synthetic ACTION_DOWN key to the digit field. 67 is KEYCODE_DEL, and every other key
     * sets ignoreTextChange so that the new text is checked for special codes.
     */
    final void pressKey(int keyCode) {
        KeyEvent event = new KeyEvent(0, keyCode);
        ignoreTextChange = keyCode != 67;
        digitsEditText.onKeyDown(keyCode, event);
    }

    /**
     * Posts the key so it is handled after the current click returns; KeyPressRunnable receives
     * both the key code and the tone index.
     */
    private void postDialKey(int keyCode, int toneType) {
        mHandler.post(new KeyPressRunnable(this, keyCode, toneType));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        switch (v.getId()) {
            case R.id.digits:
                // It places a call on slot 1 if that SIM is ready, otherwise
                // on whatever slot the SIM manager reports as available.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the down event places the call; other actions are consumed without
                    // calling.
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    int slot;
                    if (simManager.isSimStateReady(slot1)) {
                        slot = slot1;
                    } else {
                        slot = simManager.getAvailableSlotId();
                    }

                    placeCall(slot);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * The digit keys map to the platform key codes 7 to 18 (KEYCODE_0 to KEYCODE_POUND), each
     * paired with a tone index. The sim1 button falls back to the available slot when slot1 is not
     * ready, and the sim2 button always uses slot2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.empty:
                activity.showDialpad(false, false);
                break;
            case R.id.delete:
                pressKey(67);
                break;
            case R.id.one:
                postDialKey(8, 1);
                break;
            case R.id.two:
                postDialKey(9, 2);
                break;
            case R.id.three:
                postDialKey(10, 3);
                break;
            case R.id.four:
                postDialKey(11, 4);
                break;
            case R.id.five:
                postDialKey(12, 5);
                break;
            case R.id.six:
                postDialKey(13, 6);
                break;
            case R.id.seven:
                postDialKey(14, 7);
                break;
            case R.id.eight:
                postDialKey(15, 8);
                break;
            case R.id.nine:
                postDialKey(16, 9);
                break;
            case R.id.star:
                postDialKey(17, 10);
                break;
            case R.id.zero:
                postDialKey(7, 0);
                break;
            case R.id.pound:
                postDialKey(18, 11);
                break;
            case R.id.close_dialpad:
                activity.showDialpad(false, false);
                break;
            case R.id.call_sim1:
                int slot;

                if (simManager.isSimStateReady(slot1)) {
                    slot = slot1;
                } else {
                    slot = simManager.getAvailableSlotId();
                }

                placeCall(slot);
                break;
            case R.id.call_sim2:
                placeCall(slot2);
                break;
            case R.id.clear_digits:
                digitsEditText.getText().clear();
                break;
        }
    }

    /**
     * A long press on one calls voicemail only when either slot has a SIM and the digits are
     * empty; otherwise it returns false, so the normal click still runs. Zero types plus, star
     * types comma, and delete starts repeated deletion.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.one:
                if (simManager.isSimInserted(slot1)
                        || simManager.isSimInserted(slot2)) {
                    if (isDigitsEmpty()) {
                        callVoicemail();
                        return true;
                    }
                }
                return false;
            case R.id.zero:
                pressKey(KeyEvent.KEYCODE_PLUS);
                return true;
            case R.id.star:
                pressKey(KeyEvent.KEYCODE_COMMA);
                return true;
            case R.id.delete:
                mHandler.sendEmptyMessage(0);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sends CALL with an empty voicemail: URI to the phone package as a new task, then clears the
     * digits.
     */
    void callVoicemail() {
        Intent intent = miui.lockpattern.IntentUtils.withPackage(getActivity(),
                new Intent("android.intent.action.CALL", Uri.fromParts("voicemail", "", null)),
                "com.android.phone");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        digitsEditText.getText().clear();
    }

    /**
     * Special codes are handled and cleared. An empty field restores pendingDialText or plays tone
     * 26, except during a CDMA off-hook call, which sends an empty tel: URI with the flash extra.
     * Emergency numbers go through DIAL, and anything else becomes CALL on the given slot.
     */
    void placeCall(int slot) {
        String text = digitsEditText.getText().toString();

        Intent intent1;
        if (SpecialCodeChecker.handleChars(getActivity(), text, digitsEditText)) {
            digitsEditText.getText().clear();
        } else {
            Intent intent = new Intent("android.intent.action.CALL");
            if (isDigitsEmpty()) {
                if (!isCdmaActive() || !isPhoneOffhook()) {
                    // Nothing is dialed on this press; the restored text is dialed on the next
                    // one.
                    if (!TextUtils.isEmpty(pendingDialText)) {
                        digitsEditText.setText(pendingDialText);
                        digitsEditText.setSelection(pendingDialText.length());
                        return;
                    } else {
                        playTone(26);
                        return;
                    }
                } else {
                    intent.setData(Uri.fromParts("tel", "", null));
                    intent.putExtra("com.android.phone.extra.SEND_EMPTY_FLASH", true);
                }
            } else if (miui.telephony.PhoneNumberUtils2.isEmergencyNumber(text, true)) {
                (new Handler(getActivity().getMainLooper())).post(new DialTonePlayer(this));

                PackageManager packageManager = getActivity().getPackageManager();

                // Before this intent is built, a DialTonePlayer is posted on the main looper. The
                // slot extra is added only when the slot differs from the default one. The first
                // resolving activity that belongs to a listed dialer package or a system app is
                // pinned; if none matches, the intent goes out unpinned, and if nothing resolves,
                // no activity starts.
                intent1 = new Intent("android.intent.action.DIAL");
                intent1.setData(Uri.fromParts("tel", text, null));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (simManager.getDefaultSlotId() != slot) {
                    intent1.putExtra(simManager.getPreferenceKey(), slot);
                }

                List packageNames = packageManager.queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY);
                if (packageNames != null && packageNames.size() > 0) {
                    Iterator iterator = packageNames.iterator();
                    while (iterator.hasNext()) {
                        ResolveInfo info = (ResolveInfo) iterator.next();
                        String packageName = info.activityInfo.packageName;
                        if (dialerPackageNames.contains(packageName) || isSystemApp(info)) {
                            intent1.setPackage(packageName);
                            break;
                        }
                    }

                    startActivity(intent1);
                }

                return;
            } else {
                intent.setData(Uri.fromParts("tel", text, null));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The preference-key extra names the slot only when it is not the default slot;
            // putSimExtra then adds the slot data that the SIM helper defines.
            if (simManager.getDefaultSlotId() != slot) {
                intent.putExtra(simManager.getPreferenceKey(), slot);
            }

            simManager.putSimExtra(intent, slot);
            miui.lockpattern.IntentUtils.withPackage(getActivity(), intent,
                    "com.android.phone");
            // Records the SIM id of the slot used before the call starts.
            PreviousCallSimStore.setPreviousCallSimId(getActivity(), SimInfoWrapper.getInstance().getSimIdBySlot(slot));
            startActivity(intent);
            // The digits are cleared only after the call intent has been started.
            digitsEditText.getText().clear();
        }
    }

    /**
     * True when the app carries the platform FLAG_SYSTEM flag.
     */
    private boolean isSystemApp(ResolveInfo resolveInfo) {
        ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Plays a tone with duration argument 150 only when dtmf_tone was on at the last resume and
     * the ringer mode is neither 0 (silent) nor 1 (vibrate). A missing generator is logged
     * instead.
     */
    void playTone(int tone) {
        if (dtmfToneEnabled) {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(
                    "audio");
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == 0 || ringerMode == 1) {
                return;
            } else {
                synchronized (toneLock) {
                    if (toneGenerator == null) {
                        Log.w("TwelveKeyDialer",
                                (new StringBuilder())
                                        .append("playTone: mToneGenerator == null, tone: ")
                                        .append(tone).toString());
                        return;
                    }

                    toneGenerator.startTone(tone, 150);
                }
                return;
            }

        }
    }

    /**
     * Busy means the phone is not idle; onResume uses this to show the dialpad hint.
     */
    private boolean isPhoneBusy() {
        return !ContactsUtils.isPhoneIdle(getActivity());
    }

    /**
     * Asks the phone service for the active phone type. A missing service or a RemoteException
     * gives false.
     */
    private boolean isCdmaActive() {
        boolean active = false;
        try {
            ITelephony iTelephony = ITelephony.Stub.asInterface(ServiceManager
                    .checkService("phone"));
            if (iTelephony != null && iTelephony.getActivePhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                active = true;
            }
        } catch (RemoteException ex) {
            Log.w("TwelveKeyDialer", "phone.getActivePhoneType() failed", ex);
        }

        return active;
    }

    private boolean isPhoneOffhook() {
        return ContactsUtils.isPhoneOffhook(getActivity());
    }

    /**
     * During a CDMA off-hook call, each button follows only its slot's readiness, and the slot1
     * button is forced on when neither slot is ready. Otherwise a button needs digits or
     * pendingDialText plus a ready slot. On multi-SIM, the slot1 button turns on when both would
     * be off but there is something to dial; on single SIM it ignores readiness. For example, on
     * single SIM with digits typed and the SIM not ready, the sim1 button is enabled.
     */
    final void updateCallButtons() {
        boolean hasKeys = !isDigitsEmpty();
        if (isCdmaActive() && isPhoneOffhook()) {
            callSim1Button.setEnabled(simManager.isSimStateReady(slot1));
            callSim2Button.setEnabled(simManager.isSimStateReady(slot2));

            if (!callSim1Button.isEnabled() && !callSim2Button.isEnabled()) {
                callSim1Button.setEnabled(true);
            }
        } else {
            boolean isEnabled = hasKeys || !TextUtils.isEmpty(pendingDialText);
            callSim1Button.setEnabled(isEnabled && simManager.isSimStateReady(slot1));
            callSim2Button.setEnabled(isEnabled && simManager.isSimStateReady(slot2));


            if (ContactsUtils.isMultiSim()) {
                if (!callSim1Button.isEnabled() && !callSim2Button.isEnabled()) {
                    callSim1Button.setEnabled(isEnabled);
                }
            } else {
                callSim1Button.setEnabled(isEnabled);
            }
        }
    }

    /**
     * Also returns true before the view exists, so early callers see empty digits.
     */
    final boolean isDigitsEmpty() {
        return digitsEditText == null || digitsEditText.length() == 0;
    }

    final void openContactForNumber(String number) {
        ContactsUtils.callNumber(getActivity(), number, true);
    }

    /**
     * Puts the cursor at the end and opens the dialpad; the text watcher then runs
     * afterTextChanged for the new number.
     */
    final void setDigitsAndShow(String number) {
        digitsEditText.setText(number);
        digitsEditText.setSelection(number.length());
        activity.showDialpad(true, false);
    }

    /**
     * Keeps the SMS compose intent inside this app's own package.
     */
    final void sendSmsTo(String number) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", number,
                null)).setPackage(getActivity().getPackageName());
        startActivity(intent);
    }

    /**
     * The number goes into the numbers extra as a one-element array.
     */
    final void addToFirewallBlacklist(String number) {
        Intent intent = new Intent("android.intent.action.ADD_FIREWALL");
        intent.setType("vnd.android.cursor.item/firewall-blacklist");
        intent.putExtra("numbers", new String[] {
            number
        });
        startActivity(intent);
    }

    final void markAsSpam(String number) {
        Intent mmIntent = new Intent("android.intent.action.MARK_ANTISPAM");
        mmIntent.putExtra("com.miui.yellowpage.extra.number", number);
        startActivity(mmIntent);
    }

    /**
     * The message shows contactName, so that field must already hold the name for this number.
     * DeleteAllCallLogsListener receives the number and performs the deletion.
     */
    final void confirmDeleteAllCallLogs(String number) {
        (new ixtavex.android.app.v(getActivity()))
                .iT(android.R.attr.alertDialogIcon)
                .o(getString(R.string.confirm_delete_contact_all_call_logs, contactName))
                .b(android.R.string.cancel, null)
                .a(R.string.delete, new DeleteAllCallLogsListener(this, number))
                .dt(true).adp();
    }

    /**
     * In edit mode, a click toggles the row's check. Otherwise the cursor's type column decides:
     * -99 and -8 do nothing, -7 opens a new-contact insert, -6 an insert-or-edit, and -9 an SMS
     * compose, each with the typed digits. A number that is not allowed for presentation does
     * nothing, and other rows build their intent through CallLogAction.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // On one device model, the first click is dropped once.
        if (skipFirstClick && "Nexus 5".equals(Build.MODEL)) {
            skipFirstClick = false;

            return;
        }

        if (callLogAdapter.getEditMode()) {
            toggleItemChecked(position);
            return;
        }

        Cursor cursor = callLogAdapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            long callType = cursor.getLong(1);
            if (callType == -99 || callType == -8) {
                return;
            }

            String number = cursor.getString(3);
            if (miui.telephony.PresentationParser
                    .parse(number) != miui.telephony.Presentation.PRESENTATION_ALLOWED) {
                return;
            }

            if (callType == -7) {
                Intent intent = new Intent("android.intent.action.INSERT",
                        miui.provider.ContactsUris.CONTENT_URI);
                Bundle extras = new Bundle();
                extras.putString("phone", digitsEditText.getText().toString());
                intent.putExtras(extras);
                startActivity(ContactsUtils.setIntentPackage(v.getContext(), intent));
            } else if (callType == -6) {
                String number1 = digitsEditText.getText().toString();
                Uri uri = Uri.fromParts("tel", number1, null);
                Intent intent1 = new Intent("android.intent.action.INSERT_OR_EDIT", uri);
                intent1.setType("vnd.android.cursor.item/raw_contact");
                Bundle extras2 = new Bundle();
                extras2.putString("phone", number1);
                intent1.putExtras(extras2);
                startActivity(ContactsUtils.setIntentPackage(v.getContext(), intent1));
            } else if (callType == -9) {
                Uri uri = Uri.fromParts("smsto",
                        digitsEditText.getText().toString(), null);
                Intent intent = new Intent("android.intent.action.SENDTO", uri)
                        .setPackage(getActivity().getPackageName());
                startActivity(intent);
            } else {
                int callLogType = cursor.getInt(7);
                String viaNumber = cursor.getString(17);
                long rowId = cursor.getLong(0);
                long contactLookupId = cursor.getLong(19);
                // Stranger rows pass -1 instead of the row's lookup id.
                Intent intent3 = CallLogAction.forCallOrNumber(callLogType,
                        number, viaNumber, rowId, callLogAdapter.isStrangerItem(cursor) ? -1
                                : contactLookupId).createIntent(getActivity());

                if (intent3 != null) {
                    // With two active SIMs, the intent keeps its action and data but is redirected
                    // to the SIM picker activity.
                    if (ContactsUtils.isMultiSim() && SimCardUtilsProxy.getInstance().isDualSimActive()) {
                        intent3.setClass(activity, MiuiCallSimPickerActivity.class);
                    }

                    startActivity(intent3);
                    // The digits are cleared on the next resume, after the user returns from the
                    // started activity.
                    clearDigitsPending = true;
                }
            }
        }
    }

    /**
     * The available width is the parent's width, or the screen width if the parent is not laid out
     * yet, minus the left padding and the clear button. If under 60 pixels would remain for the
     * location, it is hidden. If both fit, each gets its measured width; otherwise the digits get
     * their capped width and the location gets the rest. For example, with panel 500, digits 300
     * and location 150, both keep their widths.
     */
    @Override
    public void onLookupComplete(Object simCard, Object number, Object location, Object operator,
            String partialCity) {
        digitsLocationText.setText(partialCity);
        digitsLocationText.setVisibility(TextUtils.isEmpty(partialCity) ? View.GONE : View.VISIBLE);

        int panelWidth = ((View) digitsContainer.getParent()).getWidth();
        if (panelWidth == 0) {
            panelWidth = getResources().getDisplayMetrics().widthPixels;
        }
        panelWidth = panelWidth - digitsContainer.getPaddingLeft() - clearDigitsButton.getWidth();
        if (digitsLocationText.getVisibility() == View.VISIBLE) {
            int digitsWidth = Math.round(digitsEditText.getPaint()
                    .measureText(digitsEditText.getText().toString()))
                    + digitsContainer.getPaddingLeft();
            int locationWidth = Math.round(digitsLocationText.getPaint()
                    .measureText(digitsLocationText.getText().toString()));

            int actualDigitsWidth = Math.min(digitsWidth, panelWidth);
            int actualLocationWidth = panelWidth - actualDigitsWidth;
            if (actualLocationWidth < 60) {
                digitsEditText.setWidth(panelWidth);
                digitsLocationText.setVisibility(View.GONE);
            } else {
                if (locationWidth + digitsWidth > panelWidth) {
                    digitsEditText.setWidth(actualDigitsWidth);
                    digitsLocationText.setWidth(actualLocationWidth);
                } else {
                    digitsEditText.setWidth(digitsWidth);
                    digitsLocationText.setWidth(locationWidth);
                }
            }
        } else {
            digitsEditText.setWidth(panelWidth);
        }
    }

    /**
     * Acts only once the press has lasted the long-press timeout: CALL starts a voice command and
     * ignores a missing handler, and 1 calls voicemail. Both keys report the event handled even
     * when the press is too short; other keys report false.
     */
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
                if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration
                        .getLongPressTimeout()) {
                    Intent localIntent = new Intent("android.intent.action.VOICE_COMMAND");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(localIntent);
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                    }
                }
                break;
            case KeyEvent.KEYCODE_1:
                if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration
                        .getLongPressTimeout()) {
                    callVoicemail();
                }
                return true;
            default:
                return false;
        }

        return true;
    }

    public boolean handleCallKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
                // finish() is requested, but the code below still places a call on slot1 or the
                // available slot.
                if (!isCdmaActive() && addCallMode && isDigitsEmpty()) {
                    getActivity().finish();
                }

                int slot;

                if (simManager.isSimStateReady(slot1)) {
                    slot = slot1;
                } else {
                    slot = simManager.getAvailableSlotId();
                }

                placeCall(slot);
                return true;
            default:
                return false;

        }
    }

    /**
     * A touch on the digit field while the dialpad is hidden opens the dialpad, focuses the field,
     * moves the cursor to the end and consumes the event. Any other touch is passed on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == digitsEditText && !activity.isDialpadShown()) {
            activity.showDialpad(true, false);
            digitsEditText.requestFocus();
            digitsEditText.setSelection(digitsEditText.getText().length());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Setting null and then the same adapter forces the list to rebuild its rows.
     */
    @Override
    protected void resetListAdapter() {
        if (callLogAdapter != null) {
            mList.setAdapter(null);
            mList.setAdapter(callLogAdapter);
        }
    }

    /**
     * Refreshes the list 50 milliseconds later on the UI handler.
     */
    final void scheduleListRefresh() {
        uiHandler.postDelayed(new RefreshListRunnable(this), 50L);
    }

    /**
     * Checks or unchecks every adapter row, then notifies the adapter so the row views redraw
     * their check state.
     */
    final void setAllItemsChecked(boolean checked) {
        if (callLogAdapter != null) {
            int count = callLogAdapter.getCount();
            for (int i = 0; i < count; i++) {
                mList.setItemChecked(i, checked);
            }

            callLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The title embeds the current filter's delete text, so a Missed filter names missed calls.
     */
    final void showDeleteSelectedDialog() {
        (new ixtavex.android.app.v(getActivity())).o(getString(
                R.string.delete_call_log_selected_title, filterState
                        .getDeleteMenuText(getActivity()))).a(R.string.delete,
                deleteConfirmListener).b(android.R.string.cancel, null).adp();
    }

    /**
     * An empty list gives false, because at least one checked item is required.
     */
    final boolean areAllItemsChecked() {
        return mList.getCheckedItemCount() > 0
                && callLogAdapter.getCount() == mList.getCheckedItemCount();
    }

    public boolean isItemChecked(int position) {
        return mList.isItemChecked(position);
    }

    public void toggleItemChecked(int position) {
        boolean isChecked = mList.isItemChecked(position);
        mList.setItemChecked(position, isChecked);
        selectionListener.onSelectionChanged();
    }

    static {
        // Filled once when the class loads; placeCall matches resolved dialer activities against
        // these names.
        dialerPackageNames.add("com.android.contacts");
        dialerPackageNames.add("com.sec.android.app.dialertab");
        dialerPackageNames.add("com.sonyericsson.android.socialphonebook");
        dialerPackageNames.add("com.sonyericsson.phone");
        dialerPackageNames.add("com.android.htcdialer");
        dialerPackageNames.add("com.android.phone");
        dialerPackageNames.add("com.motorola.dialer");
        dialerPackageNames.add("com.yulong.android.contacts.dial");
        dialerPackageNames.add("com.zte.smartdialer");
        dialerPackageNames.add("com.modoohut.dialer");
        dialerPackageNames.add("com.lenovo.ideafriendis");
    }

}
