/*
 * Saves the working message as an MMS in the background and starts SlideshowEditActivity on that
 * URI with request code 106. A progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

class AttachmentProcessor$16 extends AsyncTask<Void, Void, Void>
{
  ProgressDialog mProgressDialog;
  final AttachmentProcessor mProcessor;

  AttachmentProcessor$16(AttachmentProcessor processor)
  {
    mProcessor = processor;
  }

  @Override
  protected Void doInBackground(Void[] params)
  {
    Uri uri = mProcessor.mActivity.getWorkingMessage().saveAsMms(false);
    Intent intent = new Intent(mProcessor.mActivity, SlideshowEditActivity.class);
    intent.setData(uri);
    mProcessor.mActivity.startActivityForResult(intent, 106);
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
