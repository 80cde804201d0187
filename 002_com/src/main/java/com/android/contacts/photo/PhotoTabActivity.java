/*
 * Configures the resource browser as a picker for contact photos and shows it as two tabs, online
 * and local. buildResourceContext fills the resource context and then hands it to the base class.
 * It names PhotoDetailActivity as the detail screen, and a pick made there leads on to the local
 * photo grid. getFragmentTabs then builds the tabs from the page groups the base class loaded.
 */
package com.android.contacts.photo;

import android.content.Intent;
import android.os.Bundle;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.selterix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.FragmentTab;
import miui.mihome.resourcebrowser.activity.ResourceBrowserActivity;
import miui.mihome.resourcebrowser.activity.ResourceSearchListActivity;
import miui.mihome.resourcebrowser.model.PageGroup;

public class PhotoTabActivity extends ThemeTabActivity implements ThemeConstants {
    @Override
    protected ResourceContext buildResourceContext(ResourceContext resourceContext) {
        // Stamp, code and title identify this resource kind to the browser; the same title string
        // is also set on the action bar in onCreate.
        resourceContext.setResourceStamp("ContactPhoto");
        resourceContext.setResourceCode("contactphoto");
        resourceContext.setResourceTitle(getString(R.string.contact_pick_photo));
        resourceContext.setResourceFormat(4);
        resourceContext.setDisplayType(8);
        resourceContext.setPicker(true);
        resourceContext.setRecommendSupported(true);
        resourceContext.setCategorySupported(true);
        resourceContext.setVersionSupported(true);
        resourceContext.setPlatformSupported(true);
        // Activity classes are registered by name, and the detail class is what links the browser
        // to PhotoDetailActivity and, through it, to the local grid.
        resourceContext.setTabActivityClass(PhotoTabActivity.class.getName());
        resourceContext.setSearchActivityClass(ResourceSearchListActivity.class.getName());
        resourceContext.setDetailActivityClass(PhotoDetailActivity.class.getName());
        resourceContext.setRecommendActivityClass(ResourceBrowserActivity.class.getName());
        Map<String, Serializable> extraMeta = new HashMap();
        extraMeta.put("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-16));
        resourceContext.setExtraMeta(extraMeta);
        Intent intent = getIntent();
        // The action is set on the launching intent before the base class builds the context, so
        // later reads of getIntent() in this activity see a resource pick request whatever action
        // started it.
        intent.setAction("android.intent.action.PICK_RESOURCE");
        return super.buildResourceContext(resourceContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set only when the base class provided an action bar.
        if (this.mActionBar != null) {
            this.mActionBar.setTitle(getString(R.string.contact_pick_photo));
        }
    }

    @Override
    protected List<FragmentTab> getFragmentTabs() {
        // Two tabs, in the order of this version's resource tabs (the local tab last): the online
        // photos (the kind's recommended list, the first of the default page groups), then the
        // local ones.
        List<FragmentTab> tabs = new ArrayList();
        // With no page data or no context, an empty tab list is returned instead of reading the
        // page groups.
        if (!hasPageData() || this.mResContext == null) {
            return tabs;
        }
        String resTitle = this.mResContext.getResourceTitle();
        // The first loaded page group is retitled in place rather than copied.
        PageGroup online = this.mPageGroups.get(0);
        online.setTitle(getString(R.string.resource_online, new Object[]{resTitle}));
        tabs.add(buildFragmentInfo(online));
        // The local tab gets a fresh page group that is given only a title here.
        PageGroup local = new PageGroup();
        local.setTitle(getString(R.string.resource_local, new Object[]{resTitle}));
        tabs.add(getLocalFragmentTab(local));
        return tabs;
    }
}
