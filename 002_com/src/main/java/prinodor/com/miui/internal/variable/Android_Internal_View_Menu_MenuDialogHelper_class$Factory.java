/*
 * Supplies one MenuDialogHelper proxy. Construction registers the factory under its VariableClass
 * key, builds the proxy by name and keeps the cast result, which get returns on every call.
 */
package prinodor.com.miui.internal.variable;

public class Android_Internal_View_Menu_MenuDialogHelper_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Internal_View_Menu_MenuDialogHelper_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Internal_View_Menu_MenuDialogHelper_class, this);
    // Initializers run before the constructor body, so this assignment follows the field's null
    // initializer and the proxy stays set.
    Android_Internal_View_Menu_MenuDialogHelper_class_2 = ((Android_Internal_View_Menu_MenuDialogHelper_class)create("Android_Internal_View_Menu_MenuDialogHelper_class"));
  }
  
  
  public static Android_Internal_View_Menu_MenuDialogHelper_class$Factory getInstance() {
    return Android_Internal_View_Menu_MenuDialogHelper_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Internal_View_Menu_MenuDialogHelper_class Android_Internal_View_Menu_MenuDialogHelper_class_2 = null;
  @java.lang.Override
  public Android_Internal_View_Menu_MenuDialogHelper_class get() {
    return Android_Internal_View_Menu_MenuDialogHelper_class_2;
  }
}
