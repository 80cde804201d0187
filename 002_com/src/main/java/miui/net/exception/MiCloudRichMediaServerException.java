/*
 * Server exception carrying a numeric error code, passed straight to the superclass constructor.
 */
package miui.net.exception;

import normerio.miui.net.exception.MiCloudServerException;

public class MiCloudRichMediaServerException extends MiCloudServerException {
    public MiCloudRichMediaServerException(int errorCode) {
        super(errorCode);
    }
}
