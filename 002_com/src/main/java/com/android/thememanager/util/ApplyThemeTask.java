package com.android.thememanager.util;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.launcher2.IconCache;
import com.android.launcher2.LauncherApplication;
import com.miui.home.prefs.ShellUtils;
import com.miui.mihome.InitialUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import miui.mihome.content.theme.BaseResources;
import miui.mihome.content.theme.ContentHelper;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

import normerio.miui.util.InputStreamLoader;

/**
 * Applies a theme, or the components of it that the apply flags name (a whole package's flags are
 * negative): the content file of each such component goes to the component's runtime path, the
 * package's wallpaper and lock wallpaper are set, and each applied meta file is recorded. A
 * component that the remove flags name and the theme lacks is removed, so that the former theme's
 * one does not stay. A whole package also becomes the current theme; the theme resources are
 * reloaded.
 */
public class ApplyThemeTask {
    private static final String WALLPAPER_ENTRY = "wallpaper/default_wallpaper.jpg";
    private final Context mContext;
    private final ResourceContext mResContext;
    private final Runnable mOnApplied;
    final Resource mResource;
    final long mApplyFlags;
    final long mRemoveFlags;

    /** onApplied, when not null, runs after the theme is applied. */
    public ApplyThemeTask(Context context, ResourceContext resContext, Resource resource, long applyFlags, long removeFlags, Runnable onApplied) {
        this.mContext = context;
        this.mResContext = resContext;
        this.mOnApplied = onApplied;
        this.mResource = resource;
        this.mApplyFlags = applyFlags;
        this.mRemoveFlags = removeFlags;
    }

    /** Applies what the task was made for. */
    public void apply(ProgressDialog dialog) {
        apply(this.mResource, this.mApplyFlags, this.mRemoveFlags, dialog);
    }

    public void apply(Resource resource, long applyFlags, long removeFlags, ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setMessage(resource.getTitle());
            dialog.show();
        }
        try {
            Set<String> held = new HashSet<String>();
            for (RelatedResource component : resource.getSubResources()) {
                String code = component.getResourceCode();
                if (!isAsked(code, applyFlags)) {
                    continue;
                }
                RelatedResourcePaths paths = new RelatedResourcePaths(component, this.mResContext);
                String content = paths.getContentPath();
                if (content == null || !new File(content).exists()) {
                    continue;
                }
                held.add(code);
                if (!"theme".equals(code)) {
                    ShellUtils.copy(content, ConstantsHelper.getComponentRuntimePath(code));
                }
                if ("lockstyle".equals(code)) {
                    InitialUtils.unzipLockstyle(content);
                }
                ThemeHelper.saveUserPreference(code, paths.getMetaPath(), resource.getTitle());
            }
            for (String code : ResourceStrings.getResourceCodes()) {
                if (!held.contains(code) && !"theme".equals(code) && isAsked(code, applyFlags & removeFlags)) {
                    new File(ConstantsHelper.getComponentRuntimePath(code)).delete();
                    if ("lockstyle".equals(code)) { // the lock screen draws the built-in default style again
                        InitialUtils.unzipLockscreenFromMiuiDefaultTheme();
                    }
                }
            }
            // The package's wallpaper folder: its wallpaper and lock wallpaper.
            String pack = resource.getDownloadPath();
            if (pack != null && new File(pack).isFile()) {
                if (isAsked("wallpaper", applyFlags)) {
                    applyWallpaperOfThemeFile(pack);
                }
                if (isAsked("lockscreen", applyFlags)) {
                    ThemeHelper.applyLockWallpaperOfThemeFile(this.mContext, pack);
                }
            }
            if (applyFlags < 0) {
                ThemeHelper.saveUserPreference("theme", new ResourcePaths(resource, this.mResContext).getMetaPath(), resource.getTitle());
            }
            BaseResources.getInstance().reload();
            // The lock screen loads its style and wallpaper again.
            this.mContext.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD").setPackage(this.mContext.getPackageName()));
            ContentHelper.refresh(this.mContext, null);
            // The desktop's icons, which the app keeps a process, are read again from the new theme.
            IconCache icons = LauncherApplication.getIconCache(this.mContext);
            if (icons != null) {
                icons.flush();
            }
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        if (this.mOnApplied != null) {
            this.mOnApplied.run();
        }
    }

    /** Sets the wallpaper that a theme package holds as the home screen's. */
    private void applyWallpaperOfThemeFile(String pack) {
        InputStreamLoader loader = new InputStreamLoader(pack, WALLPAPER_ENTRY);
        InputStream wallpaper = loader.get();
        try {
            if (wallpaper != null) {
                WallpaperManager.getInstance(this.mContext).setStream(wallpaper);
            }
        } catch (IOException e) {
            Log.w("ApplyThemeTask", "no wallpaper set from " + pack, e);
        } finally {
            loader.close();
        }
    }

    /**
     * Whether the flags ask for the component: the kinds they name; a component of no single kind
     * (framework, apps' styles) only with a whole package's flags (-1 less some kinds: negative).
     */
    private static boolean isAsked(String code, long flags) {
        long type = ResourceStrings.getResourceType(code);
        return type == -1L ? flags < 0 : (type & flags) != 0;
    }
}
