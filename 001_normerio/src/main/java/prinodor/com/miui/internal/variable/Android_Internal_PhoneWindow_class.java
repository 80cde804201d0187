/*
 * Declares an abstract proxy whose target class is MiuiPhoneWindowCompat.CLASS, a Class value
 * known only at run time, which is why the proxy is typed over Object. Its nested Factory
 * registers under a VariableClass key, builds one implementation through create using the
 * class-name string, and returns that same object from get.
 */
package prinodor.com.miui.internal.variable;

import ixtavex.compat.com.android.internal.policy.impl.MiuiPhoneWindowCompat;

import com.miui.internal.util.ClassProxy;

public abstract class Android_Internal_PhoneWindow_class extends ClassProxy<Object> implements IManagedClassProxy {
    protected static final String TAG = "PhoneWindow";

    public Android_Internal_PhoneWindow_class() {
        super(MiuiPhoneWindowCompat.CLASS);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Internal_PhoneWindow_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Internal_PhoneWindow_class, this);
            this.proxy = (Android_Internal_PhoneWindow_class) create("Android_Internal_PhoneWindow_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Internal_PhoneWindow_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
