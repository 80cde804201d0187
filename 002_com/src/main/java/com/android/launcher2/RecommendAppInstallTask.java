/*
 * Runnable that places a recommended app on the launcher as a preset shortcut. It asks the model
 * for a screen position based on the current cell layout's screen id, makes sure the RecommendApp
 * has an icon, and builds a PresetAppInfo at that position. It then prepares a normalized icon
 * bitmap, adds the item at its position, registers it with the model, hands further icon work to a
 * worker thread and records a stat event.
 */
package com.android.launcher2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.android.launcher2.mirecommend.model.RecommendApp;
import com.miui.home.util.HomeUtils;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.cache.IconCache;
import com.xiaomi.common.library.thread.UiThread;

import miui.mihome.content.res.BitmapUtils;

class RecommendAppInstallTask implements Runnable
{
    final Launcher launcher;
    final RecommendApp recommendItem;
    
    RecommendAppInstallTask(final Launcher launcher, final RecommendApp recommendItem) {
        this.launcher = launcher;
        this.recommendItem = recommendItem;
    }
    
    @Override
    public void run() {
        // The screen id is cast to int for createScreen; the returned info supplies the cellX,
        // cellY and screen id used below.
        final CellLayoutInfo screen = this.launcher.model.createScreen(this.launcher, (int)this.launcher.workspace.getCurrentCellLayout().getLayoutInfo().getScreenId());
        // Icon fallback order: the existing icon, then the one saved for the package, then a newly
        // created default that is also saved so the next lookup finds it.
        if (this.recommendItem.icon == null) {
            this.recommendItem.icon = HomeUtils.loadIcon(this.launcher, this.recommendItem.packageName);
            if (this.recommendItem.icon == null) {
                this.recommendItem.icon = this.recommendItem.createDefaultIcon();
                HomeUtils.saveIcon(this.launcher, this.recommendItem.packageName, this.recommendItem.icon);
            }
        }
        final PresetAppInfo presetAppInfo = new PresetAppInfo();
        presetAppInfo.cellX = screen.cellX;
        presetAppInfo.cellY = screen.cellY;
        presetAppInfo.screenId = screen.id;
        presetAppInfo.title = this.recommendItem.displayName;
        presetAppInfo.container = -100L;
        final Intent flags = new Intent();
        flags.setFlags(270532608);
        presetAppInfo.intent = flags;
        presetAppInfo.itemFlags = 1;
        presetAppInfo.itemType = 1;
        presetAppInfo.presetFlag = 1;
        presetAppInfo.setPackageName(this.recommendItem.packageName);
        presetAppInfo.icon = this.recommendItem.icon;
        // A second bitmap is looked up by the icon key, falling back to the bundled default
        // drawable; its normalized form is cached under the package name plus .png and passed to
        // setIcon.
        Bitmap bitmap = IconCache.getInstance(this.launcher).getIcon(this.recommendItem.getIconKey());
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.mi_default_icon);
        }
        final Bitmap normalizeBitmap = BitmapUtils.normalizeBitmap(bitmap);
        final BitmapDrawable bitmapDrawable = BitmapUtils.createDrawable(new BitmapDrawable(this.launcher.getResources(), normalizeBitmap), true);
        BitmapUtils.cacheBitmap(this.recommendItem.packageName + ".png", normalizeBitmap);
        presetAppInfo.setIcon(bitmapDrawable);
        LauncherModel2.addItemAtPosition(this.launcher, presetAppInfo, presetAppInfo.container, presetAppInfo.screenId, presetAppInfo.cellX, presetAppInfo.cellY);
        this.launcher.model.registerShortcut(presetAppInfo);
        UiThread.runOnWorkerThread(new AddPresetIconRunnable(this, presetAppInfo));
        StatUtils.recordEvent(this.launcher, this.recommendItem.packageName, "exist_preset_app");
    }
}
