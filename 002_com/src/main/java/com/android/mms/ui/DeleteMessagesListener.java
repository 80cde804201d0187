/*
 * Dialog click listener that deletes the stored message ids through MessageUtils.deleteMessages,
 * passing 129 and a BatchDeleteRunnable built from this listener, then dismisses the dialog.
 */
package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Collection;

public class DeleteMessagesListener
  implements DialogInterface.OnClickListener
{
  /**
   * False until setIncludeLocked is called, and kept on the listener that BatchDeleteRunnable
   * receives.
   */
  boolean includeLocked;
  final Context mContext;
  final Collection<Long> messageIds;
  final AsyncQueryHandler queryHandler;

  public DeleteMessagesListener(Collection<Long> ids, AsyncQueryHandler handler, Context context)
  {
    messageIds = ids;
    queryHandler = handler;
    mContext = context;
  }

  public void setIncludeLocked(boolean includeLocked)
  {
    this.includeLocked = includeLocked;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    MessageUtils.deleteMessages(mContext, messageIds, 129, new BatchDeleteRunnable(this));
    dialog.dismiss();
  }
}
