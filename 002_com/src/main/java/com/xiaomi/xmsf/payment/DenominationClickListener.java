/*
 * Click handler for denomination grid cells. It reads the clicked view's Long tag as the grid's
 * selected value and moves the selected highlight from the previous cell to this one. Then it
 * notifies the grid's listener, if one is set.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class DenominationClickListener
  implements View.OnClickListener
{
  final DenominationGrid mGrid;

  DenominationClickListener(DenominationGrid grid)
  {
    this.mGrid = grid;
  }

  @Override
  public void onClick(View v)
  {
    this.mGrid.selectedValue = ((Long)v.getTag());
    if (this.mGrid.selectedView != null)
      this.mGrid.selectedView.setSelected(false);
    v.setSelected(true);
    this.mGrid.selectedView = v;
    if (this.mGrid.listener != null)
      this.mGrid.listener.onAmountSelected(this.mGrid.selectedValue.longValue());
  }
}
