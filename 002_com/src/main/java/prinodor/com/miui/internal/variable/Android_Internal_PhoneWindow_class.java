/*
 * Abstract proxy with Object as its type parameter, whose target Class is passed in from a
 * constant, plus a log tag.
 */
package prinodor.com.miui.internal.variable;

public abstract class Android_Internal_PhoneWindow_class extends com.miui.internal.util.ClassProxy<Object> implements prinodor.com.miui.internal.variable.IManagedClassProxy {
  protected static final java.lang.String TAG = "PhoneWindow";
  public Android_Internal_PhoneWindow_class() {
    super(ixtavex.a.b.a.a.b.a.a.CLASS);
  }
}
