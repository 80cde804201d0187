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
import miui.mihome.resourcebrowser.activity.ResourceDetailFragment;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.util.c;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

public class ThemeDetailActivity extends ResourceDetailActivity implements ThemeConstants {
    protected String mResourceCode;
    
    @Override
    protected ResourceContext buildResourceContext(ResourceContext context) {
        UIHelper.buildResourceContext(context, getIntent(), this);
        return super.buildResourceContext(context);
    }

    @Override
    protected ResourceControllerHub getResourceController(ResourceContext context) {
        return new ThemeController(context);
    }
    
    @Override
    protected ResourceOperationHandler getResourceOperationHandler(ResourceContext context, ResourceOperationView resOpView) {
        // The apply flags come from mResourceCode, which initLaunchEnviroment assigns.
        return new ThemeOperationHandler(this, context, resOpView, getThemeApplyParameters(ResourceStrings.getResourceType(mResourceCode)));
    }

    @Override
    protected ResourceDetailFragment getLocalResourceDetailFragment() {
        return new LocalThemeDetailFragment();
    }
    
    @Override
    protected ResourceDetailFragment getOnlineResourceDetailFragment() {
        return new OnlineThemeDetailFragment();
    }
    
    @Override
    protected boolean initLaunchEnviroment() {
        boolean result = super.initLaunchEnviroment();
        if (result) {
            mResourceCode = mResContext.getResourceCode();
            // An external local URI always opens as a whole theme. The context is rebuilt after
            // the code changes so it matches the new code.
            if (mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_LOCAL_URI) {
                if (!"theme".equals(mResourceCode)) { //local theme
                    mResourceCode = "theme";
                    rebuildGlobalContext();
                }
            }
            // Uses the code after any override above.
            ThemeHelper.setMusicVolumeType(this, ResourceStrings.getResourceType(mResourceCode));
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected ResourceDetailActivity$LaunchSource computeLaunchSource(Intent intent) {
        // A data URI with the "theme" scheme is always treated as an online launch. Anything else
        // is decided by the base class.
        return intent.getData() != null && "theme".equals(intent.getScheme()) ?
                ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_ONLINE_URI : super.computeLaunchSource(intent);
    }

    protected void shareBindScreenView(c viewUtils) {
        if ("fonts".equals(mResourceCode)) {
            viewUtils.f(R.drawable.icon_font, 2131361977);
        }
    }
    
    private ThemeApplyParameters getThemeApplyParameters(long componentType) {
        ThemeApplyParameters parameters = new ThemeApplyParameters();
        parameters.applyFlags = getApplyComponentFlags(componentType);
        // Decided from the unmasked type, so -1 still marks a whole-package apply.
        parameters.isApplyingAsWholePackage = componentType == -1L;
        return parameters;
    }
    
    private long getApplyComponentFlags(long componentType) {
        if (componentType == -1L) {
            // A whole package applies every component except bits 0x100, 0x200 and 0x400 (256,
            // 512, 1024). For example, -1 becomes 0xFFFFFFFFFFFFF8FF.
            componentType &= ~0x700L;
        } else if (componentType == 4096L) {
            // Type 4096 also applies component 4, giving 4100.
            componentType |= 4L;
        }
        return componentType;
    }
}
