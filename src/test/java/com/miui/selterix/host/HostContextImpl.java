package com.miui.selterix.host;

import android.app.ActivityThread;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's ContextImpl: as on a device, an explicit broadcast (one that names its receiver's
 * class) reaches that receiver alone (Robolectric's hands it also to every receiver whose filter
 * takes its action, so PushServiceStartedReceiver got its own forward to MxPushMessageReceiver
 * back without end); the rest as Robolectric's. Each broadcast carries a copy of its intent, made
 * as it is sent, as the system's.
 */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {
    @Implementation
    @Override
    protected void sendBroadcast(Intent sent) {
        // The system's copy of the intent, made as it is sent, as on a device (the yellow pages'
        // "Send to home" recycles the shortcut's icon right after sending it).
        android.os.Parcel parcel = android.os.Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        intent.setExtrasClassLoader(HostContextImpl.class.getClassLoader()); // the app's classes, as the receiver's process reads them
        if (intent.getComponent() == null) {
            super.sendBroadcast(intent);
            return;
        }
        List<ShadowApplication.Wrapper> receivers = ReflectionHelpers.getField(
                Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation()), "registeredReceivers");
        synchronized (receivers) {
            List<ShadowApplication.Wrapper> all = new ArrayList<ShadowApplication.Wrapper>(receivers);
            receivers.removeIf(w -> !w.broadcastReceiver.getClass().getName().equals(intent.getComponent().getClassName()));
            try {
                super.sendBroadcast(intent);
            } finally {
                receivers.clear();
                receivers.addAll(all);
            }
        }
    }
}
