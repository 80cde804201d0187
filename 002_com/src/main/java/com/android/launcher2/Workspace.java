package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher2.gadget.GadgetInfo;
import com.miui.home.prefs.UserPreferenceManager;

import java.util.ArrayList;

import miui.mihome.view.BizItem;
import miui.mihome.widget.PagedScreenView;

/**
 * The home screen's pages: one CellScreen per row of the screens table, in screen order, each with
 * the CellLayout that holds the items of that screen. Items are dragged within and between the
 * pages (it is a drop target, a drag source and the scroller of the drag), and in editing mode
 * the pages are drawn smaller, with an extra page that adds a new screen.
 */
public class Workspace extends PagedScreenView implements DropTarget, DragSource, DragScroller, BizItem {
    /** Editing scale of the pages. */
    private static final float EDITING_SCALE = 0.8f;
    private static final int SNAP_DURATION = 300;

    Launcher launcher;
    DragController dragController;
    WorkspaceThumbnailView mThumbnailView;
    WidgetThumbnailView mWidgetThumbnailView;
    private boolean mEditingAnimating;
    /** In normal editing a last page stands for a screen to be added. */
    private boolean mShowNewScreenPage;
    private boolean mPaused = true;
    private boolean mRedrawNeighbours = true;
    private final ArrayList<Bitmap> mScreenBitmaps = new ArrayList<Bitmap>();
    /** The view being dragged out of a page, and the page it came from. */
    private View mDragView;
    private CellLayout mDragSourceLayout;
    /** Takes ScreenScrollTask's screens to scroll through; this version sets none. */
    Handler scrollHandler;
    /** Set back to 0 by PageSnapRunnable after its snap. */
    int scrollState;
    /** Set by RedrawCellScreenTask once the top or the bottom row is drawn again. */
    boolean topRowRedrawn;
    boolean bottomRowRedrawn;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void setThumbnailView(WorkspaceThumbnailView thumbnailView) {
        mThumbnailView = thumbnailView;
    }

    public void setWidgetThumbnailView(WidgetThumbnailView widgetThumbnailView) {
        mWidgetThumbnailView = widgetThumbnailView;
    }

    // ---- pages and screens ----

    /**
     * Makes the pages follow the screens table: a page for each screen, in screen order; pages of
     * deleted screens go, with their items. resetCurrent goes back to the default screen.
     */
    public void loadScreens(boolean resetCurrent) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor c = getContext().getContentResolver().query(Screens.CONTENT_URI, new String[] { "_id" },
                null, null, "screenOrder");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        long currentId = getCurrentScreenId();
        for (int i = getScreenCount() - 1; i >= 0; i--) {
            if (!ids.contains(getScreenIdByIndex(i))) {
                removeViewAt(i);
            }
        }
        for (int i = 0; i < ids.size(); i++) {
            int index = getScreenIndexById(ids.get(i));
            CellScreen screen;
            if (index == -1) {
                screen = new CellScreen(getContext(), null);
                screen.getCellLayout().setScreenId(ids.get(i));
                screen.getCellLayout().setOnLongClickListener(launcher); // a long press on a free cell
            } else {
                screen = getCellScreen(index);
                removeViewAt(index);
            }
            addView(screen, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int current = resetCurrent ? getDefaultScreenIndex() : getScreenIndexById(currentId);
        updateNewScreenPage();
        setCurrentScreen(current < 0 ? getDefaultScreenIndex() : current);
    }

    private void updateNewScreenPage() {
        CellScreen last = getScreenCount() == 0 ? null : getCellScreen(getScreenCount() - 1);
        boolean shown = last != null && last.isEditingNewScreenMode();
        if (mShowNewScreenPage && !shown) {
            CellScreen page = new CellScreen(getContext(), null);
            page.setEditingNewScreenMode(true);
            addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!mShowNewScreenPage && shown) {
            removeViewAt(getScreenCount() - 1);
        }
    }

    /** Inserts a new empty screen at the index (-1: after the current one) and shows it. */
    public void insertNewScreen(int index) {
        if (index < 0) {
            index = getCurrentScreenIndex() + 1;
        }
        ContentValues values = new ContentValues();
        values.put("screenOrder", getScreenCount());
        Uri uri = getContext().getContentResolver().insert(Screens.CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        ArrayList<String> order = new ArrayList<String>();
        for (int i = 0; i < getScreenCount(); i++) {
            if (getScreenIdByIndex(i) != -1L) {
                order.add(String.valueOf(getScreenIdByIndex(i)));
            }
        }
        order.add(Math.min(index, order.size()), uri.getLastPathSegment());
        saveScreenOrder(order);
        loadScreens(false);
        setCurrentScreen(Math.min(index, order.size() - 1));
    }

    /** Gives the screens of the ids their place in the list as screen order. */
    private void saveScreenOrder(ArrayList<String> order) {
        ContentValues values = new ContentValues();
        values.putStringArrayList("screenOrder", order);
        getContext().getContentResolver().update(Screens.CONTENT_URI, values, null, null);
    }

    /** Deletes the screen of the id with its items; the last screen stays. */
    public void deleteScreen(long screenId) {
        int index = getScreenIndexById(screenId);
        if (index < 0 || getScreenCount() <= 1) {
            return;
        }
        getContext().getContentResolver().delete(LauncherSettings.CONTENT_URI, "container=? AND screen=?",
                new String[] { "-100", String.valueOf(screenId) });
        getContext().getContentResolver().delete(Uri.withAppendedPath(Screens.CONTENT_URI, String.valueOf(screenId)),
                null, null);
        loadScreens(false);
    }

    public CellScreen getCellScreen(int index) {
        View screen = getScreen(index);
        return screen instanceof CellScreen ? (CellScreen) screen : null;
    }

    public CellLayout getCellLayout(int index) {
        CellScreen screen = getCellScreen(index);
        return screen == null ? null : screen.getCellLayout();
    }

    public CellLayout getCellLayout(long screenId) {
        return getCellLayoutById(screenId);
    }

    public CellLayout getCellLayoutById(long screenId) {
        return getCellLayout(getScreenIndexById(screenId));
    }

    public CellScreen getCurrentCellScreen() {
        return getCellScreen(getCurrentScreenIndex());
    }

    public CellLayout getCurrentCellLayout() {
        return getCellLayout(getCurrentScreenIndex());
    }

    public View getCurrentScreen() {
        return getScreen(getCurrentScreenIndex());
    }

    public long getScreenIdByIndex(int index) {
        CellLayout layout = getCellLayout(index);
        return layout == null ? -1L : layout.getScreenId();
    }

    public long getScreenIdForPageIndex(int index) {
        return getScreenIdByIndex(index);
    }

    public long getCurrentScreenId() {
        return getScreenIdByIndex(getCurrentScreenIndex());
    }

    /** -1 when no page has the screen. */
    public int getScreenIndexById(long screenId) {
        for (int i = 0; i < getScreenCount(); i++) {
            if (getScreenIdByIndex(i) == screenId) {
                return i;
            }
        }
        return -1;
    }

    public int getScreenIndex(long screenId) {
        return getScreenIndexById(screenId);
    }

    /** The page of the screen set as default, the first one when none is. */
    public int getDefaultScreenIndex() {
        int index = getScreenIndexById(UserPreferenceManager.getDefaultScreenIndex(getContext()));
        return Math.max(0, index);
    }

    public boolean isDefaultScreenShowing() {
        return getCurrentScreenIndex() == getDefaultScreenIndex();
    }

    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToScreen(getDefaultScreenIndex());
        } else {
            setCurrentScreen(getDefaultScreenIndex());
        }
    }

    public void setCurrentScreenById(long screenId) {
        int index = getScreenIndexById(screenId);
        if (index >= 0) {
            setCurrentScreen(index);
        }
    }

    public void snapToScreen(int whichScreen) {
        snapToScreen(whichScreen, 0, false);
    }

    @Override
    public void scrollLeft() {
        if (getCurrentScreenIndex() > 0) {
            snapToScreen(getCurrentScreenIndex() - 1);
        }
    }

    @Override
    public void scrollRight() {
        if (getCurrentScreenIndex() < getScreenCount() - 1) {
            snapToScreen(getCurrentScreenIndex() + 1);
        }
    }

    public boolean isScrolling() {
        return !getScroller().isFinished() || getTouchState() != 0;
    }

    public boolean isTransitioning() {
        return isScrolling() || mEditingAnimating;
    }

    // ---- items ----

    public void addInScreen(View child, long screenId, int x, int y, int spanX, int spanY, boolean insert) {
        if (child.getTag() instanceof ItemInfo && ((ItemInfo) child.getTag()).container == -101L) {
            launcher.getHotSeats().addItemAt((ItemInfo) child.getTag(), x); // a dock item, in its place
            return;
        }
        CellLayout layout = getCellLayoutById(screenId);
        if (layout == null) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setOnLongClickListener(launcher); // a long press on the item picks it up
        CellLayoutParams lp = new CellLayoutParams(x, y, spanX, spanY);
        if (insert) {
            layout.addView(child, 0, lp);
        } else {
            layout.addView(child, lp);
        }
        if (child instanceof DropTarget && dragController != null) {
            dragController.addDropTarget((DropTarget) child);
        }
    }

    /** With animate the item grows into its cell. */
    public void addInScreen(View child, long screenId, int x, int y, int spanX, int spanY, boolean animate, boolean insert) {
        addInScreen(child, screenId, x, y, spanX, spanY, insert);
        if (animate) {
            child.setScaleX(0f);
            child.setScaleY(0f);
            child.animate().scaleX(1f).scaleY(1f).setDuration(SNAP_DURATION).start();
        }
    }

    public void addInCurrentScreen(View child, int x, int y, int spanX, int spanY, boolean insert) {
        addInScreen(child, getCurrentScreenId(), x, y, spanX, spanY, insert);
    }

    /** Puts the item in the free cell nearest the top of the current page, as the toolbox does. */
    public void addItem(ItemInfo info) {
        CellInfo cell = launcher.findSlot(0, 0, info.spanX, info.spanY, true);
        if (cell == null) {
            return;
        }
        LauncherModel.addItemToDatabase(getContext(), info, -100L, cell.screenId, cell.cellX, cell.cellY);
        View view = launcher.createItemIcon(getCurrentCellLayout(), info);
        if (view != null) {
            addInScreen(view, cell.screenId, cell.cellX, cell.cellY, info.spanX, info.spanY, false);
        }
    }

    /** Takes the views of the removed packages' applications off the pages. */
    public void removeItems(ArrayList<AllAppsList.RemoveInfo> removed) {
        for (int i = 0; i < getScreenCount(); i++) {
            CellLayout layout = getCellLayout(i);
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                Object tag = layout.getChildAt(j).getTag();
                if (!(tag instanceof ShortcutInfo)) {
                    continue;
                }
                for (AllAppsList.RemoveInfo info : removed) {
                    if (Launcher.removeShortcutFromWorkspace(getContext(), info, (ShortcutInfo) tag)) {
                        layout.removeViewAt(j);
                        break;
                    }
                }
            }
        }
    }

    // ---- dragging ----

    public boolean allowLongPress() {
        return !isScrolling() && !mEditingAnimating;
    }

    /** Lifts the item in the touched cell off its page and drags it. */
    public void startDrag(CellInfo cellInfo) {
        View child = cellInfo.cell;
        if (child == null || !child.isInTouchMode() || dragController == null) {
            return;
        }
        mDragView = child;
        mDragSourceLayout = (CellLayout) child.getParent();
        mDragSourceLayout.preRemoveView(child);
        dragController.startDrag(child, true, this, DragController.DRAG_ACTION_MOVE);
        child.setVisibility(View.INVISIBLE);
    }

    /** The cell of the point (x, y) of this view on the current page. */
    private int[] cellAt(CellLayout layout, int x, int y) {
        int cellWidth = Math.max(1, ResConfig.getCellWidth() + CellLayout.mWidthGap);
        int cellHeight = Math.max(1, ResConfig.getCellHeight() + CellLayout.mHeightGap);
        return new int[] { (x - layout.getLeft() - layout.getPaddingLeft()) / cellWidth,
                (y - layout.getTop() - layout.getPaddingTop()) / cellHeight };
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getCurrentCellLayout();
        ItemInfo info = d.getDragInfo();
        if (layout == null || info == null) {
            return false;
        }
        int[] cell = cellAt(layout, d.x, d.y);
        return layout.findNearestVacantAreaByCellPos(cell[0], cell[1], info.spanX, info.spanY, false) != null;
    }

    @Override
    public boolean onDrop(DragObject d) {
        CellLayout layout = getCurrentCellLayout();
        ItemInfo info = d.getDragInfo();
        int[] cell = cellAt(layout, d.x, d.y);
        int[] target = layout.findNearestVacantAreaByCellPos(cell[0], cell[1], info.spanX, info.spanY, false);
        if (target == null) {
            return false;
        }
        if (info instanceof GadgetInfo && d.dragSource != this) {
            // A gadget from the widget list: the launcher makes it and stores its row.
            info.cellX = target[0];
            info.cellY = target[1];
            View gadget = launcher.addGadget((GadgetInfo) info);
            if (gadget != null) {
                d.getDragView().dropWithCallback(gadget, null, -1);
            }
            return gadget != null;
        }
        if (info instanceof ShortcutProviderInfo) {
            // A shortcut maker from the widget list (the contact shortcut): its activity makes the
            // shortcut, which the launcher puts in this cell (completeAddShortcut).
            info.cellX = target[0];
            info.cellY = target[1];
            launcher.mLastAddInfo = info;
            launcher.onDropShortcut(d, new Intent(Intent.ACTION_CREATE_SHORTCUT)
                    .setComponent(((ShortcutProviderInfo) info).mComponentName));
            return true;
        }
        // The row moves first: addInScreen hands an item whose container is the dock's to the dock.
        LauncherModel.addOrMoveItemInDatabase(getContext(), info, -100L, layout.getScreenId(), target[0], target[1]);
        View view = d.dragSource == this ? mDragView : launcher.createItemIcon(layout, info);
        if (view == null) {
            return false;
        }
        addInScreen(view, layout.getScreenId(), target[0], target[1], info.spanX, info.spanY, false);
        view.setVisibility(View.VISIBLE);
        d.getDragView().dropWithCallback(view, null, -1);
        mDragView = null;
        return true;
    }

    /** A shortcut dropped on another one makes a folder of the two in that cell. */
    public void onItemDropped(DragObject d, ShortcutInfo target) {
        ItemInfo dragged = d.getDragInfo();
        if (!(dragged instanceof ShortcutInfo) || dragged == target || target.container != -100L) {
            return;
        }
        CellLayout layout = getCellLayoutById(target.screenId);
        View targetView = launcher.getWorkspace().findViewWithTag(target);
        if (layout == null || targetView == null) {
            return;
        }
        layout.removeView(targetView);
        FolderIcon folder = launcher.createNewFolder(target.screenId, target.cellX, target.cellY);
        addInScreen(folder, target.screenId, target.cellX, target.cellY, 1, 1, false);
        FolderInfo folderInfo = (FolderInfo) folder.getTag();
        LauncherModel.dropDragObjectIntoFolder(getContext(), target, d, folderInfo, true);
    }

    /** A drag that comes onto the desktop, as out of an open folder, closes the folder, as the dock does. */
    @Override
    public void onDragEnter(DragObject d) {
        if (!launcher.isFolderEditing()) {
            launcher.closeFolder();
        }
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public DropTarget getDropTargetFor(DragObject d) {
        return null;
    }

    @Override
    public boolean isDropEnabled() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDropCompleted() {
    }

    @Override
    public long getContainerId() {
        return -100L;
    }

    /** A drag out of a page that nothing took puts the item back in its cell. */
    @Override
    public void onDragCompleted(DropTarget target, DragObject d) {
        if (mDragView == null) {
            return;
        }
        if (target == null && !d.getDragView().isRemoving()) { // not taken while it hovered, as by a folder
            onDropBack(d);
        } else if (target != this && mDragSourceLayout != null) {
            mDragSourceLayout.removeView(mDragView);
        }
        mDragView.setVisibility(View.VISIBLE); // no longer dragged: shown wherever it is added again (a cancelled uninstall)
        mDragView = null;
        mDragSourceLayout = null;
    }

    @Override
    public void onDropBack(DragObject d) {
        if (mDragView != null && mDragSourceLayout != null) {
            mDragSourceLayout.removeView(mDragView);
            mDragSourceLayout.addView(mDragView, mDragView.getLayoutParams());
            mDragView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        return direction == 0 ? getCurrentScreenIndex() > 0 : getCurrentScreenIndex() < getScreenCount() - 1;
    }

    @Override
    public void onExitScrollArea() {
    }

    @Override
    public void onSecondaryPointerDown(MotionEvent ev, int pointerId) {
        int index = ev.findPointerIndex(pointerId);
        if (index >= 0) {
            mLastMotionX = ev.getX(index);
        }
    }

    /** A second finger moved sideways by a third of a page turns the page that way. */
    @Override
    public void onSecondaryPointerMove(MotionEvent ev, int pointerId) {
        int index = ev.findPointerIndex(pointerId);
        if (index < 0) {
            return;
        }
        float dx = ev.getX(index) - mLastMotionX;
        if (Math.abs(dx) > getWidth() / 3f) {
            if (dx > 0) {
                scrollLeft();
            } else {
                scrollRight();
            }
            mLastMotionX = ev.getX(index);
        }
    }

    @Override
    public void onSecondaryPointerUp(MotionEvent ev, int pointerId) {
    }

    // ---- editing ----

    /**
     * Enters or leaves editing: the pages shrink to EDITING_SCALE (quick editing keeps them at
     * full size) and come back when it ends; normal editing adds the new-screen page.
     */
    public void setEditMode(int editingState, boolean quick) {
        mShowNewScreenPage = editingState == Launcher.DEFINE_EDITING_STATE_NORMAL;
        updateNewScreenPage();
        float scale = editingState == Launcher.DEFINE_EDITING_STATE_DISABLED || quick ? 1f : EDITING_SCALE;
        mEditingAnimating = true;
        for (int i = 0; i < getScreenCount(); i++) {
            View screen = getScreen(i);
            screen.animate().scaleX(scale).scaleY(scale).setDuration(SNAP_DURATION)
                    .withEndAction(() -> mEditingAnimating = false).start();
        }
    }

    public boolean inEditingModeAnimating() {
        return mEditingAnimating;
    }

    /** Fingers pinched together over the pages open the thumbnails of every screen. */
    @Override
    protected void onPinchIn(ScaleGestureDetector detector) {
        if (!launcher.isPreviewShowing()) {
            launcher.showPreview(true);
        }
    }

    /** The thumbnails of all pages over the workspace, or the pages again. */
    public void showPreview(boolean show) {
        setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (mThumbnailView != null) {
            if (show && mThumbnailView.hasAdapter()) {
                mThumbnailView.adapter.notifyDataSetChanged(); // the screens as they are now
            }
            mThumbnailView.show(show);
            mThumbnailView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // ---- life cycle and page pictures ----

    public void onStart() {
        mPaused = false;
    }

    public void onResume() {
        mPaused = false;
    }

    public void onStop() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void onDestroy() {
        destroyIconBitmap();
        removeAllScreens();
    }

    /** Whether the pages beside the current one are drawn too while it is shown. */
    public void redrawNeighbourCellScreenRequired(boolean required) {
        mRedrawNeighbours = required;
        invalidate();
    }

    /** Redraws every page now, or only the current one when redrawing neighbours is off. */
    public void asyncRedrawCellScreen(boolean all) {
        post(() -> {
            for (int i = 0; i < getScreenCount(); i++) {
                if (all || i == getCurrentScreenIndex()) {
                    getScreen(i).invalidate();
                }
            }
        });
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int index = indexOfChild(child);
        if (!mRedrawNeighbours && index != getCurrentScreenIndex() && !isScrolling()) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /** Keeps a picture of every page, which the thumbnails show. */
    public void loadIconBitmapSync() {
        destroyIconBitmap();
        for (int i = 0; i < getScreenCount(); i++) {
            View screen = getScreen(i);
            if (screen.getWidth() <= 0 || screen.getHeight() <= 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            mScreenBitmaps.add(bitmap);
        }
    }

    public void loadIconBitmapAsync() {
        post(this::loadIconBitmapSync);
    }

    public void destroyIconBitmap() {
        for (Bitmap bitmap : mScreenBitmaps) {
            bitmap.recycle();
        }
        mScreenBitmaps.clear();
    }
}
