package com.android.launcher2;

class AddPresetIconRunnable
implements Runnable
{

    final PresetAppInfo item;
    final RecommendAppInstallTask installer;

    AddPresetIconRunnable(RecommendAppInstallTask recommendappinstalltask, PresetAppInfo appinfo)
    {
        installer = recommendappinstalltask;
        item = appinfo;
    }

    public void run()
    {
        // The icon is built against the current cell layout but placed on item.screen as 1x1.
        // Binding happens only after it is in the screen.
        PresetAppIcon presetappicon = (PresetAppIcon) installer.launcher.createPresetAppIcon(installer.launcher.workspace.getCurrentCellLayout(), item);
        installer.launcher.workspace.addInScreen(presetappicon, item.screenId, item.cellX, item.cellY, 1, 1, false, true);
        item.bindIcon(presetappicon, installer.launcher);
    }
}
