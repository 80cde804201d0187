/*
 * Abstract proxy base bound to CheckBoxPreference through ClassProxy and marked by
 * IManagedClassProxy. It declares no members of its own.
 */
package prinodor.com.miui.internal.variable;

import android.preference.CheckBoxPreference;

public abstract class Android_Preference_CheckBoxPreference_class extends com.miui.internal.util.ClassProxy<CheckBoxPreference> implements prinodor.com.miui.internal.variable.IManagedClassProxy {
  public Android_Preference_CheckBoxPreference_class() {
    super(CheckBoxPreference.class);
  }
}
