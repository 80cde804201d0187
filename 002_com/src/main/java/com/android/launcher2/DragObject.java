package com.android.launcher2;

import android.graphics.Bitmap;

/**
 * One drag as DragController hands it to drop targets: the floating views of the dragged items,
 * offered one after the other, the drop point (x, y) in the target, the grab point (xOffset,
 * yOffset) in the view, and where the drag came from.
 */
public class DragObject {
    public int x = -1;
    public int y = -1;
    public int xOffset;
    public int yOffset;
    public DragSource dragSource;
    public int dragAction;
    public int dropAction;
    public boolean silence;
    private final DragView[] mDragViews;
    private int mIndex;
    private boolean mCompleted;

    public DragObject(DragView[] dragViews) {
        mDragViews = dragViews;
    }

    /** The view now offered to the target. */
    public DragView getDragView() {
        return mDragViews[mIndex];
    }

    public ItemInfo getDragInfo() {
        return (ItemInfo) getDragView().getDragInfo();
    }

    public Bitmap getBitmap() {
        return getDragView().getBitmap();
    }

    /** Every dragged view follows the pointer. */
    public void move(int x, int y) {
        for (DragView view : mDragViews) {
            view.moveTo(x, y);
        }
    }

    public boolean isLastObject() {
        return mIndex >= mDragViews.length - 1;
    }

    /**
     * Goes on to the next dragged view; a view that the target did not take goes back to its
     * place. False when there is none left.
     */
    public boolean nextDragView(boolean accepted) {
        if (!accepted) {
            getDragView().markCancelled();
        }
        if (isLastObject()) {
            return false;
        }
        mIndex++;
        return true;
    }

    /**
     * Steps to the next dragged view without deciding on the current one, for targets that walk
     * every view. At the last view it stays there when stayAtLast, else it goes back to the first;
     * either way it answers false, so a do-while over the views ends where it can start again.
     */
    public boolean moveToNext(boolean stayAtLast) {
        if (isLastObject()) {
            if (!stayAtLast) {
                mIndex = 0;
            }
            return false;
        }
        mIndex++;
        return true;
    }

    /**
     * A drop of several views at once: each of them is held back until the whole drag is done, so
     * the target lays them out in their order.
     */
    public boolean isPendingDrop() {
        return mDragViews.length > 1;
    }

    /** Views put back one by one refresh their target once, with the last of them. */
    public boolean needsRefresh() {
        return isLastObject();
    }

    /** The dropped views fly to their places, unless the drag was started silently. */
    public boolean hasDropAnimation() {
        return !silence;
    }

    /** Called once when every view has been offered or the drag was cancelled. */
    public void onDragCompleted() {
        mCompleted = true;
    }

    public boolean isDragComplete() {
        return mCompleted;
    }
}
