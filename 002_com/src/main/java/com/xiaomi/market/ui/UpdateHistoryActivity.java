/*
 * Screen that hosts the update history fragment from its layout, sets its title, adds a
 * clear-history menu entry and passes refresh on to the fragment.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseActionBarActivity;
import com.xiaomi.market.widget.Refreshable;

/**
 * Activity to display update history.
 *
 */
public class UpdateHistoryActivity extends BaseActionBarActivity {
	
	protected UpdateHistoryFragment historyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_update_history_container);
		historyFragment = (UpdateHistoryFragment) fragmentManager.findFragmentById(R.id.container);
		mActionBar.setTitle(R.string.market_update_history_title);
	}

	@Override
	protected boolean showRefreshItem() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		
		// Item id 100 is matched in onOptionsItemSelected to clear and reload the history.
		menu.add(Menu.NONE, 100, Menu.NONE, R.string.market_menu_clear_update_history);
		
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == 100) {
			historyFragment.clearAndReload();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void refresh() {
		// Refreshes only when the fragment was found and implements Refreshable.
		if (historyFragment != null && historyFragment instanceof Refreshable) {
			historyFragment.refresh();
		}
	}

	@Override
	public void onBackPressed() {
		// In home mode, back first starts the main tab screen and clears the screens above it,
		// then finishes as usual.
		if (homeMode) {
			Intent localIntent = new Intent(this, MarketMainTabActivity.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(localIntent);
		}
		
		super.onBackPressed();
	}
}
