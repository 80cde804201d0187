/*
 * Reaches three hidden StateListDrawable methods by reflection. The static block looks each one up
 * once by name and parameter types, and each override invokes the cached Method on the given
 * drawable and casts the result. Failures do not reach the caller: a RuntimeException is passed to
 * VariableExceptionHandler under the platform method's full name, reflective access or invocation
 * errors are printed, and the method then returns 0 or null. Layout direction is handed to the
 * Drawable variable obtained from its factory.
 */
package prinodor.com.miui.internal.variable.v14;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class$Factory;
import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class Android_Graphics_Drawable_StateListDrawable_class extends prinodor.com.miui.internal.variable.Android_Graphics_Drawable_StateListDrawable_class {

	private static Method getStateCount;
	private static Method getStateSet;
	private static Method getStateDrawable;

	/**
	 * Runs once when the class loads. A failed lookup is only printed, and the lookups after it
	 * are skipped, so that field and every later one stay null.
	 */
	static
	{
		try
        {
			getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
			getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet",int.class);
			getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable",int.class);
        }
		catch (Exception e)
        {
			e.printStackTrace();
		}
	}

	@Override
	public int getStateCount(StateListDrawable self) {

		try
        {
			
			// The cast unboxes the Integer returned by invoke. Callers get 0 both for a drawable
			// with no states and for a failed call, and cannot tell the two apart.
			return (int)getStateCount.invoke(self);
			
		}
		catch(RuntimeException e)
		{
			VariableExceptionHandler.INSTANCE.onThrow("android.graphics.drawable.StateListDrawable.getStateCount", e);
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
        return 0;
	}

	@Override
	public int[] getStateSet(StateListDrawable self, int index) {

		try
        {
			
			// A null result means either the call failed or the platform itself returned null for
			// that index.
			return (int[])getStateSet.invoke(self,index);
			
		}
		catch(RuntimeException e)
		{
			VariableExceptionHandler.INSTANCE.onThrow("android.graphics.drawable.StateListDrawable.getStateSet", e);
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
        return null;
	}

	@Override
	public Drawable getStateDrawable(StateListDrawable self, int index) {

		try
        {
			
			return (Drawable)getStateDrawable.invoke(self,index);
			
		}
		catch(RuntimeException e)
		{
			VariableExceptionHandler.INSTANCE.onThrow("android.graphics.drawable.StateListDrawable.getStateDrawable", e);
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
        return null;
	}

	@Override
	public int getLayoutDirection(Drawable drawable) {
		return Android_Graphics_Drawable_Drawable_class$Factory.getInstance().get().getLayoutDirection(drawable);
	}

}
