/*
 * Counts fresh successes on the owning RequestLoader: only OK states that did not come from cache
 * increment successCount.
 */
package com.miui.yellowpage.loader;

import com.miui.yellowpage.request.BaseResult.State;

class SuccessCounter implements StateListener {
	final RequestLoader owner;
	
	SuccessCounter(RequestLoader owner){
		this.owner = owner;
	}

	@Override
	public void onRequestResult(int type, State state, boolean fromCache) {
		if(state == State.OK && !fromCache) {
			owner.successCount++;
		}
		
	}

}
