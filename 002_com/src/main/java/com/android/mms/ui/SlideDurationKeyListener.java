/*
 * Saves the slide duration when the D-pad center key goes down; every other key, and every key-up,
 * does nothing.
 */
package com.android.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class SlideDurationKeyListener implements View.OnKeyListener {
   final EditSlideDurationActivity activity;

   SlideDurationKeyListener(final EditSlideDurationActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
      // Saving happens on key down, and returning
      // false lets the event keep propagating.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         // Only KEYCODE_DPAD_CENTER is matched; the default branch exists just to return false.
         switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
               this.activity.saveDuration();
               return false;
            default:
               return false;
         }
      }
      return false;
   }
}
