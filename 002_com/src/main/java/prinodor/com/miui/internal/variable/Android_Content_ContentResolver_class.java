/*
 * Abstract proxy base bound to ContentResolver through ClassProxy and marked by
 * IManagedClassProxy. It adds only a log tag for subclasses.
 */
package prinodor.com.miui.internal.variable;

import android.content.ContentResolver;

public abstract class Android_Content_ContentResolver_class extends com.miui.internal.util.ClassProxy<ContentResolver> implements prinodor.com.miui.internal.variable.IManagedClassProxy {
  protected static final String TAG = "Android_Content_ContentResolver_class.XXLL";
  public Android_Content_ContentResolver_class() {
    super(ContentResolver.class);
  }
}
