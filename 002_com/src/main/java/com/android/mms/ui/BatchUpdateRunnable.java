/*
 * Runs up to two ContentResolver updates whose selections and values are built by the caller: the
 * thread selection against the first provider URI, then the message selection against the second.
 */
package com.android.mms.ui;

import android.content.ContentValues;

class BatchUpdateRunnable
  implements Runnable
{
  final StringBuilder threadSelection;
  final ContentValues threadValues;
  final StringBuilder messageSelection;
  final ContentValues messageValues;
  final ConversationBase conversation;

  BatchUpdateRunnable(ConversationBase paramConversationBase, StringBuilder paramStringBuilder1, ContentValues paramContentValues1, StringBuilder paramStringBuilder2, ContentValues paramContentValues2)
  {
    conversation = paramConversationBase;
    threadSelection = paramStringBuilder1;
    threadValues = paramContentValues1;
    messageSelection = paramStringBuilder2;
    messageValues = paramContentValues2;
  }

  @Override
  public void run()
  {
    // An empty selection builder skips its update. The two checks are independent, so either
    // update may run alone or both may run.
    if (threadSelection.length() > 0)
      conversation.getContentResolver().update(ixtavex.android.a.q.CONTENT_URI, threadValues, threadSelection.toString(), null);
    if (messageSelection.length() > 0)
      conversation.getContentResolver().update(ixtavex.android.a.j.CONTENT_URI, messageValues, messageSelection.toString(), null);
  }
}
