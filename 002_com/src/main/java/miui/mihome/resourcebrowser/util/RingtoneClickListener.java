/*
 * Click handler that finishes the owning AudioBatchResourceHandler with the static pickedResource.
 * When nothing is picked, it shows a toast asking the user to select a ringtone and does not
 * finish.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

import com.xiaomi.common.library.utils.ToastUtils;

class RingtoneClickListener implements View.OnClickListener {
    final AudioBatchResourceHandler owner;

    RingtoneClickListener(final AudioBatchResourceHandler owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        if (AudioBatchResourceHandler.pickedResource == null) {
            ToastUtils.makeToastResource(this.owner.mActivity, com.miui.selterix.R.string.resource_tip_select_ringtone, 1).show();
            return;
        }
        this.owner.finishWithResult(AudioBatchResourceHandler.pickedResource);
    }
}
