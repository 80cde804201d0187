/*
 * Shows the detail page for one theme resource, using ThemeController and ThemeOperationHandler on
 * top of the shared resource detail activity. initComponents reads the resource code from the
 * resource context and keeps it in mResourceCode. That code decides the music volume type and the
 * component flags given to the operation handler. Links with the theme scheme count as online
 * launches.
 */
package com.android.thememanager.activity;

import android.content.Intent;

import com.android.thememanager.R;
import com.android.thememanager.ThemeConstants;
import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.util.ResourceStrings;
import com.android.thememanager.util.ThemeApplyParameters;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.ThemeOperationHandler;
import com.android.thememanager.util.UIHelper;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity$LaunchSource;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

public class ThemeDetailActivity extends ResourceDetailActivity implements ThemeConstants {
    protected String mResourceCode;
    
    @Override
    protected ResourceContext createResourceContext(ResourceContext context) {
        // The kind that mResourceCode names, once initComponents has set it.
        context.setResourceCode(mResourceCode);
        UIHelper.buildResourceContext(context, getIntent(), this);
        return super.createResourceContext(context);
    }

    @Override
    protected ResourceControllerHub createController(ResourceContext context) {
        return new ThemeController(context);
    }
    
    @Override
    protected ResourceOperationHandler createOperationHandler(ResourceOperationView resOpView) {
        // The apply flags come from mResourceCode, which initComponents assigns.
        return new ThemeOperationHandler(this, resourceContext, resOpView, getThemeApplyParameters(ResourceStrings.getResourceType(mResourceCode)));
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Skipped when the base setup has already started finishing the activity.
        if (!isFinishing()) {
            mResourceCode = resourceContext.getResourceCode();
            // A file opened from outside is always handled as a whole theme, so any other code is
            // replaced and the global context is rebuilt.
            if (mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_LOCAL_URI) {
                if (!"theme".equals(mResourceCode)) { //local theme
                    mResourceCode = "theme";
                    rebuildGlobalContext();
                }
            }
            ThemeHelper.setMusicVolumeType(this, ResourceStrings.getResourceType(mResourceCode));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected ResourceDetailActivity$LaunchSource computeLaunchSource(Intent intent) {
        // Needs both a data URI and the scheme theme; anything else is left to the base class.
        return intent.getData() != null && "theme".equals(intent.getScheme()) ?
                ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_ONLINE_URI : super.computeLaunchSource(intent);
    }

    private ThemeApplyParameters getThemeApplyParameters(long componentType) {
        ThemeApplyParameters parameters = new ThemeApplyParameters();
        parameters.applyFlags = getApplyComponentFlags(componentType);
        // A type of -1 means the whole package.
        parameters.isApplyingAsWholePackage = componentType == -1L;
        return parameters;
    }
    
    private long getApplyComponentFlags(long componentType) {
        if (componentType == -1L) {
            // -1 has all bits set, so this clears only the bits in 0x700 (256, 512 and 1024) and
            // applies every other component.
            componentType &= ~0x700L;
        } else if (componentType == 4096L) {
            // Type 4096 also applies flag 4, giving 4100; other types pass through unchanged.
            componentType |= 4L;
        }
        return componentType;
    }
}
