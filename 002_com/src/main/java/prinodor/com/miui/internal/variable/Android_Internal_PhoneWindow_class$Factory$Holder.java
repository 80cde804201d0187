/*
 * Keeps the one PhoneWindow proxy factory, constructed on first access to INSTANCE.
 */
package prinodor.com.miui.internal.variable;

class Android_Internal_PhoneWindow_class$Factory$Holder {
  private Android_Internal_PhoneWindow_class$Factory$Holder(){}
  static final Android_Internal_PhoneWindow_class$Factory INSTANCE = new Android_Internal_PhoneWindow_class$Factory();
}
