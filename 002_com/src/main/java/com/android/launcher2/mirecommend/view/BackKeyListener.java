/*
 * Dialog key listener that returns true for key codes 4, 84 and 3, so the dialog treats them as
 * handled and skips its own handling of them. Every other key returns false.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final MiRecommendView recommendView;

  BackKeyListener(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  // Consumes the back, search and home keys
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return (paramInt == 4) || (paramInt == 84) || (paramInt == 3);
  }
}
