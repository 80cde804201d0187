/*
 * Shows a folder's shortcuts in a grid panel. The panel zooms open from and back to the folder
 * icon, and the user can rename the folder by swapping the title for an edit field. Items can be
 * dragged out of the folder, and apps can be added through an overlay selection view. open()
 * registers the grid as a drop target and runs mOpenCloseAnimator forward, while close()
 * unregisters it and runs the animator backward (or finishes at once). finishAnimation branches on
 * mIsClosed: it releases views after a close and loads remaining icons after an open. A drag
 * starts in onItemLongClick, which records mDragInfo and hides the placeholder, and ends in
 * onItemDropped, which restores the placeholder and decides whether the item returns to the
 * folder. setFolderInfo, setLauncher and setDragController must run before open(), since open
 * dereferences all three.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixtavex.android.widget.EditText;

import com.miui.selterix.R;
import com.xiaomi.common.library.DebugLog;
import com.xiaomi.common.library.thread.UiThread;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.util.ArrayList;

public class Folder extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemDropListener {
    /**
     * Set through setDeleteFolderOnDropCompleted and consumed once by onItemDropped, which resets
     * it to false.
     */
    private boolean mDeleteFolderOnDropCompleted;

    @Override
    public void onItemDropped(DropTarget dropTarget, DragObject obj) {
        // Reverses the 0 to 255 background fade that onItemLongClick starts under the same
        // folder-editing condition; it is skipped while the folder is closing.
        if (!this.mIsClosed && !this.mLauncher.isFolderEditing()) {
            this.mBackgroundAlphaAnimator.setIntValues(255, 0);
            this.mBackgroundAlphaAnimator.start();
        }
        // Restores the placeholder that onItemLongClick hid with 4 (View.INVISIBLE); 0 is
        // View.VISIBLE.
        this.mFolderInfo.setPlaceholderVisibility(0);
        this.mDragInfo = null;
        // A drop that no target took puts the item back into the folder; one that a target
        // other than the folder's grid or its own icon took leaves it.
        if (dropTarget == null || obj.getDragView().isCancelled()) {
            onItemRemoved(obj);
        } else if (dropTarget != this.mContent && dropTarget != this.mFolderInfo.listener) {
            removeItem((ShortcutInfo) obj.getDragInfo());
        }
        // Set by the model when it took this folder's items away during the drag.
        if (this.mDeleteFolderOnDropCompleted) {
            this.mDeleteFolderOnDropCompleted = false;
            // The folder icon deletes itself only if the folder is now empty; a folder that got
            // items back keeps its icon.
            if (this.mFolderInfo.count() == 0) {
                ((FolderIcon) this.mFolderInfo.listener).deleteSelf();
            }
        }
    }

    void setDeleteFolderOnDropCompleted(boolean delete) {
        this.mDeleteFolderOnDropCompleted = delete;
    }

    /**
     * Removes the item from the model, then notifies the adapter so the grid drops its view.
     */
    public void removeItem(ShortcutInfo item) {
        this.mFolderInfo.removeItem(item);
        this.mFolderInfo.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(DragObject obj) {
        // Re-adds the dragged item only when the folder no longer holds it, so a drop that leaves
        // the item in place adds no duplicate. If the folder icon was deleted during the drag, the
        // item goes to the launcher through addItem instead.
        if (!this.mFolderInfo.containsItem((ShortcutInfo) obj.getDragInfo())) {
            if (((FolderIcon) this.mFolderInfo.listener).isDeleted()) {
                this.mLauncher.addItem(obj.getDragInfo(), false);
            } else {
                this.mFolderInfo.addItem((ShortcutInfo) obj.getDragInfo());
                // The adapter is notified only when the drag object asks for a refresh.
                if (obj.needsRefresh()) {
                    this.mFolderInfo.notifyDataSetChanged();
                }
            }
        }
    }

    // Loads the icons past the first 15 items in chunks of 15.
    private void loadIconsInBackground() {
        // Traced example with threadCount 3 and 70 items: FolderPresetIconTask is posted with (15,
        // 30) and then (30, 45), and endindex ends at 45, so FolderIconTask is posted from 45.
        // With threadCount 1 the loop doesn't run and FolderIconTask starts at 15. Folders of 15
        // items or fewer post nothing.
        int numItems = this.mFolderInfo.count();
        if (numItems > 15) {
            // A non-positive DebugLog.threadCount is treated as 1.
            int threadCount = DebugLog.threadCount > 0 ? DebugLog.threadCount : 1;
            int endindex = 15;
            for (int i = 0; i < threadCount - 1; i++) {
                endindex = (i + 2) * 15;
                UiThread.post(new FolderPresetIconTask(this, (i + 1) * 15, endindex));
            }
            if (endindex < numItems) {
                UiThread.post(new FolderIconTask(this, endindex));
            }
        }
    }

    void open(boolean animate) {
        updateBackground();
        this.mIsClosed = false;
        this.mFolderInfo.opened = true;
        setVisibility(View.VISIBLE);
        this.mDragController.addDropTarget(this.mContent);
        requestFocus();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. In folder editing mode the panel fills its
        // parent; otherwise it wraps the grid. The background view gets the same height so it
        // stays the panel's size.
        int newHeight = this.mLauncher.isFolderEditing() ? -1 : -2;
        getLayoutParams().height = newHeight;
        this.mBackground.getLayoutParams().height = newHeight;
        if (this.mFolderInfo != null) {
            this.mFolderInfo.listener.onOpen();
            this.mFolderInfo.listener.updateIcon(false, false);
            if (DeviceUtils.hasHoneycomb()) {
                // The content background starts fully transparent only for an animated open
                // outside folder editing mode.
                if (!(this.mContentBackground == null || this.mLauncher.isFolderEditing() || !animate)) {
                    this.mContentBackground.setAlpha(0);
                }
                this.mContent.setAlpha(1.0f);
            }
            this.mContent.requestLayout();
            if (animate) {
                // Gets the icon's bounds to size the zoom against them.
                this.mFolderInfo.listener.getIconRect(this.mFolderIconRect);
                // The location array is reused between opens, so it is reset to the origin before
                // being mapped into this view's coordinates.
                this.mContentLocation[0] = 0.0f;
                this.mContentLocation[1] = 0.0f;
                AppUtils.mapCoordinates(this.mContent, this, this.mContentLocation, false, false);
                this.mContentRect.set((int) this.mContentLocation[0], (int) this.mContentLocation[1], ((int) this.mContentLocation[0]) + this.mContent.getMeasuredWidth(), ((int) this.mContentLocation[1]) + this.mContent.getMeasuredHeight());
                // The scale that makes the content as wide as the icon. For example, a 120 px
                // icon, 600 px content and preview scale 1.0 give 0.2.
                this.mTargetScale = ((float) this.mFolderIconRect.width()) / (((float) this.mContentRect.width()) * this.mPreviewScale);
                this.mOpenCloseAnimator.setFloatValues(new float[]{0.0f, 1.0f});
                this.mOpenCloseAnimator.setInterpolator(this.mOpenInterpolator);
                this.mOpenCloseAnimator.start();
                this.mPivotX = (float) this.mContentRect.centerX();
                // Pivot Y is the top plus half the content's width, not half its height. For
                // example, top 100 and width 600 give 400.
                this.mPivotY = (float) (this.mContentRect.top + (this.mContentRect.width() / 2));
                setPivotX(this.mPivotX);
                setPivotY(this.mPivotY);
            }
        }
    }

    /**
     * z selects the animated close. The apps overlay is hidden even when the folder is already
     * closing; the mIsClosed guard keeps a second close from restarting the animation or replacing
     * the stored callback. finishAnimation runs the callback later.
     */
    void close(boolean z, Runnable runnable) {
        hideAppsSelect();
        if (!this.mIsClosed) {
            this.mIsClosed = true;
            this.mFolderInfo.opened = false;
            clearAnimation();
            setEditing(false, false);
            this.mDragController.removeDropTarget(this.mContent);
            this.mOnCloseCallback = runnable;
            if (this.mFolderInfo.listener == null) {
                finishAnimation(false);
            } else {
                this.mFolderInfo.listener.onClose();
                if (z) {
                    if (DeviceUtils.hasHoneycomb()) {
                        // The title and icons are fully faded and only the preview items stay
                        // visible, so the shrinking panel shows what the folder icon shows.
                        setFadeProgress(0.0f);
                    }
                    setExtraItemsVisible(false);
                    this.mOpenCloseAnimator.setFloatValues(new float[]{1.0f, 0.0f});
                    this.mOpenCloseAnimator.setInterpolator(this.mCloseInterpolator);
                    this.mOpenCloseAnimator.start();
                } else {
                    finishAnimation(false);
                }
            }
        }
    }

    /**
     * After a close, it refreshes the folder icon, runs and clears the close callback once, resets
     * mIsClosed and releases views and adapter. After an open, it applies the preview scale, shows
     * the items hidden during the zoom and starts loading the remaining icons. Both paths restore
     * full fade and icon visibility on Honeycomb and later.
     */
    final void finishAnimation(boolean changeIcon) {
        if (this.mIsClosed) {
            if (this.mFolderInfo != null) {
                this.mFolderInfo.listener.updateIcon(true, changeIcon);
            }
            if (this.mOnCloseCallback != null) {
                this.mOnCloseCallback.run();
                this.mOnCloseCallback = null;
            }
            // mIsClosed is true only between close() and the end of its animation, so isClosed()
            // reports a close in progress.
            this.mIsClosed = false;
            releaseResources();
        } else {
            setScaleX(this.mPreviewScale);
            setScaleY(this.mPreviewScale);
            setExtraItemsVisible(true);
            loadIconsInBackground();
        }
        if (DeviceUtils.hasHoneycomb()) {
            setFadeProgress(1.0f);
            resetIconsVisibility();
        }
    }

    public boolean isClosed() {
        return this.mIsClosed;
    }

    /**
     * Undoes any hiding or fading of each item's icon view. Items without an icon view are
     * skipped.
     */
    public void resetIconsVisibility() {
        if (DeviceUtils.hasHoneycomb()) {
            for (int i = 0; i < this.mFolderInfo.count(); i++) {
                ShortcutIcon icon = this.mFolderInfo.getItem(i).getBuddyIconView();
                if (icon != null) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setAlpha(1.0f);
                    icon.setFadeProgress(1.0f);
                }
            }
        }
    }

    /**
     * On Honeycomb and later, the content drawable is reloaded on each open and placed on the
     * inner background view. Older platforms give the whole panel a resource background instead.
     */
    private void updateBackground() {
        if (DeviceUtils.hasHoneycomb()) {
            this.mContentBackground = AppUtils.getDrawableOrNull(this.mContext, R.drawable.folder_content_bg);
            if (DeviceUtils.hasJellyBean()) {
                this.mBackground.setBackground(this.mContentBackground);
            } else {
                this.mBackground.setBackgroundDrawable(this.mContentBackground);
            }
        } else {
            setBackgroundResource(R.drawable.folder_background);
        }
    }

    /**
     * The adapter's animators are cleared before the adapter is detached, because afterward
     * getAdapter would no longer return it. Each item's icon views are then unlinked so the items
     * hold no views after the folder closes.
     */
    private void releaseResources() {
        this.mBackground.setBackgroundDrawable(null);
        this.mContentBackground = null;
        ((AppListAdapter) this.mContent.getAdapter()).animators.clear();
        setContentAdapter(null);
        for (int i = 0; i < this.mFolderInfo.count(); i++) {
            this.mFolderInfo.getItem(i).setBuddyIconView(null, null);
        }
    }

    void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
        this.mContent.setLauncher(this.mLauncher);
    }

    public void setDragController(DragController dragController) {
        this.mDragController = dragController;
    }

    public void setPreviewScale(float scale) {
        this.mPreviewScale = scale;
    }

    public DropableGridView getContent() {
        return this.mContent;
    }

    FolderInfo getFolderInfo() {
        return this.mFolderInfo;
    }

    /**
     * View.setBackground only exists from Jelly Bean, so older platforms are routed to
     * setBackgroundDrawable.
     */
    @Override
    public void setBackground(Drawable background) {
        if (DeviceUtils.hasJellyBean()) {
            super.setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }
    }

    /**
     * Only non-view state is created here; child views are looked up in onFinishInflate. A
     * long-click position of -1 means none.
     */
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mFolderInfo = null;
        this.mOnCloseCallback = null;
        this.mRenameAnimator = new ValueAnimator();
        this.mBackgroundAlphaAnimator = new ValueAnimator();
        this.mOpenCloseAnimator = new ValueAnimator();
        this.mOpenInterpolator = new AccelerateInterpolator();
        this.mCloseInterpolator = new DecelerateInterpolator();
        this.mLongClickPosition = -1;
        this.mFolderIconRect = new Rect();
        this.mContentRect = new Rect();
        this.mContentLocation = new float[2];
        this.mPreviewScale = 1.0f;
        this.mInteractionHelper = new RunnableQueue();
        setDrawingCacheEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mContent = (DropableGridView) findViewById(R.id.folder_content);
        // The grid uses one column fewer than the desktop; for example, 5 desktop cells give 4
        // columns.
        this.mContent.setNumColumns(ResConfig.getCellCountX() - 1);
        this.mBackground = (ViewGroup) findViewById(R.id.background);
        this.mContent.setOnItemClickListener(this);
        this.mContent.setOnItemLongClickListener(this);
        this.mTitle = (TextView) findViewById(R.id.title);
        this.mHeader = (FrameLayout) findViewById(R.id.folder_header);
        this.mTitle.setOnClickListener(this);
        this.mConfirmButton = findViewById(R.id.confirm);
        this.mConfirmButton.setOnClickListener(this);
        this.mRenameEdit = (EditText) findViewById(R.id.rename_edit);
        // "input_method" is Context.INPUT_METHOD_SERVICE.
        this.mImm = (InputMethodManager) this.mContext.getSystemService("input_method");
        this.mEditing = false;
        this.mOpenCloseAnimator.setDuration((long) OPEN_CLOSE_DURATION_MS);
        // The zoom updater and close-end listener are attached once here, so open and close only
        // change the animator's values and interpolator.
        this.mOpenCloseAnimator.addUpdateListener(new FolderZoomUpdater(this));
        this.mOpenCloseAnimator.addListener(new FolderCloseAnimAdapter(this));
        Resources res = this.mContext.getResources();
        this.mFolderNameDefault = res.getString(R.string.folder_name);
        this.mUnnamedFolderName = res.getString(R.string.unnamed_folder_name);
        this.mRenameAnimator.setDuration((long) RENAME_ANIM_DURATION_MS);
        // The rename fade always runs from 0 to 1.
        this.mRenameAnimator.setFloatValues(new float[]{0.0f, 1.0f});
        this.mRenameAnimator.addUpdateListener(new FolderFadeUpdater(this));
        this.mRenameAnimator.addListener(new FolderFadeEndAdapter(this));
        this.mBackgroundAlphaAnimator.setDuration((long) BACKGROUND_ANIM_DURATION_MS);
        this.mBackgroundAlphaAnimator.addUpdateListener(new FolderAlphaUpdater(this));
        if (DeviceUtils.isCustomThemeEnabled()) {
            applyCustomTitleStyle();
        }
    }

    private void applyCustomTitleStyle() {
        this.mTitle.setTextColor(this.mContext.getResources().getColor(R.color.folder_title_text));
        this.mTitle.setShadowLayer(1.0f, 0.0f, -1.0f, this.mContext.getResources().getColor(R.color.folder_title_text_shadow));
        this.mRenameEdit.setTextColor(this.mContext.getResources().getColor(R.color.folder_setting_remane_text));
        this.mRenameEdit.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.folder_setting_rename_bg));
    }

    /**
     * A title equal to the default folder name is shown as the unnamed-folder text; any other
     * title is shown unchanged.
     */
    private CharSequence getDisplayTitle(CharSequence title) {
        return this.mFolderNameDefault.equals(title) ? this.mUnnamedFolderName : title;
    }

    protected void updateTitle() {
        CharSequence displayTitle = getDisplayTitle(this.mFolderInfo.title);
        // The title view and icon listener are updated only when the displayed text changes. The
        // listener gets the stored title, not the display title.
        if (!this.mTitle.getText().equals(displayTitle)) {
            this.mTitle.setText(displayTitle);
            this.mFolderInfo.listener.setTitle(this.mFolderInfo.title);
        }
        String editText = this.mRenameEdit.getText().toString();
        if (!editText.equals(displayTitle)) {
            this.mRenameEdit.setText(displayTitle);
        }
    }

    void setFolderInfo(FolderInfo info) {
        this.mFolderInfo = info;
        // A null info detaches the adapter so the grid shows nothing.
        if (info == null) {
            setContentAdapter(null);
        } else {
            updateTitle();
            setContentAdapter(info.getAdapter(this.mContext));
        }
    }

    void setContentAdapter(BaseAdapter adapter) {
        this.mContent.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored in category state.
        if (!this.mLauncher.isInCategoryState()) {
            switch (v.getId()) {
                case R.id.title:
                    setEditing(true, true);
                    break;
                case R.id.confirm:
                    String newText = this.mRenameEdit.getText().toString();
                    // Compares against the display title, so confirming untouched unnamed-folder
                    // text doesn't save that text as the folder's name.
                    if (!newText.equals(getDisplayTitle(this.mFolderInfo.title))) {
                        this.mFolderInfo.setTitleAndSave(newText, this.mLauncher);
                    }
                    // updateTitle runs even without a save, so edits that weren't saved are
                    // replaced by the current title.
                    updateTitle();
                    setEditing(false, true);
                    break;
                default:
                    break;
            }
        }
    }

    public void setEditing(boolean editing, boolean animate) {
        // Calls that don't change the state do nothing. The animated path shows all three views
        // and starts the rename fade, leaving mEditing unchanged here. The immediate path sets
        // mEditing, swaps visibility, switches grid interaction and shows or hides the keyboard.
        if (this.mEditing != editing) {
            if (animate && DeviceUtils.hasHoneycomb()) {
                this.mRenameAnimator.start();
                this.mTitle.setVisibility(View.VISIBLE);
                this.mRenameEdit.setVisibility(View.VISIBLE);
                this.mConfirmButton.setVisibility(View.VISIBLE);
                this.mContent.setEnabled(!editing);
            } else {
                this.mEditing = editing;
                // The hidden views keep their layout space.
                this.mTitle.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
                this.mRenameEdit.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
                this.mConfirmButton.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
                setContentInteractive(!editing);
                if (editing) {
                    this.mRenameEdit.selectAll();
                    this.mRenameEdit.requestFocus();
                    this.mImm.showSoftInput(this.mRenameEdit, 0);
                } else {
                    // Leaving edit mode hides the keyboard and tells the launcher that editing
                    // ended.
                    this.mImm.hideSoftInputFromWindow(getWindowToken(), 0);
                    this.mLauncher.onFolderEditingFinished();
                    if (DeviceUtils.hasHoneycomb()) {
                        this.mContent.setAlpha(1.0f);
                    }
                }
            }
        }
    }

    public boolean isEditing() {
        return this.mEditing;
    }

    /**
     * Enabled, clickable and long-clickable are toggled together so the grid accepts no input of
     * any kind while renaming.
     */
    private void setContentInteractive(boolean bool) {
        this.mContent.setEnabled(bool);
        this.mContent.setClickable(bool);
        this.mContent.setLongClickable(bool);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Clicks are ignored in category state and unless the folder is fully open and not
        // closing.
        if (this.mLauncher.isInCategoryState()) {
            return;
        }
        if (!this.mIsClosed && this.mFolderInfo.opened) {
            ShortcutInfo itemInfo = (ShortcutInfo) view.getTag();
            if (itemInfo.isClickable()) {
                itemInfo.clearNewFlag((ShortcutIcon) null, (ViewGroup) null);
                // The add-button item opens the app selection overlay; other items launch through
                // the launcher.
                if (itemInfo.isAddButton()) {
                    showAppsSelect();
                } else {
                    this.mLauncher.onClick(view);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // A long click is refused outside touch mode, in category state, for a folder whose
        // container is -102, while closing or not open, and on the add button.
        if (!view.isInTouchMode()) {
            return false;
        }
        if (this.mLauncher.isInCategoryState()) {
            return false;
        }
        if (this.mFolderInfo.container == -102L) {
            return false;
        }
        if (this.mIsClosed || !this.mFolderInfo.opened) {
            return false;
        }
        ShortcutInfo itemInfo = (ShortcutInfo) view.getTag();
        if (itemInfo.isAddButton()) {
            return false;
        }
        // Hides the placeholder (4 is View.INVISIBLE) and starts dragging the item's view. The
        // drag info, view and position are kept for onItemDropped.
        this.mFolderInfo.setPlaceholderVisibility(4);
        itemInfo.clearNewFlag((ShortcutIcon) null, (ViewGroup) null);
        this.mDragController.startDrag(view, true, this, 3);
        this.mDragInfo = itemInfo;
        this.mLongClickedView = view;
        this.mLongClickPosition = pos;
        if (!this.mLauncher.isFolderEditing()) {
            // Fades the background in during the drag; onItemDropped fades it back out.
            this.mBackgroundAlphaAnimator.setIntValues(0, 255);
            this.mBackgroundAlphaAnimator.start();
        }
        return true;
    }

    public ShortcutInfo getDragInfo() {
        return this.mDragInfo;
    }

    /**
     * Children are walked from last to first and only ItemIcon views fade. In folder editing mode
     * the content background alpha follows progress; for example, 0.5 gives 127.
     */
    private void setFadeProgress(float progress) {
        int childCount = this.mContent.getChildCount();
        this.mTitle.setAlpha(progress);
        for (int i = childCount - 1; i >= 0; i--) {
            View child = this.mContent.getChildAt(i);
            if (child instanceof ItemIcon) {
                ((ItemIcon) child).setFadeProgress(progress);
            }
        }
        if (this.mLauncher.isFolderEditing() && this.mContentBackground != null) {
            this.mContentBackground.setAlpha((int) (255.0f * progress));
        }
    }

    // Items past the icon's preview count are hidden while the folder animates.
    public void setExtraItemsVisible(boolean visible) {
        // For example, with 12 children and a preview count of 4, children 4 through 11 are
        // toggled. With no more children than the preview count, nothing changes.
        int childCount = this.mContent.getChildCount();
        int startIndex = this.mFolderInfo.listener.getPreviewItemCount();
        if (childCount > startIndex) {
            for (int i = childCount - 1; i >= startIndex; i--) {
                this.mContent.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Turns grid, title and panel input on or off together.
     */
    public void setInteractiveState(boolean enable) {
        setContentInteractive(enable);
        this.mTitle.setEnabled(enable);
        setEnabled(enable);
    }

    public void setTitleAndContentAlpha(float alpha) {
        this.mTitle.setAlpha(alpha);
        this.mContent.setAlpha(alpha);
    }
    protected FolderInfo mFolderInfo;
    protected DragController mDragController;
    protected Launcher mLauncher;
    protected FrameLayout mHeader;
    protected DropableGridView mContent;
    protected TextView mTitle;
    protected ShortcutInfo mDragInfo;
    protected ViewGroup mBackground = null;
    Drawable mContentBackground;
    /**
     * Set by close() and run once at the end of the close in finishAnimation.
     */
    private Runnable mOnCloseCallback;
    boolean mIsClosed;
    public static int ANIM_DURATION_SHORT_MS = 150;
    public static int ANIM_DURATION_LONG_MS = 400;
    public static int OPEN_CLOSE_DURATION_MS = 200;
    private static float CLOSED_SCALE = 0.8f;
    private static int RENAME_ANIM_DURATION_MS = 350;
    private static int BACKGROUND_ANIM_DURATION_MS = 300;
    private ValueAnimator mRenameAnimator;
    private ValueAnimator mBackgroundAlphaAnimator;
    private ValueAnimator mOpenCloseAnimator;
    /**
     * Set through setPreviewScale and applied as the panel's scale when an open finishes.
     */
    float mPreviewScale;
    float mPivotX;
    float mPivotY;
    private Interpolator mOpenInterpolator;
    private Interpolator mCloseInterpolator;
    /**
     * Width ratio of icon to scaled content, computed in open().
     */
    float mTargetScale;
    private String mFolderNameDefault;
    private String mUnnamedFolderName;
    EditText mRenameEdit;
    private InputMethodManager mImm;
    View mConfirmButton;
    boolean mEditing;
    private int mLongClickPosition;
    private View mLongClickedView;
    Rect mFolderIconRect;
    private Rect mContentRect;
    private float[] mContentLocation;
    private RunnableQueue mInteractionHelper;
    /**
     * Non-null from showAppsSelect until hideAppsSelect.
     */
    private FolderAppsSelectView mAppsSelectView;

    public void showAppsSelect() {
        // The overlay is created and bound only once; repeated calls while it exists do nothing.
        // It is inflated without a parent and then added to the launcher's drag layer.
        if (this.mAppsSelectView == null) {
            this.mAppsSelectView = (FolderAppsSelectView) LayoutInflater.from(this.mContext).inflate(R.layout.folder_apps_select, null);
            this.mAppsSelectView.bind(this, this.mFolderInfo);
            this.mLauncher.getDragLayer().addView(this.mAppsSelectView);
        }
    }

    public void hideAppsSelect() {
        // Removes the overlay from the drag layer and empties it, so the next showAppsSelect
        // builds a fresh one.
        if (this.mAppsSelectView != null) {
            this.mLauncher.getDragLayer().removeView(this.mAppsSelectView);
            this.mAppsSelectView.removeAllViews();
            this.mAppsSelectView = null;
        }
    }

    public boolean isAppsSelectShowing() {
        // True only when the overlay exists, is attached to a window and is visible (0 is
        // View.VISIBLE).
        return this.mAppsSelectView != null && this.mAppsSelectView.getWindowToken() != null && this.mAppsSelectView.getVisibility() == 0;
    }

    public void addApps(ArrayList<ShortcutInfo> apps) {
        this.mFolderInfo.count();
        // Passes the chosen apps to a FolderDbHelper bound to this folder and its info.
        new FolderDbHelper(this.mContext, this.mFolderInfo, this).addItems(this.mFolderInfo, apps);
    }
}
