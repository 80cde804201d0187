/*
 * Handle to a payment result. getResult returns the value, with or without a time bound, or throws
 * for an I/O, service, missing-account or cancellation failure. cancel takes the usual flag for
 * interrupting work already running.
 */
package miui.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;

public interface PaymentFuture<V> {
    boolean cancel(final boolean mayInterruptIfRunning);

    V getResult() throws IOException, CloudServiceFailureException, NoActivateAccountException, OperationCancelledException;

    V getResult(final long timeout, final TimeUnit unit) throws IOException, CloudServiceFailureException, NoActivateAccountException, OperationCancelledException;
}
