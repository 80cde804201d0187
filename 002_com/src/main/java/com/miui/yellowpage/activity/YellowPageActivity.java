package com.miui.yellowpage.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.adapter.ContactActionAdapter;
import com.miui.yellowpage.entry.ContactAction;
import com.miui.yellowpage.entry.IntentItem;
import com.miui.yellowpage.ui.YellowPageMoreNumberItem;
import com.miui.yellowpage.utils.PhotoColorPalette;
import com.miui.yellowpage.utils.YellowPageDao;

import java.util.ArrayList;

import miui.provider.yellowpage.YellowPage;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.HotItem;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.provider.yellowpage.utils.TaskExecutor;

/**
 * A yellow page (a business), opened by "com.miui.yellowpage.action.VIEW" with its id
 * (com.miui.yellowpage.extra.yid) or one of its numbers (com.miui.yellowpage.extra.number): its
 * name and first numbers, each tapped to call; a page with more numbers ends in a row that opens
 * all of them in AllNumbersActivity. A page that the phone has not stored is asked of the server
 * and stored. A shown page counts as used now (the recent list), is checked
 * against the server, and its menu adds it to the favorites or takes it out.
 */
public class YellowPageActivity extends ListActivity {
    public enum ViewType {
        YID,
        NUMBER
    }

    private static final int MAX_SHOWN_NUMBERS = 3;

    long mYellowPageId;
    String mNumber;
    String mSource;
    ViewType mViewType;
    HotItem mYellowPageInfo;
    YellowPageItem mLoadedData;
    boolean mFavorite;
    final Handler mHandler = new YellowPageHandler(this);
    private ContactActionAdapter mAdapter;
    private YellowPageMoreNumberItem mMoreNumbersView;
    private IntentItem mMoreNumbersItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.mYellowPageId = intent.getLongExtra("com.miui.yellowpage.extra.yid", -1L);
        this.mNumber = intent.getStringExtra("com.miui.yellowpage.extra.number");
        this.mSource = intent.getStringExtra("source");
        this.mViewType = this.mYellowPageId > 0 ? ViewType.YID : ViewType.NUMBER;
        this.mMoreNumbersView = (YellowPageMoreNumberItem) LayoutInflater.from(this)
                .inflate(R.layout.yellow_page_more_numbers_item, getListView(), false);
        this.mAdapter = new ContactActionAdapter(this);
        setListAdapter(this.mAdapter);
        if (this.mNumber != null) {
            setTitle(this.mNumber);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mYellowPageInfo = loadYellowPage();
                // A page that the phone has not stored (a search result of the server's): the
                // server's, which the check stores as it stores a newer one.
                if (mYellowPageInfo == null && mViewType == ViewType.YID && PhotoColorPalette.checkUpdate(
                        YellowPageActivity.this, HotItem.parse("{\"id\":" + mYellowPageId + "}"))) {
                    mYellowPageInfo = loadYellowPage();
                }
                if (mYellowPageInfo != null) {
                    mYellowPageId = mYellowPageInfo.getId();
                    mFavorite = YellowPageDao.isFavorite(YellowPageActivity.this, mYellowPageId);
                    new UpdateLastUseTimeTask(YellowPageActivity.this).run();
                }
                mHandler.sendEmptyMessage(0);
                if (mYellowPageInfo != null) {
                    new NotifyHandlerRunnable(YellowPageActivity.this).run();
                }
            }
        });
    }

    /** The stored yellow page of the id, or the one the number belongs to; null when none. */
    HotItem loadYellowPage() {
        if (this.mViewType == ViewType.NUMBER) {
            return this.mNumber == null ? null : YellowPageQuery.queryHotItem(this, this.mNumber);
        }
        Cursor cursor = getContentResolver().query(YellowPage.CONTENT_URI, new String[] {"content"},
                "yid=?", new String[] {String.valueOf(this.mYellowPageId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? HotItem.parse(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Shows the loaded page: its name and visible numbers, and the row to all of them. */
    void refreshViews() {
        if (this.mYellowPageInfo == null) {
            return;
        }
        setTitle(this.mYellowPageInfo.getName());
        invalidateOptionsMenu();
        ArrayList<String> numbers = new ArrayList<String>();
        ArrayList<String> tags = new ArrayList<String>();
        for (YellowPageItem item : this.mYellowPageInfo.getEntries()) {
            if (item.isVisible()) {
                numbers.add(item.getNumber());
                tags.add(item.getTag());
            }
        }
        int shown = Math.min(numbers.size(), MAX_SHOWN_NUMBERS);
        this.mAdapter.setData(ContactAction.createActions(this, numbers.subList(0, shown), tags.subList(0, shown)));
        if (numbers.size() > shown) {
            Intent intent = new Intent(this, AllNumbersActivity.class);
            intent.putStringArrayListExtra("phone_numbers", numbers);
            intent.putStringArrayListExtra("phone_tags", tags);
            intent.putExtra("yellow_page_name", this.mYellowPageInfo.getName());
            this.mMoreNumbersItem = new IntentItem(intent, getString(R.string.yellow_page_more_numbers, numbers.size()));
            this.mMoreNumbersView.bindData(this.mMoreNumbersItem);
            if (getListView().getFooterViewsCount() == 0) {
                getListView().addFooterView(this.mMoreNumbersView);
            }
        }
    }

    /** Shows no page: no numbers and no row to all of them. */
    void showEmpty() {
        this.mAdapter.setData(new ArrayList<ContactAction>());
        getListView().removeFooterView(this.mMoreNumbersView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_favorite, Menu.NONE, R.string.general_menu_favorite);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem favorite = menu.findItem(R.id.menu_favorite);
        favorite.setVisible(this.mYellowPageInfo != null);
        favorite.setTitle(this.mFavorite ? R.string.general_menu_unfavorite : R.string.general_menu_favorite);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_favorite) {
            return super.onOptionsItemSelected(item);
        }
        this.mFavorite = !this.mFavorite;
        YellowPageDao.setFavorite(this, this.mYellowPageId, this.mFavorite);
        invalidateOptionsMenu();
        return true;
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        if (view == this.mMoreNumbersView) {
            if (this.mMoreNumbersItem != null) {
                startActivity(this.mMoreNumbersItem.getIntent());
            }
            return;
        }
        ContactAction action = (ContactAction) this.mAdapter.getItem(position);
        if (action.getCallIntent() != null) {
            startActivity(action.getCallIntent());
        }
    }
}
