/*
 * Declares an abstract proxy over android.preference.PreferenceGroupAdapter, a class it reaches
 * only by name, so it resolves the class and its declared getItem(int) once during static
 * initialisation. Subclasses call the protected getItem helper to fetch a Preference from an
 * adapter instance, and the nested Factory supplies one cached implementation through get.
 */
package prinodor.com.miui.internal.variable;

import android.preference.Preference;

import com.miui.internal.util.ClassProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Android_Preference_PreferenceGroupAdapter_class extends ClassProxy<Object> implements IManagedClassProxy {
    protected static final Class<?> CLASS;
    protected static final String NAME = "android.preference.PreferenceGroupAdapter";
    protected static final String TAG = "PreferenceGroupAdapter";
    protected static Method getItem;

    static {
        Class<?> cls = null;
        try {
            cls = Class.forName(NAME);
        } catch (ClassNotFoundException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME, e);
        }
        CLASS = cls;
        try {
            getItem = CLASS.getDeclaredMethod("getItem", int.class);
            // setAccessible lifts Java access checks so invoke works whatever the method's
            // declared visibility.
            getItem.setAccessible(true);
        } catch (NoSuchMethodException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.PreferenceGroupAdapter.getItem", e);
        }
    }

    /**
     * Invokes the reflected getItem on receiver with position and casts the result to Preference.
     * Any failure is routed to VariableExceptionHandler, including a null method field or a
     * wrong-type result, both of which surface as RuntimeException, and the method then returns
     * null.
     */
    protected Preference getItem(Object receiver, int position) {
        Preference preference = null;
        try {
            preference = (Preference) getItem.invoke(receiver, position);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.PreferenceGroupAdapter.getItem", e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.PreferenceGroupAdapter.getItem", e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.preference.PreferenceGroupAdapter.getItem", e);
        }
        return preference;
    }

    public Android_Preference_PreferenceGroupAdapter_class() {
        super(CLASS);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Preference_PreferenceGroupAdapter_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Preference_PreferenceGroupAdapter_class, this);
            this.proxy = (Android_Preference_PreferenceGroupAdapter_class) create("Android_Preference_PreferenceGroupAdapter_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Preference_PreferenceGroupAdapter_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
