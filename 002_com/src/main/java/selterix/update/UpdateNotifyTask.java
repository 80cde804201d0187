/*
 * Runs the update check and, when the server answers 1, posts a notification whose intent opens
 * the feedback activity. The notification uses the feedback title and the app's version name.
 */
package selterix.update;

import com.miui.selterix.R;

import android.content.Context;
import android.content.Intent;

import com.miui.mihome.MiHomeApplication;

import selterix.update.task.UpdateUtils;

import ming.util.VersionManager;

class UpdateNotifyTask extends UpdateCheckTask
{

    final UpdateService updateService;

    public UpdateNotifyTask( UpdateService service, Context context )
    {
        super( context );
        updateService = service;
    }

    @Override
    protected void onPostExecute( Integer result )
    {
        // Any other value, including the 0 the check returns on failure, shows nothing.
        if ( result > 0 && result == 1 )
        {
            // show notification
            Intent notifyIntent = new Intent( mContext, UpdateFeedbackActivity.class );
            UpdateUtils.showUpdateNotification( mContext, notifyIntent, R.drawable.stat_notify_updater, true,
                    R.string.feedback_title, MiHomeApplication.getInstance().getString( R.string.feedback_title ),
                    VersionManager.getVersionName( MiHomeApplication.getInstance() ) );
        }
    }

}
