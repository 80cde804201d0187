/*
 * RequestTask whose work asks the service to resume the task identified by the stored request
 * code, reporting through the task's callback.
 */
package miui.net;

import android.os.RemoteException;

class IdRequestTask extends RequestTask
{
  final CloudManagerClient client;
  final int requestCode;

  IdRequestTask(CloudManagerClient client, int requestCode)
  {
    super(client);
    this.client = client;
    this.requestCode = requestCode;
  }

  @Override
  protected void doWork()
    throws RemoteException
  {
    getService().resumeTask(this.requestCode, getCallback());
  }
}
