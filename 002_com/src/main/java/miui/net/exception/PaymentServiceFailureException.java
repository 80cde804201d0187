/*
 * Checked exception for payment service failures, carrying an error code and a Bundle of error
 * details.
 */
package miui.net.exception;

import android.os.Bundle;

public class PaymentServiceFailureException extends Exception {
    private static final long serialVersionUID = 1L;
    private Bundle mErrorResult;
    private int mErrorCode;

    public PaymentServiceFailureException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public PaymentServiceFailureException(int errorCode, String message, Bundle errorResult) {
        super(message);
        mErrorCode = errorCode;
        // A missing Bundle is replaced with an empty one, so getErrorResult never returns null.
        if (errorResult == null) {
            errorResult = new Bundle();
        }
        mErrorResult = errorResult;
    }

    public int getError() {
        return mErrorCode;
    }

    public Bundle getErrorResult() {
        return mErrorResult;
    }
}
