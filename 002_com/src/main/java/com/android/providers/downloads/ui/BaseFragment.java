/*
 * Base for tab pages. It keeps a flag, set by the tab activity, saying whether this page is the
 * one the user sees, and it fires onVisibleChanged on each resume so subclasses can react. The
 * menu hooks default to no items.
 */
package com.android.providers.downloads.ui;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment
  extends miui.mihome.app.BaseFragment
{
  private boolean mVisibleForUser = false;
  
  public void onVisibleChanged() {}
  
  public void setVisibleForUser(boolean visible)
  {
    this.mVisibleForUser = visible;
  }
  
  public boolean isVisibleForUser()
  {
    return this.mVisibleForUser;
  }
  
  public void onResume()
  {
    super.onResume();
    onVisibleChanged();
  }
  
  public List<Integer> onFragmentCreateOptionsMenu(Menu menu)
  {
    // An empty list means this page adds no menu items.
    return new ArrayList();
  }
  
  public void onFragmentPrepareOptionsMenu(Menu menu, boolean isMainMenu) {}
  
  public void onFragmentOptionsItemSelected(MenuItem menuItem) {}
}
