/*
 * Hosts tab pages: a title indicator bound to a view pager whose adapter shows and hides the
 * fragments. onCreate must build the adapter and the indicator tabs before the fragments, because
 * one fragment is made per indicator tab. Subclasses supply the tabs and the fragment for each
 * index. Page changes flow from the pager to onPageSelected, then selectTab, which marks the old
 * fragment hidden and the new one visible and rebuilds the options menu.
 */
package com.android.providers.downloads.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.thememanager.view.TitleIndicator;
import com.android.thememanager.view.TabItem;

import java.util.ArrayList;
import java.util.List;

import ming.util.VersionManager;

import miui.mihome.app.MiuiBaseActivity;

import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;

public abstract class BaseTabActivity
  extends MiuiBaseActivity
  implements ViewPagerListener
{
  static
  {
    // On those versions, AsyncTasks are switched to the thread pool by default, so they run in
    // parallel rather than one at a time.
    if (VersionManager.isLaterThanHoneycombMR2()) {
      AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }
  
  protected List<BaseFragment> mTabFragments = new ArrayList();
  protected List<List<Integer>> mFragmentsMenuId = new ArrayList();
  protected ViewPager mViewPager;
  protected TitleIndicator mIndicator;
  protected BaseTabActivity$ResourcePagerAdapter mPageAdapter;
  protected int mCurrentPagePosition;
  private static final int VIEW_PAGE_ID = 1;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903651);
    
    this.mViewPager = ((ViewPager)findViewById(android.R.id.tabcontent));
    
    this.mIndicator = ((TitleIndicator)findViewById(2131690602));
    
    this.mIndicator.setViewPager(this.mViewPager);
    
    createPagerAdapter();
    createIndicatorBar();
    // Must follow createIndicatorBar, since the fragment loop counts the indicator's tabs.
    createTabFragments();
    this.mIndicator.setCurrentTab(0);
  }
  
  public void setCurrentPagePos(int position)
  {
    this.mCurrentPagePosition = position;
  }
  
  public void createPagerAdapter()
  {
    this.mPageAdapter = getResourcePagerAdapter();
    this.mViewPager.setAdapter(this.mPageAdapter);
    this.mViewPager.setOnPageChangeListener(this);
  }
  
  protected BaseTabActivity$ResourcePagerAdapter getResourcePagerAdapter()
  {
    return new BaseTabActivity$ResourcePagerAdapter(this);
  }
  
  public void createIndicatorBar()
  {
    List<TabItem> tabs = getIndicatorTabs();
    for (TabItem tab : tabs) {
      this.mIndicator.addTab(tab);
    }
  }
  
  public void createTabFragments()
  {
    FragmentManager fm = getFragmentManager();
    Fragment fragment = null;
    
    FragmentTransaction transaction = fm.beginTransaction();
    
    this.mTabFragments.clear();
    for (int i = 0; i < this.mIndicator.getTabCount(); i++)
    {
      // A fixed tag per index lets fragments restored after the activity is recreated be found and
      // reused instead of added twice.
      String tag = "tag-" + i;
      fragment = fm.findFragmentByTag(tag);
      if (fragment == null)
      {
        fragment = initTabFragment(i);
        transaction.add(android.R.id.tabcontent, fragment, tag);
        // Added hidden. The pager adapter shows each one when its page comes in.
        transaction.hide(fragment);
      }
      this.mTabFragments.add((BaseFragment)fragment);
    }
    transaction.commitAllowingStateLoss();
    // Runs the transaction now, so the fragments are attached before the first tab is marked
    // visible.
    fm.executePendingTransactions();
    
    ((BaseFragment)this.mTabFragments.get(0)).setVisibleForUser(true);
  }
  
  private void selectTab(int position, boolean fromUser)
  {
    // Selecting the current page again does nothing.
    if (position != this.mCurrentPagePosition)
    {
      // The old page is told it is hidden before the index moves to the new page.
      changeFragmentVisibility(this.mCurrentPagePosition, false);
      this.mCurrentPagePosition = position;
      if (fromUser) {
        this.mViewPager.setCurrentItem(this.mCurrentPagePosition, true);
      }
      // Rebuilds the menu so the new page's menu hooks take effect.
      invalidateOptionsMenu();
      changeFragmentVisibility(this.mCurrentPagePosition, true);
    }
  }
  
  public void setCurrentPagePosition(int position)
  {
    this.mCurrentPagePosition = position;
  }
  
  protected abstract List<TabItem> getIndicatorTabs();
  
  protected abstract BaseFragment initTabFragment(int paramInt);
  
  public int getTabCount()
  {
    return this.mTabFragments.size();
  }
  
  public void changeFragmentVisibility(int position, boolean visible)
  {
    BaseFragment fragment = (BaseFragment)this.mTabFragments.get(position);
    fragment.setVisibleForUser(visible);
    fragment.onVisibleChanged();
  }
  
  public void removeTabFragments()
  {
    FragmentManager fm = getFragmentManager();
    
    FragmentTransaction transaction = fm.beginTransaction();
    for (int i = 0; i < this.mTabFragments.size(); i++) {
      transaction.remove((BaseFragment)this.mTabFragments.get(i));
    }
    transaction.commitAllowingStateLoss();
    fm.executePendingTransactions();
    
    // Only the fragment list is cleared. The indicator keeps its tabs.
    this.mTabFragments.clear();
  }
  
  public void onPageScrollStateChanged(int state) {}
  
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // The indicator offset is the full page stride times the position, plus the drag. For width
    // 720, margin 0, position 1 and 100 px dragged, the offset is 820.
    this.mIndicator.updateIndicatorPosition((this.mViewPager.getWidth() + this.mViewPager.getPageMargin()) * position + positionOffsetPixels);
  }
  
  public void onPageSelected(int position)
  {
    selectTab(position, false);
    this.mIndicator.setCurrentTab(position);
  }
}
