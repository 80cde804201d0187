/*
 * A bound service that hands out one PaymentServiceStub, created on the first bind and reused for
 * later binds. It also gives the stub a caller permission check and a way to start activities from
 * the service context.
 */
package com.xiaomi.xmsf.payment;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import miui.net.IPaymentManagerService;

public class PaymentService extends Service {

    private IPaymentManagerService serviceBinder;

    @Override
    public IBinder onBind(Intent intent) {
        if (serviceBinder == null) {
            serviceBinder = new PaymentServiceStub(this, this);
        }
        return serviceBinder.asBinder();
    }

    // Calls from this app's own uid are always allowed; others need one of the permissions.
    final void enforceAnyPermission(String... permissions) {
        final int callingUid = Binder.getCallingUid();
        // Breaking out of the labeled block on the first granted permission skips the throw. With
        // no permissions passed, any caller from another uid is refused. Example: the caller's uid
        // differs, the first permission is denied and the second is granted, so the loop breaks
        // and the method returns normally.
        adopted:
        if (getApplicationInfo().uid != callingUid) {
            for (String perm : permissions) {
                if (checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
                    if (PaymentUtils.DEBUG) {
                        Log.v("PaymentService", "  caller uid " + callingUid + " has " + perm);
                    }
                    break adopted;
                }
            }
            String log = "caller uid " + callingUid + " lacks any of "
                    + TextUtils.join(",", permissions);
            Log.w("PaymentService", log);
            throw new SecurityException(log);
        }
    }

    final void forwardIntent(PaymentSession session, Intent intent) {
        startActivity(intent);
    }
}
