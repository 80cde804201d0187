/*
 * Click handler that closes the call card view it was built with.
 */
package com.miui.phone;

import android.view.View;

class CallCardCloseListener implements View.OnClickListener {
   final CallCardView cardView;

   CallCardCloseListener(CallCardView cardView) {
      this.cardView = cardView;
   }

   public void onClick(View view) {
      this.cardView.close();
   }
}
