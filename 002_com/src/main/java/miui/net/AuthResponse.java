package miui.net;

import android.os.Bundle;

import miui.net.exception.PaymentServiceFailureException;

/** Hands the payment service's answer to the AuthFuture that asked. */
class AuthResponse extends PaymentManagerResponseStub {
    private final AuthFuture task;

    AuthResponse(AuthFuture task) {
        this.task = task;
    }

    @Override
    public void onResult(Bundle result) {
        task.onAnswer(result, null);
    }

    @Override
    public void onAuthError(int errorCode, String message, Bundle result) {
        task.onAnswer(null, new PaymentServiceFailureException(errorCode, message, result));
    }
}
