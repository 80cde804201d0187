package com.android.launcher2;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;

/**
 * Dismisses a folder by moving its items onto the workspace.
 * <p> 1. Choose an empty cell where the first item can be put.
 * <p> 2. Put the items into the following cells, going on to the next screens when a screen is full.
 * <p> 3. Snap to the last screen used and let the icons placed there fall in one after another.
 */


public class DismissFolder {

    static String TAG = "DismissFolder";
    Workspace mWorkspace = null;
    Launcher mLauncher = null;
    int mRemovedIconCount = 0;
    long mLastScreenId = 0;
    private Folder mFolder;
    /**
     * Filled in placement order, so its size equals the number of new icons on the last screen.
     */
    ArrayList<View> mCellsInLastScreen = new ArrayList<View>();
    CellLayout mCellLayout;
    private int mCellCountX = ResConfig.getCellCountX();
    private int mCellCountY = ResConfig.getCellCountY();
    private final int ICON_ANIMATION = 1;
    private final static int ALL_ICON_FALL_DOWN_TIMEOUT = 500;
    private final static int ICON_FALL_DOWN_TIMEOUT = 300;
    /**
     * Snaps to the last screen and schedules the icons placed there to fall in
     * one after another once the screen scroll has finished.
     */ 
    private Runnable mAnimation = new Runnable() {
        public void run() {
            int lastScreenIndex = mLauncher.getWorkspace().getScreenIndexById(mLastScreenId);
            mCellLayout = mWorkspace.getCellLayout(lastScreenIndex);
            mRemovedIconCount = mCellsInLastScreen.size();
            // The icons placed on this screen are taken to be its last children, so the first of
            // them sits at the child count minus their number, e.g. 10 children with 3 new icons
            // gives indexes 7, 8 and 9.
            int iconStartNum = mCellLayout.getChildCount() - mCellsInLastScreen.size();
            // Spreads the falls over 500 ms in integer steps, e.g. 4 icons fall 125 ms apart.
            long everyIconDelayTime = ALL_ICON_FALL_DOWN_TIMEOUT / mRemovedIconCount;
            //Used for synchronizing the screen sliding and the icon falling down,which make the icon 's  falling down act smooth.
            int durationTime = 0;
            mWorkspace.snapToScreen(lastScreenIndex);
            // Read right after snapToScreen so that the first icon starts falling when the scroll
            // ends.
            durationTime = mWorkspace.getScroller().getDuration();
            for (int i = 0; i < mRemovedIconCount; i++) {
                // arg1 is the icon's position among the new icons and arg2 the child index of the
                // first one; the handler adds them.
                Message message = mHandler.obtainMessage(ICON_ANIMATION, i, iconStartNum);
                mHandler.sendMessageDelayed(message, durationTime + (i * everyIconDelayTime));
            }
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "mLastScreenId is   " + mLastScreenId + ", lastScreenIndex is " + lastScreenIndex);
                Log.i(TAG, "animation start icon is   " + iconStartNum + ", count is " + mRemovedIconCount);
            }
        }
    };
    // Makes one icon of the last screen visible and lets it fall in from the top centre of the screen.
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == ICON_ANIMATION){
                int[] mInitCoordinates = new int[2];
                float centerX = (ResConfig.getScreenWidth()) / 2;
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "receiver: animation start icon is " + msg.arg2 + ", num is " + msg.arg1);
                }
                View icon = mCellLayout.getChildAt(msg.arg2 + msg.arg1);
                // The icon was hidden in dismissFolder so that it appears only as it starts to
                // fall.
                icon.setVisibility(View.VISIBLE);
                icon.getLocationInWindow(mInitCoordinates);
                // Starts with the icon's left edge at the screen centre and its bottom edge at the
                // window top, then moves it into its cell over 300 ms.
                AnimationSet mTranslationAnim = createTranslationAnimation(centerX - mInitCoordinates[0], 0, -icon.getHeight() - mInitCoordinates[1], 0, ICON_FALL_DOWN_TIMEOUT);
                icon.startAnimation(mTranslationAnim);
            }
        }
    };

    /**
     * Binds the folder to the launcher and its info before any dismissal.
     */
    public DismissFolder(Context context, FolderInfo folderInfo,Folder folder) {
        mLauncher = LauncherApplication.getLauncherApp(context.getApplicationContext()).getLauncher();
        mFolder = folder;
        mFolder.setLauncher(mLauncher);
        mFolder.setFolderInfo(folderInfo);
        mFolder.resetIconsVisibility();
    }

    public void dismissFolder(FolderInfo folderInfo) {
        ShortcutInfo item = new ShortcutInfo();
        mWorkspace = mLauncher.getWorkspace();
        LauncherProvider launcherProvider = LauncherApplication.getLauncherApp(mLauncher.getApplication()).getLauncherProvider();
        SQLiteDatabase db = launcherProvider.getDatabase();
        ArrayList<ScreenUtils.ScreenInfo> screenInfos = ScreenUtils.loadScreens(db);
        // Only the first 1x1 cell is searched for; the others follow it.
        CellInfo cellInfo = ScreenUtils.findEmptyCell(mLauncher, db, screenInfos, 1, 1);
        mLastScreenId = FolderUtils.getLastScreenId(mLauncher, folderInfo.count(), cellInfo, screenInfos, db);
        // A negative index means the workspace does not show that screen yet, so screens are
        // reloaded before items are added to it.
        if (mWorkspace.getScreenIndexById(mLastScreenId) < 0) {
            mWorkspace.loadScreens(false);
        }
        int cellX = 0;
        int cellY = 0;
        long screenId = 0;
        int screenOrder = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        int i = 0;
        do {
            if (i == 0) {
                cellX = cellInfo.cellX;
                cellY = cellInfo.cellY;
                screenId = cellInfo.screenId;
                screenOrder = cellInfo.screenOrder;
            } else {
                // Fills cells left to right, then row by row, then from the first cell of the next
                // screen in screenInfos order, e.g. on a 4x4 grid (3,1) is followed by (0,2) and
                // (3,3) by (0,0) on the next screen.
                if (cellX < mCellCountX - 1) {
                    cellX++;
                } else {
                    cellX = 0;
                    if (cellY < mCellCountY - 1) {
                        cellY++;
                    } else {
                        cellY = 0;
                        screenOrder++;
                        screenId = screenInfos.get(screenOrder).screenId;
                    }
                }
            }
            item = folderInfo.contents.get(i);
            item.cellX = cellX;
            item.cellY = cellY;
            item.screenId = screenId;
            item.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
            ItemIcon itemIcon = mLauncher.createItemIcon(mWorkspace.getCurrentCellLayout(), item);
            mWorkspace.addInScreen(itemIcon, screenId, cellX, cellY, 1, 1, false);
            operations.add(LauncherModel.makeMoveItemOperation(item, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cellX, cellY));
            // Only icons on the last screen are hidden and animated; the others show at once.
            if(item.screenId == mLastScreenId){
                mCellsInLastScreen.add(itemIcon);
                itemIcon.setVisibility(View.INVISIBLE);
            }
            i++;
        } while (i < folderInfo.count());
        // All moves are written in one batch before the provider's screens are reset.
        if (!operations.isEmpty()) {
            LauncherModel.applyBatch(mLauncher, "com.miui.selterix.launcher2.settings", operations);
            launcherProvider.resetScreens();
        }
        folderInfo.clearItems();
        folderInfo.notifyDataSetChanged();
        // Posted so that the animation runs after this method has returned.
        mHandler.post(mAnimation);        
    }
    /**
     * Create the translation animation.
     * @param fromXDelta x offset at the start of the animation
     * @param toXDelta x offset at the end of the animation
     * @param fromYDelta y offset at the start of the animation
     * @param toYDelta y offset at the end of the animation
     * @param durationTime duration of the animation in milliseconds
     * @return AnimationSet with the translation and an overshoot interpolator.
     */
    final AnimationSet createTranslationAnimation(float fromXDelta,
            float toXDelta, float fromYDelta, float toYDelta, long durationTime) {
        // true makes the translation use the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation trans = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        animationSet.addAnimation(trans);
        animationSet.setDuration(durationTime);
        // The icon goes a little past its cell and settles back.
        animationSet.setInterpolator(new OvershootInterpolator(1.0f));
        return animationSet;
    }
}
