/*
 * Receives either a tagged error response or a tagged result bundle.
 */
package miui.net;

import android.os.Bundle;

public abstract interface ResponseHandler2
{
  public abstract void onResponse(String tag, int code, String errorMessage, Bundle bundle);

  public abstract void onResult(String tag, Bundle bundle);
}
