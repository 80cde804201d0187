/*
 * Registers the factory under the PhoneWindow VariableClass key, creates that proxy by name and
 * caches it. get returns the cached proxy, and getInstance returns the single factory from the
 * holder.
 */
package prinodor.com.miui.internal.variable;

public class Android_Internal_PhoneWindow_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Internal_PhoneWindow_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Internal_PhoneWindow_class, this);
    // A result of another type throws ClassCastException. A null result is kept and returned by
    // get.
    Android_Internal_PhoneWindow_class_2 = ((Android_Internal_PhoneWindow_class)create("Android_Internal_PhoneWindow_class"));
  }
  
  
  public static Android_Internal_PhoneWindow_class$Factory getInstance() {
    return Android_Internal_PhoneWindow_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Internal_PhoneWindow_class Android_Internal_PhoneWindow_class_2 = null;
  @java.lang.Override
  public Android_Internal_PhoneWindow_class get() {
    return Android_Internal_PhoneWindow_class_2;
  }
}
