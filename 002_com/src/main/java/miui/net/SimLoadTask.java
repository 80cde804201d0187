/*
 * RequestTask whose work asks the cloud service to load the SIM at the stored index, answering
 * through the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimLoadTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimLoadTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().loadSim(this.simIndex, this.getResponse());
    }
}
