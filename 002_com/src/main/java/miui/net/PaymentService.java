/*
 * A single pay operation whose outcome is delivered to a PaymentCallback.
 */
package miui.net;

import android.app.Activity;
import android.os.Bundle;

public interface PaymentService
{
    void pay(final Activity p0, final String p1, final String p2, final Bundle p3, final PaymentCallback p4);
}
