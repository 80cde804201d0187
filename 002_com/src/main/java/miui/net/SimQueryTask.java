/*
 * RequestTask whose work asks the cloud service to query the SIM at the stored index, with the
 * answer delivered through the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimQueryTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimQueryTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().querySim(this.simIndex, this.getResponse());
    }
}
