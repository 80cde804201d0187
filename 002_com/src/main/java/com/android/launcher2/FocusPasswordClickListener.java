package com.android.launcher2;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

class FocusPasswordClickListener implements android.view.View.OnClickListener
{

    final HideAppsView hideAppsView;

    FocusPasswordClickListener(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    public void onClick(View view)
    {
        Spannable text = hideAppsView.passwordInput.getText();
        // Puts the cursor after the last character so new digits append.
        Selection.setSelection(text, text.length());
    }
}
