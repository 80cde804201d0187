/*
 * Extends the q task. After the superclass step y has run for a resource, this class also applies
 * that resource through ThemeApplier. It uses the flags given at construction and treats the
 * resource as a single component, not a whole package.
 */
package com.android.thememanager.util;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.a_2;
import miui.mihome.resourcebrowser.activity.m;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.q;

public class ResourceApplyTask extends q {
    private long flags;
    
    public ResourceApplyTask(m fragment,
    		a_2 listAdapter,
            ResourceContext resourceContext,
            long flags) {
        super(fragment, listAdapter, resourceContext);
        this.flags = flags;
    }

    @Override
    protected void y(Resource resource) {
        super.y(resource);

        ThemeApplyParameters parameters = new ThemeApplyParameters();
        parameters.applyFlags = flags;
        parameters.isApplyingAsWholePackage = false;
        ThemeApplier.apply(mActivity, tD, resource, parameters);
    }
}
