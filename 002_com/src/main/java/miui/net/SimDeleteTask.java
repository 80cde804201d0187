/*
 * RequestTask whose work asks the cloud service to delete the SIM at the stored index; the result
 * comes back through the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimDeleteTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimDeleteTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().deleteSim(this.simIndex, this.getResponse());
    }
}
