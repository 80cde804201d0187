package com.android.launcher2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The bar at the top of the screen in editing mode. While an item is dragged it is the delete
 * zone: a shortcut or folder dropped on it is deleted, an application is offered to the system
 * for uninstalling (and comes back if that is cancelled). Otherwise it shows the editing tips.
 */
public class DeleteZone extends FrameLayout implements DropTarget, DragController$DragListener {
    Launcher mLauncher;
    private final TextView mTips;
    private boolean mDragging;
    private boolean mUninstallPending;
    DragController dragController;
    // Views and state of the zone's fading, read by its animation listeners and tasks.
    View zoneView;
    View overlay;
    View backgroundView;
    ImageView imageView;
    ImageView fadeView;
    ItemIcon icon;
    boolean keepVisible;
    Runnable onComplete;

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTips = new TextView(context);
        mTips.setTextColor(Color.WHITE);
        mTips.setGravity(Gravity.CENTER);
        addView(mTips, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
        dragController.addDropTarget(this);
    }

    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEditingTips(CharSequence tips) {
        mTips.setText(tips);
    }

    public void showEditingTips() {
        mTips.setVisibility(View.VISIBLE);
    }

    public void hideEditingTips() {
        mTips.setVisibility(View.INVISIBLE);
    }

    public boolean isUninstallDialogShowing() {
        return mUninstallPending;
    }

    /** Ends a pending uninstall; true if there was one. */
    public boolean onCancelUninstall() {
        boolean pending = mUninstallPending;
        mUninstallPending = false;
        return pending;
    }

    @Override
    public void onDragStart(DragSource source, DragObject dragObject) {
        mDragging = true;
        hideEditingTips();
        show(true);
    }

    @Override
    public void onDragEnd() {
        mDragging = false;
        showEditingTips();
    }

    @Override
    public boolean isDropEnabled() {
        return mDragging && getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        ItemInfo info = d.getDragInfo();
        return info instanceof ShortcutInfo || info instanceof FolderInfo;
    }

    /**
     * Applications are handed to the system uninstaller; other shortcuts and folders are
     * deleted with their contents.
     */
    @Override
    public boolean onDrop(DragObject d) {
        ItemInfo info = d.getDragInfo();
        if (info instanceof ShortcutInfo && info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
            mUninstallPending = true;
            mLauncher.startUninstallActivity((ShortcutInfo) info);
        } else if (info instanceof FolderInfo) {
            LauncherModel.deleteUserFolderContentsFromDatabase(getContext(), (FolderInfo) info);
            mLauncher.removeFolder((FolderInfo) info);
        } else {
            LauncherModel.deleteItemFromDatabase(getContext(), info);
        }
        d.getDragView().fadeOut(null);
        return true;
    }

    @Override
    public void onDragEnter(DragObject d) {
        setActivated(true);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        setActivated(false);
    }

    @Override
    public DropTarget getDropTargetFor(DragObject d) {
        return null;
    }

    @Override
    public void onDropCompleted() {
        setActivated(false);
    }
}
