/*
 * Empty package-private class that has no members and does nothing.
 */
package prinodor.com.miui.internal.variable;

class Android_Graphics_Drawable_StateListDrawable_class$1 {
}
