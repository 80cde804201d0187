/*
 * Supplies one AnimatedRotateDrawable helper. Construction registers the factory under its
 * VariableClass key, creates the helper by name and keeps the cast result, which get returns on
 * every call.
 */
package prinodor.com.miui.internal.variable;

public class Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Graphics_Drawable_AnimatedRotateDrawable_class, this);
    // Any object not of the abstract helper type makes this cast throw ClassCastException. A null
    // result passes the cast, and get then returns null.
    Android_Graphics_Drawable_AnimatedRotateDrawable_class_2 = ((Android_Graphics_Drawable_AnimatedRotateDrawable_class)create("Android_Graphics_Drawable_AnimatedRotateDrawable_class"));
  }
  
  
  public static Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory getInstance() {
    return Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Graphics_Drawable_AnimatedRotateDrawable_class Android_Graphics_Drawable_AnimatedRotateDrawable_class_2 = null;
  @java.lang.Override
  public Android_Graphics_Drawable_AnimatedRotateDrawable_class get() {
    return Android_Graphics_Drawable_AnimatedRotateDrawable_class_2;
  }
}
