/*
 * Holds the one Drawable helper factory, created once when this class is first initialized.
 */
package prinodor.com.miui.internal.variable;

class Android_Graphics_Drawable_Drawable_class$Factory$Holder {
  private Android_Graphics_Drawable_Drawable_class$Factory$Holder(){}
  static final Android_Graphics_Drawable_Drawable_class$Factory INSTANCE = new Android_Graphics_Drawable_Drawable_class$Factory();
}
