/*
 * Registers the factory under the CheckBoxPreference VariableClass key, creates the proxy by name
 * and caches the cast result. get returns it, and getInstance returns the holder's single factory.
 */
package prinodor.com.miui.internal.variable;

public class Android_Preference_CheckBoxPreference_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Preference_CheckBoxPreference_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Preference_CheckBoxPreference_class, this);
    // Field initializers run before this body, so the field's null default cannot overwrite the
    // proxy stored here.
    Android_Preference_CheckBoxPreference_class_2 = ((Android_Preference_CheckBoxPreference_class)create("Android_Preference_CheckBoxPreference_class"));
  }
  
  
  public static Android_Preference_CheckBoxPreference_class$Factory getInstance() {
    return Android_Preference_CheckBoxPreference_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Preference_CheckBoxPreference_class Android_Preference_CheckBoxPreference_class_2 = null;
  @java.lang.Override
  public Android_Preference_CheckBoxPreference_class get() {
    return Android_Preference_CheckBoxPreference_class_2;
  }
}
