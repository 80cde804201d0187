/*
 * Declares an abstract proxy over PreferenceScreen that also lets subclasses call
 * Preference.performClick(PreferenceScreen) reflectively. The static initialiser resolves the
 * Preference class by name, looks up that declared overload and makes it accessible. The protected
 * performClick_Preference helper then invokes it on a given Preference, and the nested Factory
 * builds and caches one implementation.
 */
package prinodor.com.miui.internal.variable;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.miui.internal.util.ClassProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Android_Preference_PreferenceScreen_class extends ClassProxy<PreferenceScreen> implements IManagedClassProxy {
    protected static final Class<?> CLASS_PREFERENCE;
    protected static final String CLASS_PREFERENCE_NAME = "android.preference.Preference";
    protected static final String TAG = "PreferenceScreen";
    protected static Method performClick_Preference;

    static {
        // The name literal here equals CLASS_PREFERENCE_NAME; a lookup failure is passed to
        // VariableExceptionHandler and leaves CLASS_PREFERENCE null.
        Class<?> cls = null;
        try {
            cls = Class.forName("android.preference.Preference");
        } catch (ClassNotFoundException e) {
            VariableExceptionHandler.INSTANCE.onThrow(CLASS_PREFERENCE_NAME, e);
        }
        CLASS_PREFERENCE = cls;
        try {
            // getDeclaredMethod finds only methods declared on Preference itself, matched by the
            // exact PreferenceScreen parameter type; setAccessible then allows invoke whatever the
            // declared visibility.
            performClick_Preference = CLASS_PREFERENCE.getDeclaredMethod("performClick", PreferenceScreen.class);
            performClick_Preference.setAccessible(true);
        } catch (NoSuchMethodException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.Preference.performClick", e);
        }
    }

    /**
     * Calls performClick on receiver with the screen argument and discards any return value.
     * Reflection failures, and exceptions thrown inside the method (which arrive wrapped in
     * InvocationTargetException), are reported to VariableExceptionHandler instead of reaching the
     * caller.
     */
    protected void performClick_Preference(Preference receiver, PreferenceScreen preferenceScreen) {
        try {
            performClick_Preference.invoke(receiver, preferenceScreen);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.Preference.performClick", e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.Preference.performClick", e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.Preference.performClick", e);
        }
    }

    public Android_Preference_PreferenceScreen_class() {
        super(PreferenceScreen.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Preference_PreferenceScreen_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Preference_PreferenceScreen_class, this);
            this.proxy = (Android_Preference_PreferenceScreen_class) create("Android_Preference_PreferenceScreen_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Preference_PreferenceScreen_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
