/*
 * Callable of Bundle whose call always throws IllegalStateException, so any path that invokes it
 * fails at once.
 */
package miui.net;

import android.os.Bundle;

import java.util.concurrent.Callable;

class NeverCalledBundleCallable implements Callable<Bundle> {

    final PaymentManager owner;

    NeverCalledBundleCallable(PaymentManager owner) {
        this.owner = owner;
    }

    @Override
    public Bundle call() {
        throw new IllegalStateException("this should never be called");
    }
}
