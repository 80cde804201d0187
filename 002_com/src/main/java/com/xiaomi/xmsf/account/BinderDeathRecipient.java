/*
 * Removes a callback record from the service's eventResults when the process holding its binder
 * dies, so nothing further is delivered to it. setRemoteObject has to be called first; otherwise
 * remove is called with null.
 */
package com.xiaomi.xmsf.account;

import android.os.IBinder;
import android.util.Log;

class BinderDeathRecipient
  implements IBinder.DeathRecipient
{
  private ServiceCallbackRecord remoteObject;
  final ActivateService service;

  BinderDeathRecipient(ActivateService service)
  {
    this.service = service;
  }

  @Override
  public void binderDied()
  {
    Log.w("ActivateService", "binder died, remote obj:" + this.remoteObject);
    synchronized (this.service.eventResults)
    {
      this.service.eventResults.remove(this.remoteObject);
      return;
    }
  }

  public void setRemoteObject(ServiceCallbackRecord remoteObject)
  {
    this.remoteObject = remoteObject;
  }
}
