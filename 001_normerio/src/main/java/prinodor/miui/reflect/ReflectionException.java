package prinodor.miui.reflect;

/** A reflective lookup or call of ReflectUtils failed; unchecked, as the platform's own are. */
public class ReflectionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ReflectionException() {
        super();
    }

    public ReflectionException(String detailMessage) {
        super(detailMessage);
    }

    public ReflectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ReflectionException(Throwable throwable) {
        super(throwable);
    }
}
