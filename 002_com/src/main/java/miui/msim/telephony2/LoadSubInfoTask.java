/*
 * Reloads the SimInfo of both slots off the main thread. Then, in onPostExecute on the UI thread,
 * it replaces both SubInfoCache entries together and calls every listener, so listeners see the
 * new values. SubInfoObserver starts one task per provider change.
 */
package miui.msim.telephony2;

import android.os.AsyncTask;

import miui.msim.provider.SimInfo;

class LoadSubInfoTask extends AsyncTask<Void, Void, Void> {
    private SimInfo loadedSubInfoOne;
    private SimInfo loadedSubInfoTwo;
    final SubInfoCache manager;

    LoadSubInfoTask(SubInfoCache manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.loadedSubInfoOne = SimInfo.getBySlot(this.manager.mContext, SubInfoCache.SLOT_ONE);
        this.loadedSubInfoTwo = SimInfo.getBySlot(this.manager.mContext, SubInfoCache.SLOT_TWO);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.manager.subInfoOne = this.loadedSubInfoOne;
        this.manager.subInfoTwo = this.loadedSubInfoTwo;
        for (ChangeListener listener : this.manager.listeners) {
            listener.onChange();
        }
    }
}
