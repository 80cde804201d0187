package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * The layer over the home screen that shows an open folder: it binds the folder's items to the
 * Folder view inside it, opens and closes it, and passes on editing, interactivity and the apps
 * picker of the folder.
 */
public class FolderCling extends FrameLayout {
    Launcher launcher;
    Folder folder;
    private boolean mOpened;

    public FolderCling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Folder) {
                folder = (Folder) getChildAt(i);
            }
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        folder.setLauncher(launcher);
    }

    public void setDragController(DragController dragController) {
        folder.setDragController(dragController);
    }

    public Folder getFolder() {
        return folder;
    }

    public FolderInfo getFolderInfo() {
        return folder.getFolderInfo();
    }

    public void bind(FolderInfo info) {
        folder.setFolderInfo(info);
    }

    /** Binds the folder and lays it out ahead, so that it opens at once later. */
    public void preLayoutFolder(FolderInfo info) {
        bind(info);
        folder.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST));
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open(boolean animate) {
        mOpened = true;
        setVisibility(View.VISIBLE);
        folder.open(animate);
    }

    public void close(boolean animate) {
        mOpened = false;
        folder.close(animate, () -> setVisibility(View.GONE));
    }

    /** Undoes the last step of the folder (the apps picker, editing, the folder itself); false if none. */
    public boolean stepClose() {
        if (!mOpened) {
            return false;
        }
        if (folder.isAppsSelectShowing()) {
            folder.hideAppsSelect();
        } else if (folder.isEditing()) {
            folder.setEditing(false, true);
        } else {
            launcher.closeFolder();
        }
        return true;
    }

    public void setEditMode(boolean editing) {
        if (mOpened) {
            folder.setEditing(editing, true);
        }
    }

    public void enableInteractive(boolean enable) {
        folder.setInteractiveState(enable);
    }

    public boolean isFolderSelectViewShowing() {
        return folder.isAppsSelectShowing();
    }

    public void closeFolderSelectView() {
        folder.hideAppsSelect();
    }

    /** Whether the keyboard is up for the folder's title. */
    public boolean showingKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return mOpened && imm != null && imm.isAcceptingText() && folder.findFocus() != null;
    }

    /**
     * After delay ms, scrolls the folder's item at position into view and makes it pulse for
     * duration ms.
     */
    public void locateApp(FolderInfo info, int position, int delay, int duration) {
        postDelayed(() -> {
            DropableGridView content = folder.getContent();
            content.setSelection(position);
            View item = content.getChildAt(position - content.getFirstVisiblePosition());
            if (item != null) {
                CellLayout.highlightView(item);
            }
        }, delay);
    }
}
