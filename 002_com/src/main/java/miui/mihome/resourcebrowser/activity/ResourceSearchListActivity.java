/*
 * Search screen that shows either a keyword entry fragment or a results fragment, depending on
 * whether the intent already carries a keyword. On creation it installs its own resource context
 * and a new controller hub as the current ones in the ResourceBrowser singleton, carrying over the
 * previous controller's local controller. In picker mode, data returned from a child screen is
 * rebroadcast and this screen closes.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import normerio.miui.v5.app.MiuiActionBar;

public class ResourceSearchListActivity extends ResourceBaseActivity {
    protected ResourceFragment mFragment;
    protected ResourceContext mResContext;

    @Override // miui.mihome.resourcebrowser.activity.ResourceBaseActivity, miui.mihome.app.MiuiBaseActivity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ResourceBrowser instance = ResourceBrowser.getInstance();
        // Without a current controller there is no local controller to carry over, so the screen
        // closes at once.
        if (instance.getCurrentController() == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        this.mResContext = (ResourceContext) intent.getSerializableExtra("REQUEST_RES_CONTEXT");
        if (this.mResContext == null) {
            Log.w("ResourceSearchListActivity", " get mResContext null from intent!");
            // Fallback: the context is rebuilt from the intent when the caller did not pass one.
            this.mResContext = ResourceHelper.buildResourceContext(new ResourceContext(), intent, this);
        }
        instance.setCurrentResourceContext(this.mResContext);
        ResourceControllerHub resourceController = getResourceController(this.mResContext);
        // This must read the old current controller before the next line replaces it with the new
        // hub.
        resourceController.setLocalController(instance.getCurrentController().getLocalController());
        instance.setCurrentController(resourceController);
        MiuiActionBar miuiActionBar = getMiuiActionBar();
        miuiActionBar.setHomeButtonEnabled(true);
        String stringExtra = intent.getStringExtra("search_key_word");
        if (!TextUtils.isEmpty(stringExtra)) {
            miuiActionBar.setTitle(stringExtra);
        } else {
            // With no keyword the title falls back to a fixed string resource.
            miuiActionBar.setTitle(2131493889);
        }
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        this.mFragment = getFragment();
        // The fragment reads the keyword ("search_key_word") from its arguments.
        this.mFragment.setArguments(intent.getExtras());
        beginTransaction.add(2131689606, this.mFragment);
        beginTransaction.commit();
        // This is the screen's only fragment, so it is marked visible right away.
        this.mFragment.setVisibleForUser(true);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item with this id closes the screen; every item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // miui.mihome.resourcebrowser.activity.ResourceBaseActivity
    protected int getContentViewResId() {
        return 2130903586;
    }

    /**
     * Subclasses may return a different hub; onCreate installs whatever comes back as the current
     * controller.
     */
    protected ResourceControllerHub getResourceController(ResourceContext resourceContext) {
        return new ResourceControllerHub(resourceContext);
    }

    protected ResourceFragment getFragment() {
        // Without a keyword (the list's search button sends none) the keyword screen comes first.
        return TextUtils.isEmpty(getIntent().getStringExtra("search_key_word")) ? new ResourceSearchFragment() : new SearchResultFragment();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only in picker mode and only when the child returned data: its extras go out in an
        // APPLY_SEARCH_RESOURCE broadcast and this screen closes; request and result codes are not
        // checked.
        if (this.mResContext != null && this.mResContext.isPicker() && intent != null) {
            Intent intent2 = new Intent("miui.intent.action.APPLY_SEARCH_RESOURCE");
            intent2.putExtras(intent);
            sendBroadcast(intent2);
            finish();
        }
    }
}
