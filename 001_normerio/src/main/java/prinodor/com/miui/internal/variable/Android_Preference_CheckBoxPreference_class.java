/*
 * Declares an abstract proxy over CheckBoxPreference. The nested Factory is a lazily built
 * singleton: the first getInstance triggers Holder's initialisation, whose constructor registers
 * the factory under its VariableClass key and stores the implementation returned by create. After
 * that, get returns that stored object without creating another.
 */
package prinodor.com.miui.internal.variable;

import android.preference.CheckBoxPreference;

import com.miui.internal.util.ClassProxy;

public abstract class Android_Preference_CheckBoxPreference_class extends ClassProxy<CheckBoxPreference> implements IManagedClassProxy {
    public Android_Preference_CheckBoxPreference_class() {
        super(CheckBoxPreference.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Preference_CheckBoxPreference_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Preference_CheckBoxPreference_class, this);
            this.proxy = (Android_Preference_CheckBoxPreference_class) create("Android_Preference_CheckBoxPreference_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Preference_CheckBoxPreference_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
