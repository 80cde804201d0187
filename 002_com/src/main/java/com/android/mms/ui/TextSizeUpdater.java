/*
 * Stores each new scale-driven text size on the shared ScaledTextContext and passes it on to
 * activityListener when one is set. An unchanged size returns early and skips both steps.
 */
package com.android.mms.ui;

public class TextSizeUpdater extends TextScaleListener
{
  final ScaledTextContext host;

  public TextSizeUpdater(ScaledTextContext paramScaledTextContext)
  {
    this.host = paramScaledTextContext;
  }

  @Override
  protected void applyTextSize(float paramFloat)
  {
    if (this.host.textSize == paramFloat)
      return;
    this.host.textSize = paramFloat;
    if (this.host.activityListener != null)
    {
      this.host.activityListener.setTextSize(paramFloat);
      return;
    }
  }
}
