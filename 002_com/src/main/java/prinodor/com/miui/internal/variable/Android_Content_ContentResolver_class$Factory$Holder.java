/*
 * Holds the one factory instance, built once by class initialization when INSTANCE is first read.
 */
package prinodor.com.miui.internal.variable;

class Android_Content_ContentResolver_class$Factory$Holder {
  private Android_Content_ContentResolver_class$Factory$Holder(){}
  static final Android_Content_ContentResolver_class$Factory INSTANCE = new Android_Content_ContentResolver_class$Factory();
}
