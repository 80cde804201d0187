/*
 * Pager adapter that never creates or destroys fragments. The pages are the tab fragments the
 * activity has already added, and paging a page in or out only shows or hides it. Show and hide
 * calls are collected in one transaction, which instantiateItem or destroyItem begins on demand
 * and finishUpdate commits.
 */
package com.android.providers.downloads.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import normerio.miui.v5.view.PagerAdapter;

public class BaseTabActivity$ResourcePagerAdapter
  extends PagerAdapter
{
  final BaseTabActivity mActivity;
  private FragmentManager mFragmentManager = null;
  private FragmentTransaction mCurTransaction = null;
  
  public BaseTabActivity$ResourcePagerAdapter(BaseTabActivity activity)
  {
    this.mActivity = activity;
    this.mFragmentManager = activity.getFragmentManager();
  }
  
  public int getCount()
  {
    // The page count follows the activity's fragment list, which removeTabFragments can empty.
    return this.mActivity.mTabFragments.size();
  }
  
  public int getItemPosition(Object object)
  {
    return this.mActivity.mTabFragments.indexOf(object);
  }
  
  public Object instantiateItem(ViewGroup container, int position)
  {
    if (this.mCurTransaction == null) {
      this.mCurTransaction = this.mFragmentManager.beginTransaction();
    }
    Fragment fragment = (Fragment)this.mActivity.mTabFragments.get(position);
    
    this.mCurTransaction.show(fragment);
    return fragment;
  }
  
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    if (this.mCurTransaction == null) {
      this.mCurTransaction = this.mFragmentManager.beginTransaction();
    }
    Fragment fragment = (Fragment)object;
    this.mCurTransaction.hide(fragment);
  }
  
  public void finishUpdate(ViewGroup container)
  {
    if (this.mCurTransaction != null)
    {
      // Allowing state loss avoids an exception after the activity state is saved. Executing at
      // once applies the show or hide before the pager checks views.
      this.mCurTransaction.commitAllowingStateLoss();
      this.mCurTransaction = null;
      this.mFragmentManager.executePendingTransactions();
    }
  }
  
  public boolean isViewFromObject(View view, Object object)
  {
    // A page's view is the fragment's root view.
    return ((Fragment)object).getView() == view;
  }
  
  public boolean hasActionMenu(int position)
  {
    return false;
  }
}
