/*
 * Lays out views on a grid of equal cells, each view spanning one or two cells in each direction.
 * setItems turns each GridCell into a view through the ItemViewProvider, clamps its span into
 * GridLayoutParams, and layoutItems then gives each view, in list order, the lowest free cell
 * whose span fits, or the start of a new row. onMeasure sizes cells from the available width and
 * aspect ratio, and onLayout places each child at its cell's offset. A cell index is row *
 * columnCount + column.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class UnevenGridLayout extends ViewGroup {
    private ItemViewProvider adapter;
    /**
     * Views in the order given to setItems, which is also the placement order.
     */
    private ArrayList<View> childViews;
    /**
     * Cell index of each view's top-left corner; onMeasure and onLayout unbox it, so every child
     * must have been placed by layoutItems.
     */
    private HashMap<View, Integer> childPositions;

    /**
     * Holds the cells still free within opened rows: markOccupied adds every cell of each newly
     * opened row, then removes the cells an item takes.
     */
    private TreeSet<Integer> occupiedCells;
    /**
     * Rows opened so far; every cell at or past rowCount * columnCount counts as free.
     */
    private int rowCount;
    private int columnCount;
    private int gap;
    /**
     * Largest span allowed in each direction; addItem clamps to these.
     */
    private int maxWidthCells;
    private int maxHeightCells;

    private int aspectWidth;
    private int aspectHeight;
    private int cellWidth;
    private int cellHeight;

    public UnevenGridLayout(Context context) {
        super(context);
        initialize();
    }

    public UnevenGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public UnevenGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        childViews = new ArrayList<View>();
        childPositions = new HashMap<View, Integer>();
        occupiedCells = new TreeSet<Integer>();
        rowCount = 0;
        columnCount = 2;
        gap = 0;
        maxWidthCells = 2;
        maxHeightCells = 2;

        // Default cell shape is 5 wide by 3 high.
        aspectWidth = 5;
        aspectHeight = 3;
    }

    public void setAdapter(ItemViewProvider adapter) {
        this.adapter = adapter;
    }

    public void setGap(int gap) {
        // Negative gaps are ignored; a new gap takes effect at the next measure.
        if (gap >= 0) {
            this.gap = gap;
        }
    }

    public void setAspectRatio(int aspectWidth, int aspectHeight) {
        if (aspectWidth > 0 && aspectHeight > 0) {
            this.aspectWidth = aspectWidth;
            this.aspectHeight = aspectHeight;
        }
    }

    public void setColumnCount(int columnCount) {
        // Stored positions are cell indexes computed with the count in force at placement, so set
        // this before setItems; zero or negative counts are ignored.
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
    }

    public void setItems(ArrayList<GridCell> viewInfos) {
        if (viewInfos == null || adapter == null) {
            return;
        }
        // Only the list is cleared here; layoutItems below removes the old child views.
        childViews.clear();
        for (GridCell topic : viewInfos) {
            View detail = adapter.getItemView(topic);
            // Items the adapter returns no view for are skipped and leave no hole.
            if (detail != null) {
                addItem(detail, topic.widthCount, topic.heightCount);
            }
        }
        layoutItems();
    }

    private void addItem(View child, int widthCount, int heightCount) {
        if (child == null) {
            return;
        }
        // Spans are clamped to 1..max; for example width 3 becomes 2 and height 0 becomes 1.
        if (widthCount > maxWidthCells) {
            widthCount = maxWidthCells;
        } else if (widthCount < 1) {
            widthCount = 1;
        }
        if (heightCount > maxHeightCells) {
            heightCount = maxHeightCells;
        } else if (heightCount < 1) {
            heightCount = 1;
        }
        GridLayoutParams layoutParams = GridLayoutParams.create(widthCount, heightCount);
        child.setLayoutParams(layoutParams);
        childViews.add(child);
    }

    private void layoutItems() {
        // All placement state is rebuilt from scratch, so positions depend only on the current
        // list order.
        removeAllViews();
        childPositions.clear();
        occupiedCells.clear();
        rowCount = 0;

        for (View child : childViews) {
            GridLayoutParams params = (GridLayoutParams) child.getLayoutParams();
            int position = findPosition(params.widthCount, params.heightCount);
            childPositions.put(child, position);
            addView(child);
        }
    }

    private int findPosition(int widthCount, int heightCount) {
        int position = 0;
        // Free cells are visited in ascending index, so an item fills the earliest gap it fits;
        // with 2 columns, items 1x1, 2x2 and 1x1 land at cells 0, 2 and 1, the last one filling
        // the gap beside the first.
        for (Integer cell : occupiedCells) {
            if (canPlace(cell, widthCount, heightCount)) {
                position = cell;
                markOccupied(position, widthCount, heightCount);
                // Returning right after markOccupied also stops iterating the set it just changed.
                return position;
            }
        }

        // No gap fits, so the item starts a new row at its first column.
        position = rowCount * columnCount;
        markOccupied(position, widthCount, heightCount);
        return position;
    }

    private boolean canPlace(int position, int widthCount, int heightCount) {
        // First rejects spans that would run past the row's right edge; for example cell 1 of 2
        // columns leaves room for width 1 only.
        if (columnCount - position % columnCount >= widthCount) {
            for (int row = 0; row < heightCount; row++) {
                for (int column = 0; column < widthCount; column++) {
                    int pos = position + row * columnCount + column;
                    // Cells are checked row by row, so once one lies beyond the opened rows, the
                    // rest of the span does too and is free.
                    if (pos / columnCount >= rowCount) {
                        return true;
                    } else {
                        if (!occupiedCells.contains(pos)) {
                            return false;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private void markOccupied(int position, int widthCount, int heightCount) {
        // Last row the item covers; rows from the current count up to it are opened with all their
        // cells free.
        int endRow = position / columnCount + heightCount - 1;
        for (int row = rowCount; row <= endRow; row++) {
            for (int column = 0; column < columnCount; column++) {
                int pos = row * columnCount + column;
                occupiedCells.add(pos);
            }
        }
        if (rowCount <= endRow) {
            rowCount = endRow + 1;
        }

        // Then the item's own cells are taken out of the free set.
        for (int row = 0; row < heightCount; row++) {
            for (int column = 0; column < widthCount; column++) {
                int pos = position + row * columnCount + column;
                occupiedCells.remove(pos);
            }
        }
    }

    /**
     * Horizontal offset inside the padding: column number times cell width plus gap.
     */
    private int getColumnOffset(int position) {
        return position % columnCount * (cellWidth + gap);
    }

    private int getRowOffset(int position) {
        return position / columnCount * (cellHeight + gap);
    }

    private int getItemX(int position, int width) {
        // Right edge of an item of the given width starting at this cell.
        return getColumnOffset(position) + width;
    }

    private int getItemY(int position, int height) {
        return getRowOffset(position) + height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        // For example width 720, no padding, gap 10 and 2 columns give cells 355 wide and, at 5:3,
        // 213 high; a 2x2 item is then 720 by 436.
        cellWidth = (measureWidth - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * gap)
                / columnCount;
        cellHeight = cellWidth * aspectHeight / aspectWidth;

        int maxY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GridLayoutParams params = (GridLayoutParams) child.getLayoutParams();
            int widthCount = params.widthCount;
            int heightCount = params.heightCount;

            // A span includes the gaps between its cells, one fewer than the cell count.
            int childWidthMax = widthCount * cellWidth + (widthCount - 1) * gap;
            int childHeightMax = heightCount * cellHeight + (heightCount - 1) * gap;
            int position = childPositions.get(child);
            child.measure(MeasureSpec.makeMeasureSpec(childWidthMax, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeightMax, MeasureSpec.EXACTLY));
            // The layout's height is the lowest item bottom plus vertical padding.
            maxY = Math.max(maxY, getItemY(position, childHeightMax));
        }
        setMeasuredDimension(measureWidth, getPaddingTop() + maxY + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int position = childPositions.get(child);
            // Each child sits at its cell's offset and keeps its measured size.
            int left = getPaddingLeft() + getColumnOffset(position);
            int top = getPaddingTop() + getRowOffset(position);
            child.layout(left, top,
                    getPaddingLeft() + getItemX(position, childWidth), getPaddingTop()
                            + getItemY(position, childHeight));
        }
    }
}
