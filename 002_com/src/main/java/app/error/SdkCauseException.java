/*
 * Unchecked exception that wraps a caught exception as its cause.
 */
package app.error;

public class SdkCauseException
    extends RuntimeException
{

    public SdkCauseException(Exception e)
    {
        super(e);
    }
}
