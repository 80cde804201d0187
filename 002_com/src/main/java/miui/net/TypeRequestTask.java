/*
 * RequestTask whose work asks the service to remove a user callback identified by type and key.
 */
package miui.net;

import android.os.RemoteException;

class TypeRequestTask extends RequestTask
{
  final CloudManagerClient client;
  final String key;
  final String type;

  TypeRequestTask(CloudManagerClient client, String type, String key)
  {
    super(client);
    this.client = client;
    this.type = type;
    this.key = key;
  }

  @Override
  protected void doWork()
    throws RemoteException
  {
    // The constructor takes type before key, and that order is kept in this call.
    getService().removeUserCallback(this.type, this.key, getCallback());
  }
}
