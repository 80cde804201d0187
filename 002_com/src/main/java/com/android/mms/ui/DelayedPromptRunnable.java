/*
 * Runnable that calls MessageUtils.launchPicker on the attachment editor's activity with the value
 * 100.
 */
package com.android.mms.ui;

class DelayedPromptRunnable
  implements Runnable
{
  final AttachmentEditor host;

  DelayedPromptRunnable(AttachmentEditor paramAttachmentEditor)
  {
    host = paramAttachmentEditor;
  }

  @Override
  public void run()
  {
    MessageUtils.launchPicker(host.activity, 100);
  }
}
