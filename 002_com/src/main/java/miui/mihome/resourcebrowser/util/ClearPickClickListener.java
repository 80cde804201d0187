/*
 * Each click clears the pick by passing null to the handler's handlePickEvent, whichever view was
 * clicked.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ClearPickClickListener implements View.OnClickListener {
    final FormatBatchOperationHandler picker;

    ClearPickClickListener(FormatBatchOperationHandler pickHandler) {
        this.picker = pickHandler;
    }

    public void onClick(View view) {
        this.picker.handlePickEvent(null);
    }
}
