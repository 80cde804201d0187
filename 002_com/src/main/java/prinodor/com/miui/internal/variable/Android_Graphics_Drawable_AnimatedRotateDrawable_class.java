/*
 * Abstract helper for the framework AnimatedRotateDrawable, which it receives as a plain Drawable.
 * Subclasses implement frame count, frame duration, start and stop. getId and setId are inherited
 * from the drawable helper.
 */
package prinodor.com.miui.internal.variable;

public abstract class Android_Graphics_Drawable_AnimatedRotateDrawable_class extends prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class {
  public final static java.lang.String NAME = "android.graphics.drawable.AnimatedRotateDrawable";
  
  public abstract void setFramesCount(final android.graphics.drawable.Drawable drawable, int framesCount) ;
  
  
  public abstract void setFramesDuration(final android.graphics.drawable.Drawable drawable, int framesDuration) ;
  
  
  public abstract void stop(final android.graphics.drawable.Drawable drawable);
  
  public abstract void start(final android.graphics.drawable.Drawable drawable);
  
}
