package com.android.launcher2;

import android.text.Editable;
import android.text.TextWatcher;

import com.miui.selterix.R;

/**
 * Mirrors the typed length onto four dot images and submits once four characters are present.
 */
class PasswordTextWatcher implements TextWatcher
{

    final HideAppsView hideAppsView;

    PasswordTextWatcher(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    public void afterTextChanged(Editable editable)
    {
        // Slots up to the length show a dot and the rest are cleared. Lengths above 4 match no
        // case and leave the images as they were.
        switch(editable.length())
        {
        case 0:
            hideAppsView.numberOne.setImageBitmap(null);
            hideAppsView.numberTwo.setImageBitmap(null);
            hideAppsView.numberThree.setImageBitmap(null);
            hideAppsView.numberFour.setImageBitmap(null);
            break;

        case 1:
            hideAppsView.numberOne.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberTwo.setImageBitmap(null);
            hideAppsView.numberThree.setImageBitmap(null);
            hideAppsView.numberFour.setImageBitmap(null);
            break;

        case 2:
            hideAppsView.numberOne.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberTwo.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberThree.setImageBitmap(null);
            hideAppsView.numberFour.setImageBitmap(null);
            break;

        case 3:
            hideAppsView.numberOne.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberTwo.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberThree.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberFour.setImageBitmap(null);
            break;

        case 4:
            hideAppsView.numberOne.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberTwo.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberThree.setImageResource(R.drawable.hide_apps_password);
            hideAppsView.numberFour.setImageResource(R.drawable.hide_apps_password);
            break;
        }
        // Reads passwordInput rather than editable. Only exactly 4 posts the task, and the 100 ms
        // delay lets the fourth dot show before the check runs.
        if(hideAppsView.passwordInput.length() == 4){
            Runnable runnable = new PasswordSetupTask(this);
            hideAppsView.postDelayed(runnable, 100L);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
