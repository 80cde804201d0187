/*
 * Callbacks that let an implementer allow or refuse selection and deselection and be told of
 * selection changes, each given the MultiTouchScaleDetector involved.
 */
package com.android.mms.ui;

public abstract interface ItemSelectionCallback
{
  public abstract boolean canDeselect(MultiTouchScaleDetector paramMultiTouchScaleDetector);

  public abstract boolean canSelect(MultiTouchScaleDetector paramMultiTouchScaleDetector);

  public abstract void onSelectionChanged(MultiTouchScaleDetector paramMultiTouchScaleDetector);
}
