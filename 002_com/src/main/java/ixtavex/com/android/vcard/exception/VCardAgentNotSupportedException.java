/*
 * Subtype of VCardNotSupportedException for agent cases, with an optional message.
 */
package ixtavex.com.android.vcard.exception;

public class VCardAgentNotSupportedException
  extends VCardNotSupportedException
{
  public VCardAgentNotSupportedException() {}
  
  public VCardAgentNotSupportedException(String paramString)
  {
    super(paramString);
  }
}
