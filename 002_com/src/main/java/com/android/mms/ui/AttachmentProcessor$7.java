/*
 * Handles the choice in the audio attachment dialog. Item 0 records sound through MessageUtils
 * with request code 105, as long as room is left in the message. Item 1 opens a chooser for audio
 * content with request code 104.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import ixtavex.compat.android.content.MiuiIntentCompat;

import com.android.mms.model.SlideshowModel;

class AttachmentProcessor$7
  implements DialogInterface.OnClickListener
{
  final AttachmentProcessor mProcessor;

  AttachmentProcessor$7(AttachmentProcessor processor)
  {
    mProcessor = processor;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    switch (which)
    {
    default:
      return;
    case 0:
    {
      SlideshowModel slideshow = mProcessor.mActivity.getWorkingMessage().getSlideshow();
      // This is the same size-limit calculation as the video dialog, with a slide size of 0 when
      // there is no slideshow.
      long sizeLimit = AttachmentProcessor.computeAttachmentSizeLimit(slideshow,
          slideshow != null ? slideshow.get(0).getSlideSize() : 0);
      if (sizeLimit > 0L)
      {
        MessageUtils.recordSound(mProcessor.mActivity, 105, sizeLimit);
        return;
      }
      // Reached when the computed limit is zero or negative.
      Toast.makeText(mProcessor.mActivity, mProcessor.mActivity.getString(2131494808), 0).show();
      return;
    }
    case 1:
    {
      // The get-content action string comes from a compat helper given the activity.
      Intent intent = new Intent(MiuiIntentCompat.getACTION_GET_CONTENT(mProcessor.mActivity));
      intent.setType("audio/*");
      // The OPENABLE category limits results to content that can be opened as a stream.
      intent.addCategory("android.intent.category.OPENABLE");
      mProcessor.mActivity.startActivityForResult(Intent.createChooser(intent, null), 104);
      return;
    }
    }
  }
}
