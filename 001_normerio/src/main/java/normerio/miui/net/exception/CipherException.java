package normerio.miui.net.exception;

/** A request's encryption or decryption failed; under the library's name, a catch of the miui.net one takes it too. */
public class CipherException extends miui.net.exception.CipherException {
    public CipherException(String detailMessage) {
        super(detailMessage);
    }

    public CipherException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
