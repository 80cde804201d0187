/*
 * Click handler for a screen's home button. It marks the clicked screen as the default, saves its
 * id to the default preferences, and swaps the on and off images between the old and new buttons.
 */
package com.android.launcher2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.miui.selterix.R;

class DefaultScreenClickListener implements View.OnClickListener
{
    final WorkspaceContainer launcher;

    DefaultScreenClickListener(final WorkspaceContainer _launcher)
    {
        super();
        launcher = _launcher;
    }

    @Override
    public void onClick(final View v)
    {
        // Clicking the button that is already the default does nothing, so no preference write
        // happens.
        if (launcher.defaultScreenButton == v) {
            return;
        }
        // The view's tag must hold the screen id as a Long.
        final long screenId = (long)v.getTag();
        launcher.screenState.defaultScreen = screenId;
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(launcher.mContext).edit();
        editor.putLong("pref_default_screen", screenId);
        editor.commit();
        if (launcher.defaultScreenButton != null) {
            launcher.defaultScreenButton.setImageResource(R.drawable.home_button_sethome_off);
        }
        launcher.defaultScreenButton = (ImageView)v;
        launcher.defaultScreenButton.setImageResource(R.drawable.home_button_sethome_on);
    }
}
