package com.android.launcher2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;

/**
 * The icon of a folder: the folder background with the icons of its first items drawn small on it
 * in a 2 x 2 grid, over the folder's title. It is the folder's FolderCallbacks: it hides its
 * preview while the folder is open and redraws it when the folder's items change.
 */
public class FolderIcon extends ItemIcon implements FolderCallbacks, DropTarget {
    private static final int PREVIEW_COUNT = 4;
    private FolderInfo mInfo;
    Launcher mLauncher;
    private boolean mDeleted;
    private boolean mOpened;
    private final Rect mPreviewRect = new Rect();
    // Views scaled by the icon's open and close animations (FolderIconScaleListener, FolderIconCloseListener).
    View coverView;
    View previewBackground;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the icon of the folder into parent (null: no parent) and binds it to the folder. */
    public static FolderIcon fromXml(int layout, Launcher launcher, ViewGroup parent, FolderInfo folderInfo) {
        FolderIcon icon = layout == R.layout.folder_icon ? ItemIconPool.takeFolderIcon() : null;
        if (icon == null) {
            icon = (FolderIcon) LayoutInflater.from(launcher).inflate(layout, parent, false);
        }
        icon.mLauncher = launcher;
        icon.mInfo = folderInfo;
        icon.setTag(folderInfo);
        icon.setTitle(folderInfo.title);
        icon.setIconDrawable(getCreationBackground(launcher), null);
        folderInfo.setFolderIcon(icon);
        folderInfo.listener = icon;
        return icon;
    }

    /** The folder background, shown behind an icon when another is dragged onto it. */
    public static Drawable getCreationBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.folder_background);
    }

    /** The view whose picture stands for the folder, as in the uninstall dialog. */
    public View getPreviewView() {
        return mIcon != null ? mIcon : this;
    }

    /** In preview mode the icon is shown without its title, as in the multi-select bar. */
    public void setPreviewModeEnabled(boolean enabled) {
        setTitleVisible(!enabled);
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    /** Removes this folder and its items from the screen and the database. */
    public void deleteSelf() {
        mDeleted = true;
        mLauncher.removeFolder(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mInfo == null || mIcon == null || mOpened) {
            return;
        }
        // The first items' icons, each a third of the icon's edge, in a 2 x 2 grid at its centre.
        int size = mIcon.getWidth() / 3;
        int gap = size / 6;
        int left = mIcon.getLeft() + (mIcon.getWidth() - 2 * size - gap) / 2;
        int top = mIcon.getTop() + (mIcon.getHeight() - 2 * size - gap) / 2;
        int count = getPreviewItemCount();
        for (int i = 0; i < count; i++) {
            Drawable icon = mInfo.getItem(i).getIcon(getContext(), mLauncher.getIconCache());
            if (icon == null) {
                continue;
            }
            int x = left + (i % 2) * (size + gap);
            int y = top + (i / 2) * (size + gap);
            mPreviewRect.set(x, y, x + size, y + size);
            icon.setBounds(mPreviewRect);
            icon.draw(canvas);
        }
    }

    // ---- items dropped onto the icon join the folder ----

    @Override
    public boolean isDropEnabled() {
        return !mDeleted;
    }

    /** Apps and shortcuts only; DragController asks this on every move over the icon too. */
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        ItemInfo item = dragObject.getDragInfo();
        return item instanceof ShortcutInfo && (item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION || item.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
    }

    /** The item goes after the folder's last one, in the folder and in the database. */
    @Override
    public boolean onDrop(DragObject dragObject) {
        ShortcutInfo item = (ShortcutInfo) dragObject.getDragInfo();
        mInfo.addItemInOrder(item, true);
        LauncherModel.addOrMoveItemInDatabase(getContext(), item, mInfo.id, 0, item.cellX, 0);
        mInfo.notifyDataSetChanged();
        dragObject.getDragView().dropWithAnimation(this, null, -1);
        return true;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
    }

    @Override
    public void onDragOver(DragObject dragObject) {
    }

    @Override
    public void onDragExit(DragObject dragObject) {
    }

    @Override
    public DropTarget getDropTargetFor(DragObject dragObject) {
        return null;
    }

    @Override
    public void onDropCompleted() {
    }

    @Override
    public int getPreviewItemCount() {
        return Math.min(PREVIEW_COUNT, mInfo.count());
    }

    @Override
    public int getCount() {
        return mInfo.count();
    }

    @Override
    public void onItemsChanged() {
        invalidate();
    }

    @Override
    public void onOpen() {
        mOpened = true;
        invalidate();
    }

    @Override
    public void onClose() {
    }

    @Override
    public void updateIcon(boolean closed, boolean changeIcon) {
        if (closed) {
            mOpened = false;
        }
        invalidate();
    }

    @Override
    public void getIconRect(Rect outRect) {
        getPreviewView().getGlobalVisibleRect(outRect);
    }

    /** Distance from the icon's centre to the centre of rect. */
    @Override
    public float getDistance(Rect rect) {
        Rect own = new Rect();
        getIconRect(own);
        return (float) Math.hypot(own.exactCenterX() - rect.exactCenterX(), own.exactCenterY() - rect.exactCenterY());
    }

    @Override
    public void onShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        mOpened = false;
        invalidate();
    }

    @Override
    public void onHideComplete() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisibilityState(boolean visible, boolean animate) {
        if (animate) {
            animate().alpha(visible ? 1f : 0f).setDuration(200).start();
        } else {
            setAlpha(visible ? 1f : 0f);
        }
    }
}
