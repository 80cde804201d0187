/*
 * Holds the single StateListDrawable helper factory, built once by class initialization on first
 * access to INSTANCE.
 */
package prinodor.com.miui.internal.variable;

class Android_Graphics_Drawable_StateListDrawable_class$Factory$Holder {
  private Android_Graphics_Drawable_StateListDrawable_class$Factory$Holder(){}
  static final Android_Graphics_Drawable_StateListDrawable_class$Factory INSTANCE = new Android_Graphics_Drawable_StateListDrawable_class$Factory();
}
