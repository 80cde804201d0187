/*
 * Lists blocked SMS threads or blocked calls, toggled by two buttons, with the active target in
 * queryTarget doubling as the loader id. A button click or onResume calls refreshForTarget to pick
 * the adapter and button highlight, and restartLoader queries the matching provider.
 * onLoadFinished then swaps the cursor into currentAdapter, stores the row count, toggles the
 * empty view and invalidates the options menu so the clear-all item can be enabled or disabled.
 * Long-press and context-menu paths store the tapped row in currentEntry, which
 * onContextItemSelected later reads. Scroll position is saved when scrolling goes idle and
 * restored on resume.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class FirewallLogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
    Activity mActivity;
    
    /**
     * Columns for the SMS loader; the id column is qualified with its table name.
     */
    private static final String[] LOG_PROJECTION = new String[] {
        "blocked_threads._id",
        "address",
        "date",
        "message_count",
        "unread_count",
        "snippet",
        "snippet_cs"
    };

    /**
     * Columns for the call loader: every column plus a count() aggregate.
     */
    private static final String[] LOG_PROJECTION_WITH_COUNT = new String[] {
        "*",
        "count()"
    };
    
    /**
     * Paired with the selection argument "1" in onCreateLoader, so the call loader only returns
     * rows whose type is 1.
     */
    private static final String LOG_SELECTION = "type=?";
    
    private final static String LOG_ORDER = "date DESC";

    // Loader ids, also used as the query target
    private static final int BLOCK_TYPE_CALL = 1000;
    private static final int BLOCK_TYPE_SMS = 1001;

    /**
     * Column positions read by onItemClick through BlacklistHelper.getNumber; being static, they
     * are shared by every instance, and resetColumnIndices rewrites them on each refresh.
     */
    static int ID_COLUMN = 0;
    static int NUMBER_COLUMN = 1;
    private static int DATE_COLUMN = 5;

    /**
     * The same key is read from saved state and from the fragment arguments.
     */
    private static final String EXTRA_KEY_QUERY_TARGET = "query_target";
    
    /**
     * Also the loader id passed to initLoader and restartLoader, so onCreateLoader and
     * onLoadFinished branch on it.
     */
    int queryTarget = BLOCK_TYPE_SMS;
    
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    
    /**
     * Set when a row is long-pressed or its context menu is built; onContextItemSelected reads its
     * number, so one of those must run first.
     */
    ItemRecord currentEntry = null;

    /**
     * Row counts from the latest finished load of each target, checked by onPrepareOptionsMenu.
     */
    private int callCount;
    private int smsCount;
    
    /**
     * Updated only when scrolling goes idle and applied in onResume.
     */
    private int savedFirstVisible;
    private int savedTopOffset;

    private ListView mList;
    private TextView smsButton;
    private TextView callButton;

    /**
     * Each onCreateOptionsMenu call assigns only the item for the current target;
     * invalidateOptionsMenu recreates the menu after a switch, so the field onPrepareOptionsMenu
     * touches is set.
     */
    private MenuItem clearAllCallItem;
    private MenuItem clearAllSmsItem;

    private FirewallLogAdapter smsAdapter;
    private TelocationCursorAdapter callAdapter;
    /**
     * Always one of the two adapters above; every list, load and scroll call goes through it.
     */
    private LogGroupAdapter currentAdapter;

    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Keeps the shown tab across recreation.
    	outState.putInt(EXTRA_KEY_QUERY_TARGET, queryTarget);
    	super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mActivity = getActivity();
    	View root = inflater.inflate(R.layout.fw_log_fragment, null);
    	// Saved state is read first and arguments override it, so when arguments exist they win:
    	// saved CALL with an argument bundle lacking the key yields SMS.
    	if(savedInstanceState != null){
            queryTarget = savedInstanceState.getInt(EXTRA_KEY_QUERY_TARGET,BLOCK_TYPE_SMS);
        }
        Bundle bundle = getArguments();
        if (bundle != null)
            queryTarget = bundle.getInt(EXTRA_KEY_QUERY_TARGET,BLOCK_TYPE_SMS);

        emptyView = root.findViewById(android.R.id.empty);
        emptyImage = (ImageView) root.findViewById(R.id.emptyImage);
        emptyText = (TextView) root.findViewById(R.id.emptyText);
        mList = (ListView) root.findViewById(android.R.id.list);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
        mList.setOnScrollListener(this);

        callAdapter = new TelocationCursorAdapter(mActivity);
        smsAdapter = new FirewallLogAdapter(mActivity);
        // Starts on the SMS adapter; refreshForTarget in onResume swaps in the call adapter when
        // the target is calls.
        currentAdapter = smsAdapter;

        smsButton = (TextView)root.findViewById(R.id.sms_button);
        callButton = (TextView)root.findViewById(R.id.call_button);

        smsButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        mList.setAdapter(currentAdapter);

        // The loader id selects the query in onCreateLoader.
        getLoaderManager().initLoader(queryTarget, null, this);

        setHasOptionsMenu(true);

        // Watches the contacts URI and its descendants; the matching unregister is in onDestroy.
        mActivity.getContentResolver().registerContentObserver(miui.provider.ContactsUris.CONTENT_URI, true, callLogObserver);
        
        return root;
    }

    @Override
    public void onDetach() {
    	super.onDetach();
    	mActivity = null;
    }

    @Override
    public void onDestroy() {
    	mActivity.getContentResolver().unregisterContentObserver(callLogObserver);
    	super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshForTarget();
        // Restored after refreshForTarget has set the adapter, since setting an adapter resets the
        // list position.
        mList.setSelectionFromTop(savedFirstVisible, savedTopOffset);
        currentAdapter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emptied on pause and refilled by the resume call in onResume.
        currentAdapter.clear();
    }
    
    /**
     * Maps a loader id to a query, newest rows first; ids other than the two targets get null.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == BLOCK_TYPE_CALL)
            return new CursorLoader(mActivity,
                    miui.provider.FirewallLog.CONVERSATION_LOG_URI,
                    LOG_PROJECTION_WITH_COUNT,
                    LOG_SELECTION, new String[] {
                    String.valueOf(1) },
                    LOG_ORDER);
        else if (id == BLOCK_TYPE_SMS)
            return new CursorLoader(mActivity,
                    miui.provider.MmsSmsUris.BLOCKED_URI,
                    LOG_PROJECTION, null, null, LOG_ORDER);
        return null;
    }
    
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        // Loads for a target no longer shown are ignored, so a late SMS result after switching to
        // calls cannot replace the call adapter's data.
        if (id == queryTarget) {
            currentAdapter.swapCursor(data);
            int size = data.getCount();
            // Any id other than the call id is counted as SMS; only the two target ids are ever
            // created.
            if (id == BLOCK_TYPE_CALL)
                callCount = size;
            else
                smsCount = size;
            if (size > 0) {
                emptyView.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
                if (id == BLOCK_TYPE_CALL) {
                    emptyImage.setImageResource(R.drawable.no_calllog);
                    emptyText.setText(R.string.bl_no_block_call);
                } else if (id == BLOCK_TYPE_SMS) {
                    emptyImage.setImageResource(R.drawable.no_mslog);
                    emptyText.setText(R.string.bl_no_block_sms);
                }
            }
            // Reruns onPrepareOptionsMenu so the clear-all item follows the new count.
            mActivity.invalidateOptionsMenu();
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears whatever adapter is current, even if the reset loader belongs to the other
        // target.
        currentAdapter.swapCursor(null);
    }

    private void refreshForTarget() {
        // Any target other than calls highlights the SMS button; the adapter is only replaced for
        // the two known ids.
        boolean heighlightSMS = false;
        if (queryTarget == BLOCK_TYPE_CALL) {
            currentAdapter = callAdapter;
        } else {
            heighlightSMS = true;
            if (queryTarget == BLOCK_TYPE_SMS)
                currentAdapter = smsAdapter;
        }
        mList.setAdapter(currentAdapter);
        smsButton.setSelected(heighlightSMS);
        callButton.setSelected(!heighlightSMS);

        resetColumnIndices();
    }

    /**
     * Both branches set the same indices, so DATE_COLUMN goes from its initial 5 to 2 on the first
     * refresh for either target.
     */
    private void resetColumnIndices() {
        if (queryTarget == BLOCK_TYPE_CALL) {
            ID_COLUMN = 0;
            NUMBER_COLUMN = 1;
            DATE_COLUMN = 2;
        } else {
            ID_COLUMN = 0;
            NUMBER_COLUMN = 1;
            DATE_COLUMN = 2;
        }
    }

    /**
     * A click on any other view leaves queryTarget unchanged but still refreshes and reloads it.
     */
    public void onClick(View v) {
        if (smsButton == v) {
            queryTarget = BLOCK_TYPE_SMS;
        } else if (callButton == v) {
            queryTarget = BLOCK_TYPE_CALL;
        }
        refreshForTarget();
        mActivity.invalidateOptionsMenu();
        // Restarting under the new id starts a fresh query whose result reaches onLoadFinished;
        // the menu is invalidated first so it matches the new tab immediately.
        getLoaderManager().restartLoader(queryTarget, null, this);
    }

    /**
     * Builds the labels in the same order onCreateContextMenu adds its items; for example, a
     * private number with a contact name on the SMS tab gives just restore and clear-current, two
     * entries.
     */
    private String[] buildContextMenuItems(int position) {
        List<String> options = new ArrayList<String>();
        Resources res = getResources();
        // Private numbers get no call or SMS entries.
        if (!BlacklistHelper.isPrivateNumber(currentEntry.number)) {
            options.add(res.getString(R.string.menu_bl_call));
            options.add(res.getString(R.string.menu_sms));
        }
        if (!currentEntry.hasContactName) {
            options.add(res.getString(R.string.menu_add_new_contact));
            options.add(res.getString(R.string.menu_add_into_contact));
        }
        if (queryTarget == BLOCK_TYPE_SMS)
            options.add(res.getString(R.string.menu_restore));
        options.add(res.getString(queryTarget == BLOCK_TYPE_CALL ? R.string.menu_clear_current_call : R.string.menu_clear_current_sms));
        String[] result = new String[options.size()];
        options.toArray(result);
        return result;
    }

    /**
     * Rebuilds currentEntry from the row at pos and titles the menu with the contact name when
     * there is one, else the display name.
     */
    private void showContextMenu(int pos) {
        Cursor cursor = (Cursor)currentAdapter.getItem(pos);
        currentEntry = new ItemRecord(this, mActivity, cursor);
        if (currentEntry == null) return;
        
        new ixtavex.android.app.v(mActivity).o(currentEntry.hasContactName ? currentEntry.contactName : currentEntry.displayName)
                .a(buildContextMenuItems(pos), new MenuClickListener(this))
                .adp();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A menuInfo of another type is logged and no menu is built.
        AdapterView.AdapterContextMenuInfo info = null;
        try {
            info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        } catch (ClassCastException e) {
            Log.e("FirewallLogFragment", "ClassCastException onCreateContextMenu: ", e);
            return;
        }
        // Replaces currentEntry so the selected item acts on this row.
        Cursor cursor = (Cursor)currentAdapter.getItem(info.position);
        currentEntry = new ItemRecord(this, mActivity, cursor);

        menu.setHeaderTitle(currentEntry.hasContactName ? currentEntry.contactName : currentEntry.displayName);

        // Item ids 0 to 5 match the cases in onContextItemSelected; restore (5) is only added on
        // the SMS tab and clear-current (4) is always last.
        if (!BlacklistHelper.isPrivateNumber(currentEntry.number)) {
            menu.add(0, 0, 0, getString(R.string.menu_bl_call));
            menu.add(0, 1, 0, R.string.menu_sms);
        }
        if (!currentEntry.hasContactName) {
            menu.add(0, 2, 0, R.string.menu_add_new_contact);
            menu.add(0, 3, 0, R.string.menu_add_into_contact);
        }
        if (queryTarget == BLOCK_TYPE_SMS)
            menu.add(0, 5, 0, R.string.menu_restore);
        menu.add(0, 4, 0, queryTarget == BLOCK_TYPE_CALL ? R.string.menu_clear_current_call : R.string.menu_clear_current_sms);
        ((ixtavex.android.app.d)getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The number comes from the row stored when the menu was built.
        String number = currentEntry.number;
        switch (item.getItemId()) {
            case 0:
                BlacklistHelper.callNumber(mActivity, number);
                break;
            case 1:
                BlacklistHelper.sendSms(mActivity, number);
                break;
            case 2:
                BlacklistHelper.addNewContact(mActivity, number);
                break;
            case 3:
                BlacklistHelper.addToExistingContact(mActivity, number);
                break;
            case 4:
                // The confirmation text depends on the tab; ClearNumberListener receives the
                // number to clear.
                int messageId = queryTarget == BLOCK_TYPE_CALL ? R.string.dlg_clear_current_call : R.string.dlg_clear_current_sms;
                new ixtavex.android.app.v(mActivity).iQ(messageId)
                    .a(R.string.dlg_clear_current_ok, new ClearNumberListener(this, number))
                    .b(android.R.string.cancel, null)
                    .adp();
                break;
            case 5:
                // Restore is rechecked against the tab, so id 5 does nothing on the call tab.
                if (queryTarget == BLOCK_TYPE_SMS) {
                    new ixtavex.android.app.v(mActivity).iQ(R.string.dlg_retore)
                        .a(R.string.dlg_retore_ok, new DeleteNumberListener(this, number))
                        .b(android.R.string.cancel, null)
                        .adp();
                }
                break;
            default:
                Log.e("FirewallLogFragment", "Unknown context menu item: " + item.getItemId());
                break;
        }
        // Reports every id as handled, unknown ones included.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Option ids: 1 clears all calls, 2 clears all SMS, 3 opens settings; only the clear item
        // for the current tab is added.
        if (queryTarget == BLOCK_TYPE_CALL)
            clearAllCallItem = menu.add(0, 1, 0, R.string.menu_clear_all_call);
        else
            clearAllSmsItem = menu.add(0, 2, 0, R.string.menu_clear_all_sms);
        menu.add(0, 3, 0, R.string.st_settings_name);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
        // The clear item is enabled exactly when the last load for this tab returned rows.
        if (queryTarget == BLOCK_TYPE_CALL) {
            if (callCount > 0)
                clearAllCallItem.setEnabled(true);
            else
                clearAllCallItem.setEnabled(false);
        } else if (smsCount > 0) {
            clearAllSmsItem.setEnabled(true);
        } else {
            clearAllSmsItem.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the adapter's live row count rather than callCount or smsCount; nothing happens for
        // an empty list.
        int count = currentAdapter.getCount();
        switch (item.getItemId()) {
            case 1:
                if (count > 0) {
                    new ixtavex.android.app.v(mActivity).iQ(R.string.dlg_clear_all_call)
                        .a(R.string.dlg_clear_all_ok, new ClearTypeListener(this))
                        .b(android.R.string.cancel, null)
                        .adp();
                }
                break;
            case 2:
                if (count > 0) {
                    new ixtavex.android.app.v(mActivity).iQ(R.string.dlg_clear_all_sms)
                        .a(R.string.dlg_clear_all_ok, new ClearAllListener(this))
                        .b(android.R.string.cancel, null)
                        .adp();
                }
                break;
            case 3:
                Intent intent = new Intent();
                intent.setClass(mActivity, AntiSpamSettings.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    /**
     * Opens the blocked calls or SMS for the tapped row's number, then marks that number's entries
     * read.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String number = BlacklistHelper.getNumber((Cursor)currentAdapter.getItem(position), NUMBER_COLUMN);
        if (queryTarget == BLOCK_TYPE_CALL) {
            BlacklistHelper.viewBlockedCalls(mActivity, number);
            markCallAsRead(number);
        } else if (queryTarget == BLOCK_TYPE_SMS) {
            BlacklistHelper.viewBlockedSms(mActivity, number);
            markSmsAsRead(number);
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // currentEntry is built here and again inside showContextMenu from the same row.
        Cursor cursor = (Cursor)currentAdapter.getItem(position);
        currentEntry = new ItemRecord(this, mActivity, cursor);
        showContextMenu(position);
        // Returning true marks the long press as handled.
        return true;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    /**
     * Idle saves the first visible position and its top offset (0 when no child is laid out) and
     * resumes the adapter; touch scrolling and flinging pause it.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                savedFirstVisible = mList.getFirstVisiblePosition();
                View v = mList.getChildAt(0);
                savedTopOffset = v == null ? 0 : v.getTop();
                currentAdapter.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                currentAdapter.pause();
                break;
        }
    }

    /**
     * Created with the fragment, before onCreateView registers it.
     */
    private ContentObserver callLogObserver = new LoaderContentObserver(this, new Handler());

    /**
     * Sets read to 1 on every firewall log row whose number matches by PHONE_NUMBERS_EQUAL rather
     * than exact string equality.
     */
    private void markCallAsRead(String number) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        String where = "PHONE_NUMBERS_EQUAL(number, ?, 0)";
        mActivity.getContentResolver().update(miui.provider.FirewallLog.CONTENT_URI, values, where, new String[] { number });
    }

    /**
     * The URI is built per number, so no selection is needed.
     */
    private void markSmsAsRead(String number) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        mActivity.getContentResolver().update(BlacklistHelper.getBlockedSmsUri(number), values, null, null);
    }
}
