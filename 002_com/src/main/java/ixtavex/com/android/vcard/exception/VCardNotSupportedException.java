/*
 * vCard error for unsupported content, and parent of the agent and nested exceptions.
 */
package ixtavex.com.android.vcard.exception;

public class VCardNotSupportedException
  extends VCardException
{
  public VCardNotSupportedException() {}
  
  public VCardNotSupportedException(String paramString)
  {
    super(paramString);
  }
}
