/*
 * Download listener that passes each progress value, together with the SMS action it was created
 * for, to a static helper on QueryHost. Cancellation is ignored.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.base.model.action.SmsAction;
import com.miui.yellowpage.utils.DownloadListener;

class ProgressCallbackAdapter implements DownloadListener {
    final QueryHost fragment;
    final SmsAction logisticsInfo;

    ProgressCallbackAdapter(QueryHost fragment, SmsAction smsAction) {
        this.fragment = fragment;
        this.logisticsInfo = smsAction;
    }

    @Override
    public void onProgress(int progress) {
        QueryHost.access$4500(this.fragment, this.logisticsInfo, progress);
    }

    @Override
    public void onCancel() {
    }
}
