/*
 * Keeps the one ActionBarView proxy factory, constructed once when INSTANCE is first read.
 */
package prinodor.com.miui.internal.variable;

class Android_Internal_Widget_ActionBarView_class$Factory$Holder {
  private Android_Internal_Widget_ActionBarView_class$Factory$Holder(){}
  static final Android_Internal_Widget_ActionBarView_class$Factory INSTANCE = new Android_Internal_Widget_ActionBarView_class$Factory();
}
