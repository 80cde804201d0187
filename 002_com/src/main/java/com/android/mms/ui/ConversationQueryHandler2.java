/*
 * Receives asynchronous query results and, for token 1001 only, hands the cursor to the
 * conversation list fragment through changeCursor. Results for any other token are not used.
 */
package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class ConversationQueryHandler2 extends AsyncQueryHandler
{
  final ConversationListFragment fragment;

  public ConversationQueryHandler2(ConversationListFragment paramConversationListFragment, ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
    fragment = paramConversationListFragment;
  }

  @Override
  protected void onQueryComplete(int paramInt, Object paramObject, Cursor paramCursor)
  {
    switch (paramInt)
    {
    case 1001:
      // The cursor may be null here, and it is passed to changeCursor as received.
      fragment.changeCursor(paramCursor);
      if (paramCursor != null && paramCursor.getCount() == 0);
      break;
    default:
      break;
    }
  }
}
