/*
 * RequestTask whose work asks the cloud service to set the SIM at the stored index, reporting
 * through the task's response callback.
 */
package miui.net;

import android.os.RemoteException;

class SimSetTask extends RequestTask
{
    final CloudManagerClient client;
    final int simIndex;
    
    SimSetTask(final CloudManagerClient client, final int simIndex) {
        super(client);
        this.client = client;
        this.simIndex = simIndex;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().setSim(this.simIndex, this.getResponse());
    }
}
