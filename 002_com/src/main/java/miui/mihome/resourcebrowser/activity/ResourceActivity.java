/*
 * Entry activity that shows one resource type in a local tab and an online tab. Before
 * super.onCreate it fills the shared ResourceBrowser with the application context, the resource
 * context, a controller hub and a theme helper, so they are in place before the base tab activity
 * builds its tabs. The resource context comes from the intent, or is built from defaults.
 * Subclasses can swap each of these, and the tab fragments, through the protected factory methods.
 * The activity also listens for apply-search-resource broadcasts while it exists and, in picker
 * mode, passes any returned result back to its caller.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import com.android.thememanager.activity.ThemeActivityHelper;
import com.android.thememanager.view.TabItem;
import com.miui.selterix.R;

public class ResourceActivity extends ResourceTabActivity {

    private BroadcastReceiver receiver;
    protected ThemeActivityHelper activityHelper;
    protected ResourceContext resourceContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceBrowser resourceManager = ResourceBrowser.getInstance();
        resourceManager.setApplicationContext(getApplicationContext());
        // A context passed in the intent wins; only without one is a default built from the
        // intent's other extras.
        this.resourceContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        if (this.resourceContext == null) {
            this.resourceContext = createDefaultContext(new ResourceContext());
        }
        resourceManager.setCurrentResourceContext(this.resourceContext);
        resourceManager.setCurrentController(createResourceManager(this.resourceContext));
        this.activityHelper = createActivityHelper();
        resourceManager.setThemeActivity(this.activityHelper);
        this.activityHelper.setLocalMode(getIntent().getBooleanExtra("REQUEST_RESOURCE_IS_LOCAL", false));
        super.onCreate(savedInstanceState);
        if (this.resourceContext.isPicker() && !this.resourceContext.getResourceCode().contains("clock_") && this.resourceContext.getResourceCode().contains("photoframe_")) {
        }
        // The Handler binds to this thread's looper, so the runnable runs here about 800 ms after
        // onCreate has returned.
        new Handler().postDelayed(new RingtoneTypeRunnable(this), 800);
        this.receiver = new ApplySearchResourceReceiver(this, this.resourceContext);
        // Registered here and unregistered in onDestroy; the two must stay paired.
        registerReceiver(this.receiver, new IntentFilter("miui.intent.action.APPLY_SEARCH_RESOURCE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In picker mode any returned data ends this activity with the same result code and data.
        if (this.resourceContext.isPicker() && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
    }

    @Override
    protected List<TabItem> getTabViews() {
        List<TabItem> tabs = new ArrayList<>();
        String title = this.resourceContext.getResourceTitle();
        // Tab order must match createTabFragment: position 0 is local, position 1 is online, each
        // label formatted with the resource title.
        tabs.add(new TabItem(getString(R.string.resource_local, new Object[]{title})));
        tabs.add(new TabItem(getString(R.string.resource_online, new Object[]{title})));
        return tabs;
    }

    @Override
    protected ResumeAwareFragment createTabFragment(int position) {
        if (position == 0) {
            return createLocalFragment();
        }
        if (position == 1) {
            return createOnlineFragment();
        }
        // Any other position yields null; getTabViews only produces two tabs.
        return null;
    }

    @Override
    public boolean onSearchRequested() {
        Bundle bundle = new Bundle();
        // The search carries the current context under the same key that onCreate reads.
        bundle.putSerializable("REQUEST_RES_CONTEXT", this.resourceContext);
        startSearch(null, false, bundle, false);
        return true;
    }

    protected ResumeAwareFragment createLocalFragment() {
        return new LocalResourceListActivity();
    }

    protected ResumeAwareFragment createOnlineFragment() {
        return new ResourceListHost();
    }

    protected ResourceContext createDefaultContext(ResourceContext defaultContext) {
        return ResourceHelper.buildResourceContext(defaultContext, getIntent(), this);
    }

    protected ResourceControllerHub createResourceManager(ResourceContext resourceContext) {
        return new ResourceControllerHub(resourceContext);
    }

    protected ThemeActivityHelper createActivityHelper() {
        return new ThemeActivityHelper(this);
    }
}
