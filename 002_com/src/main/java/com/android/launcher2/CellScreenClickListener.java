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
        if (!screen.launcher.isMultiSelectMode() && !screen.launcher.isCategoryMode())
        {
            screen.launcher.setState(7);
            return;
        }
    }
  }
}
