/*
 * Confirms a pick. If FormatBatchOperationHandler's static sPickedResource is set, it is passed to
 * the handler's handlePickEvent. If it is null, a toast is shown instead and nothing is picked.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

import com.xiaomi.common.library.utils.ToastUtil;

class PickClickListener implements View.OnClickListener {
    final FormatBatchOperationHandler picker;

    PickClickListener(FormatBatchOperationHandler pickHandler) {
        this.picker = pickHandler;
    }

    public void onClick(View view) {
        if (FormatBatchOperationHandler.sPickedResource == null) {
            ToastUtil.makeToast(this.picker.mActivity, 2131493869, 1).show();
        } else {
            this.picker.handlePickEvent(FormatBatchOperationHandler.sPickedResource);
        }
    }
}
