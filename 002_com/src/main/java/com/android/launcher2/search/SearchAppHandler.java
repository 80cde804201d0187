/*
 * Runs the delayed work that the search view posts while it closes. MSG_SELECT_APP highlights an
 * item on its desktop page or in the hot seats. MSG_LAUNCH_APP starts the tapped result's intent
 * and records the launch with the T9 search manager. The delays are at least 200 ms, the length of
 * the close animations.
 */
package com.android.launcher2.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.launcher2.CellLayout;
import com.android.launcher2.LauncherSettings;
import com.android.launcher2.WorkspaceItemInfo;

import miui.mihome.t9.T9SearchManager;

class SearchAppHandler extends Handler {

	final SearchAppView owner;

	// 定位并选中 App
	public static final int MSG_SELECT_APP = 1;

	// 启动 App
	public static final int MSG_LAUNCH_APP = 2;

	SearchAppHandler(SearchAppView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SELECT_APP: {
				// Only desktop and dock (-101) items are highlighted. Any other container
				// does nothing here.
				WorkspaceItemInfo itemInfo = (WorkspaceItemInfo) msg.obj;
				// -101: 底栏
				if (itemInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
					// The page is looked up by the stored screen id; if no page matches, nothing
					// is highlighted.
					CellLayout cl = owner.launcher.getWorkspace().getCellLayout(itemInfo.screenId);
					if (cl != null) {
						cl.highlightItem(itemInfo.id);
					}
				} else if (itemInfo.container == -101L) {
					owner.launcher.getHotSeats().highlightItemWithId(itemInfo.id);
				}
			}
				break;
			case MSG_LAUNCH_APP: {
				// msg.obj is the clicked grid cell, and its tag holds the SearchAppItemInfo.
				View view = (View) msg.obj;
				SearchAppItemInfo appItemInfo = (SearchAppItemInfo) view.getTag();

				owner.launcher.startActivity(appItemInfo.intent, appItemInfo, view);

				// Records usage under the item's database id, the same id the T9 entry carried.
				T9SearchManager.getInstance().recordContactUsage(appItemInfo.id);
				break;
			}
		}
	}
}
