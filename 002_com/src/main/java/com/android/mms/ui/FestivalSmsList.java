/*
 * Lists the texts of one category chosen by id and loads more in the background when the user
 * scrolls to the bottom. The user can forward or copy a text, or in pick mode return it to the
 * caller. The category title and optional header come from the categories table. The list data
 * comes from a FestivalAdapter that is requeried in onStart and closed in onStop, where any
 * running load task is also cancelled. The loading flag and the downloading view keep a second
 * load from starting while one runs.
 */
package com.android.mms.ui;

import android.app.ActionBar;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ixtavex.android.app.ActionBarBaseActivity;
import com.android.mms.data.MessageDatabase;
import com.miui.selterix.R;

public class FestivalSmsList extends ActionBarBaseActivity implements
        AbsListView.OnScrollListener {
    private ListView listView;
    private ActionBar actionBar;
    private View shuffleView;
    private TextView emptyView;
    /**
     * These package-visible fields (adapter, categoryId, loadTask, downloadingView, loading) can
     * be read and set by classes in this package that hold the activity.
     */
    FestivalAdapter adapter;

    long categoryId;
    AsyncTask<Void, Void, Boolean> loadTask;
    View downloadingView;
    private boolean atListBottom;
    boolean loading;
    private boolean isPickMode;
    private String selectedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.festival_sms_list);

        Intent intent = getIntent();
        // Defaults to -1 when absent, and the category query then matches category_id=-1.
        categoryId = intent.getLongExtra("category_id", -1);
        downloadingView = findViewById(R.id.downloading_view);
        listView = (ListView) findViewById(R.id.festival_sms_list);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setEmptyView(emptyView);
        MessageUtils.setupListView(listView);

        // Setup the context menu used to copy/forward the message.
        String action = intent.getAction();
        // Only ACTION_PICK enables pick mode; any other action, or none, uses normal mode.
        isPickMode = action != null && action.equals(Intent.ACTION_PICK);
        if (!isPickMode) {
            // Prevent context menu in pick mode.
            registerForContextMenu(listView);
        }

        atListBottom = false;
        loading = false;

        actionBar = getActionBar();
        // Set some parameters for the ActionBar
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.festival_sms_shuffle);
        actionBar.setDisplayShowCustomEnabled(true);

        shuffleView = actionBar.getCustomView().findViewById(R.id.shuffle);
        shuffleView.setOnClickListener(new RefreshClickListener(this));

        // Runs before setAdapter, so the header view is added before the adapter is set, as older
        // ListView versions require.
        loadCategoryInfo();

        adapter = new FestivalAdapter(this, categoryId);
        listView.setAdapter(adapter);
    }

    // Load some information about the category
    private void loadCategoryInfo() {
        String[] projection = new String[] {
                "title", "image_text"
        };

        Cursor cursor = MessageDatabase.getDatabase().query("categories",
                projection, "category_id=" + categoryId, null, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read; with no matching row, neither header nor title is
                // set.
                if (cursor.moveToFirst()) {
                    String title = cursor.getString(0);
                    String imageText = cursor.getString(1);
                    if (!TextUtils.isEmpty(imageText)) {
                        View header = getLayoutInflater().inflate(
                                R.layout.festival_header_view, null);
                        ((TextView) header.findViewById(R.id.header)).setText(imageText);
                        // The header is not selectable, and it shifts list positions by one, which
                        // later code subtracts.
                        listView.addHeaderView(header, null, false);
                    }

                    actionBar.setTitle(title);
                }
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The item ids are the string resource ids, which onContextItemSelected switches on.
        menu.add(0, R.string.menu_forward, 0, R.string.menu_forward);
        menu.add(0, R.string.context_menu_copy, 0, R.string.context_menu_copy);

        onMiNGCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
        case android.R.id.home:
            // Close this activity
            finish();
            result = true;
            break;

        default:
            break;
        }

        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;
        // Adapter positions exclude header views, so the header count is subtracted. With one
        // header, list position 3 is adapter item 2.
        position = position - listView.getHeaderViewsCount();
        selectedText = adapter.getTextAt(position);
        boolean result = true;

        switch (item.getItemId()) {
        case R.string.menu_forward: {
            Intent intent = new Intent(this, NewMessageActivity.class);

            // Forwarding opens a new message with the text prefilled through the sms_body extra.
            intent.putExtra("sms_body", selectedText);
            intent.putExtra("forwarded_message", true);
            startActivity(intent);

            break;
        }

        case R.string.context_menu_copy:
            ClipboardManager cmb = (ClipboardManager) this
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(selectedText);
            break;

        default:
            // Returning false leaves unknown items to other handlers.
            result = false;
            break;
        }

        return result;
    }

    private void startLoading() {
        // The loading guard keeps a second task from starting. The task runs on the thread-pool
        // executor, in parallel with other AsyncTasks.
        if (!loading) {
            loading = true;
            downloadingView.setVisibility(View.VISIBLE);
            loadTask = new RefreshFestivalTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    final void onListItemClick(ListView l, View v, int position, long id) {
        position = position - listView.getHeaderViewsCount();
        // A click on the header gives a negative position here and is ignored.
        if (position < 0) {
            return;
        }

        if (isPickMode) {
            // The caller is waiting for us to return some text to paste in.
            String text = adapter.getTextAt(position);
            Intent ret = new Intent();
            // The chosen text goes back to the caller in the EXTRA_SHORTCUT_NAME extra.
            ret.putExtra(Intent.EXTRA_SHORTCUT_NAME, text);
            setResult(RESULT_OK, ret);
            finish();
        } else {
            // Outside pick mode, a tap opens the same context menu as a long press, as long as the
            // view still has a parent.
            if (v.getParent() != null)
                v.showContextMenu();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener =
            new FestivalItemClickListener(this);

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // True when the last visible item is the last item. For example, with 20 items, first
        // visible 14 and 6 visible, 14 + 6 = 20.
        atListBottom = totalItemCount == (firstVisibleItem + visibleItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling has stopped at the bottom and no download indicator is
        // showing.
        if (scrollState == SCROLL_STATE_IDLE
                && downloadingView.getVisibility() == View.GONE
                && atListBottom) {
            startLoading();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refresh the data
        adapter.requery();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (loadTask != null) {
            // Cancelling with interruption stops a load started while the activity was visible.
            loadTask.cancel(true);
            loadTask = null;
        }

        // Release the data
        adapter.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
