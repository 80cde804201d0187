package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Makes a folder hold the apps picked for it in the apps picker: picked apps from elsewhere move in
 * after its last item; its items left unpicked move out to the first empty cells of the home
 * screen. The views, the folder and the database follow.
 */
class FolderDbHelper {
    private final Context mContext;
    private final FolderInfo mFolderInfo;
    private final Folder mFolder;

    FolderDbHelper(Context context, FolderInfo folderInfo, Folder folder) {
        mContext = context;
        mFolderInfo = folderInfo;
        mFolder = folder;
    }

    void addItems(FolderInfo folderInfo, ArrayList<ShortcutInfo> apps) {
        Launcher launcher = mFolder.mLauncher;
        ArrayList<ShortcutInfo> leaving = new ArrayList<ShortcutInfo>();
        for (int i = 0; i < folderInfo.count(); i++) {
            if (!apps.contains(folderInfo.getItem(i))) {
                leaving.add(folderInfo.getItem(i));
            }
        }
        for (ShortcutInfo item : apps) {
            if (!folderInfo.containsItem(item)) {
                launcher.removeView(item);
                folderInfo.addItemInOrder(item, true);
                LauncherModel.addOrMoveItemInDatabase(mContext, item, folderInfo.id, 0, item.cellX, 0);
            }
        }
        if (!leaving.isEmpty()) {
            folderInfo.removeItems(leaving);
            SQLiteDatabase db = LauncherApplication.getLauncherApp(mContext).getLauncherProvider().getDatabase();
            ArrayList<ScreenUtils.ScreenInfo> screens = ScreenUtils.loadScreens(db);
            for (ShortcutInfo item : leaving) {
                CellInfo cell = ScreenUtils.findEmptyCell(mContext, db, screens, 1, 1);
                ContentValues values = new ContentValues();
                values.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
                values.put("screen", cell.screenId);
                values.put("cellX", cell.cellX);
                values.put("cellY", cell.cellY);
                // Written at once, so the next empty cell is looked up past this one.
                mContext.getContentResolver().update(LauncherSettings.Favorites.getContentUri(item.id), values, null, null);
                item.loadPosition(values);
                launcher.addItem(item, false);
            }
        }
        folderInfo.notifyDataSetChanged();
    }
}
