/*
 * Adapter for a grid of selectable apps shown by FolderAppsSelectView, which also handles clicks
 * on the grid's items. getView binds each ShortcutInfo's title and icon and paints the cell as
 * checked or unchecked; onItemClick updates that look and then has the view update its title. The
 * checked state comes from one of two places: in multi-choice mode it is the grid's own checked
 * flag, otherwise it is the view's mCheckedStates array, which this adapter toggles itself and
 * which needs an entry for every position.
 */
package com.android.launcher2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.util.List;

class FolderAppsSelectAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
    /**
     * Indexed by grid position; mCheckedStates in the view uses the same indices.
     */
    List<ShortcutInfo> apps;
    final FolderAppsSelectView view;
    
    public FolderAppsSelectAdapter(final FolderAppsSelectView view, final List apps) {
        this.view = view;
        // Unchecked cast: every element must be a ShortcutInfo, or getView throws.
        this.apps = (List<ShortcutInfo>)apps;
    }
    
    @Override
    public int getCount() {
        return this.apps.size();
    }
    
    @Override
    public Object getItem(final int index) {
        return this.apps.get(index);
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they stay stable only while the list is not reordered or
        // changed.
        return position;
    }

    /**
     * Null views are ignored; a checked cell gets the selected background on itself and on its
     * selector child, and an unchecked cell loses both drawables.
     */
    private void updateItemBackground(ViewGroup choice, boolean checked) {
        if (choice != null) {
            if (checked) {
                choice.setBackgroundResource(R.drawable.apps_application_bg_s);
                choice.findViewById(R.id.selector).setBackgroundResource(R.drawable.icon_selection_s);
                if (DeviceQuirks.isMeizuDevice()) {
                    // The width and height given here are replaced by the fixed values set just
                    // below.
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 17);
                    layoutParams.height = 45;
                    layoutParams.width = 33;
                    layoutParams.bottomMargin = 41;
                    layoutParams.leftMargin = 53;
                    choice.findViewById(R.id.selector).setLayoutParams(layoutParams);
                }
            } else {
                choice.setBackgroundDrawable(null);
                choice.findViewById(R.id.selector).setBackgroundDrawable(null);
            }
        }
    }
    
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ShortcutInfo value = this.apps.get(pos);
        // Reuses convertView when one is passed; otherwise inflates a new cell without attaching
        // it to a parent.
        final View view = (convertView != null) ? convertView : LayoutInflater.from(this.view.getContext()).inflate(R.layout.apps_application, null, false);
        final TextView viewById = (TextView)view.findViewById(R.id.title);
        viewById.setText(value.title);
        viewById.setCompoundDrawablesWithIntrinsicBounds(null, value.getIcon(this.view.getContext(), this.view.mAppsModel), null, null);
        if (DeviceUtils.isMultiChoice()) {
            // In multi-choice mode the grid already keeps the checked flag, so it is only read
            // here.
            this.updateItemBackground((ViewGroup)view, this.view.mAppsGrid.isItemChecked(pos));
        }
        else {
            this.updateItemBackground((ViewGroup)view, this.view.mCheckedStates[pos]);
        }
        // The tag carries the ShortcutInfo for this cell.
        view.setTag(value);
        convertView = view;
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (DeviceUtils.isMultiChoice()) {
            this.updateItemBackground((ViewGroup)view, this.view.mAppsGrid.isItemChecked(position));
        }
        else {
            // Without multi-choice the adapter flips the flag itself, so one click selects an app
            // and the next click deselects it.
            this.view.mCheckedStates[position] = !this.view.mCheckedStates[position];
            this.updateItemBackground((ViewGroup)view, this.view.mCheckedStates[position]);
        }
        // Runs after the state change so the title reflects the new selection.
        this.view.updateTitle();
    }
}
