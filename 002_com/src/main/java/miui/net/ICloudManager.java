/*
 * Binder interface for a remote cloud manager. It covers per-account checks, updates and removal,
 * plus operations keyed by an int id: requests, tokens, starting and stopping sync, and progress
 * and status reports. Every call can throw RemoteException because it may cross a process
 * boundary.
 */
package miui.net;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ICloudManager extends IInterface
{
  public abstract boolean hasFeature(int feature)
    throws RemoteException;

  public abstract void removeAccount(String accountName)
    throws RemoteException;

  public abstract void updateAccount(String accountName)
    throws RemoteException;

  public abstract boolean hasAccount(String accountName)
    throws RemoteException;

  public abstract void sendRequest(int id, String name, String value)
    throws RemoteException;

  public abstract void setToken(int id, String token)
    throws RemoteException;

  public abstract void startSync(int id)
    throws RemoteException;

  public abstract void stopSync(int id)
    throws RemoteException;

  public abstract void updateProgress(int id, int progress, int max)
    throws RemoteException;

  public abstract void updateStatus(int id, int status, int extra)
    throws RemoteException;
}
