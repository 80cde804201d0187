/*
 * RequestTask whose work asks the cloud service to set a name for the SIM at the stored index. The
 * index and name are passed in that order, and the reply goes to the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimNamedTask extends RequestTask
{
    final CloudManagerClient client;
    final String name;
    final int simIndex;
    
    SimNamedTask(final CloudManagerClient client, final int simIndex, final String name) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
        this.name = name;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().setSimName(this.simIndex, this.name, this.getResponse());
    }
}
