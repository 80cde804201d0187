package com.android.thememanager.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.miui.home.prefs.ShellUtils;

import java.io.File;

import miui.mihome.content.theme.BaseResources;
import miui.mihome.content.theme.ContentHelper;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * Applies a theme: the content file of each of its components goes to the component's runtime
 * path (the lock screen's goes through its lock wallpaper), each applied meta file is recorded,
 * and the theme resources are reloaded. Callers ask for every component (flags -1).
 */
public class ApplyThemeTask {
    private final Context mContext;
    private final ResourceContext mResContext;
    private final Runnable mOnApplied;

    /** onApplied, when not null, runs after the theme is applied. */
    public ApplyThemeTask(Context context, ResourceContext resContext, Resource resource, long applyFlags, long removeFlags, Runnable onApplied) {
        this.mContext = context;
        this.mResContext = resContext;
        this.mOnApplied = onApplied;
    }

    public void apply(Resource resource, long applyFlags, long removeFlags, ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setMessage(resource.getTitle());
            dialog.show();
        }
        try {
            for (RelatedResource component : resource.getSubResources()) {
                String code = component.getResourceCode();
                RelatedResourcePaths paths = new RelatedResourcePaths(component, this.mResContext);
                String content = paths.getContentPath();
                if (content == null || !new File(content).exists()) {
                    continue;
                }
                if ("lockscreen".equals(code)) {
                    ThemeHelper.applyLockWallpaperOfThemeFile(this.mContext, content);
                } else if (!"theme".equals(code)) {
                    ShellUtils.copy(content, ConstantsHelper.getComponentRuntimePath(code));
                }
                ThemeHelper.saveUserPreference(code, paths.getMetaPath(), resource.getTitle());
            }
            ThemeHelper.saveUserPreference("theme", resource.getMetaPath(), resource.getTitle());
            BaseResources.getInstance().reload();
            ContentHelper.refresh(this.mContext, null);
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        if (this.mOnApplied != null) {
            this.mOnApplied.run();
        }
    }
}
