/*
 * Lazy holder: the JVM initializes this class only once, on first use, and so constructs the
 * AnimatedRotateDrawable factory only once.
 */
package prinodor.com.miui.internal.variable;

class Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory$Holder {
  private Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory$Holder(){}
  static final Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory INSTANCE = new Android_Graphics_Drawable_AnimatedRotateDrawable_class$Factory();
}
