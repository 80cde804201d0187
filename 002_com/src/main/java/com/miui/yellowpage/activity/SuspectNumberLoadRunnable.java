package com.miui.yellowpage.activity;

class SuspectNumberLoadRunnable implements Runnable {
   final LoadDataRunnable owner;
   
   SuspectNumberLoadRunnable(LoadDataRunnable runnable){
	   owner = runnable;
   }
   
	@Override
	public void run() {
		 // A null page shows the empty state instead of the page.
		 if(owner.activity.mYellowPageInfo != null) {
	        	owner.activity.refreshViews();
	        } else {
	        	owner.activity.showEmpty();
	        }
	}

}
