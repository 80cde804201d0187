/*
 * vCard error tied to the format version, extending VCardException directly.
 */
package ixtavex.com.android.vcard.exception;

public class VCardVersionException
  extends VCardException
{
  public VCardVersionException() {}
  
  public VCardVersionException(String paramString)
  {
    super(paramString);
  }
}
