/*
 * Keeps the single Resources proxy factory, constructed once on first access to INSTANCE.
 */
package prinodor.com.miui.internal.variable;

class Android_Content_Res_Resources_class$Factory$Holder {
  private Android_Content_Res_Resources_class$Factory$Holder(){}
  static final Android_Content_Res_Resources_class$Factory INSTANCE = new Android_Content_Res_Resources_class$Factory();
}
