/*
 * Shows the purchase task's progress dialog later, unless that dialog has been cleared or the
 * detail activity is finishing, where showing it could fail.
 */
package miui.mihome.resourcebrowser.activity;

class ShowDialogRunnable implements Runnable {
    final PurchaseThemeTask holder;

    ShowDialogRunnable(PurchaseThemeTask purchaseThemeTask) {
        this.holder = purchaseThemeTask;
    }

    public void run() {
        if (this.holder.progressDialog != null && !this.holder.owner.fragment.mDetailActivity.isFinishing()) {
            this.holder.progressDialog.show();
        }
    }
}
