/*
 * Root checked exception of the vCard exception hierarchy, with an optional message.
 */
package ixtavex.com.android.vcard.exception;

public class VCardException
  extends Exception
{
  public VCardException() {}
  
  public VCardException(String paramString)
  {
    super(paramString);
  }
}
