/*
 * Handles the result of an image resize. A null part is reported as error -1. Otherwise the
 * working message is saved as an MMS, the part is persisted under that message, and the part
 * becomes attachment type 1. The outcome code always goes to handleAddAttachmentError.
 */
package com.android.mms.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.util.Log;

import com.android.mms.data.WorkingMessage;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.MmsException;

class AttachmentProcessor$15
  implements MessageUtils.ResizeImageResultCallback
{
  final AttachmentProcessor mProcessor;

  AttachmentProcessor$15(AttachmentProcessor processor)
  {
    mProcessor = processor;
  }

  @Override
  public void onResizeResult(PduPart part, boolean append)
  {
    // The code starts at -1, so a null message URI or an MmsException is reported as -1.
    int result = -1;
    if (part == null)
    {
      mProcessor.handleAddAttachmentError(-1, 2131494661);
    }
    else
    {
      PduPersister persister = PduPersister.getPduPersister(mProcessor.mActivity);
      WorkingMessage workingMessage = mProcessor.mActivity.getWorkingMessage();
      Uri messageUri = workingMessage.saveAsMms(true);
      if (messageUri != null)
      {
        try
        {
          // parseId takes the numeric id at the end of the message URI, which ties the stored part
          // to that message.
          Uri dataUri = persister.persistPart(part, ContentUris.parseId(messageUri), null);
          int attachResult = workingMessage.setAttachment(1, dataUri, append);
          Log.i("AttachmentProcessor", "ResizeImageResultCallback: dataUri=" + dataUri);
          result = attachResult;
        }
        catch (MmsException e)
        {
          // the error result is reported below
        }
      }
      // This call is made on success as well, with whatever code setAttachment returned.
      mProcessor.handleAddAttachmentError(result, 2131494661);
    }
  }
}
