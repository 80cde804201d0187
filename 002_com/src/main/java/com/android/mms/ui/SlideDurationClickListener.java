/*
 * Saves the slide duration through the activity's saveDuration whenever the bound view is clicked.
 */
package com.android.mms.ui;

import android.view.View;

class SlideDurationClickListener implements View.OnClickListener {
   final EditSlideDurationActivity activity;

   SlideDurationClickListener(final EditSlideDurationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(final View view) {
      this.activity.saveDuration();
   }
}
