/*
 * RequestTask whose work asks the cloud service to initialize, reporting through the task's
 * response callback; it needs no SIM index.
 */
package miui.net;

import android.os.RemoteException;

class SimInitTask extends RequestTask
{
    final CloudManagerClient client;
    
    SimInitTask(final CloudManagerClient client) {
        super(client);
        this.client = client;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().init(this.getResponse());
    }
}
