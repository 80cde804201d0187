/*
 * Lists the contacts on one SIM and lets the user import the checked ones into an account or, in
 * manage mode, delete them. onCreate reads the account, manage flag and subscription id from the
 * intent, then loadContacts starts an async query on the SIM's ADN URI through
 * SimContactsQueryHandler; refreshList shows mCursor through a SimContactsAdapter. Check state is
 * kept in the ListView, the checkedStates map and checkedViews, and the action mode callback is
 * told of each toggle. importSelected and deleteSelected turn the checked rows into SimContact
 * objects and start MiuiSimContactService. The service is bound in onResume and unbound in
 * onPause.
 */
package com.android.contacts.simcontacts;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.sim.SimCardUtilsProxy;
import com.google.common.collect.Lists;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import miui.v5.widget.EditableListView;

public class MiuiSimContacts extends ixtavex.android.app.d implements AdapterView.OnItemClickListener {
    private CursorAdapter adapter;
    private Account mAccount;
    private SimContactsActionMode actionModeCallback;
    boolean actionModeActive;
    EditableListView listView;
    Cursor mCursor;
    ixtavex.android.app.b progressDialog;
    /**
     * Static so it can be reached from other classes; unbindSimService skips its notification call
     * while this is null.
     */
    static MiuiSimContactService serviceInstance;
    private ixtavex.android.app.b loadingDialog;
    private boolean loading;
    private TextView emptyView;
    private TelephonyManager mTelephonyManager;
    private boolean serviceBound;
    /**
     * Keyed by adapter position; a position with no entry reads as unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    /**
     * Row views currently shown as checked; emptied whenever everything is unchecked.
     */
    HashSet<View> checkedViews = new HashSet<View>();
    private PhoneStateListener mPhoneStateListener = new SimDataConnectionListener(this);
    private int simSubId;
    private SimContactsQueryHandler queryHandler;
    boolean manageMode;
    private ServiceConnection serviceConnection = new SimServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_contact_list_miui);

        listView = (EditableListView) findViewById(android.R.id.list);
        emptyView = (TextView) findViewById(android.R.id.empty);
        listView.setEmptyView(emptyView);

        final Intent intent = getIntent();
        if (intent != null) {
            String accountName = intent.getStringExtra("account_name");
            String accountType = intent.getStringExtra("account_type");
            if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountType)) {
                mAccount = new Account(accountName, accountType);
            }
            manageMode = intent.getBooleanExtra("com.android.contacts.extra.SIM_MANAGE", false);
            // Defaults to the first slot's id when the intent carries none.
            simSubId = intent.getIntExtra(SimCardUtilsProxy.getInstance()
                                .getPreferenceKey(), SimCardUtilsProxy.getInstance().getSlot1Id());
        }
        // Manage mode starts in single choice with a long-click listener; the other mode gets
        // multiple choice and the item click listener through setNormalChoiceMode.
        listView.setChoiceMode(manageMode ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_MULTIPLE);
        if (manageMode) {
            listView.setOnItemLongClickListener(new SimContactsLongClickListener(this));
        } else {
            setNormalChoiceMode();
        }

        actionModeCallback = new SimContactsActionMode(this);
        queryHandler = new SimContactsQueryHandler(this, getContentResolver());

        loadContacts();
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The data-connection listener is removed again in onDestroy.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void updateTitle() {
        // The title shows capacity and used entries, used being max minus free: 250 slots with 230
        // free give 250 and 20.
        int max = SimCommUtils.getAdnStorage(getContentResolver(), simSubId);
        int remaining = SimCommUtils.getFreeAdn(getContentResolver(), simSubId);
        setTitle(getResources().getString(R.string.sim_capacity_content, max, max - remaining));
    }

    private boolean isAirplaneModeOn(Context context) {
        // Any nonzero value of the airplane setting counts as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindSimService();
        // onPause dismisses the loading dialog, so it is shown again here if loading has not
        // ended.
        if (loading) {
            updateEmptyState(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinding runs first; it may make the service post its ongoing notification.
        unbindSimService();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    final void refreshList() {
        // The first cursor creates the adapter and, outside manage mode, opens action mode right
        // away so rows can be checked; later cursors are swapped in with changeCursor, which
        // closes the old one.
        if (adapter == null) {
            adapter = new SimContactsAdapter(this, this, mCursor);
            listView.setAdapter(adapter);
            if (!manageMode) {
                enterActionMode();
            }
        } else {
            adapter.changeCursor(mCursor);
        }
        if (manageMode) {
            // Only manage mode shows SIM capacity in the title, refreshed on each cursor change.
            updateTitle();
        }
    }

    final void enterActionMode() {
        startActionMode(actionModeCallback);
        actionModeActive = true;
    }

    final void exitActionMode() {
        actionModeCallback.finishActionMode();
        actionModeActive = false;
    }

    final void setNormalChoiceMode() {
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        setAllChecked(false);
    }

    final void setManageChoiceMode() {
        // Checks are cleared while multiple choice is still active, then single choice takes over
        // and row clicks stop toggling.
        setAllChecked(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(null);
    }

    final void updateEmptyState(boolean loading) {
        // Airplane mode wins over loading, so no loading dialog is shown while it is on.
        if (isAirplaneModeOn(this)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.simContacts_airplaneMode);
        } else if (loading) {
            emptyView.setVisibility(View.GONE);
            emptyView.setText(R.string.simContacts_emptyLoading);
            // A new loading dialog is made only when none is showing, and loading becomes true
            // only then.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ixtavex.android.app.b(this);
                loadingDialog.setMessage(getString(R.string.readingSimContacts));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(new SimContactsDialogCancelListener(this));
                loadingDialog.show();
                this.loading = true;
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.simContacts_empty);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            this.loading = false;
        }
    }

    final void showProgress(int title, int message, int progress, int max) {
        // While the dialog is visible only the progress moves; title, message and max of later
        // calls are ignored, e.g. showProgress(t, m, 3, 10) just sets progress to 3.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ixtavex.android.app.b(this);
        }
        String titleText = getString(title);
        String messageText = getString(message);
        progressDialog.setTitle(titleText);
        progressDialog.setMessage(messageText);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The negative button is wired to SimServiceCancelListener, and setCancelable(false) stops
        // back or an outside tap from dismissing the dialog.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new SimServiceCancelListener(this));
        progressDialog.setProgress(progress);
        progressDialog.setCancelable(false);
        progressDialog.setMax(max);
        progressDialog.show();
    }

    final void showDeleteConfirm() {
        // The message includes how many rows are checked at the time of the call.
        new ixtavex.android.app.v(this)
                .o(getString(
                        R.string.confirm_delete_sim_entry_miui, listView.getCheckedItemCount()))
                .b(android.R.string.cancel, null)
                .a(android.R.string.ok, new SimContactsConfirmListener(this))
                .dt(true)
                .adp();
    }

    final void handleBack() {
        // In manage mode back first leaves action mode and returns to single choice; a second back
        // finishes. Outside manage mode it goes to the contacts list.
        if (manageMode) {
            if (!actionModeActive) {
                finish();
            } else {
                exitActionMode();
                setManageChoiceMode();
            }
        } else {
            returnToParent(this, "com.miui.selterix", "com.android.contacts.activities.PeopleActivity");
        }
    }

    private static void returnToParent(Activity activity, String newPackage, String newAcitivity) {
        try {
            final Intent intent = new Intent();
            intent.setClassName(newPackage, newAcitivity);
            intent.setAction(Intent.ACTION_MAIN);
            // CLEAR_TOP brings an existing instance of the people screen to the front rather than
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Log.w("MiuiSimContacts", "can not go back to parent ", e);
        } finally {
            // Runs in finally, so this activity finishes even when the people screen cannot be
            // started.
            activity.finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // Back is consumed on both down and up but handled only on up, so one press acts once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handleBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks change nothing unless action mode is on.
        if (!actionModeActive) {
            return;
        }

        toggleItem(position, id);
        // The clicked row view moves in or out of checkedViews to match its new state.
        if (checkedViews.contains(view)) {
            checkedViews.remove(view);
        } else {
            checkedViews.add(view);
        }
    }

    final void toggleItem(int position, long id) {
        // Reads the map rather than the ListView, then tells the action mode callback the new
        // value before storing it.
        boolean isChecked = isItemChecked(position);
        actionModeCallback.onItemCheckedStateChanged(null, position, id, !isChecked);
        putItemChecked(position, !isChecked);
    }

    final boolean allItemsChecked() {
        // An empty list is never all checked: 0 of 0 gives false, 4 of 4 gives true.
        return listView.getCheckedItemCount() > 0
                && adapter.getCount() == listView.getCheckedItemCount();
    }

    final void setAllChecked(boolean checked) {
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                listView.setItemChecked(i, checked);
                if (checked) {
                    // Child indexes count from the first visible row, e.g. position 7 with first
                    // visible 5 gives child 2; off-screen rows return null and are skipped.
                    View child = listView.getChildAt(i - listView.getFirstVisiblePosition());
                    if (child != null) {
                        checkedViews.add(child);
                    }
                }
                putItemChecked(i, checked);
            }
            // Unchecking drops every tracked view at once rather than one per row.
            if(!checked) {
                checkedViews.clear();
            }
        }
    }

    private boolean isItemChecked(int position) {
        if (checkedStates.containsKey(position)) {
            return checkedStates.get(position);
        }
        return false;
    }

    private void putItemChecked(int position, boolean checked) {
        checkedStates.put(position, checked);
    }

    private void bindSimService() {
        final Intent intent = new Intent(this, MiuiSimContactService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        // The flag lets unbindSimService unbind only once per bind, however often onPause runs.
        serviceBound = true;
    }

    private void unbindSimService() {
        if (serviceBound) {
            if (serviceInstance != null) {
                // Asks the service to post its ongoing notification before the activity lets go of
                // it.
                serviceInstance.showNotification();
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    final void importSelected() {
        // Does nothing when no checked row produced a contact, since buildIntent then returns
        // null.
        Intent intent = buildIntent(Intent.ACTION_INSERT, listView.getCheckedItemPositions());
        if (intent != null) {
            startService(intent);
        }
    }

    final void deleteSelected() {
        Intent intent = buildIntent(Intent.ACTION_DELETE, listView.getCheckedItemPositions());
        if (intent != null) {
            startService(intent);
        }
    }

    private Intent buildIntent(String action, SparseBooleanArray checkedItemPositions) {
        ArrayList<SimContact> contacts = collectCheckedContacts(checkedItemPositions);
        // Returns null for a null or empty list, so no service start happens.
        if (contacts != null && contacts.size() > 0) {
            Intent intent = new Intent(this, MiuiSimContactService.class);
            intent.setAction(action);
            intent.putParcelableArrayListExtra(Intent.EXTRA_TEXT, contacts);
            // Sends the selected count, which the service uses as its progress total.
            intent.putExtra(Intent.EXTRA_TITLE, contacts.size());
            // The service reads this key to act on the same SIM the list came from.
            intent.putExtra(SimCardUtilsProxy.getInstance().getPreferenceKey(), simSubId);
            if (mAccount != null) {
                intent.putExtra("com.android.contacts.extra.ACCOUNT", mAccount);
            }
            return intent;
        }
        return null;
    }

    private ArrayList<SimContact> collectCheckedContacts(SparseBooleanArray checkedItemPositions) {
        ArrayList<SimContact> contacts = null;
        // Returns null when there are no positions. A position unchecked again (the list keeps
        // it, as false) or one the cursor cannot move to is skipped.
        if (checkedItemPositions != null && checkedItemPositions.size() != 0) {
            contacts = Lists.newArrayList();
            int count = checkedItemPositions.size();
            for (int i = 0; i < count; i++) {
                // keyAt gives the adapter position, which is also the cursor row.
                if (checkedItemPositions.valueAt(i) && mCursor.moveToPosition(checkedItemPositions.keyAt(i))) {
                    contacts.add(SimContact.fromCursor(mCursor));
                }
            }
        }
        return contacts;
    }

    final void loadContacts() {
        // The query runs off the main thread; its result comes back through queryHandler.
        queryHandler.startQuery(0, null, SimCommUtils.getAdnUri(simSubId),
                SimCommUtils.SimColumn.COLUMNS, null, null, null);
        // The loading dialog is shown at once and stays until updateEmptyState is called with
        // false.
        updateEmptyState(true);
    }

}
