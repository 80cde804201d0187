package com.android.launcher2;

/**
 * After items from outside were dropped into a folder's grid, brings its last row, where they
 * were appended, into view.
 */
class GroupEntityIterator implements Runnable {
    final DropableGridView grid;

    GroupEntityIterator(DropableGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        if (this.grid.getCount() > 0) {
            this.grid.smoothScrollToPosition(this.grid.getCount() - 1);
        }
    }
}
