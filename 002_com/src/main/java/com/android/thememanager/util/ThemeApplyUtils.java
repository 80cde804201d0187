package com.android.thememanager.util;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;

import com.miui.home.prefs.ShellUtils;
import com.miui.mihome.InitialUtils;

import java.io.File;

import miui.mihome.content.theme.BaseResources;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Applies one resource of a kind (a lock style, a sound, a font ...), as its apply parameters name
 * it: its file goes to the kind's runtime path and is recorded as applied; a lock style becomes
 * the one that the lock screen draws, a sound the system's ringtone, notification or alarm sound.
 */
public class ThemeApplyUtils {
    public static void applyResource(Context context, ResourceContext resContext, Resource resource, ThemeApplyParameters parameters, Runnable onApplied) {
        String code = ResourceStrings.getResourceCode(parameters.applyFlags);
        ResourcePaths paths = new ResourcePaths(resource, resContext);
        String content = paths.getContentPath();
        if (code == null || "theme".equals(code) || content == null || !new File(content).exists()) {
            Log.w("ThemeApplyUtils", "nothing to apply for " + resource.getLocalId());
            return;
        }
        ShellUtils.copy(content, ConstantsHelper.getComponentRuntimePath(code));
        if ("lockstyle".equals(code)) {
            InitialUtils.unzipLockstyle(content);
            BaseResources.getInstance().reload();
            context.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD").setPackage(context.getPackageName()));
        }
        int sound = "ringtone".equals(code) ? RingtoneManager.TYPE_RINGTONE
                : "notification".equals(code) ? RingtoneManager.TYPE_NOTIFICATION
                : "alarm".equals(code) ? RingtoneManager.TYPE_ALARM : 0;
        if (sound != 0) {
            RingtoneManager.setActualDefaultRingtoneUri(context, sound, ResourceHelper.parseToUri(content));
        }
        ThemeHelper.saveUserPreference(code, paths.getMetaPath(), resource.getTitle());
        if (onApplied != null) {
            onApplied.run();
        }
    }
}
