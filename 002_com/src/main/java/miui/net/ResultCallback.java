/*
 * One-shot adapter from the Callback of Bundle interface to a ResponseHandler2. It reads the
 * result from the future and passes either the Bundle or an error code and message to the handler
 * under the stored request id. After the first delivery the handler reference is cleared, so later
 * calls do nothing.
 */
package miui.net;

import android.os.Bundle;

import java.io.IOException;

import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.OperationCancelledException;
import miui.net.exception.PaymentServiceFailureException;

/**
 * ResultCallback将异步结果或错误转发给回调。
 */
class ResultCallback implements Callback<Bundle> {

    private String tag;
    private ResponseHandler2 callback;
    private String requestId;
    final PaymentManager owner;

    public ResultCallback(PaymentManager owner, String tag, String requestId, ResponseHandler2 callback) {
        this.owner = owner;
        this.tag = tag;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResult(ResultProvider<Bundle> future) {
        // 若回调不为空则转发结果
        if (callback != null) {
            try {
                // getResult may throw any of the four exceptions handled below; any other
                // unchecked exception escapes after the finally block clears the handler.
                Bundle bundle = future.getResult();

                // 将结果传给回调
                if (bundle != null) {
                    callback.onResult(requestId, bundle);
                } else {
                    // A null Bundle is reported as code 1 with the message error. The other fixed
                    // codes are 3 for IOException, 4 for cancellation and 5 for authentication
                    // failure.
                    callback.onResponse(requestId, 1, "error", new Bundle());
                }
            } catch (IOException e) {
                callback.onResponse(requestId, 3, e.getMessage(), new Bundle());
            } catch (OperationCancelledException e) {
                callback.onResponse(requestId, 4, e.getMessage(), new Bundle());
            } catch (AuthenticationFailureException e) {
                callback.onResponse(requestId, 5, e.getMessage(), new Bundle());
            } catch (PaymentServiceFailureException e) {
                // A payment service failure supplies its own error code and result Bundle instead
                // of a fixed code and an empty Bundle.
                callback.onResponse(requestId, e.getError(), e.getMessage(), e.getErrorResult());
            } finally {
                // Clearing the handler in finally means a second onResult call, even after an
                // exception, finds a null handler and returns without reporting twice.
                callback = null;
            }
        }
    }
}
