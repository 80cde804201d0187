/*
 * Renders one navigation group as a title, an optional divider and a grid of items, and handles
 * taps and long-presses on those items. NavigationAdapter inflates it, sets a
 * NavigationGroupAdapter, and then calls bind, which stores the activity and group that the
 * listeners later read. A tap starts the item's intent and records the click. A long-press builds
 * a menu whose send-to-desktop action resizes the item's icon on a background thread and then
 * broadcasts a shortcut-install request carrying the item's intent, name and icon. A static helper
 * shows a dialog that starts adding an account.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;
import com.miui.yellowpage.base.net.StatisticReporter;

import miui.provider.yellowpage.utils.AccountHelper;

/**
 * Adds a long-press context menu to the sub items.
 */
public class NavigationGroupItem extends LinearLayout {
	private static final String TAG = "NavigationGroupItem";
	private TextView mName;
	private ImageView mDivider;
	private NavigationGroupGridView mGridView;
	private NavigationGroupAdapter mAdapter;
	/**
	 * Set by bind and read later by the click and menu listeners; both stay null until the first
	 * non-null bind.
	 */
	Activity mActivity;
	NavigationGroupDataEntry mEntry;

	public NavigationGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This must be called before bind, which uses mAdapter without a null check.
	 */
	public void setAdapter(NavigationGroupAdapter adapter) {
		mAdapter = adapter;
	}

	public void bind(Activity activity, NavigationGroupDataEntry dataEntry, int position) {
		// A null group leaves the view showing whatever it was last bound to.
		if (dataEntry != null) {
			mName.setText(dataEntry.getName());
			mAdapter.bind(dataEntry);
			// Setting the adapter again makes the grid reload from the group that was just bound.
			mGridView.setAdapter(mAdapter);
			mActivity = activity;
			mEntry = dataEntry;
			// Only the first group in the outer list hides its divider, so no line shows above it.
			mDivider.setVisibility(position == 0 ? GONE : VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views only exist after inflation, so bind must not run before this.
		mName = (TextView) findViewById(R.id.name);
		mDivider = (ImageView) findViewById(R.id.divider);
		mGridView = (NavigationGroupGridView) findViewById(R.id.container);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The grid position matches the index in the bound group, since the grid's adapter
				// serves that same group.
				NavigationItemDataEntry entry = mEntry.getItem(position);
				getContext().startActivity(entry.getIntent());
				String url = entry.getIntent().getStringExtra("web_url");
				StatisticReporter.recordNavigationClick(
						getContext(),
						String.valueOf(entry.getIntent().getIntExtra("hot_cat_id",
								-1)), url);
			}
		});
		mGridView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				mActivity.getMenuInflater().inflate(
						R.menu.yellowpage_navigation_grid_subitem_options, menu);
				// For an AdapterView the menu info is an AdapterContextMenuInfo, whose position is
				// the pressed item's adapter position.
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				final NavigationItemDataEntry item = mEntry.getItem(info.position);
				menu.setHeaderTitle(item.getName());
				// The child at that index supplies the icon bitmap used for the shortcut.
				NavigationSubItem childAt = (NavigationSubItem) ((ViewGroup) v).getChildAt(info.position);
				MenuItem sendToDesktopItem = menu.findItem(R.id.option_send_to_desktop);
				final NavigationSubItem itemView = childAt;
				MenuItem.OnMenuItemClickListener buttonListener = new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem arg0) {
						// Resizing runs in doInBackground, off the UI thread; onPostExecute then
						// runs on the UI thread to broadcast and show the toast.
						new AsyncTask<Void, Void, Bitmap>() {
							@Override
							public void onPostExecute(Bitmap result) {
									Intent shortcutIntent = item.getIntent();
									// The "source" extra marks launches from the shortcut, and
									// NEW_TASK with CLEAR_TASK starts the target in a fresh task
									// when the shortcut is tapped.
									shortcutIntent.putExtra("source", "launcher");
						shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									// The install request is limited to this app's own package,
									// and its action comes from
									// ContactsUtils.getInstallShortcutAction.
									Intent intent = new Intent();
									intent.setPackage(getContext().getPackageName());
									intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, result);
									intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
									intent.putExtra("android.intent.extra.CUSTOMIZED_ICON_SHORTCUT", true);
									intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getName());
									intent.setAction(ContactsUtils.getInstallShortcutAction());
									getContext().sendBroadcast(intent);
									result.recycle();
									Toast.makeText(getContext(),
										R.string.yellowpage_navigation_send_to_desktop_succeeded, Toast.LENGTH_LONG).show();
							}

							@Override
							protected Bitmap doInBackground(Void... params) {
								// The icon is scaled to the shortcut icon size with the border
								// width as padding, both read in pixels from resources.
								int itemSize = getContext().getResources().
										getDimensionPixelSize(R.dimen.shortcut_icon_size);
								int border_width = getContext().getResources().
										getDimensionPixelOffset(R.dimen.shortcut_icon_border_width);
								return ContactsUtils.resizeBitmapWithPadding(itemView.getIconBitmap(),
										itemSize, border_width);
							}
						}.execute();
						// Returning true marks the menu click as handled.
						return true;
					}

				};
				// The same listener is also passed, with the menu, view and menu info, to the
				// activity's onMiNGCreateContextMenu, so the activity must be an
				// ActionBarBaseActivity.
				sendToDesktopItem.setOnMenuItemClickListener(buttonListener);
				((ActionBarBaseActivity)mActivity).onMiNGCreateContextMenu(menu, v, menuInfo, buttonListener);
			}
		});
	}

	/**
	 * Shows a dialog with only a positive button; choosing it starts adding an account using
	 * loginAction, and the dialog's other button handling is left to the builder's defaults.
	 */
	public static void showLoginNoticeDlg(final Activity activity, String title,
			String msg, final String loginAction) {
		AlertDialogBuilder alert = new AlertDialogBuilder(activity);
		alert.setTitle(title).setMessage(msg).setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AccountHelper.addAccount2(activity, loginAction, null);
			}
		});
		alert.create().show();
	}
}
