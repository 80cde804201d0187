/*
 * Builds and caches one ContentResolver proxy. The constructor registers this factory under its
 * VariableClass key, creates the proxy by name and stores the cast result. get then returns that
 * stored result unchanged.
 */
package prinodor.com.miui.internal.variable;

public class Android_Content_ContentResolver_class$Factory extends prinodor.com.miui.internal.variable.AbsClassFactory {
  Android_Content_ContentResolver_class$Factory() {
    addFactory(prinodor.com.miui.internal.variable.AbsClassFactory.VariableClass.Android_Content_ContentResolver_class, this);
    // A result of another type throws ClassCastException here. A null result is stored and later
    // returned by get.
    Android_Content_ContentResolver_class_2 = ((Android_Content_ContentResolver_class)create("Android_Content_ContentResolver_class"));
  }
  
  
  public static Android_Content_ContentResolver_class$Factory getInstance() {
    return Android_Content_ContentResolver_class$Factory$Holder.INSTANCE;
  }
  
  private Android_Content_ContentResolver_class Android_Content_ContentResolver_class_2 = null;
  @java.lang.Override
  public Android_Content_ContentResolver_class get() {
    return Android_Content_ContentResolver_class_2;
  }
}
