/*
 * Sets up the tabbed browser for one resource kind, using ThemeController with import and online
 * list fragments. The resource type comes from the context's extra meta and the resource code from
 * the resource context. Together they pick the tab layout, the default local page items and
 * whether the page is the home page. Bundle resources get a single customize entry in place of the
 * default local items.
 */
package com.android.thememanager.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.android.thememanager.R;
import com.android.thememanager.ThemeConstants;
import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceBrowserActivity2;
import miui.mihome.resourcebrowser.activity.FragmentTab;
import miui.mihome.resourcebrowser.activity.OnlineResourceListFragment;
import miui.mihome.resourcebrowser.activity.ResourceImportFragment;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.model.LocalPageItem;
import miui.mihome.resourcebrowser.model.LocalPageItemAction;
import miui.mihome.resourcebrowser.model.LocalPageItemAction$Type;
import miui.mihome.resourcebrowser.model.PageGroup;

public class ThemeTabActivity extends ResourceBrowserActivity2 implements ThemeConstants {
    public static final String SINGLE_TAB = "single_tab";
    public static final String RESOURCE_CONTEXT_KEY = "resource_context_key";

    private boolean isFirstResume = true;
    private String mResourceCode;

    @Override
    protected void onResume() {
        super.onResume();
        
        if (isFirstResume) {
            isFirstResume = false;
        }
    }

    @Override
    protected ResourceContext buildResourceContext(ResourceContext context) {
        context = UIHelper.buildResourceContext(context, getIntent(), this);
        // Defaults to -1 when the meta is absent; the stored value is cast to Long.
        mResourceType = (Long) context.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L);
        return super.buildResourceContext(context);
    }

    @Override
    protected ResourceControllerHub getResourceController(ResourceContext context) {
        return new ThemeController(context);
    }
    
    @Override
    protected void initParams() {
        // Assigned before super.initParams() so the overrides below can read the code if that step
        // calls them.
        mResourceCode = mResContext.getResourceCode();        
        super.initParams();
    }

    @Override
    protected FragmentTab getLocalFragmentTab(PageGroup pageGroup) {
        Bundle args = new Bundle();
        // Lockscreen styles and audio resources use the icon tab layout.
        boolean iconTab = ("lockstyle".equals(mResourceCode) || UIHelper.isAudioResource(mResourceType));
        return buildFragmentInfo(pageGroup, getLocalListFragmentClass(), iconTab, args);
    }
    
    @Override
    protected Map<String, List<LocalPageItem>> buildDefaultLocalPageItems() {
        Map<String, List<LocalPageItem>> localPageItems;
        if (UIHelper.isBundleResource(mResourceType)) {
            localPageItems = new HashMap<String, List<LocalPageItem>>();
            LocalPageItem item = new LocalPageItem();
            // The single entry holds a CUSTOMIZE action labelled with the component title and is
            // filed under the context's fine key.
            item.index = 9999;
            
            LocalPageItemAction action = new LocalPageItemAction();
            action.type = LocalPageItemAction$Type.CUSTOMIZE;
            action.value = getString(R.string.component_title);
            item.actions.add(action);
            
            List<LocalPageItem> items = new ArrayList<LocalPageItem>();
            items.add(item);
            localPageItems.put(new OnlineUrlFactory(mResContext).getFineKey(), items);
        } else {
            // Other resource types keep the base class defaults.
            localPageItems = super.buildDefaultLocalPageItems();
        }
        return localPageItems;
    }

    @Override
    protected Class<? extends Fragment> getDynamicFragmentClass() {
        // Dynamic and online tabs use the same list fragment.
        return OnlineResourceListFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getLocalListFragmentClass() {
        return ResourceImportFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getOnlineListFragmentClass() {
        return OnlineResourceListFragment.class;
    }

    @Override
    protected boolean isHomePage() {
        // Only the theme code can be the home page, and only if the base class also says so.
        return super.isHomePage() && "theme".equals(mResourceCode);
    }
}
