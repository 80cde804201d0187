/*
 * Saves the working message as an MMS and then opens a viewer for it, as an AsyncTask.
 * onPreExecute shows a progress dialog and stores it in mProgressDialog, and onPostExecute
 * dismisses it. In between, doInBackground opens either the first slide's media or the whole
 * slideshow.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

import com.android.mms.data.WorkingMessage;
import com.android.mms.model.MediaModel;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;

class AttachmentProcessor$14 extends AsyncTask<Void, Void, Void>
{
  ProgressDialog mProgressDialog;
  final AttachmentProcessor mProcessor;

  AttachmentProcessor$14(AttachmentProcessor processor)
  {
    mProcessor = processor;
  }

  @Override
  protected Void doInBackground(Void[] params)
  {
    WorkingMessage workingMessage = mProcessor.mActivity.getWorkingMessage();
    // The saved message URI is only used by the slideshow branch below.
    Uri uri = workingMessage.saveAsMms(false);
    SlideshowModel slideshow = workingMessage.getSlideshow();
    // A null or empty slideshow launches nothing, but the progress dialog is still dismissed
    // afterwards.
    if ((slideshow != null) && (slideshow.size() != 0))
    {
      // When the message has no slideshow, only the first slide's media is shown. Image is checked
      // before video and video before audio, so a slide with both an image and audio opens the
      // image.
      if (!workingMessage.hasSlideshow())
      {
        SlideModel slide = slideshow.get(0);
        MediaModel media;
        if (slide.hasImage())
          media = slide.getImage();
        else if (slide.hasVideo())
          media = slide.getVideo();
        else if (slide.hasAudio())
          media = slide.getAudio();
        else
          media = null;
        if (media != null)
        {
          Intent viewIntent = new Intent("android.intent.action.VIEW");
          // This grants the receiving app read access to the content URI.
          viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          String contentType;
          // DRM-protected media is typed from its DRM object rather than from the media's own
          // content type.
          if (media.isDrmProtected())
            contentType = media.getDrmObject().getContentType();
          else
            contentType = media.getContentType();
          viewIntent.setDataAndType(media.getUri(), contentType);
          mProcessor.mActivity.startActivity(viewIntent);
        }
      }
      else
      {
        Intent slideshowIntent = new Intent(mProcessor.mActivity, SlideshowActivity.class);
        slideshowIntent.setData(uri);
        mProcessor.mActivity.startActivity(slideshowIntent);
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result)
  {
    this.mProgressDialog.dismiss();
  }

  @Override
  protected void onPreExecute()
  {
    this.mProgressDialog = ProgressDialog.show(mProcessor.mActivity, null, mProcessor.mActivity.getString(2131493701));
  }
}
