package prinodor.com.miui.internal.variable;

import android.os.Build;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes the proxy of a framework class for the running platform: the class of that name in the
 * newest package vNN (of the versions below) that is not newer than the platform. Each factory
 * registers itself under its VariableClass.
 */
public abstract class AbsClassFactory {
    private static final String TAG = "AbsClassFactory";
    private static final int[] VERSIONS = {17, 14};
    private static final Map<VariableClass, AbsClassFactory> sFactories =
            new EnumMap<VariableClass, AbsClassFactory>(VariableClass.class);

    public enum VariableClass {
        Android_Content_ContentResolver_class,
        Android_Content_Res_Resources_class,
        Android_Graphics_Drawable_AnimatedRotateDrawable_class,
        Android_Graphics_Drawable_Drawable_class,
        Android_Graphics_Drawable_StateListDrawable_class,
        Android_Internal_PhoneWindow_class,
        Android_Internal_View_Menu_MenuDialogHelper_class,
        Android_Internal_Widget_ActionBarView_class,
        Android_Preference_CheckBoxPreference_class,
        Android_Preference_PreferenceGroupAdapter_class,
        Android_Preference_PreferenceScreen_class,
        Android_Preference_Preference_class,
        Android_View_LayoutInflater_class
    }

    /** The proxy that this factory made for the running platform. */
    public abstract Object get();

    protected static void addFactory(VariableClass variableClass, AbsClassFactory factory) {
        synchronized (sFactories) {
            sFactories.put(variableClass, factory);
        }
    }

    /** The proxy named name for this platform, or null when no version of it fits. */
    protected Object create(String name) {
        String pkg = AbsClassFactory.class.getPackage().getName();
        for (int version : VERSIONS) {
            if (version > Build.VERSION.SDK_INT) {
                continue;
            }
            try {
                return Class.forName(pkg + ".v" + version + "." + name).newInstance();
            } catch (ClassNotFoundException e) {
                // no proxy of this version; try the older one
            } catch (InstantiationException e) {
                Log.w(TAG, "cannot make " + name, e);
            } catch (IllegalAccessException e) {
                Log.w(TAG, "cannot make " + name, e);
            }
        }
        return null;
    }
}
