package com.miui.selterix.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's BroadcastReceiver: a registered receiver is handed the context that it is held with
 * (the activity that registered it, see Host.platform; else the application), as on a device
 * (Robolectric's hands it the sender's base context, from which the launcher's restart on a
 * language change could start no activity); the rest as Robolectric's.
 */
@Implements(BroadcastReceiver.class)
public class HostBroadcastReceiver extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver realReceiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.broadcastReceiver == realReceiver) {
                context = registered.context.getClass().getName().equals("android.app.ContextImpl")
                        ? ReflectionHelpers.callInstanceMethod(registered.context, "getOuterContext") : registered.context;
                break;
            }
        }
        super.onReceive(context, intent, abort);
    }
}
