/*
 * Runnable that, when run, tells the import fragment's adapter to load its data.
 */
package miui.mihome.resourcebrowser.activity;

class LoadDataRunnable implements Runnable {
    final ResourceImportFragment fragment;

    LoadDataRunnable(ResourceImportFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.mAdapter.loadData();
    }
}
