/*
 * Base activity whose action bar home button closes the screen: the button is enabled at creation,
 * and its menu id finishes the activity while every other item goes to the superclass.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;
import android.view.MenuItem;

import ixtavex.android.app.ActionBarBaseActivity;
import miui.v5.bridge.TabController;

public class ActionBarHomeActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TabController ab = getMiuiActionBar();
		if (ab != null) {
			ab.setHomeButtonEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
