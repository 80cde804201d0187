/*
 * Calls checkRecommendation only if the activity's first recipient still has the number captured
 * at construction, so a run after the recipient has changed does nothing. The recipient list must
 * not be empty when this runs.
 */
package com.android.mms.ui;

class RecipientChangedRunnable
  implements Runnable
{
  final SingleRecipientConversationActivity activity;
  final String recipientNumber;

  RecipientChangedRunnable(SingleRecipientConversationActivity paramSingleRecipientConversationActivity, String paramString)
  {
    this.activity = paramSingleRecipientConversationActivity;
    this.recipientNumber = paramString;
  }

  @Override
  public void run()
  {
    if (this.recipientNumber.equals(this.activity.getRecipients().get(0).getNumber()))
      this.activity.checkRecommendation();
  }
}
