/*
 * Finishes the feedback activity whenever the redirect dialog is dismissed, whichever way it was
 * closed.
 */
package selterix.update;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final UpdateFeedbackFragment fragment;

    DialogDismissListener( UpdateFeedbackFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
        fragment.mActivity.finish();
    }
}
