/*
 * Click handler for the underlined network text: it flips the stored notification flag to its
 * opposite, then has the fragment rewrite the label to match the new value.
 */
package selterix.update;

import android.view.View;

import selterix.util.SelteRixPreferences;

class NetworkToggleListener implements View.OnClickListener
{
    final UpdateFeedbackFragment fragment;

    NetworkToggleListener( UpdateFeedbackFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        SelteRixPreferences.setNotificationFourGrid( fragment.mActivity, !SelteRixPreferences
                .getNotificationFourGrid( fragment.mActivity ) );
        fragment.updateNetworkText();
    }
}
