/*
 * Wraps the caller's multi-choice listener for EditableListView. It records the action mode on the
 * list while the mode exists and handles the two built-in buttons. It keeps the visible checkboxes
 * and the mode title in step with each check, then forwards every callback to the wrapped
 * listener.
 */
package miui.v5.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import miui.v5.view.EditActionMode;

class EditableChoiceModeListener implements AbsListView.MultiChoiceModeListener {
    /**
     * Must be set before an action mode starts, since each callback calls it with no null check.
     */
    private AbsListView.MultiChoiceModeListener wrappedListener;

    final EditableListView listView;

    public EditableChoiceModeListener(final EditableListView listView) {
        this.listView = listView;
    }

    public void setWrapped(final AbsListView.MultiChoiceModeListener wrappedListener) {
        this.wrappedListener = wrappedListener;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return this.wrappedListener.onPrepareActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        this.wrappedListener.onDestroyActionMode(mode);
        // Cleared only after the wrapped listener runs, so that listener still sees
        // hasActionMode() as true.
        this.listView.actionMode = null;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        if (this.wrappedListener.onCreateActionMode(mode, menu)) {
            // Only a mode that the wrapped listener accepts is kept; the cast requires it to be an
            // EditActionMode.
            this.listView.actionMode = (EditActionMode) mode;

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        final EditActionMode actionMode = (EditActionMode) mode;

        // button1 ends the mode, and button2 toggles between selecting and deselecting every
        // selectable row. The wrapped listener is told of either click afterwards.
        if (item.getItemId() == android.R.id.button1) {
            actionMode.finish();
        } else if (item.getItemId() == android.R.id.button2) {
            if (this.listView.isAllSelected()) {
                this.listView.deselectAll();
            } else {
                this.listView.selectAll();
            }
        }

        return this.wrappedListener.onActionItemClicked(actionMode, item);
    }

    @Override
    public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id, final boolean checked) {
        // Converts the list position to a child index. A row scrolled off screen has no child and
        // gets its box set in getView when it is bound again.
        final android.view.View child = this.listView.getChildAt(position - this.listView.getFirstVisiblePosition());
        if (child != null) {
            this.listView.updateItemChecked(child, position, id);
        }

        this.listView.updateActionMode((EditActionMode) mode);

        this.wrappedListener.onItemCheckedStateChanged(mode, position, id, checked);
    }

}
