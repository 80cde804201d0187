/*
 * Click handler that reads the clicked view's Long tag as a screen id and passes it to
 * onScreenButtonClick.
 */
package com.android.launcher2;

import android.view.View;

class TagClickListener implements View.OnClickListener
{
    final WorkspaceContainer launcher;

    TagClickListener(final WorkspaceContainer _launcher)
    {
        super();
        launcher = _launcher;
    }

    @Override
    public void onClick(final View v)
    {
        launcher.onScreenButtonClick((Long)v.getTag());
    }
}
