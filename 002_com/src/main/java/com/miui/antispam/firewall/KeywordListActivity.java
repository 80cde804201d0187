/*
 * Lists the firewall keywords through a CursorLoader and lets the user add new ones from a dialog.
 * Each finished load copies the stored keywords into keywordCache. addKeywords checks that set to
 * skip duplicates, sending one message per duplicate to KeywordToastHandler. Inserts for the
 * remaining keywords are queued in a BatchOperationQueue. Edit mode of the list is driven by
 * KeywordEditModeCallback.
 */
package com.miui.antispam.firewall;

import android.app.ActionBar;
import android.app.LoaderManager;
import android.content.ContentProviderOperation;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.widget.EditText;

import com.android.mms.util.EditableListView;

import miui.provider.BatchOperationQueue;
import miui.provider.FirewallKeywords;
import miui.util.AttrUtils;

import java.util.HashSet;

public class KeywordListActivity extends ActionBarBaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    KeywordListAdapter adapter;
    BatchOperationQueue batchOperator;
    EditableListView listView;
    KeywordToastHandler toastHandler;
    /**
     * Last toast shown by KeywordToastHandler, kept so it can be cancelled before the next one
     * appears.
     */
    Toast toast;
    /**
     * Used only as the duplicate check in addKeywords. Inserts do not add to it; it changes only
     * in onLoadFinished and onStop.
     */
    HashSet<String> keywordCache = new HashSet<String>();

    private KeywordEditModeCallback listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.miui.selterix.R.layout.fw_keyword_list);
        listView = (EditableListView) findViewById(android.R.id.list);

        listener = new KeywordEditModeCallback(this);

        adapter = new KeywordListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setEditModeListener(listener);

        getLoaderManager().initLoader(0, null, this);

        // Created on the main thread, so its toasts appear there whichever thread sends the
        // message.
        toastHandler = new KeywordToastHandler(this);

        batchOperator = new BatchOperationQueue(getContentResolver(), "selterix_firewall");

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
                    ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        keywordCache.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop emptied the cache, and the loader keeps its cursor without handing it on again:
        // the keywords are read again, so that addKeywords still finds those already stored.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this,
                FirewallKeywords.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);

        // The cache holds what the list shows: none once the last keyword is deleted.
        keywordCache.clear();
        if (data != null && data.getCount() > 0) {
            try {
                // Rewinds before the loop so every row is read, wherever an earlier pass left the
                // cursor.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    // Column 1 is taken as the keyword text.
                    keywordCache.add(data.getString(1));
                }
            } catch (Exception e) {
                Log.e("KeywordListActivity", "Cursor err when caching keywords: " + e);
            }
        }
        // Prepares the options menu, so that the bar shows the add item.
        invalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Drawable drawable = AttrUtils.getAttrDrawable(this, com.miui.selterix.R.attr.v5_bottom_bar_new_icon);
        // Removing then re-adding on every prepare keeps exactly one add item with id 0, however
        // often the menu is invalidated.
        menu.removeItem(0);
        menu.add(0, 0, 0, com.miui.selterix.R.string.menu_add).setIcon(drawable)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case 0:
                showAddKeywordDialog();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Builds a cancelable dialog around the inflated input. The EditText is passed to
     * KeywordAddClickListener, which reads its text only when the button is clicked.
     */
    private void showAddKeywordDialog() {
        View v = LayoutInflater.from(this).inflate(com.miui.selterix.R.layout.fw_input_dialog, null);
        EditText input = (EditText) v.findViewById(com.miui.selterix.R.id.edit_text);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        builder.setView(v).setCancelable(true).setMessage(com.miui.selterix.R.string.dlg_add_keyword).setNegativeButton(
                android.R.string.cancel, null).setPositiveButton(com.miui.selterix.R.string.dlg_keyword_ok,
                new KeywordAddClickListener(this, input)).show();
    }

    /**
     * Expects keywordCache to mirror the stored keywords. Matching is by exact, case-sensitive
     * string. The queue is flushed whenever it holds more than 100 operations, and once more at
     * the end for any remainder. Example: 250 new keywords flush at 101 and 202 operations, then
     * the last 48.
     */
    final void addKeywords(HashSet<String> keywords) {
        for (String keyword : keywords) {
            if (keywordCache.contains(keyword)) {
                // For an existing keyword, a message is sent to the handler instead of showing a
                // toast directly, and no insert is queued.
                Message m = toastHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("keyword", keyword);
                m.setData(b);
                m.sendToTarget();
                continue;
            }

            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(FirewallKeywords.CONTENT_URI);
            // The keyword is stored under column "data".
            builder.withValue("data", keyword);
            batchOperator.add(builder.build());

            if (batchOperator.size() > 100) {
                batchOperator.flush();
            }
        }

        if (batchOperator.size() > 0) {
            batchOperator.flush();
        }
    }
}
