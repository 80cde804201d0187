/*
 * Closes the slideshow activity when any view it is attached to is clicked.
 */
package com.android.mms.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
  final SlideshowActivity slideshowActivity;

  FinishOnClickListener(SlideshowActivity activity) {
    slideshowActivity = activity;
  }

  @Override
  public void onClick(View v) {
    slideshowActivity.finish();
  }
}
