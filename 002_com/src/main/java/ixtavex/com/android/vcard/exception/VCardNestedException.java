/*
 * Not-supported exception for nested vCards, also catchable as VCardNotSupportedException.
 */
package ixtavex.com.android.vcard.exception;

public class VCardNestedException
  extends VCardNotSupportedException
{
  public VCardNestedException() {}
  
  public VCardNestedException(String paramString)
  {
    super(paramString);
  }
}
