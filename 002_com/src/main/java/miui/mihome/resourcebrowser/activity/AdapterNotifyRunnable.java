/*
 * Runnable that, when run, tells the given fragment's adapter its data set changed, so the list
 * redraws.
 */
package miui.mihome.resourcebrowser.activity;

class AdapterNotifyRunnable implements Runnable {
    final BaseResourceFragment fragment;

    AdapterNotifyRunnable(BaseResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.mAdapter.notifyDataSetChanged();
    }
}
