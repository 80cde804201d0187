/*
 * Handles a click on a CellScreen: when its action view is visible and the Launcher is neither
 * multi-selecting nor in category state, editing mode is turned off; otherwise the click does
 * nothing.
 */
package com.android.launcher2;

import android.view.View;

class CellScreenClickListener implements View.OnClickListener {
  final CellScreen screen;

  CellScreenClickListener(CellScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view)
  {
    if (screen.actionView.getVisibility() == View.VISIBLE)
    {
        Launcher launcher = (Launcher) screen.getContext();
        if (!launcher.isInMultiSelecting() && !launcher.isInCategoryState())
        {
            launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_DISABLED);
            return;
        }
    }
  }
}
