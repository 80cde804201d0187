/*
 * Holds the one CheckBoxPreference proxy factory, built once by class initialization on first use.
 */
package prinodor.com.miui.internal.variable;

class Android_Preference_CheckBoxPreference_class$Factory$Holder {
  private Android_Preference_CheckBoxPreference_class$Factory$Holder(){}
  static final Android_Preference_CheckBoxPreference_class$Factory INSTANCE = new Android_Preference_CheckBoxPreference_class$Factory();
}
