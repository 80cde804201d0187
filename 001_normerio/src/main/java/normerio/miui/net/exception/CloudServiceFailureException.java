package normerio.miui.net.exception;

/** The cloud service failure under the library's name; a catch of the miui.net one takes it too. */
public class CloudServiceFailureException extends miui.net.exception.CloudServiceFailureException {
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
        super(throwable, errorCode);
    }
}
