/*
 * A ListView that adds select-all, deselect-all and checkbox display to multi-choice mode.
 * setAdapter and setMultiChoiceModeListener wrap what callers pass, so the list itself holds a
 * CheckableListAdapter and an EditableChoiceModeListener while getAdapter returns the caller's
 * adapter. The choice-mode wrapper stores the current EditActionMode in actionMode, and selection
 * changes are allowed only while it is set. After each change the visible rows and the mode's
 * title, toggle button and menu group are refreshed. Rows count as selectable when they are
 * enabled and lie between the header and footer rows.
 */
package miui.v5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miui.selterix.R;

import miui.v5.view.EditActionMode;

public class EditableListView extends ListView {

    private CheckableListAdapter adapterWrapper;

    private EditableChoiceModeListener choiceModeWrapper;

    /**
     * Package-private so EditableChoiceModeListener can set it on create and clear it on destroy;
     * it is null outside an action mode.
     */
    EditActionMode actionMode;

    public EditableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectAll() {
        this.setAllChecked(true);
    }

    public void deselectAll() {
        this.setAllChecked(false);
    }

    public boolean isAllSelected() {
        // Compares the checked count with the number of enabled rows between headers and footers;
        // with no adapter the result is false.
        return (getAdapter() == null) ? false : (getCheckedItemCount() == countSelectable());
    }

    public boolean hasActionMode() {
        return this.actionMode != null;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        this.adapterWrapper = new CheckableListAdapter(this);
        this.adapterWrapper.setWrappedAdapter(adapter);
        super.setAdapter(this.adapterWrapper);
    }

    @Override
    public ListAdapter getAdapter() {
        // Returns the caller's adapter. Code in this class that indexes rows by list position
        // calls super.getAdapter() instead.
        return (this.adapterWrapper != null) ? this.adapterWrapper.getWrappedAdapter() : null;
    }

    @Override
    public void setMultiChoiceModeListener(final AbsListView.MultiChoiceModeListener listener) {
        this.choiceModeWrapper = new EditableChoiceModeListener(this);
        this.choiceModeWrapper.setWrapped(listener);
        super.setMultiChoiceModeListener(this.choiceModeWrapper);
    }

    protected void setAllChecked(final boolean checked) {
        if (!this.canUpdateSelection()) return;

        // Returns early when nothing would change: selecting with everything selected, or clearing
        // with nothing checked.
        if (checked ? this.isAllSelected() : this.getCheckedItemCount() == 0) return;

        if (checked) {
            // Every enabled row between the headers and the footers that is not yet checked.
            final ListAdapter adapter = super.getAdapter();
            // Example: 2 headers, 1 footer and an adapter count of 10 visit positions 2 through 8.
            final int startPos = this.getHeaderViewsCount();
            final int endPos = adapter.getCount() - this.getFooterViewsCount();
            final SparseBooleanArray checkedItems = this.getCheckedItemPositions();
            for (int i = startPos; i < endPos; i++) {
                // Rows already checked are skipped, so setItemChecked runs only for rows that
                // change.
                if (adapter.isEnabled(i) && !checkedItems.get(i)) this.setItemChecked(i, true);
            }
        } else {
            // Clearing needs no loop, because clearChoices empties all checked positions at once.
            this.clearChoices();
        }

        // Visible rows are redrawn directly, and the mode's title and buttons are recomputed from
        // the new checked count.
        this.refreshVisibleItems();
        this.updateActionMode(this.actionMode);
    }

    protected boolean canUpdateSelection() {
        // Selection changes need both an adapter and an active action mode.
        return (this.getAdapter() == null || this.actionMode == null) ? false : true;
    }

    protected void updateItemChecked(final View item, final int pos, final long id) {
        // Header and footer positions have no checked state and are left untouched.
        if (this.isInvalidPosition(pos)) return;

        final boolean checked = this.getCheckedItemPositions().get(pos);
        final CheckBox checkbox = this.getCheckBox(item);

        if (checkbox != null) checkbox.setChecked(checked);
        // The row is also activated, so a row without a checkbox still shows its state through its
        // activated style.
        item.setActivated(checked);
    }

    protected void refreshVisibleItems() {
        final int start = this.getFirstVisiblePosition();
        final int count = this.getChildCount();

        for (int i = 0; i < count; i++) {
            final View v = this.getChildAt(i);
            // start + i is the list position of child i, and ids come from the list's own adapter
            // so they match those positions.
            this.updateItemChecked(v, start + i, super.getAdapter().getItemId(start + i));
        }
    }

    protected void updateActionMode(final EditActionMode actionMode) {
        if (actionMode == null) return;

        final Resources res = this.getContext().getResources();

        // With nothing checked the empty title is shown. Otherwise a plural string is formatted
        // with the count, so 3 checked rows pick the plural form for 3 and show 3.
        if (this.getCheckedItemCount() == 0) {
            actionMode.setTitle(res.getString(R.string.v5_edit_mode_title_empty));
        } else {
            actionMode.setTitle(String
                    .format(res.getQuantityString(R.plurals.v5_edit_mode_title, this.getCheckedItemCount()), this.getCheckedItemCount()));
        }

        // The toggle button offers deselect all only when every selectable row is checked.
        actionMode.setButtonText(android.R.id.button2, this.isAllSelected() ? R.string.v5_deselect_all : R.string.v5_select_all);

        // Menu group 0 is disabled while nothing is checked.
        actionMode.getMenu().setGroupEnabled(0, this.getCheckedItemCount() != 0);
    }

    protected boolean isInvalidPosition(final int pos) {
        final int startPos = this.getHeaderViewsCount();
        // Example: 1 header, 2 footers and a count of 10 make positions 1 to 7 valid.
        final int endPos = super.getAdapter().getCount() - this.getFooterViewsCount();

        return (pos < startPos || pos >= endPos);
    }

    protected CheckBox getCheckBox(final View view) {
        // The checkbox is cached on the row under tag key Integer.MAX_VALUE, so findViewById runs
        // once per row view. A row without a checkbox is searched again on each call.
        CheckBox checkbox = (CheckBox) view.getTag(Integer.MAX_VALUE);

        if (checkbox == null) {
            checkbox = (CheckBox) view.findViewById(android.R.id.checkbox);

            if (checkbox != null) {
                view.setTag(Integer.MAX_VALUE, checkbox);
            }
        }

        return checkbox;
    }

    protected int countSelectable() {
        int count = 0;
        final ListAdapter adapter = super.getAdapter();

        if (adapter != null) {
            final int startPos = this.getHeaderViewsCount();
            final int endPos = adapter.getCount() - this.getFooterViewsCount();

            for (int i = startPos; i < endPos; i++) {
                if (adapter.isEnabled(i)) count++;
            }
        }

        return count;
    }
}
