/*
 * Empty package-private class with no members, so it has no behavior.
 */
package prinodor.com.miui.internal.variable;

class Android_Graphics_Drawable_AnimatedRotateDrawable_class$1 {
}
