package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtil;

/**
 * Adds the shortcut of an install-shortcut broadcast to the home screen, on the UI thread: in the
 * free cell nearest the top of the current page. A shortcut that is already there is added again
 * only when the broadcast allows duplicates ("duplicate", true by default).
 */
class DuplicateResult implements Runnable {
    final InstallShortcutReceiver receiver;
    final LauncherApplication app;
    final Intent intent;
    final Context context;
    final Launcher launcher;

    DuplicateResult(InstallShortcutReceiver receiver, LauncherApplication app, Intent intent, Context context,
            Launcher launcher) {
        this.receiver = receiver;
        this.app = app;
        this.intent = intent;
        this.context = context;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        LauncherModel model = app.getModel();
        ShortcutInfo info = model.infoFromShortcutIntent(context, intent);
        if (info == null) {
            return;
        }
        if (!intent.getBooleanExtra(Launcher.EXTRA_SHORTCUT_DUPLICATE, true) && model.isShortcutExist(info)) {
            ToastUtil.makeToast(context, R.string.huadong_launcher_allow_only_one_shortcut, Toast.LENGTH_SHORT).show();
            return;
        }
        CellInfo cell = launcher.findSlot(0, 0, 1, 1, true);
        if (cell == null) {
            return;
        }
        ShortcutInfo added = model.addShortcut(context, intent, cell, true);
        if (added != null) {
            Workspace workspace = launcher.getWorkspace();
            workspace.addInScreen(launcher.createItemIcon(workspace.getCellLayoutById(cell.screenId), added),
                    cell.screenId, cell.cellX, cell.cellY, 1, 1, false);
        }
    }
}
