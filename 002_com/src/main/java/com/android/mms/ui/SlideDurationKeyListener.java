package com.android.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class SlideDurationKeyListener implements View.OnKeyListener {
   final EditSlideDurationActivity activity;

   SlideDurationKeyListener(final EditSlideDurationActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(final View view, final int index, final KeyEvent event) {
      // 0 is ACTION_DOWN and 23 is KEYCODE_DPAD_CENTER. Saving happens on key down, and returning
      // false lets the event keep propagating.
      if (event.getAction() == 0) {
         switch (index) {
            case 23:
               this.activity.saveDuration();
               return false;
            default:
               return false;
         }
      }
      return false;
   }
}
