/*
 * Registers itself under the Resources VariableClass key, then creates the proxy by name and
 * caches it. get returns that cached proxy, and getInstance returns the holder's one factory.
 */
package prinodor.com.miui.internal.variable;

public class Android_Content_Res_Resources_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Content_Res_Resources_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Content_Res_Resources_class, this);
    // This runs after the field's null initializer, so the cached proxy survives construction.
    Android_Content_Res_Resources_class_2 = ((Android_Content_Res_Resources_class)create("Android_Content_Res_Resources_class"));
  }
  
  
  public static Android_Content_Res_Resources_class$Factory getInstance() {
    return Android_Content_Res_Resources_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Content_Res_Resources_class Android_Content_Res_Resources_class_2 = null;
  @java.lang.Override
  public Android_Content_Res_Resources_class get() {
    return Android_Content_Res_Resources_class_2;
  }
}
