/*
 * Receives a payment's outcome: either the order id with details, or an error.
 */
package miui.net;

import android.os.Bundle;

public interface PaymentCallback {
    void onResult(final String orderId, final Bundle info);

    void onError(final String errorType, final int errorCode, final String description, final Bundle info);
}
