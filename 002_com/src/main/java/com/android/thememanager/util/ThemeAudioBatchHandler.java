/*
 * Handles apply events in batch resource operations. After the parent handling, it applies the
 * resource through ThemeApplyUtils using the resource-type flags fixed at construction.
 */
package com.android.thememanager.util;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.BaseResourceFragment;
import miui.mihome.resourcebrowser.activity.ResourceAdapter;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.FormatBatchOperationHandler;

public class ThemeAudioBatchHandler extends FormatBatchOperationHandler {
    
    /**
     * Sent as applyFlags on every apply this handler starts.
     */
    private long mResourceType;

    public ThemeAudioBatchHandler(BaseResourceFragment activity, ResourceAdapter adapter,
            ResourceContext resContext, long resourceType) {
        super(activity, adapter, resContext);
        mResourceType = resourceType;
    }
    
    @Override
    protected void handleApplyEvent(Resource r) {
        // The parent's apply handling always runs before this theme apply.
        super.handleApplyEvent(r);
        ThemeApplyParameters parameters = new ThemeApplyParameters();
        parameters.applyFlags = mResourceType;
        parameters.isApplyingAsWholePackage = false;
        ThemeApplyUtils.applyResource(mActivity, mResContext, r, parameters, null);
    }
}
