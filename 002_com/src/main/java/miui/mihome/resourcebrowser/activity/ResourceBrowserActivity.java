/*
 * Hosts a resource list fragment for a resource context passed in the intent. onCreate needs a
 * current controller in the ResourceBrowser singleton. It installs the intent's context and a new
 * controller hub that reuses the earlier hub's local controller, then sets the action bar title.
 * Last, it adds the fragment with the intent extras as its arguments. getFragment and
 * getResourceController let a subclass swap the fragment and the controller hub.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;

import normerio.miui.v5.app.MiuiActionBar;

public class ResourceBrowserActivity extends ResourceBaseActivity {
    protected ResourceFragment mFragment;
    protected ResourceContext mResContext;

    @Override
    protected int getContentViewResId() {
        return 2130903586;
    }

    /**
     * Default list fragment; a subclass can override this to show another kind of list.
     */
    protected ResourceFragment getFragment() {
        return new OnlineResourceListFragment();
    }

    protected ResourceControllerHub getResourceController(ResourceContext resourceContext) {
        return new ResourceControllerHub(resourceContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ResourceBrowser resourceEnvironment = ResourceBrowser.getInstance();
        // Without a controller from an earlier screen there is no local controller to reuse, so
        // the activity closes before any layout is set.
        if (resourceEnvironment.getCurrentController() == null) {
            finish();
            return;
        }
        setContentView(2130903586);
        this.mResContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        resourceEnvironment.setCurrentResourceContext(this.mResContext);
        ResourceControllerHub resourceController = getResourceController(this.mResContext);
        // Must come before setCurrentController below, because the local controller is read from
        // the hub that call replaces.
        resourceController.setLocalController(resourceEnvironment.getCurrentController().getLocalController());
        resourceEnvironment.setCurrentController(resourceController);
        MiuiActionBar miuiActionBar = getMiuiActionBar();
        miuiActionBar.setHomeButtonEnabled(true);
        // A recommend title in the intent takes precedence over the context's own resource title.
        String stringExtra = getIntent().getStringExtra("REQUEST_RECOMMEND_TITLE");
        if (stringExtra != null) {
            miuiActionBar.setTitle(stringExtra);
        } else {
            miuiActionBar.setTitle(this.mResContext.getResourceTitle());
        }
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        this.mFragment = getFragment();
        // The list reads its page group (REQUEST_PAGE_GROUP) and related id from its arguments.
        this.mFragment.setArguments(getIntent().getExtras());
        beginTransaction.add(2131689606, this.mFragment);
        beginTransaction.commit();
        // Commit is asynchronous, so the fragment is flagged visible before it is actually
        // attached.
        this.mFragment.setVisibleForUser(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Selecting the item with this id finishes the activity, and the base handler still runs
        // afterwards.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
