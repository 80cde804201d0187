/*
 * Image button that reports each pressed-state change, along with itself, to an InputPadListener.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class InputPadButton extends ImageView
{
  private InputPadListener listener;

  public InputPadButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Only this constructor makes the view clickable; the three-argument one leaves the default.
    setClickable(true);
  }

  public InputPadButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public void setPressed(boolean paramBoolean)
  {
    super.setPressed(paramBoolean);
    // setPressed runs on both press and release, so the listener, when set, sees both edges.
    if (this.listener != null)
      this.listener.onKeyPadTouch(this, paramBoolean);
  }
}
