package selterix.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the update check on each start; UpdateNotifyTask posts the survey notification when the
 * server asks for it.
 */
public class UpdateService extends Service
{
    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        new UpdateNotifyTask( this, this ).execute();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind( Intent intent )
    {
        return null;
    }
}
