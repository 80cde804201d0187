/*
 * Adapts ResponseHandler2 calls to a PaymentCallback, passing every argument through unchanged.
 */
package miui.net;

import android.os.Bundle;

class ResponseForwarder
  implements ResponseHandler2
{
  final AccountAuthHelper host;
  private PaymentCallback listener;

  public ResponseForwarder(AccountAuthHelper helper, PaymentCallback callback)
  {
    this.host = helper;
    this.listener = callback;
  }

  @Override
  public void onResponse(String tag, int code, String errorMessage, Bundle bundle)
  {
    // Every onResponse call is delivered as an error, with the tag, code, message and bundle
    // passed through as is.
    this.listener.onError(tag, code, errorMessage, bundle);
  }

  @Override
  public void onResult(String tag, Bundle bundle)
  {
    this.listener.onResult(tag, bundle);
  }
}
