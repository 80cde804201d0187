/*
 * The update management screen: a list of apps that have updates, a header and a container that
 * lead to the user's apps, and a footer that leads to the update history. onCreateView builds the
 * views and attaches the listeners. onStart registers the app-data observer, the loading view as
 * the update listener, and a global download listener, and then reloads. onStop removes those same
 * three registrations. A context menu on list rows offers three actions, and refresh resets the
 * data manager before reloading it.
 */
package com.xiaomi.market.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.data.DownloadCallback;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.BaseTabActivity;
import com.xiaomi.market.widget.Refreshable;
import com.xiaomi.market.widget.TabViewWithIcon;

import java.util.ArrayList;

public class UpdateManagementFragment extends BaseFragment implements Refreshable {
 UpdateAppsAdapter updateAdapter;
 private View updateListHeader;
 LocalAppManager dataManager = LocalAppManager.getInstance();
 private ListView updateList;
 private View mRootView;
 protected EmptyLoadingView loadingView;
 View myAppContainer;
 ArrayList<LocalPackageInfo> items = new ArrayList<>();
 private LocalAppsCallback dataObserver = new AppDataChangeListener(this);
 private AdapterView.OnItemClickListener itemClickListener = new UpdateItemClickListener(this);
 private View.OnClickListener myAppClickListener = new MyAppsClickListener(this);
 private View updateListFooter;
 private View.OnClickListener footerClickListener = new HistoryClickListener(this);
 private DownloadCallback connectionListener = new UiThreadCallback(this);
 ActionBar.Tab updateTab;
 TabViewWithIcon tabView;

 public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
  mRootView = layoutInflater.inflate(R.layout.market_management, null);
  myAppContainer = (RelativeLayout) mRootView.findViewById(R.id.my_app_container);
  myAppContainer.setOnClickListener(myAppClickListener);
  updateListHeader = layoutInflater.inflate(R.layout.market_management_list_header, null);
  updateListHeader.setOnClickListener(myAppClickListener);
  updateListFooter = layoutInflater.inflate(R.layout.market_update_history_footer, null);
  updateListFooter.findViewById(R.id.action).setOnClickListener(footerClickListener);
  updateList = (ListView) mRootView.findViewById(R.id.update_list);
  // The header and footer are added before setAdapter, which ListView requires on older platform
  // releases.
  updateList.addHeaderView(updateListHeader);
  // The footer is added as not selectable, so a tap on the row does nothing and only its action
  // button responds.
  updateList.addFooterView(updateListFooter, null, false);
  loadingView = (EmptyLoadingView) mRootView.findViewById(R.id.loading);
  loadingView.setProgressText(getString(R.string.market_loading_update_list));
  loadingView.setNoFitnessText(getString(R.string.market_no_update));
  loadingView.setSearchButtonText(getString(R.string.market_update_history_title));
  loadingView.setRefreshListener(this);
  loadingView.setSearchClickListener(footerClickListener);
  // The loading view also serves as the empty view: its retry calls refresh, and its search button
  // opens the update history through the footer listener.
  updateList.setEmptyView(loadingView);
  updateAdapter = new UpdateAppsAdapter(activity);
  updateList.setAdapter(updateAdapter);
  updateList.setRecyclerListener(updateAdapter);
  updateList.setOnItemClickListener(itemClickListener);
  updateList.setOnCreateContextMenuListener(this);
  // updateTab stays null when the hosting activity is not a BaseTabActivity.
  if (activity instanceof BaseTabActivity) {
   updateTab = ((BaseTabActivity) activity).getTabByKey(getString(R.string.market_management_tag));
  }
  iconResources = new NumberBadge(ToastUtils.getContext().getResources());
  return mRootView;
 }

 public void onStart() {
  super.onStart();
  if (myAppContainer.getVisibility() == View.GONE) {
   myAppContainer.setVisibility(View.VISIBLE);
  }
  // The observers are registered before reload, so the reload's results reach this fragment.
  dataManager.addAppListener(dataObserver);
  dataManager.setUpdateListener(loadingView);
  DownloadInstallManager.getInstance().addGlobalListener(connectionListener);
  dataManager.reload();
 }

 public void onStop() {
  // This unregisters exactly what onStart registered, which keeps the registrations balanced
  // across start and stop cycles.
  dataManager.removeAppListener(dataObserver);
  dataManager.setUpdateListener(null);
  DownloadInstallManager.getInstance().removeGlobalListener(connectionListener);
  super.onStop();
 }

 NumberBadge iconResources;

 public void onDestroy() {
  super.onDestroy();
  // The badge is created in onCreateView, so onCreateView must have run first, or iconResources is
  // null here.
  iconResources.recycle();
 }

 public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
  if (view instanceof ListView) {
   // The menu info id is used as the adapter position. Only AppItem entries get a menu, with item
   // ids 0, 1 and 2.
   Object item = updateAdapter.getItem((int) ((AdapterView.AdapterContextMenuInfo) contextMenuInfo).id);
   if (item instanceof AppItem) {
    contextMenu.setHeaderTitle(((AppItem) item).appInfo.displayName);
    contextMenu.add(0, 0, 0, getResources().getString(R.string.market_menu_update));
    contextMenu.add(0, 1, 0, getResources().getString(R.string.market_menu_ignore));
    contextMenu.add(0, 2, 0, getResources().getString(R.string.market_menu_detail));
   }
  }
 }

 public boolean onContextItemSelected(MenuItem menuItem) {
  View view = ((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).targetView;
  if (view instanceof UpdateAppItem) {
   // The ids match onCreateContextMenu: 0 opens the detail with a ref, 1 ignores the update, and 2
   // opens the app detail. Any other id or view falls through to the superclass.
   switch (menuItem.getItemId()) {
    case 0:
     ((UpdateAppItem) view).openDetailWithRef();
     return true;
    case 1:
     ((UpdateAppItem) view).ignoreUpdate();
     return true;
    case 2:
     ((UpdateAppItem) view).openAppDetail();
     return true;
   }
  }
  return super.onContextItemSelected(menuItem);
 }

 /**
  * This is called by the empty view's retry; it resets the data manager and then reloads it.
  */
 public void refresh() {
  dataManager.reset();
  dataManager.reload();
 }
}
