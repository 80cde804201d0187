/*
 * RequestTask whose work sends the stored token type and value to the service as a token request.
 * Results arrive through the callback provided by RequestTask.
 */
package miui.net;

import android.os.RemoteException;

class PairRequestTask extends RequestTask
{
  final CloudManagerClient client;
  final String tokenType;
  final String tokenValue;

  PairRequestTask(CloudManagerClient client, String tokenType, String tokenValue)
  {
    super(client);
    this.client = client;
    this.tokenType = tokenType;
    this.tokenValue = tokenValue;
  }

  @Override
  protected void doWork()
    throws RemoteException
  {
    getService().sendTokenRequest(this.tokenType, this.tokenValue, getCallback());
  }
}
