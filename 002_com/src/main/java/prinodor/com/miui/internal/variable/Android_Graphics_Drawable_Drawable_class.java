/*
 * Base helper for Drawables. Subclasses supply getLayoutDirection, while getId and setId keep an
 * integer per drawable in AttachedValues under one fixed key.
 */
package prinodor.com.miui.internal.variable;

import prinodor.a.a.AttachedValues;

public abstract class Android_Graphics_Drawable_Drawable_class {
  public static final int LAYOUT_DIRECTION_RTL = 0x1;
  public static final int LAYOUT_DIRECTION_LTR = 0;
  private static final java.lang.String mId = "miui.graphics.drawable.Drawable.mId";
  
  
  public abstract int getLayoutDirection(android.graphics.drawable.Drawable drawable);
  
  
  public int getId(android.graphics.drawable.Drawable drawable) {
    java.lang.Object tempObject = AttachedValues.getValue(drawable, mId);
    // When nothing is stored under the key, the null maps to 0. A stored non-Integer value would
    // throw ClassCastException on this cast.
    return tempObject == null ? 0 : (java.lang.Integer)tempObject;
  }
  
  
  public void setId(android.graphics.drawable.Drawable drawable,int id) {
    AttachedValues.setValue(drawable, mId, id);
  }
}
