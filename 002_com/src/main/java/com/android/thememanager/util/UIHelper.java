package com.android.thememanager.util;

import android.content.Context;
import android.content.Intent;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Helpers for the theme screens: the resource context an intent asks for, and the kind of a
 * resource type flag.
 */
public class UIHelper {
    /**
     * Puts the intent's REQUEST_RESOURCE_TYPE (a theme, -1, when absent) into the context as
     * EXTRA_CTX_RESOURCE_TYPE, unless the context holds one, then completes the context from the
     * intent.
     */
    public static ResourceContext buildResourceContext(ResourceContext resContext, Intent intent, Context context) {
        if (resContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE") == null) {
            resContext.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(intent.getLongExtra("REQUEST_RESOURCE_TYPE", -1L)));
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
