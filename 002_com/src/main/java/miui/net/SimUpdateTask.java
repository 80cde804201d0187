/*
 * RequestTask whose work asks the cloud service to update the SIM at the stored index, with the
 * outcome arriving through the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimUpdateTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimUpdateTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().updateSim(this.simIndex, this.getResponse());
    }
}
