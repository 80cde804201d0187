/*
 * Folder icon grid that acts as a drop target, keeping the AppListAdapter in step with the drag.
 * On drag enter, the dragged items are added to the adapter and selected. While the pointer moves,
 * the grid auto-scrolls near its top or bottom quarter and tracks the child closest to the
 * pointer. Before any adapter change shifts children, cacheChildRects records their hit
 * rectangles, and the next onLayout animates each moved child from its old place. onDragExit
 * restores or clears the drag state, and onDrop animates the drag views to their final cells.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropableGridView extends GridView
        implements DropTarget, IntArrayCallback {
    /**
     * Must be set through setLauncher before drops or touches, because onDrop and onTouchEvent use
     * it without a null check.
     */
    private Launcher launcher;
    /**
     * Same object as the adapter passed to setAdapter, or null; the drag and layout code use it
     * without null checks.
     */
    AppListAdapter folderAdapter = null;
    private Rect mTmpRect = new Rect();
    /**
     * Non-placeholder child closest to the last drag point; findNearestView reports a change only
     * when this reference changes.
     */
    private View nearestView = null;
    /**
     * Snapshot of each dragged item's cell and container, keyed by its drag view; filled on drag
     * enter and read back on exit when the drag did not complete.
     */
    private HashMap<DragView, CallLogListener> itemStates = new HashMap<DragView, CallLogListener>();
    /**
     * Drag views of dropped items that still need a landing animation; onDrop empties it on every
     * branch that uses it.
     */
    private HashMap<WorkspaceItemInfo, DragView> dragItems = new HashMap<WorkspaceItemInfo, DragView>();
    private Runnable scrollCheckRunnable = new CancelClickListener(this);

    /**
     * 1 while the pointer is in the bottom quarter, -1 in the top quarter, 0 otherwise; the scroll
     * runnable is reposted only when this value changes.
     */
    int scrollDirection;
    Runnable autoScrollRunnable = new ConversationQueryHandler(this);
    // 最近一次 getChildAt 是否没有取到子视图，用于识别点击空白处
    private boolean emptyTouchPending = false;

    public DropableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        // On Honeycomb and later, over-scroll is turned off (except on one quirk device) and a
        // hardware layer is used. Older versions strip the edge glow by reflection instead and use
        // the drawing cache.
        if (DeviceUtils.hasHoneycomb()) {
            if (!DeviceQuirks.isLenovoA800()) {
                setOverScrollMode(OVER_SCROLL_NEVER);
            }
            // 加速绘制 : HW acceleration
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            if (!DeviceQuirks.isChangHongZ()) {
                disableEdgeGlow();
            }
            setDrawingCacheEnabled(true);
        }

        // A transparent selector means no highlight is drawn behind a pressed cell.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Reaches the private mEdgeGlowTop and then mEdgeGlowBottom fields two class levels above this
     * one, and replaces each glow object's mEdge and mGlow drawables with transparent ones.
     */
    private void disableEdgeGlow() {
        try {
            boolean isGlowTop = true;
            Class glowViewParentClazz = getClass().getSuperclass().getSuperclass();
            do {
                Field f = glowViewParentClazz.getDeclaredField(isGlowTop ? "mEdgeGlowTop" : "mEdgeGlowBottom");
                f.setAccessible(true);
                Object glow = f.get(this);
                Class eglClass = glow.getClass();
                Field mEdge = eglClass.getDeclaredField("mEdge");
                mEdge.setAccessible(true);
                mEdge.set(glow, getResources().getDrawable(android.R.color.transparent));
                Field mGlow = eglClass.getDeclaredField("mGlow");
                mGlow.setAccessible(true);
                mGlow.set(glow, getResources().getDrawable(android.R.color.transparent));
                f.set(this, glow);
                // The flag starts true, so the first pass handles the top glow. Flipping it to
                // false repeats the loop for the bottom glow, and flipping it back to true ends
                // the loop after exactly two passes.
                isGlowTop = !isGlowTop;
            } while (!isGlowTop);
        } catch (Exception e) {
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is allowed and leaves folderAdapter null; any other type that is not an
        // AppListAdapter is rejected.
        if (adapter != null && !(adapter instanceof AppListAdapter)) {
            throw new RuntimeException("adapter must be:" + AppListAdapter.class.getName());
        }

        folderAdapter = (AppListAdapter) adapter;
        super.setAdapter(adapter);

        // Discards views still animating out from the previous adapter so they are not drawn over
        // the new children.
        clearDisappearingChildren();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // A disabled grid adds no focusables, so focus navigation skips over it.
        if (isEnabled()) {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        ShortcutInfo item = (ShortcutInfo) dragObject.getDragInfo();
        dragItems.put(item, dragObject.getDragView());
        // Any drop action other than in-place means the item comes from outside and is appended
        // after the last rank. For example, a last cellX of 5 gives 6; an empty adapter reports 0,
        // so the item gets 1.
        boolean newAdd = dragObject.dropAction != DragController.DROP_ACTION_INPLACE;
        if (newAdd) {
            item.cellX = getLastItemRank() + 1;
            folderAdapter.animators.put(item, dragObject.getDragView());
            folderAdapter.add(item);
            // Forces child views to be built now, so findViewWithTag can find the view of the item
            // just added.
            layoutChildren();
        }

        View replace = findViewWithTag(item);
        DropCompleteAction onCompleteAction = new DropCompleteAction(this, item);
        // If no child carries the item, for example because its cell is scrolled out of view, the
        // drag view animates toward the grid itself.
        replace = (replace == null ? this : replace);

        launcher.getDragLayer().animateViewIntoPosition(dragObject.getDragView(), replace, 300, onCompleteAction);
        setVisibility(View.VISIBLE);
        if (dragObject.hasDropAnimation()) {
            // The first child supplies the cell size, so this branch needs at least one child on
            // screen.
            View child = getChildAt(0);
            int childH = child.getHeight();
            int childW = child.getWidth();
            float[] dropPosition = new float[2];
            // mapCoordinates fills dropPosition with the grid's origin in drag-layer space. The
            // returned r scales grid distances into that space, as the padding terms below show.
            float r = AppUtils.mapCoordinates(this, launcher.getDragLayer(), dropPosition, true, false);
            float dropLeft = dropPosition[0] + getPaddingLeft() * r;
            float dropTop = dropPosition[1] + getPaddingTop() * r;
            float dropBottom = dropPosition[1] + (getHeight() - getPaddingBottom()) * r;
            // 移动图标落下
            if (!newAdd) {
                // For a move inside the folder, drag views are clipped to everything above the
                // grid's bottom edge.
                launcher.getDragLayer().setClipForDragging(
                        new Rect(0, 0, ResConfig.getScreenWidth(), (int) dropBottom));
                // Dragged items that have an on-screen child get onViewClick and leave dragItems.
                // Only items without a visible child get an explicit landing position below.
                for (int i=0; i<getChildCount(); i++) {
                    View v = getChildAt(i);
                    if (dragItems.containsKey(v.getTag())) {
                        if (v instanceof AnimatableView
                                && ((AnimatableView) v).getItemInfo() != null) {
                            ((AnimatableView) v).getItemInfo().onViewClick(v);
                        }
                        dragItems.remove(v.getTag());
                    }
                }
                if (dragItems.size() > 0) {
                    int[] loc = new int[2];
                    child.getLocationInWindow(loc);
                    for (Map.Entry<WorkspaceItemInfo, DragView> entry : dragItems.entrySet()) {
                        // The column is cellX % columns, counted from the first child's window
                        // position. The row offset is the first visible row minus the item's row.
                        // Example with 4 columns, first visible position 8 and cellX 1: the item
                        // lands 2 rows of (spacing + height) above the first child.
                        float finalX = loc[0] + (entry.getKey().cellX % getNumColumns())
                                * (getHorizontalSpacing() + childW);
                        float finalY = loc[1]
                                - (getFirstVisiblePosition() / getNumColumns() - entry.getKey().cellX / getNumColumns())
                                * (getVerticalSpacing() + childH);
                        entry.getValue().dropAtCoords(new float[] {
                                finalX,
                                finalY
                        });
                    }
                    dragItems.clear();
                }
            } else {
                // 外部图标落下
                launcher.getDragLayer().setClipForDragging(
                        new Rect(0, (int) dropTop, ResConfig.getScreenWidth(), ResConfig.getScreenHeight()));
                // Row count rounded up: 9 items in 4 columns gives (8 / 4) + 1 = 3 rows. This
                // assumes at least one item, which holds because the dropped item was just added.
                int rowsCount = (folderAdapter.getItemCount() - 1) / getNumColumns() + 1;
                for (Map.Entry<WorkspaceItemInfo, DragView> entry : dragItems.entrySet()) {
                    int cellX = entry.getKey().cellX;
                    // Centres the icon in its column: the column offset plus half the spare column
                    // width, all scaled by r, measured from the padded left edge.
                    float finalX = dropLeft
                            + (cellX % getNumColumns()
                               * (getColumnWidth() + getHorizontalSpacing())
                               + (getColumnWidth() - childW) / 2f)
                            * r;
                    float finalY = dropTop + cellX / getNumColumns() * (getVerticalSpacing() + childH) * r;
                    // lastY keeps the landing point inside the grid's bottom edge. It counts the
                    // rows below the item's row up from dropBottom. Example: 8 items in 4 columns
                    // gives rowsCount 2, and cellX 5 is in row 1. Here the line gives dropBottom -
                    // childH*r, while the full-row branch below gives dropBottom - ((spacing +
                    // childH) + childH)*r.
                    float lastY = dropBottom - ((rowsCount - (cellX) / getNumColumns() - 1)
                            * (getVerticalSpacing() + childH) + childH) * r;
                    if (folderAdapter.getItemCount() % getNumColumns() == 0) {
                        lastY = dropBottom - ((rowsCount - (cellX) / getNumColumns())
                                * (getVerticalSpacing() + childH) + childH) * r;
                    }
                    // Choosing the smaller value uses whichever point is higher on screen.
                    finalY = Math.min(finalY, lastY);
                    // The drag view shrinks to r around its centre, so each coordinate moves by
                    // half the size it loses. For example, a view 100 wide at r = 0.8 shifts 10 to
                    // the left.
                    entry.getValue().setFinalScale(r);
                    entry.getValue().dropAtCoords(
                            new float[] {
                                finalX - dragObject.getDragView().getWidth() * (1 - r) / 2,
                                finalY - dragObject.getDragView().getHeight() * (1 - r) / 2
                            });
                }
                dragItems.clear();
                post(new GroupEntityIterator(this));
            }
            // Only drops that carry a drop animation reach this call.
            folderAdapter.openFolderEditor();
        }
        return true;
    }

    @Override
    @ViewDebug.ExportedProperty
    public int getNumColumns() {
        // Before Jelly Bean, the column count comes from the folder config resource instead of the
        // framework. The two spacing getters below follow the same split, and the geometry code in
        // onDrop and onLayout relies on all three.
        return DeviceUtils.hasJellyBean() ?
                super.getNumColumns()
                : mContext.getResources().getInteger(R.integer.config_folder_columns_count);
    }

    @Override
    public int getHorizontalSpacing() {
        return DeviceUtils.hasJellyBean() ?
                super.getHorizontalSpacing()
                : mContext.getResources().getDimensionPixelSize(R.dimen.config_folder_horizontal_spacing);
    }

    @Override
    public int getVerticalSpacing() {
        return DeviceUtils.hasJellyBean() ?
                super.getVerticalSpacing()
                : mContext.getResources().getDimensionPixelSize(R.dimen.config_folder_vertical_spacing);
    }

    @Override
    public int getColumnWidth() {
        // The fallback divides the width left after padding and gaps by the column count, with
        // integer truncation. Example: width 720, padding 20 + 20, 4 columns, spacing 16 gives
        // (720 - 40 - 48) / 4 = 158.
        if (DeviceUtils.hasJellyBean()) {
            return super.getColumnWidth();
        } else {
            int left = mContext.getResources().getDimensionPixelSize(R.dimen.folder_content_padding_left);
            int right = mContext.getResources().getDimensionPixelSize(R.dimen.folder_content_padding_right);
            int horizontalSpace = getWidth() - left - right
                    - ((getNumColumns() - 1) * getHorizontalSpacing());
            return horizontalSpace / getNumColumns();
        }
    }

    /**
     * The do-while records the current drag item first and then each further item that moveToNext
     * reaches. Each entry is keyed by its drag view and holds a CallLogListener built from the
     * item info.
     */
    private void saveItemStates(DragObject dragObject) {
        HashMap<DragView, CallLogListener> savedItemStates = itemStates;

        do {
            savedItemStates.put(dragObject.getDragView(), new CallLogListener(dragObject.getDragInfo()));
        } while (dragObject.moveToNext(false));
    }

    /**
     * Writes the saved cellX, cellY and container back into each item. Every drag view must have
     * been saved by saveItemStates, or the lookup returns null.
     */
    private void restoreItemStates(DragObject dragObject) {
        HashMap<DragView, CallLogListener> savedItemStates = itemStates;

        do {
            CallLogListener r = savedItemStates.get(dragObject.getDragView());
            WorkspaceItemInfo itemInfo = dragObject.getDragInfo();

            itemInfo.cellX = r.cellX;
            itemInfo.cellY = r.cellY;
            itemInfo.container = r.container;
        } while (dragObject.moveToNext(false));
    }

    /**
     * The last adapter item's cellX serves as the highest rank. An empty adapter reports 0, so the
     * first appended item gets rank 1.
     */
    private int getLastItemRank() {
        return folderAdapter.getItemCount() == 0 ? 0
                : folderAdapter.getItem(folderAdapter.getItemCount() - 1).cellX;
    }

    /**
     * A non-null map means the next onLayout should animate children from these recorded
     * positions; onLayout clears it afterwards.
     */
    private HashMap<ShortcutInfo, Rect> preLayoutRects;
    private void cacheChildRects() {
        // A snapshot is taken only when none is pending. Several adapter changes before one layout
        // therefore animate from the earliest positions.
        if (preLayoutRects == null) {
            preLayoutRects = new HashMap<ShortcutInfo, Rect>();
            for (int i=0; i<getChildCount(); i++) {
                Rect r = new Rect();
                View v = getChildAt(i);
                // Hidden children and the folder's placeholder item are left out, so they never
                // get a move animation.
                if (v.getVisibility() == View.VISIBLE
                        && !v.getTag().equals(folderAdapter.getFolderInfo().getPlaceholderItem())) {
                    v.getHitRect(r);
                    preLayoutRects.put((ShortcutInfo) v.getTag(), r);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (preLayoutRects != null) {
            for (int i=0; i<getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.getVisibility() == View.VISIBLE
                        && !v.getTag().equals(folderAdapter.getFolderInfo().getPlaceholderItem())) {
                    ShortcutInfo item = (ShortcutInfo) v.getTag();
                    if (preLayoutRects.containsKey(item)) {
                        Rect r = preLayoutRects.get(item);
                        // A child that moved gets a 300 ms translation from its old offset back to
                        // zero in its new place.
                        if (r.left != v.getLeft() || r.top != v.getTop()) {
                            Animation anim = new TranslateAnimation(
                                    r.left - v.getLeft(), 0, r.top - v.getTop(), 0);
                            anim.setDuration(300L);
                            v.startAnimation(anim);
                        }
                    } else if (i == getChildCount() - 1) {
                        Animation anim = new TranslateAnimation(
                                -((v.getWidth() + getHorizontalSpacing()) * (getNumColumns() - 1)), 0, v.getHeight() + getVerticalSpacing(), 0);
                        anim.setDuration(300L);
                        v.startAnimation(anim);
                    } else if (i <= getNumColumns() - 1) {
                        Animation anim = new TranslateAnimation(0, 0, -v.getHeight() - getVerticalSpacing(), 0);
                        anim.setDuration(300L);
                        v.startAnimation(anim);
                    }
                }
            }

            // Clearing the snapshot limits the animation to the layout that follows a change.
            preLayoutRects = null;
        }
    }

    /**
     * When there is no nearest child, or it is not the dragged item itself, rectangles are cached
     * first. The adapter then moves the dragged item to the nearest item's place, or receives null
     * when there is none, and onLayout animates the shuffle.
     */
    final void refreshDropTarget() {
        if (nearestView == null || folderAdapter.dragItem != nearestView.getTag()) {
            cacheChildRects();
            folderAdapter.moveItem(nearestView == null ? null : (ShortcutInfo) nearestView.getTag());
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        // States are saved before addItemsToAdapter renumbers cellX, so onDragExit can put the
        // original cells back.
        saveItemStates(dragObject);
        addItemsToAdapter(dragObject);
        if (findNearestView(dragObject)) {
            refreshDropTarget();
        }
    }

    /**
     * Folder membership is tested only on the first dragged item and applies to the whole group.
     * Outside items get consecutive ranks after the last one; for example, last rank 5 and three
     * items gives 6, 7 and 8. Every item is selected, and the first becomes the adapter's
     * dragItem.
     */
    private void addItemsToAdapter(DragObject dragObject) {
        int i = 0;
        WorkspaceItemInfo item = dragObject.getDragInfo();
        boolean existInFolder = folderAdapter.getFolderInfo().containsItem((ShortcutInfo) item);
        DragObject pos = dragObject;
        List<ShortcutInfo> newItems = new ArrayList<ShortcutInfo>();
        int lastIndex = getLastItemRank();

        do {
            ShortcutInfo newInfo = (ShortcutInfo) pos.getDragInfo();
            if (i==0) {
                folderAdapter.dragItem = (ShortcutInfo) dragObject.getDragInfo();
            }
            if (!existInFolder) {
                newInfo.cellX = lastIndex + 1 + i;
                newItems.add(newInfo);
            }
            folderAdapter.selectedItems.add((ShortcutInfo) pos.getDragInfo());
            i++;
        } while (pos.moveToNext(false));

        folderAdapter.addAll(newItems);
        // Lays out at once so the new children exist before findNearestView scans them.
        layoutChildren();
    }

    private void cancelAutoScroll() {
        Handler handler = getHandler();
        // The handler is null while the view is detached, and then there is nothing to cancel.
        if (handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        // Scroll zones are the outer quarters of the grid's height, offset by translationY.
        // Example: height 800 and translationY 0 give y > 600 → 1, y < 200 → -1, and 0 otherwise.
        if ((getTranslationY() + getHeight()) - dragObject.y < getHeight() * 0.25f) {
            if (scrollDirection != 1) {
                cancelAutoScroll();
                scrollDirection = 1;
                post(autoScrollRunnable);
            }
        } else if (dragObject.y - getTranslationY() < getHeight() * 0.25f) {
            if (scrollDirection != -1) {
                cancelAutoScroll();
                scrollDirection = -1;
                post(autoScrollRunnable);
            }
        } else {
            scrollDirection = 0;
            cancelAutoScroll();
        }

        // The check is rescheduled each time the nearest child changes, so it runs only once the
        // same child has stayed nearest for 300 ms.
        if (findNearestView(dragObject)) {
            getHandler().removeCallbacks(scrollCheckRunnable);
            postDelayed(scrollCheckRunnable, 300L);
        }
    }

    private boolean findNearestView(DragObject dragObject) {
        float minDistance = Float.MAX_VALUE;
        float cx;
        float cy;
        View target = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.getTag().equals(folderAdapter.getFolderInfo().getPlaceholderItem())) {
                child.getHitRect(mTmpRect);
                cx = mTmpRect.centerX();
                cy = mTmpRect.centerY();

                // Squared distance from the drag point to the centre of each child's hit
                // rectangle; the square root is not needed to compare. On a tie, the earlier child
                // wins.
                float d = (float) (Math.pow(cx - dragObject.x, 2) + Math.pow(cy - dragObject.y, 2));
                if (d < minDistance) {
                    minDistance = d;
                    target = child;
                }
            }
        }

        // Returns true and stores the child only when the nearest child differs from the
        // remembered one.
        if (target != null && target != nearestView) {
            nearestView = target;
            return true;
        }

        return false;
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        scrollDirection = 0;
        cancelAutoScroll();
        // If the drag did not finish here, the saved cells and containers are restored before the
        // snapshot is discarded.
        if (!dragObject.isDragComplete()) {
            restoreItemStates(dragObject);
        }
        itemStates.clear();
        nearestView = null;
        // The pending snapshot is dropped and a fresh one taken, so the adapter change below
        // animates from the current positions.
        preLayoutRects = null;
        cacheChildRects();
        getHandler().removeCallbacks(scrollCheckRunnable);

        if (!dragObject.isDragComplete() && !dragObject.getDragView().isCancelled()) {
            for (int i=getChildCount()-1; i>=0; i--) {
                // The cast expects every child to be a ShortcutIcon.
                ShortcutIcon v = (ShortcutIcon) getChildAt(i);
                v.setAlpha(1f);
            }

            // When the drag leaves the grid, the dragged items leave this folder. When they are
            // dropped here or the drag is cancelled, they stay and only the selection is cleared.
            folderAdapter.removeSelected();
        } else {
            folderAdapter.selectedItems.clear();
            folderAdapter.notifyDataSetChanged();
        }
        folderAdapter.dragItem = null;

        // Forces layout at once from the root view so the adapter change shows without waiting for
        // the next frame.
        Launcher.performLayoutNow(getRootView());
    }

    @Override
    public View getChildAt(int index) {
        View v = super.getChildAt(index);
        // Any lookup that returns null, including those made inside super.onTouchEvent, leaves the
        // flag set.
        emptyTouchPending = (v == null);
        return v;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewGroup folder = this;
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the flag before the super call means only lookups made while handling this
            // ACTION_UP count.
            emptyTouchPending = false;
        }

        boolean handled = super.onTouchEvent(ev);
        // An up event with an empty lookup, outside folder editing, is passed as a click to the
        // nearest Folder ancestor. The walk stops at a null parent.
        if (ev.getAction() == MotionEvent.ACTION_UP
                && emptyTouchPending && !launcher.isFolderEditing()) {
            do {
                folder = (ViewGroup) folder.getParent();
                if (folder == null) {
                    break;
                }
                if (folder instanceof Folder) {
                    ((Folder) folder).performClick();
                    break;
                }
            } while (true);
        }

        return handled;
    }

    @Override
    public DropTarget getDropTargetFor(DragObject dragObject) {
        // Returns null, so no nested target inside the grid is offered for the drop.
        return null;
    }

    @Override
    public void onDropCompleted() {
    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        // Only application and shortcut items are accepted, and only when their container is not
        // -1.
        boolean validItem = dragObject.getDragInfo().itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || dragObject.getDragInfo().itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        if (validItem && dragObject.getDragInfo().container != -1) {
            return true;
        }

        return false;
    }

    @Override
    public void removeView(View v) {
        ShortcutInfo child = (ShortcutInfo) v.getTag();
        // Rectangles are cached before the adapter drops the item, so the next layout animates the
        // neighbours closing the gap. The view is then detached directly instead of through the
        // usual removal path.
        cacheChildRects();
        folderAdapter.remove(child);
        detachViewFromParent(v);
        removeDetachedView(v, false);
    }

    @Override
    public void onIdsChanged(final int[] ids) {
        // Only the first child receives the ids, and only if it implements IntArrayCallback.
        if (getChildCount() > 0) {
            View v = getChildAt(0);
            if (v instanceof IntArrayCallback) {
                IntArrayCallback cb = (IntArrayCallback) v;
                cb.onIdsChanged(ids);
            }
        }
    }

    @Override
    @ViewDebug.ExportedProperty(category = "drawing")
    public float getTranslationY() {
        // Returns 0 before Honeycomb, where views have no translation property; onDragOver's
        // scroll zones then use the untranslated bounds.
        return DeviceUtils.hasHoneycomb() ? super.getTranslationY() : 0;
    }
}
