/*
 * Runnable that applies the stored ContentValues to one URI through the conversation's
 * ContentResolver. It passes no selection or arguments, so the URI alone chooses the rows.
 */
package com.android.mms.ui;

import android.content.ContentValues;
import android.net.Uri;

class UpdateUriRunnable
  implements Runnable
{
  final ConversationBase conversation;
  final Uri uri;
  final ContentValues values;

  UpdateUriRunnable(ConversationBase paramConversationBase, Uri paramUri, ContentValues paramContentValues)
  {
    conversation = paramConversationBase;
    uri = paramUri;
    values = paramContentValues;
  }

  @Override
  public void run()
  {
    conversation.getContentResolver().update(uri, values, null, null);
  }
}
