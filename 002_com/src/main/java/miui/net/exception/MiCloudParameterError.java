/*
 * Checked exception, despite its name, for parameters the cloud service rejects.
 */
package miui.net.exception;

public class MiCloudParameterError extends Exception {
    public MiCloudParameterError() {
        super();
    }

    public MiCloudParameterError(String detailMessage) {
        super(detailMessage);
    }
}
