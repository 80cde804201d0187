/*
 * Close-button handler that finishes the host activity of the feedback fragment, then asks the
 * fragment to redraw its current step.
 */
package selterix.update;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final UpdateFeedbackFragment fragment;

    CloseClickListener( UpdateFeedbackFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        fragment.mActivity.finish();
        fragment.changeStep();
    }
}
