/*
 * Dock row of launcher icons, one child view per slot, that is both a drag source for its own
 * icons and a drop target for apps, shortcuts and folders. During a drag, onDragOver calls
 * computeDropSlot to choose between inserting, where a placeholder view is shown at mInsertIndex,
 * and replacing the icon at mHitIndex, whose item is moved to the dragged item's old place and
 * animated there. onDrop repeats that choice and commits it. saveItems persists positions by
 * storing each child's index as its slot. Between startLoading and onLoadComplete, addItemAt
 * orders icons by their stored cellX and keeps dragging disabled.
 */
package com.android.launcher2;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

import miui.mihome.content.res.BitmapUtils;
import miui.mihome.widget.PagedScreenView;

import com.android.launcher2.gadget.GadgetInfo;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

public class HotSeats extends PagedScreenView implements View.OnLongClickListener, DropTarget, ItemDropListener {
    /**
     * Shared by all instances: the slot limit, read from ResConfig in the constructor; comparing
     * against it decides whether the row is full.
     */
    private static int maxScreens = -1;

    private Drawable mPlaceholderDrawable;

    /**
     * Mostly transparent view added as a child to mark an insertion gap or the slot a dragged own
     * icon left; while attached it counts in getScreenCount, which getEffectiveScreenCount
     * corrects for.
     */
    private DropPlaceholderView mPlaceholder;

    private Launcher mLauncher;
    private DragController mDragController;
    private Context mContext;
    /**
     * True until onLoadComplete; it blocks drops and long-click drags and changes how addItemAt
     * places views.
     */
    private boolean mLoading;
    /**
     * Child index of mPlaceholder, or -1 when it is not attached.
     */
    private int mPlaceholderScreen;
    /**
     * Child index hidden or targeted for replacement during the current drag, or -1.
     */
    private int mHighlightScreen;
    /**
     * This view's position inside the drag layer, refreshed in onLayout; mLocation[0] is the left
     * edge used to turn a drag x into a slot.
     */
    private int[] mLocation;
    /**
     * Set when the dragged item comes from the desktop container; only then are displaced icons
     * animated.
     */
    private boolean mInDesktop;
    private final boolean mAllowInsert;
    /**
     * Item of an own icon being dragged out of this row, null otherwise; while non-null,
     * computeDropSlot never chooses replacement.
     */
    private WorkspaceItemInfo mDragItem;
    /**
     * Item in the hovered slot that would be displaced, with its position already rewritten to the
     * dragged item's origin.
     */
    private WorkspaceItemInfo mPendingItem;
    private ItemIcon mPendingIcon;
    /**
     * Results of computeDropSlot: the gap to insert before (mInsertIndex) and the slot to replace
     * (mHitIndex).
     */
    private int mInsertIndex;
    private int mHitIndex;
    private DragView mAnimator;
    /**
     * Workspace screen index the dragged item came from, used as an animation offset when a
     * displaced icon is sent back.
     */
    private int mTargetIndex;

    public HotSeats(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mLoading = true;
        mPlaceholderScreen = -1;
        mHighlightScreen = -1;
        mLocation = new int[2];
        mInDesktop = false;
        mTargetIndex = -1;
        mInsertIndex = -1;
        mHitIndex = -1;
        setScreenTransitionType(9);
        mAllowInsert = true;
        maxScreens = ResConfig.getHotseatCount();
        mContext = context;
        setScreenLayoutMode(4);
        mPlaceholder = new DropPlaceholderView(context);
        mPlaceholder.setImageAlpha(51);
        mPlaceholderDrawable = this.getResources().getDrawable(R.drawable.cell_bg);
        // With hardware layers the view renders through a layer and buildDrawingCache is
        // suppressed; otherwise the software drawing cache stays on.
        if (DeviceUtils.useHardwareLayer()) {
            this.setLayerType(2, null);
            this.setWillNotCacheDrawing(true);
        } else {
            this.setDrawingCacheEnabled(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setBackgroundDrawable(AppUtils.getDrawableOrNull(mContext, R.drawable.hotseat_background));
        // On devices matching this quirk check, a nine-patch background is flattened to a bitmap
        // and rescaled to a device-specific height dimension.
        if (DeviceQuirks.isMeizuDevice()) {
            final Drawable background = this.getBackground();
            if (background instanceof NinePatchDrawable) {
                final Bitmap drawable2Bitmap = AppUtils.drawableToBitmap(background);
                this.setBackgroundDrawable(new BitmapDrawable(this.mContext.getResources(), BitmapUtils.scaleBitmap(drawable2Bitmap, drawable2Bitmap.getWidth(), this.mContext.getResources().getDimensionPixelSize(R.dimen.hotseat_background_size_meizu))));
            }
        }
        final Resources resources = this.getContext().getResources();
        this.setPadding(resources.getDimensionPixelSize(ResConfig.getHotSeatPaddingSideId()), resources.getDimensionPixelSize(ResConfig.getHotSeatPaddingTopId()), resources.getDimensionPixelSize(ResConfig.getHotSeatPaddingSideId()), resources.getDimensionPixelSize(ResConfig.getHotSeatPaddingBottomId()));
    }

    @Override
    public void buildDrawingCache(final boolean autoScale) {
        if (!DeviceUtils.useHardwareLayer()) {
            super.buildDrawingCache(autoScale);
        }
    }

    /**
     * Rewrites the stored position of every icon child: container -101, screen 0, the child's
     * index as cellX and cellY 0. The placeholder is skipped because its tag is not a
     * WorkspaceItemInfo, and nothing is written when no child qualifies.
     */
    public void saveItems() {
        final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        for (int screenCount = this.getScreenCount(), i = 0; i < screenCount; ++i) {
            final View child = this.getChildAt(i);
            if (child != null && child.getTag() instanceof WorkspaceItemInfo) {
                list.add(LauncherModel.makeMoveItemOperation((ItemInfo) child.getTag(), -101L, 0L, i, 0));
            }
        }
        if (!list.isEmpty()) {
            LauncherModel.applyBatch(this.mContext, "com.miui.selterix.launcher2.settings", list);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(final DragObject dragObject) {
        return this.isValidDropTarget(dragObject.dragSource, dragObject.getDragInfo());
    }

    private boolean isDropAllowed(final DragObject dragObject) {
        // Adds a position check on top of acceptDrop: an item that lives inside a folder may not
        // be dropped onto a hotseat folder.
        return this.isValidDropTarget(dragObject.dragSource, dragObject.getDragInfo()) && this.isDropAllowedAt(dragObject.x, dragObject.getDragInfo());
    }

    /**
     * Valid only when loading is over, the item is an application, shortcut or folder, and either
     * an insert is possible (insertion allowed, the drag comes from elsewhere, the item's
     * container is not -1) or a slot is still free.
     */
    private boolean isValidDropTarget(final DragSource dragSource, final WorkspaceItemInfo workspaceItemInfo) {
        boolean valid;
        final boolean canInsert = this.mAllowInsert && dragSource != this && workspaceItemInfo.container != -1L;
        if (!this.mLoading && (canInsert || this.getEffectiveScreenCount() < HotSeats.maxScreens) && (workspaceItemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION || workspaceItemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT || workspaceItemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER)) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Slot count without the placeholder child, so a shown gap is not counted as an icon.
     */
    private int getEffectiveScreenCount() {
        final int screenCount = this.getScreenCount();
        int count;
        if (this.mPlaceholderScreen != -1) {
            count = screenCount - 1;
        } else {
            count = screenCount;
        }
        return count;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cached drag-layer location keeps drag coordinates and slot bounds in the same frame;
        // the delete region is set to this view's bounds.
        this.mLauncher.getDragLayer().getLocationInDragLayer(this, this.mLocation, true);
        this.mLauncher.getDragController().setDeleteRegion(new RectF(left, top, right, bottom));
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Height is forced to the configured resource value after every layout.
        layoutParams.height = this.getResources().getDimensionPixelSize(ResConfig.getHotseatHeightId());
        this.setLayoutParams(layoutParams);
    }

    private int getContentWidth() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    /**
     * Slot width is the content width split evenly; zero slots means one full-width slot, so there
     * is no division by zero.
     */
    private int getCellWidth(final int screenCount) {
        int contentWidth;
        if (screenCount == 0) {
            contentWidth = this.getContentWidth();
        } else {
            contentWidth = this.getContentWidth() / screenCount;
        }
        return contentWidth;
    }

    /**
     * Maps a drag x to a slot index clamped to 0..screenCount-1. Example: left edge 0, padding 20,
     * content width 400 and 4 slots give a width of 100, so x = 270 yields (270 - 20) / 100 = 2.
     */
    private int getTargetScreen(final int x, final int screenCount) {
        int max;
        if (screenCount == 0) {
            max = 0;
        } else {
            max = Math.max(0, Math.min((x - this.mLocation[0] - this.getPaddingLeft()) / this.getCellWidth(screenCount), screenCount - 1));
        }
        return max;
    }

    /**
     * Allowed unless the slot under x holds a folder and the dragged item itself sits inside a
     * folder (container above 0).
     */
    private boolean isDropAllowedAt(final int n, final WorkspaceItemInfo workspaceItemInfo) {
        final View childAt = this.getChildAt(this.getTargetScreen(n, this.getScreenCount()));
        return childAt == null || !(childAt.getTag() instanceof FolderInfo) || workspaceItemInfo.container <= 0L;
    }

    /**
     * A drag bitmap is shown centered at its own size; without one, the cell background drawable
     * is stretched to fill.
     */
    private void setPlaceholderImage(final Bitmap imageBitmap) {
        if (imageBitmap != null) {
            this.mPlaceholder.setImageBitmap(imageBitmap);
            this.mPlaceholder.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            this.mPlaceholder.setImageDrawable(this.mPlaceholderDrawable);
            this.mPlaceholder.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        this.mPlaceholder.setHighlighted(true);
    }

    @Override
    public void onDragEnter(final DragObject source) {
        // Folders are closed when a drag enters, except while one is being edited.
        if (!this.mLauncher.isFolderEditing()) {
            this.mLauncher.closeFolder();
        }
        if (source.getDragInfo().container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
            this.mInDesktop = true;
        }
        this.setPlaceholderImage(source.getBitmap());
        // Recorded so that revertPendingItem can compute how many workspace screens away the
        // item's origin is.
        this.mTargetIndex = this.mLauncher.getWorkspace().getScreenIndexById(source.getDragInfo().screenId);
    }

    private void removePlaceholder() {
        if (this.mPlaceholderScreen != -1) {
            this.removeView(this.mPlaceholder);
            this.mPlaceholderScreen = -1;
        }
    }

    /**
     * Makes the hidden slot visible again and sends its displaced item back before forgetting the
     * highlight.
     */
    private void resetHighlightScreen() {
        if (this.mHighlightScreen != -1) {
            this.setScreenVisibility(this.mHighlightScreen, 0);
            this.revertPendingItem();
            this.mHighlightScreen = -1;
        }
    }

    @Override
    public void onDragExit(final DragObject dragObject) {
        // Drag state is cleared only when the exit position still passes isDropAllowed.
        if (this.isDropAllowed(dragObject)) {
            this.removePlaceholder();
            this.resetHighlightScreen();
            this.mInDesktop = false;
            this.mTargetIndex = -1;
        }
    }

    private void setScreenVisibility(final int index, final int visibility) {
        if (this.getChildAt(index) != null) {
            this.getChildAt(index).setVisibility(visibility);
        }
    }

    @Override
    public void onDragOver(final DragObject dragObject) {
        // At a position where the drop is not allowed, any gap or highlight left by earlier moves
        // is undone.
        if (!this.isDropAllowed(dragObject)) {
            this.removePlaceholder();
            this.resetHighlightScreen();
            return;
        }
        final int slot = this.computeDropSlot(dragObject);
        if (slot == -1) {
            return;
        }
        // Insert case: the placeholder moves only when the target gap changed, so repeated moves
        // over the same gap do not re-add the view.
        if (slot == -2) {
            this.resetHighlightScreen();
            if (this.mPlaceholderScreen != this.mInsertIndex) {
                this.removePlaceholder();
                this.addView(this.mPlaceholder, this.mInsertIndex);
                this.mPlaceholderScreen = this.mInsertIndex;
            }
        } else {
            // Replace case: the work runs once per newly entered slot. The previous slot is
            // restored first, the target icon is made INVISIBLE when replaceable, and its item is
            // captured and placed in advance at the dragged item's origin.
            this.removePlaceholder();
            if (this.mHighlightScreen != this.mHitIndex) {
                this.resetHighlightScreen();
                if (this.isReplaceable(dragObject)) {
                    this.setScreenVisibility(this.mHitIndex, 4);
                }
                this.mHighlightScreen = this.mHitIndex;
                this.captureDropTarget(dragObject);
                this.preparePendingDrop();
            }
        }
    }

    /**
     * Undoes preparePendingDrop: for desktop drags, the pre-placed icon flies back to the
     * highlighted slot, offset by how far the origin screen is from the current one, and its view
     * is then removed from the launcher.
     */
    private void revertPendingItem() {
        if (this.mPendingItem != null) {
            if (this.mPendingIcon != null && this.mInDesktop) {
                final int mTargetIndex = this.mTargetIndex - this.mLauncher.getWorkspace().getCurrentScreenIndex();
                this.animateIconMove(this.mPendingIcon, this.getScreen(this.mHighlightScreen), mTargetIndex);
            }
            this.mLauncher.removeView((ItemInfo) this.mPendingItem);
        }
    }

    /**
     * Builds a view for the displaced item at its new place and, for desktop drags, animates it
     * from the hovered slot to that place.
     */
    private void preparePendingDrop() {
        if (this.mPendingItem != null) {
            this.mPendingIcon = this.createDropIcon(this.mPendingItem);
            if (this.mPendingIcon != null && this.mInDesktop) {
                this.animateIconMove(this.getScreen(this.mHitIndex), this.mPendingIcon, 0);
            }
        }
    }

    // Returns -2 to insert at mInsertIndex, -3 to replace the item at mHitIndex, -1 for no slot.
    private int computeDropSlot(final DragObject dragObject) {
        // An empty row always inserts at 0, and a full row always replaces the slot under x.
        // Otherwise each slot i has a center: x within the tolerance of an existing center is a
        // hit, and the band (center - cellWidth + tolerance, center - tolerance] inserts before i;
        // i = count gives the end gap.
        final int effectiveScreenCount = this.getEffectiveScreenCount();
        int n;
        if (effectiveScreenCount == 0) {
            this.mInsertIndex = 0;
            n = -2;
        } else if (effectiveScreenCount == HotSeats.maxScreens) {
            this.mHitIndex = this.getTargetScreen(dragObject.x, effectiveScreenCount);
            n = -3;
        } else {
            final int cellWidth = this.getCellWidth(effectiveScreenCount);
            int n2;
            if (this.mAllowInsert && this.mDragItem == null) {
                // While an own icon is dragged the tolerance is 0, so the hit test never succeeds
                // and only insertion remains.
                n2 = cellWidth / 4;
            } else {
                n2 = 0;
            }
            int i = 0;
            // Example: left edge 0, 3 slots of width 100, tolerance 25. x = 30 is within 25 of
            // center 50 and hits slot 0. x = 80 misses center 50, then falls in (75, 125] for i =
            // 1 and inserts at 1. Any x beyond 325 returns -1.
            while (i < effectiveScreenCount + 1) {
                final int screen = this.mLocation[0] + this.getPaddingLeft() + cellWidth * i + cellWidth / 2;
                if (i < effectiveScreenCount && Math.abs(dragObject.x - screen) < n2) {
                    this.mHitIndex = i;
                    n = -3;
                    return n;
                }
                if (dragObject.x > screen - cellWidth + n2 && dragObject.x <= screen - n2) {
                    this.mInsertIndex = i;
                    n = -2;
                    return n;
                }
                ++i;
            }
            n = -1;
        }
        return n;
    }

    /**
     * Creates an icon for the item in the workspace screen it now points to. A preset shortcut
     * with a matching item is handed to removeItem, an item whose container is above 0 is added
     * through the launcher, and anything else is put straight into its cell. Returns null for a
     * null item.
     */
    private ItemIcon createDropIcon(final WorkspaceItemInfo workspaceItemInfo) {
        final ItemIcon view = null;
        ItemIcon view3;
        if (workspaceItemInfo == null) {
            view3 = view;
        } else {
            final long screen = workspaceItemInfo.screenId;
            final CellLayout cellLayoutById = this.mLauncher.getWorkspace().getCellLayoutById(screen);
            if (workspaceItemInfo instanceof FolderInfo) {
                ((FolderInfo) workspaceItemInfo).setFolderIcon(null);
            }
            final ItemIcon view2 = this.mLauncher.createItemIcon(cellLayoutById, (ItemInfo) workspaceItemInfo);
            if (this.isPresetItem(workspaceItemInfo)) {
                this.mLauncher.removeItem(workspaceItemInfo, false);
                view3 = view2;
            } else if (workspaceItemInfo.container > 0L) { // into the dragged app's folder
                this.mLauncher.addItem((ItemInfo) workspaceItemInfo, false);
                view3 = view2;
            } else {
                this.mLauncher.getWorkspace().addInScreen(view2, screen, workspaceItemInfo.cellX, workspaceItemInfo.cellY, workspaceItemInfo.spanX, workspaceItemInfo.spanY, false);
                view3 = view2;
            }
        }
        return view3;
    }

    /**
     * A shortcut counts as preset when the launcher already finds a matching item for it.
     */
    private boolean isPresetItem(final WorkspaceItemInfo workspaceItemInfo) {
        return workspaceItemInfo instanceof ShortcutInfo && this.mLauncher.findMatchingItem((ShortcutInfo) workspaceItemInfo) != null;
    }

    /**
     * Flies a drag view made from the first view onto the second over 300 ms; HideViewRunnable
     * receives the source view for the end of the animation.
     */
    private void animateIconMove(final View view, final View view2, final int n) {
        this.mAnimator = this.mDragController.createDragView(view, 1, n);
        this.mAnimator.dropWithCallback(view2, new HideViewRunnable(this, view), 300);
    }

    /**
     * Shortcuts and folders can always be replaced, and a gadget only when the dragged item comes
     * from the desktop; empty or untagged slots cannot.
     */
    private boolean isReplaceable(final DragObject dragObject) {
        final View screen = this.getScreen(this.mHitIndex);
        WorkspaceItemInfo tag = null;
        if (screen != null) {
            if (screen.getTag() instanceof WorkspaceItemInfo) {
                tag = (WorkspaceItemInfo) screen.getTag();
            }
        }
        return tag instanceof ShortcutInfo || tag instanceof FolderInfo || (tag instanceof GadgetInfo && dragObject.getDragInfo().container == LauncherSettings.Favorites.CONTAINER_DESKTOP);
    }

    /**
     * Takes the item in the hit slot as the pending one and copies the dragged item's container,
     * screen and cell into it, so that the two would swap places.
     */
    private void captureDropTarget(final DragObject dragObject) {
        final WorkspaceItemInfo dragInfo = dragObject.getDragInfo();
        final View screen = this.getScreen(this.mHitIndex);
        if (screen != null) {
            Object tag;
            if (screen.getTag() instanceof WorkspaceItemInfo) {
                tag = screen.getTag();
            } else {
                tag = null;
            }
            this.mPendingItem = (WorkspaceItemInfo) tag;
        }
        if (this.mPendingItem != null) {
            this.mPendingItem.container = dragInfo.container;
            this.mPendingItem.screenId = dragInfo.screenId;
            this.mPendingItem.cellX = dragInfo.cellX;
            this.mPendingItem.cellY = dragInfo.cellY;
        }
    }

    @Override
    public boolean onDrop(final DragObject source) {
        boolean b = false;
        // Only the folder rule is checked here, since type and capacity were checked by
        // acceptDrop; the slot is recomputed from the drop x.
        if (this.isDropAllowedAt(source.x, source.getDragInfo())) {
            final WorkspaceItemInfo dragInfo = source.getDragInfo();
            final int computeDropSlot = this.computeDropSlot(source);
            if (computeDropSlot != -1) {
                ItemIcon dropIcon;
                if (computeDropSlot == -2) {
                    dropIcon = this.addItemAt(dragInfo, this.mInsertIndex);
                } else {
                    // A replace onto a slot that cannot be replaced rejects the drop.
                    if (!this.isReplaceable(source)) {
                        return b;
                    }
                    // The displaced item leaves the row and is stored at the origin captured
                    // during onDragOver, or is removed when it is a preset duplicate.
                    if (this.mPendingItem != null) {
                        this.removeView(this.getScreen(this.mHitIndex));
                        LauncherModel.removeContainerItems(this.mContext, -101L, -1L);
                        if (this.isPresetItem(this.mPendingItem)) {
                            this.mLauncher.removeItem(this.mPendingItem, true); // its twin stands on the desktop
                        } else {
                            LauncherModel.moveItemInDatabase(this.mContext, (ItemInfo) this.mPendingItem, this.mPendingItem.container, this.mPendingItem.screenId, this.mPendingItem.cellX, this.mPendingItem.cellY);
                        }
                        this.mPendingItem = null;
                    }
                    dropIcon = this.addItemAt(dragInfo, this.mHitIndex);
                }
                // In both cases the row is cleaned up, the drag view lands on the new icon and
                // every position is saved again.
                this.removePlaceholder();
                this.resetHighlightScreen();
                source.getDragView().dropWithCallback(dropIcon, null, -1);
                this.saveItems();
                this.mDragItem = null;
                this.mTargetIndex = -1;
                b = true;
            }
        }
        return b;
    }

    @Override
    public DropTarget getDropTargetFor(final DragObject dragObject) {
        return null;
    }

    public void setLauncher(final Launcher mLauncher) {
        this.mLauncher = mLauncher;
    }

    public void setDragController(final DragController mDragController) {
        this.mDragController = mDragController;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returns false while loading, during an own drag, while a folder is showing or being
        // edited, or when the view has no tag; otherwise it returns true even if startDrag fails.
        boolean handled = true;
        if (this.mLoading) {
            handled = false;
        } else {
            if (this.mDragItem != null) {
                handled = false;
            } else if (this.mDragItem instanceof FolderInfo && ((FolderInfo) this.mDragItem).opened) {
                handled = false;
            } else if (this.mLauncher.isFolderShowing()) {
                handled = false;
            } else if (this.mLauncher.isFolderEditing()) {
                handled = false;
            } else {
                this.mDragItem = (WorkspaceItemInfo) view.getTag();
                if (this.mDragItem == null) {
                    handled = false;
                } else if (this.mDragController.startDrag(view, true, this, 0)) {
                    // The placeholder takes the dragged icon's slot, keeping the gap open until
                    // the drop.
                    this.mPlaceholderScreen = this.mDragItem.cellX;
                    this.setPlaceholderImage(DragController.createViewBitmap(view, 1.0f));
                    this.addView(this.mPlaceholder, this.mPlaceholderScreen);
                } else {
                    this.mDragItem = null;
                }
            }
        }
        return handled;
    }

    public ItemIcon addItemAt(final WorkspaceItemInfo workspaceItemInfo, int n) {
        // Returns null for a null item or a negative index; folder icons also become drop targets.
        if (workspaceItemInfo == null || n < 0) {
            return null;
        }
        final ItemIcon view = this.mLauncher.createItemIcon(this, (ItemInfo) workspaceItemInfo);
        view.setOnLongClickListener(this);
        view.setDragEnabled(true);
        view.setEditable(true);
        if (view instanceof FolderIcon) {
            this.mDragController.addDropTarget((DropTarget) view);
        }
        // While loading, n is a stored cellX rather than a child index: the view goes before the
        // first child whose cellX is not smaller, or at the end. Example: children with cellX 0
        // and 2 plus a new cellX 1 give index 1.
        if (this.mLoading) {
            final int screenCount = this.getScreenCount();
            if (screenCount != 0) {
                final int cellX = n;
                n = screenCount; // after the items bound so far, unless one of them has a cellX not smaller
                for (int i = 0; i < screenCount; ++i) {
                    final View screen = this.getScreen(i);
                    if (screen != null && screen.getTag() instanceof WorkspaceItemInfo && ((WorkspaceItemInfo) screen.getTag()).cellX >= cellX) {
                        n = i;
                        break;
                    }
                }
            } else {
                n = 0;
            }
            view.setDragEnabled(false);
        }
        this.addView(view, n);
        return view;
    }

    /**
     * Walks the children from last to first so that removing one does not shift those still to
     * visit; positions are saved only when a shortcut was removed, not when folders were only
     * pruned.
     */
    void removeItemsForPackages(final ArrayList<AllAppsList.RemoveInfo> list) {
        boolean b = false;
        final Iterator<AllAppsList.RemoveInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            final String packageName = iterator.next().packageName;
            int n = this.getScreenCount() - 1;
            int n2;
            while (true) {
                n2 = n;
                if (n2 < 0) {
                    break;
                }
                final View screen = this.getScreen(n2);
                if (screen.getTag() instanceof ShortcutInfo) {
                    final ShortcutInfo shortcutInfo = (ShortcutInfo) screen.getTag();
                    if (packageName.equals(shortcutInfo.getPackageName())) {
                        this.removeView(screen);
                        b = true;
                    }
                } else if (screen.getTag() instanceof FolderInfo) {
                    final FolderInfo folderInfo = (FolderInfo) screen.getTag();
                    folderInfo.removeMatchingItems(list, this.mLauncher);
                    folderInfo.notifyDataSetChanged();
                }
                n = n2 - 1;
            }
        }
        if (b) {
            this.saveItems();
        }
    }

    /**
     * Finds the child tagged with this folder and returns it only when it is an ItemIcon.
     */
    public ItemIcon findViewForItem(final FolderInfo folderInfo) {
        final View withTag = this.findViewWithTag(folderInfo);
        ItemIcon itemView = null;
        if (withTag != null) {
            itemView = null;
            if (withTag instanceof ItemIcon) {
                itemView = (ItemIcon) withTag;
            }
        }
        return itemView;
    }

    /**
     * Clears the row before items are bound again through addItemAt.
     */
    public void startLoading() {
        this.removeAllViews();
        this.mLoading = true;
    }

    /**
     * Saving here turns the stored cellX values into the final child indexes, and dragging, which
     * addItemAt disabled during loading, is switched back on.
     */
    public void onLoadComplete() {
        this.mLoading = false;
        this.saveItems();
        for (int i = this.getScreenCount() - 1; i >= 0; --i) {
            ((AnimatableView) this.getScreen(i)).setDragEnabled(true);
        }
    }

    /**
     * Called when an own drag ended on another target: the gap is dropped and, if an own item was
     * dragged, positions are saved.
     */
    @Override
    public void onItemDropped(final DropTarget dropTarget, final DragObject dragObject) {
        this.removePlaceholder();
        this.mPlaceholderScreen = -1;
        this.mHighlightScreen = -1;
        if (this.mDragItem != null) {
            this.saveItems();
        }
        this.mDragItem = null;
    }

    @Override
    public void onDropCompleted() {
    }

    /**
     * Puts the dragged item back at its cellX and lands the drag view on it.
     */
    @Override
    public void onItemRemoved(final DragObject dragObject) {
        this.removePlaceholder();
        final ItemIcon item = this.addItemAt(dragObject.getDragInfo(), dragObject.getDragInfo().cellX);
        item.setOnLongClickListener(this);
        dragObject.getDragView().dropWithCallback(item, null, -1);
    }

    public void invalidateIcons() {
        for (int i = this.getScreenCount() - 1; i >= 0; --i) {
            final ItemIcon itemView = (ItemIcon) this.getScreen(i);
            if (itemView != null) {
                itemView.invalidate();
            }
        }
    }

    /**
     * Highlights the last child whose item id matches.
     */
    public void highlightItemWithId(final long n) {
        for (int i = this.getChildCount() - 1; i >= 0; --i) {
            final View child = this.getChildAt(i);
            if (child != null && child.getTag() != null && ((WorkspaceItemInfo) child.getTag()).id == n) {
                CellLayout.highlightView(child);
                break;
            }
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }
}
