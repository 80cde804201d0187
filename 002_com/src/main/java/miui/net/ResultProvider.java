package miui.net;

import java.io.IOException;

import normerio.miui.net.exception.AuthenticationFailureException;
import miui.net.exception.PaymentServiceFailureException;

import normerio.miui.net.exception.OperationCancelledException;

/** The outcome of a payment request: getResult blocks until the service answers. */
public interface ResultProvider<V> {
    V getResult() throws IOException, OperationCancelledException, AuthenticationFailureException,
            PaymentServiceFailureException;
}
