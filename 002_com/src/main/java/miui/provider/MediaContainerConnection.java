/*
 * Receives the binding to the media container service and stores its interface proxy in
 * SafeGuardHelper's shared field; disconnection leaves that field unchanged.
 */
package miui.provider;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.internal.app.IMediaContainerService;

class MediaContainerConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SafeGuardHelper.sMediaContainer = IMediaContainerService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
