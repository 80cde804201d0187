/*
 * Calls Drawable.getLayoutDirection by reflection. The public Method is resolved once in a static
 * initializer and then invoked on the given drawable. A RuntimeException, including the one thrown
 * when the lookup left the Method null, is passed to VariableExceptionHandler under the method's
 * full name. Other reflection failures print a stack trace, and the method then returns 0.
 */
package prinodor.com.miui.internal.variable.v17;

import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class Android_Graphics_Drawable_Drawable_class extends prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class {
    private static Method getLayoutDirectionMethod;

    static {
        try {
            getLayoutDirectionMethod = Drawable.class.getMethod("getLayoutDirection");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutDirection(Drawable drawable) {
        try {
            // The Object result is cast to Integer and unboxed.
            return (int) getLayoutDirectionMethod.invoke(drawable);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.graphics.drawable.Drawable.getLayoutDirection", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure.
        return 0;
    }
}
