/*
 * Wraps a ListAdapter for EditableListView and forwards every adapter call to it. In getView it
 * shows each row's checkbox only while the list has an action mode, and ticks the box from the
 * list's checked positions.
 */
package miui.v5.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

class CheckableListAdapter implements ListAdapter {
    /**
     * Must be set before the list queries the adapter, since every delegating method calls it with
     * no null check.
     */
    private ListAdapter wrappedAdapter;

    /**
     * Supplies the action-mode flag, the checked positions and the cached checkbox lookup.
     */
    final EditableListView listView;

    public CheckableListAdapter(final EditableListView listView) {
        this.listView = listView;
    }

    public void setWrappedAdapter(final ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(final int index) {
        return wrappedAdapter.getItem(index);
    }

    @Override
    public long getItemId(final int index) {
        return wrappedAdapter.getItemId(index);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(final int pos, final View convertView, final ViewGroup parent) {
        final View result = wrappedAdapter.getView(pos, convertView, parent);
        // Applied on every bind because a recycled convertView keeps its old checkbox state. A row
        // without a checkbox is returned unchanged.
        final CheckBox checkbox = this.listView.getCheckBox(result);

        if (checkbox != null) {
            checkbox.setVisibility(this.listView.hasActionMode() ? View.VISIBLE : View.GONE);
            // A position absent from the checked array reads as false, leaving the box unticked.
            checkbox.setChecked(this.listView.getCheckedItemPositions().get(pos));
        }
        return result;
    }

    @Override
    public int getItemViewType(final int pos) {
        return wrappedAdapter.getItemViewType(pos);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(final int pos) {
        return wrappedAdapter.isEnabled(pos);
    }
}
