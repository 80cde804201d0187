/*
 * Declares an abstract proxy over the internal ActionBarView widget class, whose implementations
 * come from the nested Factory. Its private constructor registers the factory under the matching
 * VariableClass key, creates the implementation by name and casts it, so a result of another type
 * fails with ClassCastException while the singleton is first built.
 */
package prinodor.com.miui.internal.variable;

import com.android.internal.widget.ActionBarView;
import com.miui.internal.util.ClassProxy;

public abstract class Android_Internal_Widget_ActionBarView_class extends ClassProxy<ActionBarView> implements IManagedClassProxy {
    public Android_Internal_Widget_ActionBarView_class() {
        super(ActionBarView.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Internal_Widget_ActionBarView_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Internal_Widget_ActionBarView_class, this);
            this.proxy = (Android_Internal_Widget_ActionBarView_class) create("Android_Internal_Widget_ActionBarView_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Internal_Widget_ActionBarView_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
