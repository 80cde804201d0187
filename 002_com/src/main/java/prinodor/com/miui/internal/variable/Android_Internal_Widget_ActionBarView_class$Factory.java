/*
 * Registers the factory under the ActionBarView VariableClass key, then creates, casts and caches
 * the proxy. get returns it, and getInstance returns the single factory the holder keeps.
 */
package prinodor.com.miui.internal.variable;

public class Android_Internal_Widget_ActionBarView_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Internal_Widget_ActionBarView_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Internal_Widget_ActionBarView_class, this);
    // A wrongly typed result throws ClassCastException here. A null one is cached and handed back
    // by get.
    Android_Internal_Widget_ActionBarView_class_2 = ((Android_Internal_Widget_ActionBarView_class)create("Android_Internal_Widget_ActionBarView_class"));
  }
  
  
  public static Android_Internal_Widget_ActionBarView_class$Factory getInstance() {
    return Android_Internal_Widget_ActionBarView_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Internal_Widget_ActionBarView_class Android_Internal_Widget_ActionBarView_class_2 = null;
  @java.lang.Override
  public Android_Internal_Widget_ActionBarView_class get() {
    return Android_Internal_Widget_ActionBarView_class_2;
  }
}
