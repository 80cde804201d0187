/*
 * RequestTask whose work asks the cloud service to fetch the SIM at the stored index, with the
 * reply delivered to the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimFetchTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimFetchTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().fetchSim(this.simIndex, this.getResponse());
    }
}
