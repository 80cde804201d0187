/*
 * Extends ComposeView with setters for bounds, margins and padding, each taking four ints, and one
 * that takes a DimensionCallback for layout information.
 */
package com.android.mms.ui;

public abstract interface ViewportListener extends ComposeView
{
  public abstract void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void setLayoutInfo(DimensionCallback paramDimensionCallback);

  public abstract void setMargins(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void setPadding(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
}
