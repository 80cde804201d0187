/*
 * Reacts to focus changes when the recent-contacts preference is on, which it is by default.
 * Gaining focus animates the recent contacts and shows the keyboard. Losing focus commits the
 * typed recipient, refreshes the summary and swaps the editable recipient rows for the read-only
 * viewer.
 */
package com.android.mms.ui;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.miui.selterix.R;

class RecentContactsFocusListener implements View.OnFocusChangeListener {

    final NewMessageActivity activity;

    RecentContactsFocusListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With the preference off nothing happens, not even notifyRecipientsChanged.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "pref_key_show_recent_contacts", true)) {
            activity.animateRecentContacts(hasFocus);
            if (hasFocus) {
                activity.showSoftInput();
            } else {
                // The typed text is committed before the summary is rebuilt so the summary can
                // include it.
                activity.commitTypedRecipient();
                activity.updateRecipientSummary();
                if (activity.animationsEnabled) {
                    activity.recipientRowsScroller.startAnimation(AnimationUtils
                        .loadAnimation(activity.getBaseContext(), R.anim.disappear));
                    activity.recipientsViewerLinear.startAnimation(AnimationUtils
                        .loadAnimation(activity.getBaseContext(), R.anim.appear));
                }
                // Visibility is set whether or not animations run, so the end state is the same
                // either way.
                activity.recipientRowsScroller.setVisibility(View.GONE);
                activity.recipientsViewerLinear.setVisibility(View.VISIBLE);
            }
            activity.notifyRecipientsChanged();
        }
    }
}
