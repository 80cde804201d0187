/*
 * Unchecked exception carrying just a message string, passed straight to RuntimeException.
 */
package app.error;

public class SdkMessageException
    extends RuntimeException
{

    public SdkMessageException(String message)
    {
        super(message);
    }
}
