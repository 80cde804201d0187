/*
 * Writes the mark type for the activity's number through markAntiSpam with flag false.
 * MarkNumberItemClickListener runs it through TaskExecutor, and index holds the type read from the
 * cursor, not the list position.
 */
package com.miui.yellowpage.activity;

import normerio.miui.provider.yellowpage.YellowPageUtils;

class MarkNumberSelectRunnable implements Runnable {
    final MarkNumberItemClickListener parent ;
    
   final int index;
   
   MarkNumberSelectRunnable(MarkNumberItemClickListener markNumberItemClickListener,int arg){
	   
	   this.parent = markNumberItemClickListener;
	   this.index = arg;
   }
	@Override
	public void run() {
		YellowPageUtils.markAntiSpam(parent.activity, parent.activity.mNumber, index, false);
	}
}
