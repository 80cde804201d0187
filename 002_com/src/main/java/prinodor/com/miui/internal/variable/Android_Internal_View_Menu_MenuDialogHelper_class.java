/*
 * Abstract proxy base bound to MenuDialogHelper through ClassProxy and marked by
 * IManagedClassProxy. It declares no members of its own.
 */
package prinodor.com.miui.internal.variable;

import com.android.internal.view.menu.MenuDialogHelper;

public abstract class Android_Internal_View_Menu_MenuDialogHelper_class extends com.miui.internal.util.ClassProxy<MenuDialogHelper> implements prinodor.com.miui.internal.variable.IManagedClassProxy {
  public Android_Internal_View_Menu_MenuDialogHelper_class() {
    super(MenuDialogHelper.class);
  }
}
