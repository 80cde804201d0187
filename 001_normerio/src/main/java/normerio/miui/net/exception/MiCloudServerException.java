package normerio.miui.net.exception;

/** Thrown when the cloud server answers with an error status: a client error it names, or its own failure. */
public class MiCloudServerException extends Exception {
    public final int statusCode;

    public MiCloudServerException(int statusCode) {
        super("cloud server answered " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Whether the status is one that the server sends about the request: 400, 401 (the token is
     * stale), 403, 404, 406, or a server failure 5xx.
     */
    public static boolean isMiCloudServerException(int statusCode) {
        switch (statusCode) {
            case 400:
            case 401:
            case 403:
            case 404:
            case 406:
                return true;
            default:
                return statusCode >= 500 && statusCode < 600;
        }
    }
}
