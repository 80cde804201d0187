/*
 * Passes the adapter's data groups to the app context, then initializes the fragment's data on its
 * first visible pass and clears that flag, or refreshes it on later passes, and finally notifies
 * the adapter.
 */
package miui.mihome.resourcebrowser.activity;

class DataSetRefreshRunnable implements Runnable {
    final BaseResourceFragment fragment;

    DataSetRefreshRunnable(BaseResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.mAppContext.setDataGroups(this.fragment.mAdapter.getDataSet());
        if (this.fragment.mFirstTimeVisible) {
            this.fragment.initializeDataSet();
            this.fragment.mFirstTimeVisible = false;
        } else {
            this.fragment.refreshDataSet();
        }
        this.fragment.mAdapter.notifyDataSetChanged();
    }
}
