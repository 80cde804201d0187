/*
 * Invalid-line exception for comment lines, catchable as VCardInvalidLineException or
 * VCardException.
 */
package ixtavex.com.android.vcard.exception;

public class VCardInvalidCommentLineException
  extends VCardInvalidLineException
{
  public VCardInvalidCommentLineException() {}
  
  public VCardInvalidCommentLineException(String paramString)
  {
    super(paramString);
  }
}
