/*
 * Lays out variable-sized tiles on a fixed-column grid, filling gaps left by earlier tiles.
 * updateData turns each item into a view through the ItemViewProvider and clamps its span to at
 * most maxWidthCount by maxHeightCount cells. layoutItems then gives each view a row-major cell
 * index by a first-fit search over a sorted set of free cells. onMeasure derives the cell size
 * from width, columns, spacing and ratio, and onLayout places each child at its stored cell. The
 * column count must be set before updateData, since the cell indexes are computed with it.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class ResourceGridLayout extends ViewGroup {
    private int mColumnCount, spacing, maxWidthCount, maxHeightCount;
    private int ratioWidth, ratioHeight, cellWidth, cellHeight, rowCount;
    private ArrayList<View> pendingViews;
    private HashMap<View, Integer> cellIndexByView;
    /**
     * Despite its name, it holds free cells; being sorted, it makes the search try the top-most,
     * left-most free cell first.
     */
    private TreeSet<Integer> occupiedCells;
    private ItemViewProvider itemViewProvider;

    public ResourceGridLayout(Context context) {
        super(context);
        this.pendingViews = new ArrayList();
        this.cellIndexByView = new HashMap();
        this.occupiedCells = new TreeSet();
        this.rowCount = 0;
        initialize();
    }

    private void initialize() {
        this.mColumnCount = 2;
        this.spacing = 0;
        this.maxWidthCount = 2;
        this.maxHeightCount = 2;
        this.ratioWidth = 5;
        this.ratioHeight = 3;
    }

    public void setItemViewProvider(ItemViewProvider itemViewProvider) {
        this.itemViewProvider = itemViewProvider;
    }

    public void setSpacing(int spacing) {
        if (spacing >= 0) {
            this.spacing = spacing;
        }
    }

    public void setRatio(int width, int height) {
        if (width > 0 && height > 0) {
            this.ratioWidth = width;
            this.ratioHeight = height;
        }
    }

    public void setColumnCount(int columns) {
        if (columns > 0) {
            this.mColumnCount = columns;
        }
    }

    /**
     * A null or empty list, or a missing provider, leaves the current children untouched;
     * otherwise all old views are dropped and the grid is rebuilt, skipping items for which the
     * provider returns null.
     */
    public void updateData(List<? extends GridItem> items) {
        if (items != null && !items.isEmpty() && this.itemViewProvider != null) {
            this.pendingViews.clear();
            for (GridItem data : items) {
                View view = this.itemViewProvider.createView(data);
                if (view != null) {
                    addItemView(view, data.widthCount, data.heightCount);
                }
            }
            layoutItems();
        }
    }

    /**
     * Each span axis is clamped into 1..max, e.g. a 3×0 request becomes 2×1 with the default
     * maxima.
     */
    private void addItemView(View view, int widthCount, int heightCount) {
        if (view != null) {
            if (widthCount > this.maxWidthCount) {
                widthCount = this.maxWidthCount;
            } else if (widthCount < 1) {
                widthCount = 1;
            }
            if (heightCount > this.maxHeightCount) {
                heightCount = this.maxHeightCount;
            } else if (heightCount < 1) {
                heightCount = 1;
            }
            view.setLayoutParams(ResourceLayoutParams.create(widthCount, heightCount));
            this.pendingViews.add(view);
        }
    }

    private void layoutItems() {
        removeAllViews();
        this.cellIndexByView.clear();
        this.occupiedCells.clear();
        this.rowCount = 0;
        Iterator it = this.pendingViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            ResourceLayoutParams params = (ResourceLayoutParams) view.getLayoutParams();
            this.cellIndexByView.put(view, Integer.valueOf(findFreeCell(params.widthCount, params.heightCount)));
            addView(view);
        }
    }

    /**
     * First fit: this returns the lowest free cell whose block fits, and returning at once after
     * markOccupied matters because that call edits the set being iterated. If no free cell fits,
     * the tile starts a new row and unfitting free cells stay as gaps.
     */
    private int findFreeCell(int widthCount, int heightCount) {
        Iterator it = this.occupiedCells.iterator();
        while (it.hasNext()) {
            int cell = ((Integer) it.next()).intValue();
            if (isAreaFree(cell, widthCount, heightCount)) {
                markOccupied(cell, widthCount, heightCount);
                return cell;
            }
        }
        // Example with 2 columns: a 2×2 tile takes cell 0 and opens rows 0–1 with nothing free. A
        // 1×1 tile then gets 2*2 = 4, leaving cell 5 free. A 1×2 tile then fits at 5, opening row
        // 3 and leaving cell 6 free.
        int cell = this.rowCount * this.mColumnCount;
        markOccupied(cell, widthCount, heightCount);
        return cell;
    }

    /**
     * Rejects a block that runs past the last column, e.g. width 2 at column 1 of 2 columns gives
     * 2 - 1 < 2. A cell in a row not yet opened ends the check as free, because every remaining
     * cell of the block lies in unopened rows too.
     */
    private boolean isAreaFree(int cellIndex, int widthCount, int heightCount) {
        if (this.mColumnCount - (cellIndex % this.mColumnCount) < widthCount) {
            return false;
        }
        for (int r = 0; r < heightCount; r++) {
            for (int c = 0; c < widthCount; c++) {
                int newCell = (this.mColumnCount * r) + cellIndex + c;
                if (newCell / this.mColumnCount >= this.rowCount) {
                    return true;
                }
                if (!this.occupiedCells.contains(Integer.valueOf(newCell))) {
                    return false;
                }
            }
        }
        return true;
    }

    // occupiedCells holds the free cells of all rows opened so far; new rows are added whole, then the item's cells are taken out
    private void markOccupied(int cellIndex, int widthCount, int heightCount) {
        int startRow = cellIndex / this.mColumnCount;
        for (int r = this.rowCount; r <= (startRow + heightCount) - 1; r++) {
            for (int c = 0; c < this.mColumnCount; c++) {
                this.occupiedCells.add(Integer.valueOf((this.mColumnCount * r) + c));
            }
        }
        // rowCount becomes one past the tile's last row, e.g. a 2-high tile starting in row 2
        // makes it 4; it never shrinks here.
        if (this.rowCount <= (startRow + heightCount) - 1) {
            this.rowCount = ((startRow + heightCount) - 1) + 1;
        }
        for (int r = 0; r < heightCount; r++) {
            for (int c = 0; c < widthCount; c++) {
                this.occupiedCells.remove(Integer.valueOf((this.mColumnCount * r) + cellIndex + c));
            }
        }
    }

    private int xOffset(int cellIndex) {
        return (cellIndex % this.mColumnCount) * (this.cellWidth + this.spacing);
    }

    private int yOffset(int cellIndex) {
        return (cellIndex / this.mColumnCount) * (this.cellHeight + this.spacing);
    }

    private int rightEdge(int cellIndex, int width) {
        return xOffset(cellIndex) + width;
    }

    private int bottomEdge(int cellIndex, int height) {
        return yOffset(cellIndex) + height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bottomEdge = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Spacing sits only between columns: width 720 with no padding, spacing 20 and 2 columns
        // gives (720 - 20) / 2 = 350, and the 5:3 ratio gives a height of 350 * 3 / 5 = 210.
        this.cellWidth = (((width - this.mPaddingLeft) - this.mPaddingRight) - ((this.mColumnCount - 1) * this.spacing)) / this.mColumnCount;
        this.cellHeight = (this.cellWidth * this.ratioHeight) / this.ratioWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ResourceLayoutParams params = (ResourceLayoutParams) child.getLayoutParams();
            int widthCount = params.widthCount;
            int heightCount = params.heightCount;
            // A span includes the gaps it crosses, so a 2×2 tile there is 2*350+20 = 720 wide and
            // 2*210+20 = 440 high.
            int childW = (this.cellWidth * widthCount) + ((widthCount - 1) * this.spacing);
            int childH = (this.cellHeight * heightCount) + ((heightCount - 1) * this.spacing);
            // Every child must have been added by layoutItems, since a view with no
            // cellIndexByView entry fails when its index is unboxed.
            int cellIndex = ((Integer) this.cellIndexByView.get(child)).intValue();
            child.measure(MeasureSpec.makeMeasureSpec(childW, 1073741824), MeasureSpec.makeMeasureSpec(childH, 1073741824));
            bottomEdge = Math.max(bottomEdge, bottomEdge(cellIndex, childH));
        }
        setMeasuredDimension(width, (this.mPaddingTop + bottomEdge) + this.mPaddingBottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int cellIndex = ((Integer) this.cellIndexByView.get(child)).intValue();
            child.layout(this.mPaddingLeft + xOffset(cellIndex), this.mPaddingTop + yOffset(cellIndex), this.mPaddingLeft + rightEdge(cellIndex, width), this.mPaddingTop + bottomEdge(cellIndex, height));
        }
    }
}
