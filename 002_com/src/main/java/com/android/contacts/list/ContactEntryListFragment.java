package com.android.contacts.list;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.preference.SortOrderObserver;
import com.miui.selterix.R;

/**
 * The base of the contact list screens: it inflates the subclass's content (which holds the list,
 * android.R.id.list, and may hold an empty text and icon), fills the list with the subclass's
 * adapter from a cursor loader that the adapter configures, and hands row clicks to
 * onContactClicked. The sort and display order follow the settings, and the list is reloaded when
 * they change. A query (search mode) narrows what the adapter loads.
 */
public abstract class ContactEntryListFragment<T extends ContactListAdapter> extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    private static final int LIST_LOADER = 0;
    private static final String KEY_SEARCH_MODE = "searchMode";
    private static final String KEY_QUERY = "queryString";

    protected Bundle mArgs;
    protected TextView emptyText;
    protected ImageView emptyIcon;
    TextView countView;
    View searchView;
    private T adapter;
    private ListView listView;
    private View view;
    private SortOrderObserver sortOrderObserver;
    private final Handler handler = new Handler();
    private boolean photoLoaderEnabled;
    private boolean sectionHeaderDisplayEnabled;
    private boolean visibleScrollbarEnabled;
    private boolean quickContactEnabled = true;
    private boolean showEmptyListForNullQuery = true;
    private int choiceMode = ListView.CHOICE_MODE_NONE;
    private boolean searchMode;
    private String queryString;

    protected abstract T createAdapter();

    protected abstract View inflateContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void onContactClicked(int position, long id);

    /** Subclasses that declare AbsListView.OnScrollListener take these; the list has no photo loader to pause. */
    public void onScroll(android.widget.AbsListView view, int firstVisible, int visibleCount, int totalCount) {
    }

    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mArgs = getArguments();
        sortOrderObserver = new SortOrderObserver(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    /** Reads back what onSaveInstanceState kept; a null state keeps the current values. */
    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        searchMode = savedState.getBoolean(KEY_SEARCH_MODE);
        queryString = savedState.getString(KEY_QUERY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SEARCH_MODE, searchMode);
        outState.putString(KEY_QUERY, queryString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflateContentView(inflater, container);
        listView = (ListView) view.findViewById(android.R.id.list);
        setupEmptyView(view);
        adapter = createAdapter();
        adapter.setQuickContactEnabled(quickContactEnabled);
        adapter.setSectionHeaderDisplayEnabled(sectionHeaderDisplayEnabled);
        adapter.setDisplayPhotos(photoLoaderEnabled);
        adapter.setSearchMode(searchMode);
        adapter.setQueryString(queryString);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(visibleScrollbarEnabled);
        listView.setChoiceMode(choiceMode);
        return view;
    }

    /** Finds the empty text and icon of the content, if it has them. */
    protected void setupEmptyView(View content) {
        emptyText = (TextView) content.findViewById(R.id.empty_text);
        emptyIcon = (ImageView) content.findViewById(R.id.empty_icon);
    }

    @Override
    public void onStart() {
        super.onStart();
        sortOrderObserver.setChangeListener(new ContactPreferenceListener(this));
        loadPreferences();
        startLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        sortOrderObserver.removeChangeListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /** Takes the sort and display order of the settings into the adapter. */
    void loadPreferences() {
        if (adapter != null) {
            adapter.setSortOrder(sortOrderObserver.getSortOrder());
            adapter.setContactNameDisplayOrder(sortOrderObserver.getDisplayOrder());
        }
    }

    private void startLoading() {
        if (adapter == null) {
            return;
        }
        if (searchMode && TextUtils.isEmpty(queryString) && !showEmptyListForNullQuery) {
            adapter.changeCursor(null);
            updateEmptyView(false);
            return;
        }
        getLoaderManager().initLoader(LIST_LOADER, null, this);
    }

    /** Loads the list again, for changed settings, filter or query. */
    public void reloadData() {
        if (adapter != null && isAdded()) {
            getLoaderManager().restartLoader(LIST_LOADER, null, this);
        }
    }

    /** Shows the loaded rows again, as they are. */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The row at the position takes the entry's check (ListFragmentHandler's message) and shows again. */
    void updateEntry(int position, ContactListEntry entry) {
        if (listView != null) {
            listView.setItemChecked(position, entry.isChecked());
        }
        refreshList();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(getActivity());
        adapter.configureLoader(loader, 0);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
        updateEmptyView(adapter.getCount() > 0);
        if (countView != null) {
            handler.post(new ListCountUpdater(this));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    /**
     * Shows the empty text and icon when there is nothing to list, and hides them otherwise.
     * Returns whether there is data, so that a subclass sets its own empty text when not.
     */
    protected boolean updateEmptyView(boolean adapterHasData) {
        int visibility = adapterHasData ? View.GONE : View.VISIBLE;
        if (emptyText != null) {
            emptyText.setVisibility(visibility);
        }
        if (emptyIcon != null) {
            emptyIcon.setVisibility(visibility);
        }
        return adapterHasData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        onContactClicked(position, id);
    }

    /** The label of the count view: how many contacts the list shows. */
    protected int getCountFormatResId() {
        return R.string.list_total_contacts;
    }

    public T getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public void setPhotoLoaderEnabled(boolean enabled) {
        photoLoaderEnabled = enabled;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        sectionHeaderDisplayEnabled = enabled;
    }

    public void setVisibleScrollbarEnabled(boolean enabled) {
        visibleScrollbarEnabled = enabled;
    }

    public void setQuickContactEnabled(boolean enabled) {
        quickContactEnabled = enabled;
    }

    /** Whether search mode with an empty query lists everything (true) or nothing. */
    public void setShowEmptyListForNullQuery(boolean show) {
        showEmptyListForNullQuery = show;
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        if (listView != null) {
            listView.setChoiceMode(choiceMode);
        }
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        if (this.searchMode == searchMode) {
            return;
        }
        this.searchMode = searchMode;
        if (adapter != null) {
            adapter.setSearchMode(searchMode);
            reloadData();
        }
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        setQueryString(queryString, false);
    }

    /** A changed query is loaded at once; delaySelection keeps the list's selection meanwhile. */
    public void setQueryString(String queryString, boolean delaySelection) {
        if (TextUtils.equals(this.queryString, queryString)) {
            return;
        }
        this.queryString = queryString;
        if (adapter != null) {
            adapter.setQueryString(queryString);
            if (!delaySelection && listView != null) {
                listView.clearChoices();
            }
            reloadData();
        }
    }
}
