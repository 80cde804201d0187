/*
 * Entry activity that shows the feedback fragment in place of its content when feedback is
 * enabled. Otherwise it shows the no-access toast and closes at once.
 */
package selterix.update;

import com.miui.selterix.R;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Toast;

import selterix.update.task.UpdateUtils;

public class UpdateFeedbackActivity extends Activity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if ( UpdateUtils.isFeedbackEnabled() )
        {
            final UpdateFeedbackFragment feedbackFragment = new UpdateFeedbackFragment();

            final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
            trans.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE );
            // The fragment fills android.R.id.content, so the activity sets no layout of its own.
            trans.replace( android.R.id.content, feedbackFragment ).commit();
        }
        else
        {
            Toast.makeText( this, R.string.feedback_has_no_access, Toast.LENGTH_SHORT ).show();
            finish();
        }
    }
}
