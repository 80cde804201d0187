package com.android.launcher2;

/**
 * Runs when the drag view of an item dropped into a folder's grid has landed: the item's own view,
 * hidden while the drag view flew, is shown.
 */
class DropCompleteAction implements Runnable {
    final DropableGridView grid;
    final ShortcutInfo item;

    DropCompleteAction(DropableGridView grid, ShortcutInfo item) {
        this.grid = grid;
        this.item = item;
    }

    @Override
    public void run() {
        AppListAdapter adapter = this.grid.folderAdapter;
        if (adapter != null && adapter.animators.remove(this.item) != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
