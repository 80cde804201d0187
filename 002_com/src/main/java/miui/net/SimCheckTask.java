/*
 * RequestTask that, when its work runs, asks the cloud service to check the SIM at the stored
 * index, with the outcome arriving through the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimCheckTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimCheckTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().checkSim(this.simIndex, this.getResponse());
    }
}
