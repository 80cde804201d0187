/*
 * Backs a single-choice list of filter items. Each row shows the item's toString text, and the row
 * at selectedIndex has its radio mark and label checked. setItems replaces the contents and
 * selectPosition changes the choice. Both report the selected item to every registered
 * ObjectCallback, and neither makes the call when nothing is selected. selectPosition updates the
 * visible rows of the parent recorded by the last getView, so getView must have run first.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter<T> extends BaseAdapter {

    /**
     * Starts at 0, so the first item counts as selected until selectPosition is called. It is not
     * reset when the items change.
     */
    private int selectedIndex;
    private List<T> items = new ArrayList();
    private LayoutInflater inflater;
    private List<ObjectCallback> selectionListeners = new ArrayList();
    private ViewGroup parentView;

    public FilterListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addListener(ObjectCallback aCallback) {
        this.selectionListeners.add(aCallback);
    }

    public void setItems(List<T> items2) {
        updateData(items2);
    }

    private void updateData(List<T> items2) {
        this.items.clear();
        this.items.addAll(items2);
        // Listeners hear the selection under the new contents before the list is invalidated. If
        // the old index lies past the new size, getSelectedItem gives null and no one is notified.
        notifyListeners(getSelectedItem());
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return (this.items == null || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean selected;
        this.parentView = parent;
        LinearLayout row = null;
        if (convertView != null) {
            row = (LinearLayout) convertView;
        } else {
            // Reuses convertView when one is given. The row layout must have a LinearLayout root
            // holding the label and mark views.
            row = (LinearLayout) this.inflater.inflate(R.layout.resource_filter_list_item, parent, false);
        }
        CheckedTextView text = (CheckedTextView) row.findViewById(R.id.label);
        text.setText(items.get(position).toString());
        if (this.selectedIndex == position) {
            selected = true;
        } else {
            selected = false;
        }
        ((RadioButton) row.findViewById(R.id.mark)).setChecked(selected);
        text.setChecked(selected);
        // The row's tag holds its item, so code handling the row can read the item back.
        row.setTag(items.get(position));
        return row;
    }

    public T getSelectedItem() {
        return this.items.size() > this.selectedIndex ? this.items.get(this.selectedIndex) : null;
    }

    /**
     * Checks the child that is the given view and clears every other visible child, without
     * rebuilding the list. Listeners hear of the change only if the new index lies within items.
     */
    public void selectPosition(int position, View view) {
        this.selectedIndex = position;
        for (int i = 0; i < this.parentView.getChildCount(); i++) {
            View child = this.parentView.getChildAt(i);
            if (child == view) {
                ((RadioButton) view.findViewById(R.id.mark)).setChecked(true);
                ((CheckedTextView) view.findViewById(R.id.label)).setChecked(true);
            } else {
                ((RadioButton) child.findViewById(R.id.mark)).setChecked(false);
                ((CheckedTextView) child.findViewById(R.id.label)).setChecked(false);
            }
        }
        notifyListeners(getSelectedItem());
    }

    private void notifyListeners(Object filterItem) {
        if (this.selectionListeners != null && filterItem != null) {
            for (ObjectCallback callback : this.selectionListeners) {
                callback.accept(filterItem);
            }
        }
    }
}
