/*
 * Declares an abstract proxy over the internal MenuDialogHelper class, with no members of its own
 * beyond the constructor that binds the target class. The nested Factory adds itself to the
 * registry under its VariableClass key before calling create, then caches the cast result so every
 * get returns the same proxy.
 */
package prinodor.com.miui.internal.variable;

import com.android.internal.view.menu.MenuDialogHelper;
import com.miui.internal.util.ClassProxy;

public abstract class Android_Internal_View_Menu_MenuDialogHelper_class extends ClassProxy<MenuDialogHelper> implements IManagedClassProxy {
    public Android_Internal_View_Menu_MenuDialogHelper_class() {
        super(MenuDialogHelper.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Internal_View_Menu_MenuDialogHelper_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Internal_View_Menu_MenuDialogHelper_class, this);
            this.proxy = (Android_Internal_View_Menu_MenuDialogHelper_class) create("Android_Internal_View_Menu_MenuDialogHelper_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Internal_View_Menu_MenuDialogHelper_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
