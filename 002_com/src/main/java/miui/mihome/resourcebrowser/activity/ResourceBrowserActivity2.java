/*
 * Tabbed activity that browses resources by page groups. onCreate settles on a ResourceContext
 * from the intent, the shared ResourceBrowser or a fresh build, and publishes it to that singleton
 * with a new controller hub. Everything getFragmentTabs reads is set before the base onCreate.
 * Page groups come from the intent or, when none were passed, from buildDefaultPageGroups, which
 * takes URLs and keys from an OnlineUrlFactory. Each group becomes one tab, using the local-list
 * fragment when a page key equals the resource stamp plus "Local" and the dynamic fragment class
 * otherwise. A receiver for the apply-search action is registered in onCreate and removed in
 * onDestroy.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.thememanager.util.ConstantsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.model.LocalPageItem;
import miui.mihome.resourcebrowser.model.Page;
import miui.mihome.resourcebrowser.model.PageGroup;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ResourceBrowserActivity2 extends FragmentTabsActivity
        implements ResourceUrls {
    public static final String ACTION_APPLY_SEARCH_RESOURCE = "miui.intent.action.APPLY_SEARCH_RESOURCE";
    private BroadcastReceiver mApplySearchResReceiver;
    /**
     * True only when the intent supplied a non-empty page group list; isHomePage returns its
     * negation.
     */
    boolean mHasGetRequestPageGroups;
    protected ResourceContext mResContext;
    protected List<PageGroup> mPageGroups;
    protected long mResourceType;
    protected String mRelatedId;
    protected OnlineUrlFactory mService;
    /**
     * Keys are page keys; buildFragmentInfo copies a group's matching entries into that tab's
     * arguments. Starts empty but is replaced by buildDefaultLocalPageItems, which may return
     * null, and the copy code checks for that.
     */
    protected Map<String, List<LocalPageItem>> mLocalPageItemsMap = new HashMap<String, List<LocalPageItem>>();

    protected void onCreate(Bundle savedInstanceState) {
        ResourceBrowser appContext = ResourceBrowser.getInstance();
        mPageGroups = (List<PageGroup>) getIntent().getSerializableExtra("REQUEST_PAGE_GROUPS");
        mHasGetRequestPageGroups = mPageGroups != null && !mPageGroups.isEmpty();
        mRelatedId = getIntent().getStringExtra("REQUEST_RELATED_ID");
        mResContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        // An intent context always goes through buildResourceContext. Without one, a caller that
        // passed page groups reuses the singleton's current context as it is, while a home-page
        // launch builds from a fresh ResourceContext.
        if (mResContext == null) {
            if (mHasGetRequestPageGroups) {
                mResContext = appContext.getCurrentResourceContext();
            } else {
                mResContext = new ResourceContext();
                mResContext = buildResourceContext(mResContext);
            }
        } else {
            mResContext = buildResourceContext(mResContext);
        }
        // buildResourceContext may give null; the base onCreate still runs before finish, as the
        // platform requires every activity to call it.
        if (mResContext == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // The singleton gets the context and a new controller hub before the fragments exist,
            // and BaseResourceFragment reads both from it in onActivityCreated.
            appContext.setApplicationContext(getApplicationContext());
            appContext.setCurrentResourceContext(mResContext);
            appContext.setCurrentController(getResourceController(mResContext));
            initParams();
            // Defaults replace both the page groups and the local page item map only when the
            // intent gave no groups; mService from initParams must already be set.
            if ((mPageGroups == null || mPageGroups.isEmpty()) && (mPageGroups == null || mPageGroups.isEmpty())) {
                mPageGroups = buildDefaultPageGroups();
                mLocalPageItemsMap = buildDefaultLocalPageItems();
            }
            // Pages opened with page groups from the intent get a different theme, set before the
            // base onCreate so that it applies to the window.
            if (!isHomePage()) {
                setTheme(2131427554);
            }
            super.onCreate(savedInstanceState);
            createActionBarRightMenu(2130838338).setOnClickListener(new ThemeSearchClickListener(this));
            // Title order: the intent's related title, then the title of a single page group, and
            // otherwise the component title for mResourceType.
            String windowTitle = getCustomizedWindowTitle();
            if (windowTitle != null) {
                mActionBar.setTitle(windowTitle);
            } else {
                int stringId = ConstantsHelper.getComponentTitleId(mResourceType);
                mActionBar.setTitle(getString(stringId));
            }
            mApplySearchResReceiver = new ApplySearchResourceReceiver(this);
            IntentFilter filter = new IntentFilter(ACTION_APPLY_SEARCH_RESOURCE);
            registerReceiver(mApplySearchResReceiver, filter);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker contexts pass on a result that carries data and close; other results are
        // left alone.
        if (mResContext.isPicker() && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws when onCreate finished early and never created the receiver; the
        // exception is swallowed so that destruction carries on.
        try {
            unregisterReceiver(mApplySearchResReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Starts platform search with the current context in the app data bundle; returning true marks
     * the request as handled.
     */
    public boolean onSearchRequested() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST_RES_CONTEXT", mResContext);
        startSearch(null, false, bundle, false);
        return true;
    }

    protected ResourceFragment getOnlineResourceListFragment() {
        return new OnlineResourceListFragment();
    }

    protected ResourceFragment getLocalResourceListFragment() {
        return new ResourceImportFragment();
    }

    protected ResourceContext buildResourceContext(ResourceContext resContext) {
        return ResourceHelper.buildResourceContext(resContext, getIntent(), this);
    }

    protected ResourceControllerHub getResourceController(ResourceContext resContext) {
        return new ResourceControllerHub(resContext);
    }

    protected void updateResourceContext(ResourceContext newContext) {
        ResourceBrowser appContext = ResourceBrowser.getInstance();
        appContext.setCurrentResourceContext(newContext);
        appContext.setCurrentController(getResourceController(newContext));
    }

    protected void initParams() {
        // The context must carry a Long under EXTRA_CTX_RESOURCE_TYPE, or the unboxing fails. This
        // runs before buildDefaultPageGroups because mService supplies its URLs and keys.
        mResourceType = (Long) mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE");
        mService = new OnlineUrlFactory(mResContext);
    }

    protected String getCustomizedWindowTitle() {
        String windowTitle = getIntent().getStringExtra("REQUEST_RELATED_TITLE");
        // Example: with no related title and exactly one group, that group's title is used; with
        // two groups the result is null, and onCreate falls back to the component title.
        if (windowTitle == null && hasPageData() && mPageGroups.size() == 1) {
            windowTitle = ((PageGroup) mPageGroups.get(0)).getTitle();
        }
        return windowTitle;
    }

    protected boolean isHomePage() {
        return !mHasGetRequestPageGroups;
    }

    /** Offline callers ask for local resources: the local group, last of the default groups. */
    @Override
    protected int getDefaultVisibleTabIndex() {
        return getIntent().getBooleanExtra("REQUEST_RESOURCE_IS_LOCAL", false) ? mPageGroups.size() - 1 : 0;
    }

    protected List<FragmentTab> getFragmentTabs() {
        List<FragmentTab> tabs = new ArrayList<FragmentTab>();
        // Returns an empty list, never null, when there is nothing to show.
        if (!hasPageData() || mResContext == null) {
            return tabs;
        }
        for (PageGroup group : mPageGroups) {
            tabs.add(buildFragmentInfo(group));
        }
        return tabs;
    }

    /**
     * Builds up to four groups in order: a recommend group, a group with a paid page only when
     * purchase is supported plus a rank page, a category group only when categories are supported,
     * and last a local group. Example: with purchase and category support off there are three
     * groups, and the local one sits at index 2, the index getDefaultVisibleTabIndex picks.
     */
    protected List<PageGroup> buildDefaultPageGroups() {
        List<PageGroup> defaultPageGroups = new ArrayList<PageGroup>();
        PageGroup pageGroup0 = new PageGroup();
        Page page0 = new Page();
        pageGroup0.setTitle(getString(2131493717));
        page0.setListUrl(mService.getRecommendUrl());
        page0.setItemUrl(mService.getFreeListUrl());
        page0.setKey(mService.getFineKey());
        page0.setTitle(getString(2131493717));
        pageGroup0.addPage(page0);
        defaultPageGroups.add(pageGroup0);
        PageGroup pageGroup1 = new PageGroup();
        pageGroup1.setTitle(getString(2131493718));
        if (mResContext.isPurchaseSupported()) {
            Page page = new Page();
            page.setTitle(getString(2131493720));
            page.setListUrl(mService.getListUrl());
            page.setKey(mService.getSortNotFreeKey());
            pageGroup1.addPage(page);
        }
        page0 = new Page();
        page0.setTitle(getString(2131493719));
        page0.setListUrl(mService.getRankUrl());
        page0.setKey(mService.getSortFreeKey());
        pageGroup1.addPage(page0);
        defaultPageGroups.add(pageGroup1);
        if (mResContext.isCategorySupported()) {
            PageGroup pageGroup2 = new PageGroup();
            pageGroup2.setTitle(getString(2131493721));
            page0 = new Page();
            page0.setTitle(getString(2131493721));
            page0.setKey(mService.getClazzKey());
            page0.setItemUrl(mService.getPaidListUrl());
            pageGroup2.addPage(page0);
            defaultPageGroups.add(pageGroup2);
        }
        PageGroup pageGroup3 = new PageGroup();
        pageGroup3.setTitle(getString(2131493722));
        page0 = new Page();
        // This key format must match the check in buildFragmentInfo, which is how the local tab is
        // recognised.
        page0.setKey(String.format("%sLocal", new Object[]{mResContext.getResourceStamp()}));
        pageGroup3.addPage(page0);
        defaultPageGroups.add(pageGroup3);
        return defaultPageGroups;
    }

    protected Map<String, List<LocalPageItem>> buildDefaultLocalPageItems() {
        return null;
    }

    protected boolean supportExchangeEntry() {
        return false;
    }

    protected boolean hasPageData() {
        return mPageGroups != null && !mPageGroups.isEmpty();
    }

    /**
     * Creates a bundle when none is given and then writes the group and the related id into it,
     * overwriting any existing values under those keys.
     */
    protected FragmentTab buildFragmentInfo(PageGroup pageGroup, Class<? extends Fragment> clazz, boolean startLoading, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("REQUEST_PAGE_GROUP", pageGroup);
        args.putString("REQUEST_RELATED_ID", mRelatedId);
        return new FragmentTab(pageGroup.getTitle(), clazz, args, startLoading);
    }

    /**
     * Scans the pages in order. The first page whose key is the local key turns the whole group
     * into a local tab at once, dropping any items collected so far. Otherwise each page's entry
     * in mLocalPageItemsMap is copied over. Example: pages A and B with only A in the map give a
     * dynamic tab whose item map holds just A.
     */
    protected FragmentTab buildFragmentInfo(PageGroup pageGroup) {
        HashMap<String, List<LocalPageItem>> localPageItems = new HashMap();
        for (Page page : pageGroup.getPages()) {
            String pageKey = page.getKey();
            if (String.format("%sLocal", new Object[]{mResContext.getResourceStamp()}).equals(pageKey)) {
                return getLocalFragmentTab(pageGroup);
            }
            if (mLocalPageItemsMap != null && mLocalPageItemsMap.containsKey(pageKey)) {
                localPageItems.put(pageKey, mLocalPageItemsMap.get(pageKey));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST_LOCAL_PAGE_ITEMS", localPageItems);
        return buildFragmentInfo(pageGroup, getDynamicFragmentClass(), false, bundle);
    }

    protected FragmentTab getLocalFragmentTab(PageGroup pageGroup) {
        return buildFragmentInfo(pageGroup, getLocalListFragmentClass(), false, new Bundle());
    }

    protected Class<? extends Fragment> getDynamicFragmentClass() {
        return OnlineResourceListFragment.class;
    }

    protected Class<? extends Fragment> getLocalListFragmentClass() {
        return ResourceImportFragment.class;
    }

    protected Class<? extends Fragment> getOnlineListFragmentClass() {
        return OnlineResourceListFragment.class;
    }
}
