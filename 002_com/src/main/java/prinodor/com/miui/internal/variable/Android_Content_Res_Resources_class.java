/*
 * Abstract Resources proxy base over ClassProxy. Concrete subclasses must implement
 * setAssetManager, which receives a Resources object and an AssetManager.
 */
package prinodor.com.miui.internal.variable;

import android.content.res.AssetManager;
import android.content.res.Resources;

public abstract class Android_Content_Res_Resources_class extends com.miui.internal.util.ClassProxy<Resources> implements prinodor.com.miui.internal.variable.IManagedClassProxy {
  public Android_Content_Res_Resources_class() {
    super(Resources.class);
  }
  
  
  public abstract void setAssetManager(final Resources resources, final AssetManager assetManager) ;
}
