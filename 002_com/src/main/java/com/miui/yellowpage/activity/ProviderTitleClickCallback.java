/*
 * Starts the loaded result's intent from the context held by ProviderLoadedListenerImpl when the
 * clickable span over the source title is tapped.
 */
package com.miui.yellowpage.activity;

import com.miui.yellowpage.utils.ClickListener;

class ProviderTitleClickCallback implements ClickListener {
    final ProviderLoadedListenerImpl holder;
    final ShortcutResult result;
    
    ProviderTitleClickCallback(ProviderLoadedListenerImpl holder,ShortcutResult shortcutResult){
    	
    	this.holder =holder;
        this.result=shortcutResult;
    }
	@Override
	public void onClick() {
		holder.mContext.startActivity(result.mIntent);
	}
}
