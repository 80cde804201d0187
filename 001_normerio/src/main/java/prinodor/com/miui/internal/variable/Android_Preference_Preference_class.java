/*
 * Declares an abstract proxy over Preference with no helpers of its own. The nested Factory is
 * built lazily through Holder on the first getInstance. It registers itself under its
 * VariableClass key, obtains an implementation from create by class-name string, and returns that
 * same cached instance from every get call.
 */
package prinodor.com.miui.internal.variable;

import android.preference.Preference;

import com.miui.internal.util.ClassProxy;

public abstract class Android_Preference_Preference_class extends ClassProxy<Preference> implements IManagedClassProxy {
    public Android_Preference_Preference_class() {
        super(Preference.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Preference_Preference_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Preference_Preference_class, this);
            this.proxy = (Android_Preference_Preference_class) create("Android_Preference_Preference_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Preference_Preference_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
