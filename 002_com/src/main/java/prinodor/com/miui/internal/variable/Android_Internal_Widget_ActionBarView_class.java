/*
 * Abstract proxy base bound to ActionBarView through ClassProxy, marked by IManagedClassProxy,
 * with no members of its own.
 */
package prinodor.com.miui.internal.variable;

import com.android.internal.widget.ActionBarView;

public abstract class Android_Internal_Widget_ActionBarView_class extends com.miui.internal.util.ClassProxy<ActionBarView> implements prinodor.com.miui.internal.variable.IManagedClassProxy {
  public Android_Internal_Widget_ActionBarView_class() {
    super(ActionBarView.class);
  }
}
