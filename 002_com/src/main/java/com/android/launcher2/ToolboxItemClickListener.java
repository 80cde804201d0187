/*
 * Adds the tapped toolbox shortcut to the workspace and then hides the toolbox.
 */
package com.android.launcher2;

import android.view.View;
import android.widget.AdapterView;

class ToolboxItemClickListener implements AdapterView.OnItemClickListener
{
    final ToolboxView toolbox;

    ToolboxItemClickListener(final ToolboxView _toolbox)
    {
        super();
        toolbox = _toolbox;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        final ShortcutInfo info = (ShortcutInfo)view.getTag();
        // Giving the view a copy keeps the instance handed to the workspace separate from the row,
        // so a later tap adds another object.
        view.setTag(info.clone());
        if (info != null) {
            toolbox.launcher.getWorkspace().addItem(info);
            ToolboxView.hide();
        }
    }
}
