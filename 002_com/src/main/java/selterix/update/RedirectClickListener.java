/*
 * Dialog button handler that opens the server's redirect address in whatever activity handles a
 * view intent for it.
 */
package selterix.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RedirectClickListener implements DialogInterface.OnClickListener
{
    final UpdateFeedbackFragment fragment;
    final String redirectUrl;

    RedirectClickListener( UpdateFeedbackFragment fragment, String redirectUrl )
    {
        this.fragment = fragment;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // The address is never empty here, because showRedirectDialog builds no dialog for an
        // empty address.
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( redirectUrl ) );
        fragment.startActivity( intent );
    }

}
