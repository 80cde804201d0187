/*
 * Holds the single MenuDialogHelper proxy factory, created once by JVM class initialization on
 * first use.
 */
package prinodor.com.miui.internal.variable;

class Android_Internal_View_Menu_MenuDialogHelper_class$Factory$Holder {
  private Android_Internal_View_Menu_MenuDialogHelper_class$Factory$Holder(){}
  static final Android_Internal_View_Menu_MenuDialogHelper_class$Factory INSTANCE = new Android_Internal_View_Menu_MenuDialogHelper_class$Factory();
}
