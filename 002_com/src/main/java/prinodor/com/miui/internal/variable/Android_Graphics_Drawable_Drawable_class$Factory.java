/*
 * Registers this factory under the Drawable VariableClass key, then creates the helper by name and
 * caches it for get. getInstance returns the single factory from the holder.
 */
package prinodor.com.miui.internal.variable;

public class Android_Graphics_Drawable_Drawable_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Graphics_Drawable_Drawable_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Graphics_Drawable_Drawable_class, this);
    // The cast needs a Drawable helper subclass. The field's null initializer ran before this
    // body, so it does not reset this value.
    Android_Graphics_Drawable_Drawable_class_2 = ((Android_Graphics_Drawable_Drawable_class)create("Android_Graphics_Drawable_Drawable_class"));
  }
  
  
  public static Android_Graphics_Drawable_Drawable_class$Factory getInstance() {
    return Android_Graphics_Drawable_Drawable_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Graphics_Drawable_Drawable_class Android_Graphics_Drawable_Drawable_class_2 = null;
  @java.lang.Override
  public Android_Graphics_Drawable_Drawable_class get() {
    return Android_Graphics_Drawable_Drawable_class_2;
  }
}
