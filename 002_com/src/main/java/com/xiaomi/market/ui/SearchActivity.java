/*
 * Search screen that puts a SearchView2 in the action bar and passes its query changes and
 * submissions to the suggest fragment from its layout. A query that arrives in the "searchString"
 * extra is held as pending and pushed into the search bar, either after onCreate or when a new
 * intent arrives. Text changes ask the fragment for suggestions, and submits run a search with the
 * given ref.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.miui.selterix.R;
import com.xiaomi.market.cache.DeviceModelUtils;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.widget.BaseActionBarActivity;
import com.xiaomi.market.widget.QueryListener;
import com.xiaomi.market.widget.SearchSuggestFragment;
import com.xiaomi.market.widget.SearchView2;

/**
 * Composes the search fragment used in searching.
 */
public class SearchActivity extends BaseActionBarActivity {
	protected SearchView2 searchBar;
	
	private SearchSuggestFragment<?,?> searchFragment;
	
	private MenuItem searchMenuItem;
	
	/**
	 * Query and ref read from the launching intent; the query is set to null once submitted, so it
	 * runs only once.
	 */
	private String pendingQuery, pendingRef;

	QueryListener searchBarListener = new SearchTextListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_search_activity);
		searchFragment = (SearchSuggestFragment<?,?>) fragmentManager.findFragmentById(R.id.search_fragment);
		searchFragment.setSearchView(searchBar);
		// A search handed on from another screen runs at once.
		submitPendingQuery();
	}
	
	@Override
	protected void updateTitle(boolean isLoading) {
		if (!isLoading) {
    		// searchBar is created only here, when loading is false; onCreate and
    		// submitPendingQuery use it afterwards. Its listener calls back into onQueryChange and
    		// onQuerySubmit.
    		searchBar = new SearchView2(this);
    		searchBar.setOnQueryListener(searchBarListener);

    		mActionBar.setDisplayShowCustomEnabled(true);
    		mActionBar.setDisplayShowHomeEnabled(false);
    		mActionBar.setDisplayShowTitleEnabled(false);
    		mActionBar.setCustomView(searchBar);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (DeviceModelUtils.isM040Device() && searchMenuItem != null) {
			searchMenuItem.expandActionView();
		}
	}
	
	@Override
	protected boolean showSearchAction() {
		// Turns off the base activity's search action; this screen carries its own search bar.
		return false;
	}
	
	@Override
	protected boolean readIntentExtras() {
		boolean result = super.readIntentExtras();

		Intent intent = getIntent();
		String searchString = intent.getStringExtra("searchString");
		String ref = intent.getStringExtra("ref");
		// An empty or missing searchString leaves any earlier pending query in place.
		if (!TextUtils.isEmpty(searchString)) {
			pendingQuery = searchString;
			pendingRef = ref;
		}
		
		return result;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Runs any pending query, the same way onCreate does.
		submitPendingQuery();
	}
	
	private void submitPendingQuery() {
		if (!TextUtils.isEmpty(pendingQuery)) {
			searchBar.setQuery(pendingQuery, pendingRef);
			pendingQuery = null;
		}
	}

	/**
	 * Query text change listener for search bar.
	 */
	final boolean onQueryChange(String query) {
		if (MarketUtils.DEBUG) {
			Log.d("MarketSearchActivity", "Query text change : " + query);
		}
		// Returns false while no fragment was found, so the change is reported as not handled.
		if (searchFragment == null) {
			return false;
		} else {
			searchFragment.suggest(query);
			return true;
		}
	}

	/**
	 * Query submit, performs search in revevant fragments.
	 */
	final boolean onQuerySubmit(String query, String ref) {
		if (MarketUtils.DEBUG) {
			Log.d("MarketSearchActivity", "Query text submit : " + query);
		}

		if (searchFragment == null) {
			return false;
		} else {
			// An empty query runs no search but is still reported as handled.
			if (!TextUtils.isEmpty(query)) {
				searchFragment.search(query, ref, false);
			}
			return true;
		}
	}
}
