/*
 * Checks whether the current resource's product is owned and, if not, tries a free purchase when
 * the resource is present locally. On success it opens comment editing; otherwise it shows a long
 * toast. The progress dialog is built in onPreExecute but only shown through a runnable posted 500
 * ms later, and onPostExecute dismisses it and clears the field.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

class PurchaseThemeTask extends AsyncTask<Void, Void, Boolean> {
    ProgressDialog progressDialog;
    final LoginResultListener owner;

    PurchaseThemeTask(LoginResultListener param) {
        this.owner = param;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.owner.fragment.mDetailActivity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.owner.fragment.mDetailActivity.getString(2131493843));
        this.progressDialog.setCancelable(false);
        this.owner.fragment.mHandler.postDelayed(new ShowDialogRunnable(this), 500);
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        String productId = this.owner.fragment.mResource.getProductId();
        boolean z = false;
        // A null or empty product id skips both calls and reports false.
        if (!TextUtils.isEmpty(productId)) {
            try {
                // The status map is read by product id. A missing entry unboxes null and throws,
                // which the catch below turns into false.
                z = ((Boolean) OnlineUrlFactory.fetchProductStatus(productId).get(productId)).booleanValue();
                // The free purchase is tried only when the product is not owned and the resource
                // is local.
                if (!z && new ResourceStatusResolver(this.owner.fragment.mResource).getStatus().isLocal()) {
                    z = this.owner.fragment.purchaseFreeTheme();
                }
            } catch (Exception e) {
                // Every exception path ends with a result of false. The status lookup either
                // throws before z is set, or z is false when the purchase throws.
                e.printStackTrace();
            }
        }
        return Boolean.valueOf(z);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
        // The dialog is dismissed first, then nothing more is shown when the activity is already
        // finishing.
        if (this.owner.fragment.mDetailActivity.isFinishing()) {
            return;
        }
        if (bool.booleanValue()) {
            this.owner.fragment.startCommentEditActivity();
        } else {
            Toast.makeText(this.owner.fragment.mDetailActivity, 2131493837, 1).show();
        }
    }
}
