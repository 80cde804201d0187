/*
 * Dialog callback bound to one SMS action and its detail fragment. Each progress change hands that
 * action and the reported count to the fragment's onSmsActionSelected. Cancelling does nothing.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.base.model.action.SmsAction;
import com.miui.yellowpage.utils.DialogCallback;

class DetailProgressListener implements DialogCallback {
    final DetailFragment fragment;
	final SmsAction item;
    
    DetailProgressListener(DetailFragment detailFragment, SmsAction smsAction) {
        this.fragment = detailFragment;
		this.item = smsAction;
    }
	
    @Override
    public void onCancel() {
    }
	
    @Override
    public void onProgressChanged(int totalCount) {
		fragment.onSmsActionSelected(item, totalCount);
    }
}
