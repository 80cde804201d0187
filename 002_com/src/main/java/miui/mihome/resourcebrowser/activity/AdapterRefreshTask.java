/*
 * Runnable that restarts every loader of a local resource list fragment's adapter, reading the
 * adapter from the fragment only when it runs.
 */
package miui.mihome.resourcebrowser.activity;

class AdapterRefreshTask implements Runnable {
    final LocalResourceListActivity fragment;

    AdapterRefreshTask(LocalResourceListActivity localResourceListActivity) {
        this.fragment = localResourceListActivity;
    }

    @Override
    public void run() {
        this.fragment.adapter.startAllLoaders();
    }
}
