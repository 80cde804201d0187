/*
 * vCard error for a malformed line; a VCardException with an optional message.
 */
package ixtavex.com.android.vcard.exception;

public class VCardInvalidLineException
  extends VCardException
{
  public VCardInvalidLineException() {}
  
  public VCardInvalidLineException(String paramString)
  {
    super(paramString);
  }
}
