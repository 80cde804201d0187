package com.miui.yellowpage.activity;

import miui.provider.yellowpage.q;

class MarkNumberSelectRunnable implements Runnable {
    final MarkNumberItemClickListener parent ;
    
   final int index;
   
   MarkNumberSelectRunnable(MarkNumberItemClickListener markNumberItemClickListener,int arg){
	   
	   this.parent = markNumberItemClickListener;
	   this.index = arg;
   }
	@Override
	public void run() {
		// Passes the chosen mark type for mNumber. MarkNumberClearListener passes -1 and true
		// instead.
		q.b(parent.activity, parent.activity.mNumber, index, false);
	}
}
