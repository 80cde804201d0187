/*
 * Holds the items picked in the launcher's multi-select edit mode as a paged strip, one item view
 * per screen, with a folder icon pinned as the last screen. Items arrive through drops (onDrop,
 * onItemRemoved). A drop that is still pending is parked in pendingItems until onItemDropped or
 * onDropCompleted calls flushPendingItems. Taps, long presses and hide() send items back out
 * through DragController auto-drags to the workspace, an open folder or the item's parent folder.
 * The pendingOps counter, moved only by setDragging, blocks touches and new dispatches while a
 * drag is in flight.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;
import miui.mihome.widget.PagedScreenView;
import normerio.miui.widget.GuidePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectContainerView extends PagedScreenView implements View.OnClickListener,
        View.OnLongClickListener, DropTarget, DropTargetCallback, ItemDropListener {

    private Launcher launcher;
    private DragController dragController;
    public View firstItemView;
    /**
     * Number of drags in flight. Only setDragging changes it, and any non-zero value makes
     * isInteracting() true.
     */
    private int pendingOps = 0;
    /**
     * True only inside the action-3 loop of performDispatch, so onItemRemoved hands returning
     * items to the workspace instead of adding them back here.
     */
    private boolean dispatching = false;
    /**
     * Drops that reported isPendingDrop(). addItemToScreen fills this list and flushPendingItems
     * drains it.
     */
    List<PendingItem> pendingItems = new ArrayList();
    /**
     * Folder footer, created once in setLauncher. getItemCount subtracts it, and addViewAt keeps
     * it as the last screen.
     */
    private FolderIcon folderIcon = null;

    private GuidePopupWindow guidePopup = null;

    /**
     * Scroll position recorded when touch state 1 begins. scrollTo compares the finger travel
     * against it.
     */
    private int scrollStartX = 0;
    /**
     * Set once a gesture has toggled the layout mode, so one drag toggles it at most once.
     */
    private boolean scrollHandled = false;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    public MultiSelectContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScreenTransitionType(9);
        setScrollWholeScreen(true);
        setScreenLayoutMode(1);
        setOverScrollRatio(0f);
        setOvershootTension(0f);
        setChildrenDrawingOrderEnabled(true);
        setArrowIndicatorMarginRect(new Rect(5, 0, 5, 0));

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new FadeInListener(this));
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        // The layer type is chosen only on Honeycomb or later, because setLayerType does not exist
        // before that.
        if (DeviceUtils.isHoneycombOrLater()) {
            if (DeviceUtils.isSoftwareLayerPreferred()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The height is forced from ResConfig on every layout pass, after super.onLayout has
        // placed the children.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(ResConfig.getMultiSelectContainerHeightId());
        setLayoutParams(lp);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /** Number of selected items, not counting the folder footer. */
    public int getItemCount() {
        // The footer is one of the screens. With 4 screens and a footer this returns 3, and before
        // setLauncher creates the footer it returns the plain screen count.
        return super.getScreenCount() - (folderIcon == null ? 0 : 1);
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        addItemToScreen(dragObject);
        return true;
    }

    private void addItemToScreen(DragObject dragObject) {
        // A pending drop gets no view yet. Its dropAction is forced to 3, so flushPendingItems
        // later appends it just before the footer.
        if (dragObject.isPendingDrop())  {
            dragObject.dropAction = 3;
            PendingItem pendingItem = new PendingItem();
            pendingItem.dropType = dragObject.dropAction;
            pendingItem.x = dragObject.x;
            pendingItem.itemInfo = dragObject.getDragInfo();
            pendingItem.dropTarget = dragObject.getDragView();
            pendingItems.add(pendingItem);
        } else {
            // A non-pending drop gets its icon at once, and the drag view animates onto that icon.
            ItemIcon itemView = launcher.createItemIcon(this, dragObject.getDragInfo());
            addViewAt(itemView, dragObject.dropAction, dragObject.x);
            dragObject.getDragView().dropWithCallback(itemView, null, -1);
            // Only icons added directly here can become firstItemView. Icons created in
            // flushPendingItems never set it.
            if (firstItemView == null) {
                firstItemView = itemView;
            }
        }
    }

    @Override
    public DropTarget getDropTargetFor(DragObject dragObject) {
        return null;
    }

    final void showUserGuide(View view) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The flag is written right after the popup is shown, so the guide appears once per
        // default preferences store.
        if (!sharedPreferences.getBoolean("pref_multi_is_show_user_guide", false)) {
            guidePopup = new GuidePopupWindow(launcher);
            guidePopup.setArrowMode(1);
            guidePopup.setOutsideTouchable(true);
            guidePopup.setGuideText(launcher.getString(R.string.guide_tips_multi_mode_up));
            guidePopup.show(view, 0, 0, true);
            sharedPreferences.edit().putBoolean("pref_multi_is_show_user_guide", true).apply();
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        // When a drag enters while a folder is open, the dragged item is taken out of that folder.
        if (launcher.isFolderShowing()) {
            Folder folder = launcher.getFolderCling().getFolder();
            folder.removeItem(folder.getDragInfo());
        }
    }

    @Override
    public void onDragOver(DragObject dragObject) {

    }

    @Override
    public void onDragExit(DragObject dragObject) {

    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        int type = dragObject.getDragInfo().itemType;
        // Only items of type 0 or 1 are accepted.
        return type == 0 || type == 1;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // The footer is built only the first time a non-null launcher arrives. Later calls just
        // replace the launcher reference.
        if (this.launcher != null && folderIcon == null) {
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.title = getResources().getString(R.string.folder_name);
            folderIcon = (FolderIcon) this.launcher.createItemIcon(null, folderInfo);
            folderIcon.setPreviewModeEnabled(true);
            addViewAt(folderIcon, 2, -1);
            setPreviewModeFooter(folderIcon);
        }
    }

    private void addViewAt(View view, int dropType, int x){
        // The scale is reset because views can arrive still scaled from a drag or preview.
        if (DeviceUtils.isHoneycombOrLater()) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // Type 0 puts the view in front. Types 2 and 3 put it at getItemCount(), which lands just
        // before the footer because the footer is last. Type 1 places it by x. Any other type adds
        // nothing, but the title is still refreshed.
        switch (dropType) {
            case 0: {
                addView(view, 0);
                break;
            }

            case 2:
            case 3: {
                addView(view, getItemCount());
                break;
            }

            case 1: {
                // insert before the first visible item whose center lies right of x
                int idx = getCurrentScreenIndex();
                while (getScreen(idx) != folderIcon &&
                        getScreenVisualX(idx) + getScreen(idx).getWidth()/2 <= x) {
                    ++idx;
                }
                addView(view, idx);
                break;
            }
        }

        updateTitle();
    }

    private void updateTitle() {
        // The plural form is picked by the item count, and the same count fills the format.
        launcher.setTitle(String.format(getContext().getResources().getQuantityText(
                R.plurals.v5_edit_mode_title, getItemCount()).toString(), getItemCount()));
    }

    private void onItemTapped(View view) {
        // A tap sends just that one view back with action 0, then the strip hides itself if that
        // emptied it.
        performDispatch(new View[]{view}, 0);
        hideIfEmpty();
    }

    private void hideIfEmpty() {
        // When the last item leaves, the editing state is set to 8 and the layout mode returns to
        // 1.
        if (getItemCount() == 0) {
            launcher.setEditingState(8);
            setScreenLayoutMode(1);
        }
    }

    @Override
    public void removeView(View view) {
        // The screen holding the view is removed rather than a plain child, and the view's scale
        // is reset so it leaves unscaled.
        removeScreen(indexOfChild(view));
        if (DeviceUtils.isHoneycombOrLater()) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        updateTitle();
    }

    public void performSelectAction(int type) {
        // Nothing is sent while a drag is in flight or while only the footer remains.
        if (isInteracting() || getItemCount() <=0 ) {
            return;
        }

        performDispatch(getAllScreens(), type);
    }

    private void performDispatch(View[] views, int dispatchAction) {
        // Action 3 drags each view separately and passes its position i. Desktop items go back to
        // the workspace, and every other item goes to its parent folder icon.
        if (dispatchAction == 3) {
            int i = 0;
            dispatching = true;
            for (View view : views) {
                ShortcutInfo info = (ShortcutInfo) view.getTag();
                if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                    launcher.getDragController().startAutoDrag(
                            new View[]{view},  this, launcher.getWorkspace(), 0, dispatchAction, i);
                } else {
                    FolderIcon current = launcher.getParentFolderIcon(info);

                    launcher.getDragController().startAutoDrag(new View[]{view}, this, current, 0, dispatchAction, i);
                }
                i++;
            }
        } else {
            // A tap on the footer alone drags it to the workspace with type 2. It is skipped while
            // a folder is open, and this path returns before hideIfEmpty.
            if (views.length == 1 && views[0] == folderIcon) {
                if (launcher.isFolderShowing()) {
                    return;
                }

                launcher.getDragController().startAutoDrag(views, this, launcher.getWorkspace(), 2, dispatchAction);
                return;
            } else {
                // Any other set of views moves in one drag, to the open folder's content if one is
                // showing, otherwise to the workspace.
                DropTarget target = launcher.isFolderShowing() ?
                        launcher.getFolderCling().getFolder().getContent() : launcher.getWorkspace();
                launcher.getDragController().startAutoDrag(views, this, target, 0, dispatchAction);
            }
        }
        dispatching = false;
        hideIfEmpty();
    }

    private View[] getAllScreens() {
        // The array has getItemCount() slots and the footer is the last screen, so the footer is
        // never included.
        final View[] views = new View[getItemCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = getScreen(i);
        }
       return views;
    }

    @Override
    public boolean onLongClick(View view) {

        // Long presses only start drags in editing state 10.
        if (launcher.getEditingState() != 10) {
            return false;
        }

        // The footer is dragged with type 2. In layout mode 2 all items are dragged together, and
        // otherwise only the pressed item is dragged.
        if (view == folderIcon) {
            dragController.startDrag(view, true, this, 2);
        } else if (getScreenLayoutMode() == 2) {
            dragController.startDrag(getAllScreens(), false, 0.0f, this, 0, 1, false);
        } else {
            dragController.startDrag(view, true, this, 0);
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        ItemInfo itemInfo = (ItemInfo) view.getTag();
        // A view without an ItemInfo tag passes this check. Only a tag that is explicitly not
        // clickable blocks the tap.
        if (itemInfo != null && !itemInfo.isClickable()) {
            return;
        }

        if (isInteracting() || launcher.getEditingState() != 10) {
            return;
        }

        // In layout mode 2 a tap on any item sends every item back with action 0. The footer is
        // always handled on its own.
        if (view == folderIcon) {
            this.onItemTapped(view);
        } else if (getScreenLayoutMode() == 2) {
            this.performSelectAction(0);
        } else {
            this.onItemTapped(view);
        }
    }

    @Override
    protected void onPinchIn(ScaleGestureDetector detector) {
        int count = getItemCount();
        // Mode 2 needs at least two items. A pinch out always returns to mode 1.
        if (count <= 1) {
            return;
        }

        setScreenLayoutMode(2);
    }

    @Override
    protected void onPinchOut(ScaleGestureDetector detector) {
        setScreenLayoutMode(1);
    }

    @Override
    public void onContentReady(View view) {

    }

    @Override
    public void setDragging(boolean e) {
        // true counts a drag up and false counts it down. The calls must pair, or isInteracting()
        // stays true and touches stay blocked.
        pendingOps += e? 1:-1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No touch is intercepted while a drag runs, so scrolling the strip cannot start mid-drag.
        return !isInteracting() && super.onInterceptTouchEvent(ev);
    }

    public boolean isInteracting() {
        return pendingOps != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInteracting()) {
            // During a drag every touch becomes a cancel, which stops any click or scroll from
            // completing.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The drawing order is reversed so child 0 is drawn last and sits on top. With childCount
        // 3, i = 0 maps to 2.
        return childCount - i - 1;
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation(fadeInAnimation);
    }

    public boolean hide() {
        // Hiding is refused while a drag runs. Otherwise every item is sent back with action 3
        // before the fade-out, and the boolean tells the caller whether the strip actually hid.
        if (isInteracting()) {
            return false;
        }
        performSelectAction(3);
        setVisibility(INVISIBLE);
        startAnimation(fadeOutAnimation);
        return true;
    }

    private void flushPendingItems() {
        // The order matters. All icons are created and added first. Layout is then forced with
        // move animations skipped, so each icon has its final place before its drag view drops
        // onto it.
        if (pendingItems.size() > 0) {
            int size = pendingItems.size();
            for (int i = 0; i < size; i++) {
                PendingItem pendingItem = pendingItems.get(i);
                pendingItem.view = launcher.createItemIcon(this, pendingItem.itemInfo);
                addViewAt(pendingItem.view, pendingItem.dropType, pendingItem.x);
            }
            ViewMoveAnimator.setSkipAnimation(true);
            Launcher.performLayoutNow(getRootView());
            ViewMoveAnimator.setSkipAnimation(false);
            RemoveSelectedItemsTask removeSelectedItemsTask;
            for (int i = 0; i < size; i++) {
                PendingItem pendingItem = pendingItems.get(i);
                removeSelectedItemsTask = null;
                // Only the last drop carries a RemoveSelectedItemsTask. It gets a copy of the list
                // because pendingItems is cleared right below.
                if (i == size - 1) {
                    ArrayList<PendingItem> items = new ArrayList<>(pendingItems);
                    removeSelectedItemsTask = new RemoveSelectedItemsTask(this, items);
                }
                pendingItem.dropTarget.dropWithOptions(pendingItem.view, removeSelectedItemsTask, -1, false, false);
            }
            pendingItems.clear();
        }
    }

    @Override
    public void onItemDropped(DropTarget dropTarget, DragObject dragObject) {
        flushPendingItems();
        hideIfEmpty();
    }

    @Override
    public void onItemRemoved(DragObject dragObject) {
        // Folders coming back are ignored here.
        if (dragObject.getDragInfo() instanceof FolderInfo) {
            return;
        }

        // During an action-3 dispatch, the item goes to the workspace with dropAction 4. At other
        // times it is added back to this strip, possibly as a pending drop.
        if (dispatching) {
            dragObject.dropAction = 4;
            launcher.getWorkspace().acceptDrop(dragObject);
        } else {
            addItemToScreen(dragObject);
        }
    }

    @Override
    public void onDropCompleted() {
        flushPendingItems();
    }

    @Override
    public void scrollTo(int x, int y) {
        int origScrollX = mScrollX;
        super.scrollTo(x, y);

        // Only when the scroll did not move during touch state 1 can the finger travel toggle the
        // mode. At width 1080 the threshold is 216, so a travel of 300 toggles it.
        if (origScrollX == mScrollX && !scrollHandled && getTouchState() == 1) {
            if (Math.abs(scrollStartX - x) > getWidth() * 0.2f) {
                handleScrollGesture(scrollStartX - x);
            }
        }
    }

    @Override
    protected void setTouchState(MotionEvent ev, int touchState) {
        super.setTouchState(ev, touchState);

        // Touch state 1 starts a new scroll gesture, so the start position is recorded and the
        // one-toggle guard is reset.
        if (touchState == 1) {
            scrollHandled = false;
            scrollStartX = mScrollX;
        }
    }

    private void handleScrollGesture(int dragDistance) {
        scrollHandled = true;
        // Mode 2 goes back to 1. Any other mode tries mode 2, which onPinchIn allows only with two
        // or more items.
        if (getScreenLayoutMode() == 2) {
            onPinchOut(null);
        } else {
            onPinchIn(null);
        }
    }
}
