/*
 * Screen that shows one resource list inside a fragment container. It needs a current controller
 * already set on ResourceBrowser: it reads the ResourceContext from the launching intent, makes it
 * current, builds a new controller for it that reuses the previous controller's local controller,
 * and installs that controller as current before adding the list fragment. Subclasses swap the
 * controller or fragment through createController and createListFragment.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import normerio.miui.v5.app.MiuiActionBar;

public class ResourceListActivity extends ResourceBaseActivity {
    
    protected ResumeAwareFragment listFragment;
    protected ResourceContext resourceContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceBrowser browser = ResourceBrowser.getInstance();
        // Without a controller from an earlier screen there is no local controller to share, so
        // the activity closes at once.
        if (browser.getCurrentController() == null) {
            finish();
            return;
        }
        setContentView(com.miui.selterix.R.layout.resource_list_container);

        resourceContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        browser.setCurrentResourceContext(resourceContext);
        ResourceControllerHub controller = createController(resourceContext);
        // The previous controller is read here, before the next line replaces it, so the local
        // data carries over to the new controller.
        controller.setLocalController(browser.getCurrentController().getLocalController());
        browser.setCurrentController(controller);

        MiuiActionBar actionBar = getMiuiActionBar();
        actionBar.setHomeButtonEnabled(true);
        // A recommendation title from the intent takes precedence over the context's own title.
        final String recommendTitle = getIntent().getStringExtra("REQUEST_RECOMMEND_TITLE");
        if (recommendTitle != null) {
            actionBar.setTitle(recommendTitle);
        } else {
            actionBar.setTitle(resourceContext.getResourceTitle());
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        listFragment = createListFragment();
        transaction.add(com.miui.selterix.R.id.container, listFragment);
        transaction.commit();
        // The fragment is marked active straight after commit, which schedules the transaction
        // rather than running it immediately.
        listFragment.setActive(true);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        }
        // Home closes the screen, but the call still reaches the superclass and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewResId() {
        return com.miui.selterix.R.layout.resource_list_container;
    }
    
    protected ResourceControllerHub createController(ResourceContext resourceContext) {
        return new ResourceControllerHub(resourceContext);
    }
    
    protected ResumeAwareFragment createListFragment() {
        return new ResourceListHost();
    }
    
}
