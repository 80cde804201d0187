/*
 * Checked exception for cloud service failures that may carry a numeric error code.
 */
package miui.net.exception;

public class CloudServiceFailureException extends Exception {
    /**
     * Set only by the Throwable-and-code constructor; the other constructors leave it at 0.
     */
    private int errorCode;

    public CloudServiceFailureException() {
        super();
    }

    public CloudServiceFailureException(String detailMessage) {
        super(detailMessage);
    }

    public CloudServiceFailureException(Throwable throwable) {
        super(throwable);
    }

    public CloudServiceFailureException(Throwable throwable, int errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
