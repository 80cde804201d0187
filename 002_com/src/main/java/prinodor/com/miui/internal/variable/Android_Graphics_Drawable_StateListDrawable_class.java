/*
 * Abstract helper over StateListDrawable. Subclasses report the number of states and, for a given
 * index, that entry's drawable and state-set array. getId and setId come from the drawable base.
 */
package prinodor.com.miui.internal.variable;

import android.graphics.drawable.Drawable;

public abstract class Android_Graphics_Drawable_StateListDrawable_class extends prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class {
  public abstract int getStateCount(android.graphics.drawable.StateListDrawable stateListDrawable) ;
  
  
  public abstract Drawable getStateDrawable(android.graphics.drawable.StateListDrawable stateListDrawable,int index);
  
  public abstract int[] getStateSet(android.graphics.drawable.StateListDrawable stateListDrawable, int index) ;
}
