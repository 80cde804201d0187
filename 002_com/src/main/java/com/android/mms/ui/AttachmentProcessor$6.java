/*
 * Handles the choice in the video attachment dialog. Item 0 records a new video within the space
 * left in the message, and item 1 picks an existing video with request code 102. Any other index
 * only dismisses the dialog.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.widget.Toast;

import com.android.mms.model.SlideshowModel;

class AttachmentProcessor$6
  implements DialogInterface.OnClickListener
{
  final AttachmentProcessor mProcessor;

  AttachmentProcessor$6(AttachmentProcessor processor)
  {
    mProcessor = processor;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    switch (which)
    {
    case 0:
    {
      SlideshowModel slideshow = mProcessor.mActivity.getWorkingMessage().getSlideshow();
      // With no slideshow, a slide size of 0 is passed. Otherwise the first slide's size is used.
      long sizeLimit = AttachmentProcessor.computeAttachmentSizeLimit(slideshow,
          slideshow != null ? slideshow.get(0).getSlideSize() : 0);
      // A limit of zero or less means no room is left, so a toast is shown instead of starting the
      // camera.
      if (sizeLimit > 0L)
      {
        // Profile index 0 is CamcorderProfile.QUALITY_LOW, and its duration becomes the capture
        // time limit.
        int durationLimit = CamcorderProfile.get(0).duration;
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // A videoQuality extra of 0 requests low quality capture, matching the profile above.
        intent.putExtra("android.intent.extra.videoQuality", 0);
        intent.putExtra("android.intent.extra.sizeLimit", sizeLimit);
        intent.putExtra("android.intent.extra.durationLimit", durationLimit);
        mProcessor.mActivity.startActivityForResult(intent, 103);
        return;
      }
      Toast.makeText(mProcessor.mActivity, mProcessor.mActivity.getString(2131494525), 0).show();
      return;
    }
    case 1:
      MessageUtils.selectVideo(mProcessor.mActivity, 102);
      return;
    default:
      return;
    }
  }
}
