package com.android.launcher2;

import android.view.View;

import com.android.launcher2.gadget.GadgetInfo;

/**
 * Applies the hover effect for the last drag position. pendingItem must be set before this runs
 * and is cleared afterwards.
 */
class CellDropRunnable implements Runnable
{

    final CellLayout layout;
    DragObject pendingItem;
    CellDropRunnable(CellLayout celllayout)
    {
        layout = celllayout;
        pendingItem = null;
    }

    public void clear()
    {
        pendingItem = null;
    }

    public void run()
    {
        if (layout.dragPosition != null)
        {
            View view;
            DropTarget droptarget;
            // A -1 column or row means no single cell, so there is no target view.
            if (layout.dragPosition.cell[0] == -1 || layout.dragPosition.cell[1] == -1)
            {
                view = null;
            } else
            {
                view = layout.cellViews[layout.dragPosition.cell[0]][layout.dragPosition.cell[1]];
            }
            if (!(view instanceof DropTarget))
            {
                droptarget = null;
            } else
            {
                droptarget = (DropTarget)view;
            }
            // Type 2: widgets and gadgets make room for their span. Other items enter the drop
            // target only if it accepts the drop and is not already the entered one.
            if (layout.dragPosition.type == 2)
            {
                if ((pendingItem.getDragInfo() instanceof GadgetInfo) || (pendingItem.getDragInfo() instanceof AppWidgetItem2))
                {
                    layout.makeRoom(layout.dragPosition.rect.left, layout.dragPosition.rect.top, pendingItem.getDragInfo().spanX, pendingItem.getDragInfo().spanY);
                } else
                if (droptarget != null && droptarget.isDropEnabled() && droptarget.acceptDrop(pendingItem) && droptarget != layout.lastDragEnterTarget)
                {
                    droptarget.onDragEnter(pendingItem);
                    layout.lastDragEnterTarget = droptarget;
                }
            } else
            if (layout.dragPosition.type == 0)
            {
                // Type 0: reorder drags move the source index to the hovered cell.
                if (pendingItem.isReorderDrag())
                {
                    layout.moveItem(pendingItem.getSourceIndex(), layout.cellIndex(layout.dragPosition.cell[0], layout.dragPosition.cell[1], layout.dragPosition.type));
                } else
                if (layout.dragPosition.cell[0] == -1 || layout.dragPosition.cell[1] == -1)
                {
                    // Without a cell, every edge of the rect must be set. Its bounds are
                    // inclusive, so left 1 and right 2 check two columns.
                    if (layout.dragPosition.rect.top != -1 && layout.dragPosition.rect.left != -1 && layout.dragPosition.rect.right != -1 && layout.dragPosition.rect.bottom != -1)
                    {
                        // the whole rect must be free
                        boolean flag = true;
                        for (int i = layout.dragPosition.rect.left; i <= layout.dragPosition.rect.right; i++)
                        {
                            for (int j = layout.dragPosition.rect.top; j <= layout.dragPosition.rect.bottom; j++)
                            {
                                if (layout.cellOccupants[i][j] != null)
                                {
                                    flag = false;
                                }
                            }

                        }

                        if (flag)
                        {
                            layout.onHoverEmptyCell();
                        }
                    }
                } else
                if (layout.cellOccupants[layout.dragPosition.cell[0]][layout.dragPosition.cell[1]] == null)
                {
                    layout.onHoverEmptyCell();
                }
            } else
            if (layout.dragPosition.type == 4)
            {
                // Type 4 always counts as hovering an empty cell.
                layout.onHoverEmptyCell();
            } else
            if (pendingItem.getDragInfo().spanX == 1 && pendingItem.getDragInfo().spanY == 1)
            {
                // Other types handle only 1x1 items. Reorder drags move, a plain icon under the
                // pointer shifts aside, and a widget or gadget makes room for the span. Larger
                // items do nothing.
                if (pendingItem.isReorderDrag())
                {
                    layout.moveItem(pendingItem.getSourceIndex(), layout.cellIndex(layout.dragPosition.cell[0], layout.dragPosition.cell[1], layout.dragPosition.type));
                } else
                if (view == null)
                {
                    // No view under the pointer, so nothing shifts aside.
                } else
                if (!(view.getTag() instanceof GadgetInfo) && !(view.getTag() instanceof AppWidgetItem2))
                {
                    layout.makeRoomAt(layout.cellIndex(layout.dragPosition.cell[0], layout.dragPosition.cell[1], layout.dragPosition.type));
                } else
                {
                    layout.makeRoom(layout.dragPosition.cell[0], layout.dragPosition.cell[1], pendingItem.getDragInfo().spanX, pendingItem.getDragInfo().spanY);
                }
            }
            // Cleared so a later run without a new item has none.
            clear();
        }
    }
}
