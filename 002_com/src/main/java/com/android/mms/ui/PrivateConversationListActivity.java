/*
 * Hosts the private-message conversation list and a search fragment that share one container.
 * onCreate puts both fragments in place with the search one hidden. startSearch starts an action
 * mode through actionModeCallback, and showSearchFragment switches the search fragment's
 * visibility. The searchMode flag decides whether back and the home button leave search or close
 * the screen. A menu item opens PrivatePreferenceActivity.
 */
package com.android.mms.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.miui.selterix.R;

public class PrivateConversationListActivity extends ixtavex.android.app.ActionBarBaseActivity {
  private Activity mActivity;

  ConversationListFragment2 conversationFragment;

  private boolean searchMode = false;
  miui.v5.view.SearchActionModeImpl actionMode;
  private miui.v5.view.SearchModeCallback actionModeCallback = new ActionModeCallback(this);
  private ActionBar actionBar;
  TextWatcher searchWatcher = new SearchTextWatcher(this);
  
  SearchFragment searchFragment;

  View anchorView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.private_conversation_list_screen);
    mActivity = this;

    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();

    // Looks each fragment up by tag first, because after the activity is recreated it is already
    // attached; adding it again would put a second instance in the container.
    conversationFragment = (ConversationListFragment2) fragmentManager.findFragmentByTag(
        "ConversationFragment");
    if (conversationFragment == null) {
      conversationFragment = new ConversationListFragment2();
      ft.add(R.id.private_container, conversationFragment, "ConversationFragment");
    }
    
    searchFragment = (SearchFragment) fragmentManager.findFragmentByTag("SearchFragment");
    if (searchFragment == null) {
      searchFragment = new SearchFragment();
      ft.add(R.id.private_container, searchFragment, "SearchFragment");
    }
    
    actionBar = getActionBar();
    actionBar.setTitle(R.string.private_message);
    
    // The search fragment starts hidden. executePendingTransactions applies the transaction at
    // once, so both fragments exist before onCreate returns.
    ft.hide(searchFragment);
    ft.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
  }
  
  
  public void startSearch(View anchor, View actBar) {
    anchorView = anchor;
    
    // The anchor is kept in a package-visible field. The returned mode is cast to
    // SearchActionModeImpl and kept in actionMode.
    actionMode = (miui.v5.view.SearchActionModeImpl) startActionMode(actionModeCallback);
  }

  final void showSearchFragment(boolean show) {
    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    
    if(show) {
      ft.show(searchFragment);
    } else {
      ft.hide(searchFragment);
    }
    
    // Commits only a non-empty transaction and executes it at once, so the visibility change takes
    // effect before this method returns.
    if(!ft.isEmpty()) {
      ft.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
    }
  }

  final void setSearchMode(boolean flag) {
    // Acts only when the flag actually changes. Leaving search mode passes a null text with zero
    // counts to searchWatcher.
    if(searchMode != flag) {
      searchMode = flag; 
      if (!searchMode) {
        searchWatcher.onTextChanged(null, 0, 0, 0);
      }
    }
  }

  @Override
  public void onBackPressed() {
    if(searchMode) {
      setSearchMode(false);
    } else {
      super.onBackPressed();
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    menu.clear();
    menu.add(0, 0, 0, R.string.private_settings)
        .setIcon(R.drawable.v5_bottom_bar_setting_icon_light)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0: {
        Intent intent = new Intent(mActivity, PrivatePreferenceActivity.class);
        startActivity(intent);
        break;
      }

      case android.R.id.home: {
        // In search mode, home behaves like back and only leaves search mode; otherwise it closes
        // the activity.
        if(searchMode) {
          onBackPressed();
        } else  {
          finish();
        }
        break;
      }
      default:
        return false;
    }
    return true;
  }

}
