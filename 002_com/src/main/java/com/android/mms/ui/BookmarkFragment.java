/*
 * Lists bookmarked messages through a ThreadListAdapter, which queries in onStart and drops its
 * cursor in onStop. The chosen row's MessageItem is handed to one shared MessageItemActions, which
 * then carries out the selected action. When hosted by PickerActivity, a tap creates a shortcut
 * for the row and no context menu is built. Otherwise a tap opens the same context menu as a long
 * press, and its item ids 0 to 3 map to forward, delete, open thread and copy.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

public class BookmarkFragment extends ListFragment {
	private View mRootView;
	private ListView mList;
	Activity mActivity;
    ThreadListAdapter adapter;
    private MessageItemActions menuHandler;
    boolean isPicker = false;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.bookmark, null);
		mActivity = getActivity();
        // This is set once per view creation, and it switches both tap handling and context menu
        // creation.
        if (mActivity instanceof PickerActivity) {
            isPicker = true;
        }
        menuHandler = new MessageItemActions(this);
		adapter = new ThreadListAdapter(mActivity);
		mList = (ListView) mRootView.findViewById(android.R.id.list);
		mList.setAdapter(adapter);
		mList.setOnCreateContextMenuListener(this);
		MessageUtils.setupListView(mList);

		// Show the tip if there is no bookmark.
		TextView emptyView = (TextView) mRootView.findViewById(R.id.empty);
		if (emptyView != null) {
			emptyView.setText(this.getResources().getString(
					R.string.bookmark_empty));
			mList.setEmptyView(emptyView);
		}

		setHasOptionsMenu(true);
		return mRootView;
	}
	
	@Override
    public void onStart() {
        super.onStart();
        adapter.startQuery();
    }
	
	@Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            // Releasing the cursor here pairs with the query started in onStart, so a restarted
            // fragment queries again.
            adapter.changeCursor(null);
        }
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (!isPicker) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Cursor cursor = (Cursor) adapter.getItem(info.position);
            MessageItem msgItem = adapter.getMessageItem(cursor);
            // When the row yields no MessageItem, the menu gets none of these items and no header.
            if (msgItem != null) {
                menuHandler.setMessageItem(msgItem);
                menu.setHeaderTitle(menuHandler.getMessage());
                // The second argument of each add is the id that onContextItemSelected switches
                // on; any other id goes to the superclass.
                menu.add(0, 2, 0, this.getResources().getString(R.string.view_bookmark));
    			menu.add(0, 3, 0, this.getResources().getString(R.string.copy_message_text));
                menu.add(0, 0, 0, this.getResources().getString(R.string.menu_forward));
                menu.add(0, 1, 0, this.getResources().getString(R.string.delete_bookmark));
                ((ixtavex.android.app.ActionBarBaseActivity)this.getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo);
            }
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case 0:
			menuHandler.forwardMessage();
			break;
		case 1:
			menuHandler.delete();
			break;
		case 2:
            menuHandler.openThread();
            break;
		case 3:
			menuHandler.copy();
			break;
		default:
			handled = super.onContextItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// ListView positions count header views, so they are subtracted first: with one header,
		// position 1 is adapter row 0, and a tap on the header (adjPosition -1) is ignored.
		int adjPosition = position - mList.getHeaderViewsCount();
		if (adjPosition >= 0) {
			if (isPicker) {
	            Cursor cursor = (Cursor) adapter.getItem(adjPosition);
	            menuHandler.setMessageItem(adapter.getMessageItem(cursor));
	            menuHandler.createShortcut();
	        } else if (v.getParent() != null) {
	        	v.showContextMenu();
	        }
		}
	}
}
