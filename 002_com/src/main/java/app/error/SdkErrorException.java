/*
 * Unchecked exception built only from a message string, with no cause attached.
 */
package app.error;

public class SdkErrorException
    extends RuntimeException
{

    public SdkErrorException(String message)
    {
        super(message);
    }
}
