/*
 * Keeps the action bar title and custom view in step with the fragment back stack of
 * ExpressInquiryActivity, using the activity's title and visibility lists as stacks whose front
 * entry belongs to the current screen.
 */
package com.miui.yellowpage.activity;

import android.app.FragmentManager;
import android.view.View;

class ExpressInquiryBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ExpressInquiryActivity activity;
   final FragmentManager fragmentManager;
   
   ExpressInquiryBackStackListener(ExpressInquiryActivity expressInquiryActivity,FragmentManager fa){
	   
	   this.activity = expressInquiryActivity;
	   this.fragmentManager = fa;
   }
    @Override
    public void onBackStackChanged() {
        int entryCount = fragmentManager.getBackStackEntryCount();
    
        // Comparing with the count saved at the end of the last call tells a push from a pop:
        // going from 1 to 2 saves mCurrentTitle, going from 2 to 1 restores the front title. An
        // unchanged count also takes the pop branch.
        if (entryCount > activity.mBackStackEntryCount) { // A new item has been pushed onto the stack.

        	activity.mTitles.add(0, activity.mCurrentTitle);
            
        } else { // An item has been popped off the stack.

        	 String title = (String) activity.mTitles.remove(0);
        	 
            activity.mActionBar.setTitle(title);         
        	activity.mCustomViewVisibilities.remove(0);  
        }
      
        // mCustomViewVisibilities must still hold an entry here, or get(0) throws.
        if ((Boolean) activity.mCustomViewVisibilities.get(0)) {
        	activity.mCustomView.setVisibility(View.VISIBLE);
        } else {
        	activity.mCustomView.setVisibility(View.GONE);
        }
        activity.mBackStackEntryCount = entryCount;
    }
}
