/*
 * Wraps the host fragment's adapter refresh as a Runnable; run calls notifyDataSetChanged on
 * host.mAdapter.
 */
package miui.mihome.resourcebrowser.activity;

class RefreshAdapterRunnable implements Runnable {
    final OnlineResourceListFragment host;

    RefreshAdapterRunnable(OnlineResourceListFragment onlineresourcelistfragment) {
        host = onlineresourcelistfragment;
    }

    public void run() {
        host.mAdapter.notifyDataSetChanged();
    }
}
