package com.miui.yellowpage.activity;

class SuspectNumberLoadRunnable implements Runnable {
   final LoadDataRunnable owner;
   
   SuspectNumberLoadRunnable(LoadDataRunnable runnable){
	   owner = runnable;
   }
   
	@Override
	public void run() {
		 // A null mData shows the empty state instead of calling showData.
		 if(owner.yellowPageActivity.mData != null) {
	        	owner.yellowPageActivity.showData();
	        } else {
	        	owner.yellowPageActivity.showEmpty();
	        }
	}

}
