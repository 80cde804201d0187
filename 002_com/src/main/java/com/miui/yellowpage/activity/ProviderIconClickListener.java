/*
 * Starts the intent stored in a loaded ShortcutResult when the source icon is tapped, using the
 * context kept by ProviderLoadedListenerImpl.
 */
package com.miui.yellowpage.activity;

import android.view.View;

class ProviderIconClickListener implements View.OnClickListener {
    final ProviderLoadedListenerImpl holder;
    final ShortcutResult result;
    
	ProviderIconClickListener(ProviderLoadedListenerImpl holder,ShortcutResult shortcutResult){
		
		this.holder = holder;	
		this.result=shortcutResult;
	}
	@Override
	public void onClick(View paramView) {
		holder.mContext.startActivity(result.mIntent);
	}
}
