/*
 * Reports a failed attempt to add an attachment of a given media type, run as a Runnable. It
 * resolves the media type label first, then picks the feedback by error code: -1 shows a short
 * toast, while -2, -3 and -4 each show an error dialog through MessageUtils.
 */
package com.android.mms.ui;

import android.content.res.Resources;
import android.widget.Toast;

class AttachmentProcessor$13
  implements Runnable
{
  final AttachmentProcessor mProcessor;
  final int mMediaTypeStringId;
  final int mError;

  AttachmentProcessor$13(AttachmentProcessor processor, int mediaTypeStringId, int error)
  {
    mProcessor = processor;
    mMediaTypeStringId = mediaTypeStringId;
    mError = error;
  }

  @Override
  public void run()
  {
    Resources resources = mProcessor.mActivity.getResources();
    // The label is resolved before the switch so that any branch can format it into its text; the
    // -4 branch resolves it but does not use it.
    String mediaType = resources.getString(mMediaTypeStringId);
    switch (mError)
    {
    default:
      // Any code outside -1 to -4 throws here, for example 0 or -5.
      throw new IllegalArgumentException("unknown error " + mError);
    case -1:
    {
      String message = resources.getString(2131494526, new Object[] { mediaType });
      // The duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(mProcessor.mActivity, message, 0).show();
      return;
    }
    case -4:
    {
      String title = resources.getString(2131494527);
      String message = resources.getString(2131494528);
      MessageUtils.showErrorDialog(mProcessor.mActivity, title, message);
      return;
    }
    case -3:
    {
      String title = resources.getString(2131494522, new Object[] { mediaType });
      String message = resources.getString(2131494523, new Object[] { mediaType });
      MessageUtils.showErrorDialog(mProcessor.mActivity, title, message);
      return;
    }
    // This case has an empty body and ends the switch, so control reaches the dialog code below;
    // every other case returns before it.
    case -2:
    }
    String title = resources.getString(2131494524, new Object[] { mediaType });
    String message = resources.getString(2131494526, new Object[] { mediaType });
    MessageUtils.showErrorDialog(mProcessor.mActivity, title, message);
  }
}
