/*
 * Dialog button handler with an empty onClick, so pressing its button runs no code beyond what the
 * dialog itself does.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;

class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  final MiRecommendView recommendView;

  NoOpClickListener(MiRecommendView paramMiRecommendView)
  {
    this.recommendView = paramMiRecommendView;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
