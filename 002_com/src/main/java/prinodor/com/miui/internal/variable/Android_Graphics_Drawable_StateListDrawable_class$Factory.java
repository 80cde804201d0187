/*
 * Provides one StateListDrawable helper. The constructor registers the factory under its
 * VariableClass key, creates the helper by name and stores the cast result. get returns that
 * stored helper.
 */
package prinodor.com.miui.internal.variable;

public class Android_Graphics_Drawable_StateListDrawable_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Graphics_Drawable_StateListDrawable_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Graphics_Drawable_StateListDrawable_class, this);
    // Field initializers run before this body, so the null default on the field does not overwrite
    // the helper set here.
    Android_Graphics_Drawable_StateListDrawable_class_2 = ((Android_Graphics_Drawable_StateListDrawable_class)create("Android_Graphics_Drawable_StateListDrawable_class"));
  }
  
  
  public static Android_Graphics_Drawable_StateListDrawable_class$Factory getInstance() {
    return Android_Graphics_Drawable_StateListDrawable_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Graphics_Drawable_StateListDrawable_class Android_Graphics_Drawable_StateListDrawable_class_2 = null;
  @java.lang.Override
  public Android_Graphics_Drawable_StateListDrawable_class get() {
    return Android_Graphics_Drawable_StateListDrawable_class_2;
  }
}
