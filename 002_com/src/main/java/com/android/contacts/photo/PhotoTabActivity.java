package com.android.contacts.photo;

import android.content.Intent;
import android.os.Bundle;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.activity.ConversationQueryHandler;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.view.TabItem;
import com.miui.selterix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListActivity;
import miui.mihome.resourcebrowser.activity.ResumeAwareFragment;
import miui.mihome.resourcebrowser.activity.SearchResourceActivity;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class PhotoTabActivity extends ThemeTabActivity implements ThemeConstants {
    @Override
    protected ResourceContext initResourceContext(ResourceContext resourceContext) {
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
        resourceContext.setTabActivityClass(PhotoTabActivity.class.getName());
        resourceContext.setSearchActivityClass(SearchResourceActivity.class.getName());
        resourceContext.setDetailActivityClass(PhotoDetailActivity.class.getName());
        resourceContext.setRecommendActivityClass(ResourceListActivity.class.getName());
        Map<String, Serializable> extraMeta = new HashMap();
        extraMeta.put("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-16));
        resourceContext.setExtraMeta(extraMeta);
        Intent intent = getIntent();
        // The action is overwritten on the activity's own intent, so the resolver receives it
        // whichever action launched the tabs.
        intent.setAction("android.intent.action.PICK_RESOURCE");
        return ResourceHelper.resolveResourceContext(resourceContext, intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHeaderBar.prepare();
        this.mHeaderBar.refresh();
        this.mHeaderBar.setTitle(R.string.contact_pick_photo);
    }

    @Override
    protected ResumeAwareFragment createFragment(int index) {
        // Indexes follow the order of createTabItems: 0 is the local tab and 1 the online tab. Any
        // other index returns null.
        if (index == 0) {
            return createLocalFragment();
        }
        if (index == 1) {
            return createOnlineFragment();
        }
        return null;
    }

    @Override
    protected List<TabItem> createTabItems() {
        // Keep this order in step with the indexes in createFragment.
        List<TabItem> tabItems = new ArrayList();
        String resTitle = this.mResourceContext.getResourceTitle();
        tabItems.add(new TabItem(getString(R.string.resource_local, new Object[]{resTitle})));
        tabItems.add(new TabItem(getString(R.string.resource_online, new Object[]{resTitle})));
        return tabItems;
    }

    @Override
    protected ResumeAwareFragment createLocalFragment() {
        return new ConversationQueryHandler();
    }
}
