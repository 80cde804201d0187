/*
 * Forwards each click on the view it is attached to into callContact() on the
 * SingleRecipientConversationActivity given at construction.
 */
package com.android.mms.ui;

import android.view.View;

class ActionClickListener
  implements View.OnClickListener
{
  final SingleRecipientConversationActivity activity;

  ActionClickListener(SingleRecipientConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.callContact();
  }
}
