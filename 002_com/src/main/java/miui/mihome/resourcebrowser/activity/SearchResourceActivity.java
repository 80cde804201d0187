/*
 * Hosts search results in a list fragment. On creation it swaps in a new controller hub for the
 * context passed in the intent, reusing the local controller of the hub already current, then
 * titles the action bar with the keyword and adds the fragment. In picker mode a returned result
 * is rebroadcast and the screen closes.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.v5.bridge.TabController;

public class SearchResourceActivity extends ResourceBaseActivity {

	protected ResourceContext resourceContext;

	protected ResumeAwareFragment searchFragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ResourceBrowser browser = ResourceBrowser.getInstance();
		// Without a current controller there is no local controller to reuse, so the screen closes
		// at once.
		if (browser.getCurrentController() == null) {
			finish();
		} else {
			Intent intent = getIntent();
			resourceContext = (ResourceContext) intent
					.getSerializableExtra("REQUEST_RES_CONTEXT");
			browser.setCurrentResourceContext(resourceContext);
			ResourceControllerHub controller = createController(resourceContext);
			// The new hub shares the previous hub's local controller before it replaces it as
			// current.
			controller.setLocalController(browser.getCurrentController()
					.getLocalController());
			browser.setCurrentController(controller);

			TabController miuiActionBar = getMiuiActionBar();
			miuiActionBar.setHomeButtonEnabled(true);
			initViews();

			String keyWord = intent.getStringExtra("search_key_word");
			// An empty or missing keyword falls back to the generic search-result title.
			if (!TextUtils.isEmpty(keyWord)) {
				miuiActionBar.setTitle(keyWord);
			} else {
				miuiActionBar.setTitle(R.string.search_result);
			}

			FragmentManager fm = getFragmentManager();
			FragmentTransaction t = fm.beginTransaction();
			searchFragment = createSearchFragment();
			// The list reads its keyword and context from its arguments: this screen's extras.
			searchFragment.setArguments(intent.getExtras());
			t.add(R.id.container, searchFragment);
			t.commit();
			searchFragment.setActive(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// After finishing, the item still reaches the superclass.
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void initViews() {

	}

	@Override
	protected int getContentViewResId() {
		return R.layout.search_resource;
	}

	@Override
	public boolean onSearchRequested() {
		Bundle appDataBundle = new Bundle();
		// Passes the context along so a search started from here keeps the same resource context.
		appDataBundle.putSerializable("REQUEST_RES_CONTEXT", resourceContext);
		startSearch(null, false, appDataBundle, false);
		return true;
	}

	protected ResourceControllerHub createController(ResourceContext context) {
		return new ResourceControllerHub(context);
	}

	protected ResumeAwareFragment createSearchFragment() {
		return new SearchResourceListFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker screens forward results: the returned extras are rebroadcast with the
		// apply-search action and this screen finishes.
		if (resourceContext != null && resourceContext.isPicker() && data != null) {
			Intent applyIntent = new Intent("miui.intent.action.APPLY_SEARCH_RESOURCE");
			applyIntent.putExtras(data);
			sendBroadcast(applyIntent);
			finish();
		}
	}
}
