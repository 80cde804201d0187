/*
 * Bridges ResponseHandler2 to PaymentCallback. A successful order result passes straight to
 * onResult. An error response becomes onError, with the same four arguments in the same order.
 */
package miui.net;

import android.os.Bundle;

class CallbackAdapter implements ResponseHandler2
{
    final AccountPaymentDelegate delegate;
    private PaymentCallback callback;
    
    public CallbackAdapter(final AccountPaymentDelegate delegate, final PaymentCallback callback) {
        this.delegate= delegate;
        this.callback = callback;
    }
    
    @Override
    public void onResult(final String orderId, final Bundle info) {
        this.callback.onResult(orderId, info);
    }
    
    @Override
    public void onResponse(final String errorType, final int errorCode, final String description, final Bundle info) {
        this.callback.onError(errorType, errorCode, description, info);
    }
}
