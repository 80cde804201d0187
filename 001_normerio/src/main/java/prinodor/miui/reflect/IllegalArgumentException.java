/*
 * Checked reflection error whose four constructors forward a message and/or cause to
 * ReflectionException. Inside this package its simple name shadows
 * java.lang.IllegalArgumentException.
 */
package prinodor.miui.reflect;

public class IllegalArgumentException extends ReflectionException {
    private static final long serialVersionUID = -7034897190745766945L;

    public IllegalArgumentException() {
        super();
    }

    public IllegalArgumentException(final String detailMessage) {
        super(detailMessage);
    }

    public IllegalArgumentException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalArgumentException(final Throwable throwable) {
        super(throwable);
    }

}
