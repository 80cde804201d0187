package com.android.thememanager.util;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.NetworkType;
import miui.mihome.resourcebrowser.activity.ResourceBrowserCallback;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.AudioBatchResourceHandler;

public class ThemeAudioBatchHandler extends AudioBatchResourceHandler {
    
    private long mResourceType;

    public ThemeAudioBatchHandler(NetworkType activity, ResourceBrowserCallback callback,
            ResourceContext resContext, long resourceType) {
        super(activity, callback, resContext);
        mResourceType = resourceType;
    }
    
    /**
     * Runs the base apply handling first, then applies the resource on its own, not as a whole
     * package, limited to the type flags given at construction.
     */
    @Override
    protected void handleApplyEvent(Resource r) {
        super.handleApplyEvent(r);
        ThemeApplyParameters parameters = new ThemeApplyParameters();
        parameters.applyFlags = mResourceType;
        parameters.isApplyingAsWholePackage = false;
        ThemeApplyUtils.applyResource(mActivity, mResContext, r, parameters, null);
    }
}
