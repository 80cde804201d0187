package com.android.thememanager.util;

import android.content.Context;
import android.content.Intent;

import com.android.thememanager.activity.WallpaperDetailActivity;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Helpers for the theme screens: the resource context an intent asks for, and the kind of a
 * resource type flag.
 */
public class UIHelper {
    /**
     * Puts the intent's REQUEST_RESOURCE_TYPE (a theme, -1, when absent) into the context as
     * EXTRA_CTX_RESOURCE_TYPE, unless the context holds one, sets the code and format of that
     * kind, then completes the context from the intent.
     */
    public static ResourceContext buildResourceContext(ResourceContext resContext, Intent intent, Context context) {
        if (resContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE") == null) {
            resContext.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(intent.getLongExtra("REQUEST_RESOURCE_TYPE", -1L)));
        }
        // The kind's code (its meta folder, "theme", "lockstyle" ...) and format (a theme is a
        // bundle, wallpapers and sounds their own formats), unless the context names them.
        long type = (Long) resContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE");
        if (resContext.getResourceCode() == null) {
            resContext.setResourceCode(ResourceStrings.getResourceCode(type));
        }
        if (resContext.getResourceFormat() == 0) {
            resContext.setResourceFormat(ResourceTypeUtils.isTheme(type) ? 1 : ResourceTypeUtils.isWallpaper(type) ? 2
                    : ResourceTypeUtils.isRingtone(type) ? 3 : 0);
        }
        // Wallpapers open in their own detail screen, unless the context names one.
        if (ResourceTypeUtils.isWallpaper(type) && resContext.getDetailActivityClass() == null) {
            resContext.setDetailActivityClass(WallpaperDetailActivity.class.getName());
        }
        // The kind's name, which the lists' group titles fill in ("Online %s").
        if (resContext.getResourceTitle() == null) {
            resContext.setResourceTitle(context.getString(ConstantsHelper.getComponentTitleId(type)));
        }
        return ResourceHelper.buildResourceContext(resContext, intent, context);
    }

    /** Ringtones, notification and alarm sounds. */
    public static boolean isAudioResource(long resourceType) {
        return ResourceTypeUtils.isRingtone(resourceType);
    }

    /** A whole theme, which bundles all components. */
    public static boolean isBundleResource(long resourceType) {
        return ResourceTypeUtils.isTheme(resourceType);
    }
}
