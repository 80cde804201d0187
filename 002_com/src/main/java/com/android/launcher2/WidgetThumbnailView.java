/*
 * Shows widget thumbnails on a paged 1 by 4 grid and turns a tap or long press on one into a drag
 * onto the workspace. Each thumbnail's tag holds its item info, and a drag starts with a clone so
 * the thumbnail keeps its own. Untagged views, and tagged ones with id 1, open the toolbox or the
 * gadget store instead. setLauncher must be called before any click, and setDragController before
 * any long press.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

public class WidgetThumbnailView extends ThumbnailPagedView implements
        View.OnLongClickListener, View.OnClickListener, ItemDropListener {
    
    private Launcher launcher;
    private DragController dragController;
    
    public WidgetThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public WidgetThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout();
        setOnLongClickListener(this);
        setOnClickListener(this);
        cellMeasureWidth = context.getResources().getDimensionPixelSize(R.dimen.workspace_widget_cell_measure_width);
        cellMeasureHeight = context.getResources().getDimensionPixelSize(R.dimen.workspace_widget_cell_measure_height);
        if (DeviceUtils.isNewApi()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }
    
    private void setupLayout() {
        // per screen UI layout properties
        setGridSize(1, 4);
        setArrowIndicatorMarginRect(new Rect(5, 0, 5, 0));
        setClipToPadding(false);
        setEnabled(true);
        setScreenLayoutMode(1);
    }
    
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Builds the widget thumbnails again, as after a package change. */
    public void reloadImage() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Ignores the passed counts and spacing, building each screen from this view's row and column
     * counts and thumbnail size.
     */
    @Override
    protected PagedCellLayout createThumbnailScreen(Context context,
            int cellCountX, int cellCountY,
            int spaceX, int spaceY) {

        return new PagedCellLayout(mContext, mRowCountPerScreen,
                mColumnCountPerScreen, mThumbnailWidth, mThumbnailHeight, false);
    }
    

    /**
     * Hidden views ignore taps, and an open folder closes first. A tagged view starts an automatic
     * drag to the workspace only if a drag controller is set. Untagged id 0 opens the toolbox, and
     * other untagged views open the gadget store.
     */
    @Override
    public void onClick(View v) {
        if (!isShown()) {
            return;
        }
        if (launcher.isFolderShowing()) {
            launcher.closeFolder();
        }
        
        Object tag = v.getTag();
        if (tag != null) {
            if (v.getId() == 1) {
                ToolboxView.show(mContext);
            } else {
                // Swaps in a clone only while the drag starts, then puts the original back, so the
                // drag is handed a copy of the thumbnail's info.
                v.setTag(((WorkspaceItemInfo) tag).clone());

                if (dragController != null) {
                    dragController.startAutoDrag(new View[] {
                        v
                    }, this, launcher.getWorkspace(),
                            2, 0);
                }
                v.setTag(tag);
            }
        } else {
            if (v.getId() == 0) {
                ToolboxView.show(mContext);
            } else {
                ((Launcher) mContext).openGadgetStore();
            }
        }
        
    }
    
    /**
     * Returns false only while a drag is already running. Unlike onClick, it closes the folder
     * only when it is being edited, and it sets the launcher's touch translator for the drag,
     * which onItemDropped clears.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!isShown()) {
            return false;
        }
        boolean ret = true;
        if (dragController.isDragging()) {
            ret = false;
        } else {
            if (launcher.isFolderEditing()) {
                launcher.closeFolder();
            }

            Object tag = v.getTag();
            if (tag != null) {

                if (v.getId() == 1) {
                    ToolboxView.show(mContext);
                } else {
                    v.setTag(((WorkspaceItemInfo) tag).clone());
                    dragController.startDrag(v, false, this,
                            2);

                    dragController.setTouchTranslator(((Launcher) mContext)
                            .getTouchTranslator());
                    v.setTag(tag);
                }
            } else {
                if (v.getId() == 0) {

                    ToolboxView.show(mContext);
                } else {
                    ((Launcher) mContext).openGadgetStore();
                }
            }
        }

        return ret;
    }
    
    @Override
    public void onItemDropped(DropTarget target, DragObject d) {
        dragController.setTouchTranslator(null);
    }

    @Override
    public void onItemRemoved(DragObject d) {
        
    }
    
    private final int[] location = new int[2];
    
    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }
    
    private float cameraDistance = 0.0f;
    
    private final int cellMeasureWidth;
    private final int cellMeasureHeight;
    
    /**
     * Skips the parent call when the distance is unchanged. Because the field starts at 0, a first
     * call with 0 is skipped too.
     */
    @Override
    public void setCameraDistance(float distance) {
        if (distance != cameraDistance) {
            this.cameraDistance = distance;
            super.setCameraDistance(cameraDistance);
        }
    }
}
