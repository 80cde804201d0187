/*
 * Handles taps in a choice dialog of the slide editor. The first option sets the slideshow
 * editor's layout to 1 and the second sets it to 0, after which the dialog is dismissed.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

/* package */ class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    final SlideEditorActivity activity;
    
    /* package */ ChoiceDialogClickListener(SlideEditorActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                activity.slideshowEditor.changeLayout(1);
                break;

            case 1:
                activity.slideshowEditor.changeLayout(0);
                break;
        }
        // Any other which value changes nothing, but the dialog is still dismissed.
        dialog.dismiss();
    }
}
