/*
 * Drives a resource list in which tapping an audio item plays it and, in a picker context, records
 * it as the pick that finishWithResult returns to the calling activity. The constructor sets the
 * binder's callback as the ResourcePlayer's listener, so playback changes reach the
 * ResourceItemBinder that draws item state. Entering or leaving selection mode stops playback and
 * resets the binder, and so do pause and clean. clean also drops the static pickedResource, which
 * all instances share.
 */
package miui.mihome.resourcebrowser.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class AudioBatchResourceHandler extends BatchOperationHandler {

	/**
	 * Static, so one pick is shared by all instances; it holds only a resource that
	 * isLocalResource accepts, otherwise null.
	 */
	static Resource pickedResource;
	String selectedPath = null;
	private String TAG = "AudioBatchResourceHandler";
	protected ResourcePlayer audioPlayer;
	protected ResourceItemBinder selector;

	public AudioBatchResourceHandler(ResourceListFragment activity,
			ResourceListAdapter adapter, ResourceContext context) {
		super(activity, adapter, context);

		audioPlayer = new ResourcePlayer(mActivity, false);
		selector = new ResourceItemBinder(this);
		audioPlayer.setListener(selector.newCallback());

		overwriteExisting = true;

		setupPickerActionBar();
	}

	private void setupPickerActionBar() {
		if (resourceContext.isPicker()) {
			View existingView = mActivity.getActionBar().getCustomView();

			// The "picker" tag marks an action bar that is already set up, so a second handler on
			// the same activity does not inflate the custom title again or reattach its listeners.
			if (existingView == null || !"picker".equals(existingView.getTag())) {
				mActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
				mActivity.getActionBar().setCustomView(R.layout.v5_edit_mode_title_bar_with_default);
				View customView = mActivity.getActionBar().getCustomView();
				customView.setTag("picker");

				TextView titleTextView = (TextView) customView.findViewById(android.R.id.title);
				titleTextView.setText(R.string.resource_title_select_ringtone);

				customView.findViewById(android.R.id.button1)
						.setOnClickListener(new ClearSelectionListener(this));

				customView.findViewById(android.R.id.button2)
						.setOnClickListener(new RingtoneClickListener(this));
			}
		}
	}


	@Override
	public void bindItem(View itemView, Pair<Integer, Integer> indexes) {
		super.bindItem(itemView, indexes);
		// The binder draws its selection and playback state over what the base class bound.
		selector.bindState(itemView);
	}

	@Override
	protected void startSelection(View itemView, Pair<Integer, Integer> indexes) {
		super.startSelection(itemView, indexes);

		// Stopping playback and resetting the binder keep a picker highlight or a running sound
		// from carrying into batch selection.
		audioPlayer.stopPlaying();
		selector.reset();
	}

	@Override
	public void endSelection() {
		super.endSelection();

		audioPlayer.stopPlaying();
		selector.reset();
	}


	@Override
	protected void onItemClick(View itemView) {
		// Only a tap outside selection mode with display type 4 plays and picks; every other tap
		// goes to the base handling.
		if (!isInSelectionMode()
				&& resourceContext.getDisplayType() == 4) {
			onPickerItemClick(itemView);
		} else {
			super.onItemClick(itemView);
		}
	}
	final boolean isLocalResource(Resource resource) {
		if (resource == null) {
			return false;
		}
		// In system mode any non-null resource counts as local, without asking the status
		// resolver.
		return systemMode
				|| new ResourceStatusResolver(resource).getStatus().isLocal();
	}
	private void onPickerItemClick(View itemView) {
		Resource resource = getResource((Pair<Integer, Integer>) itemView.getTag());
		boolean isRing = audioPlayer.canPlay(resource);

		// A sound that is already running stops first, so at most one item plays; a resource the
		// player cannot play is still picked.
		audioPlayer.stopPlaying();
		if (isRing) {
			audioPlayer.startPlaying(resource);
		}
		if (isLocalResource(resource)) {
			pickedResource = resource;
		} else {
			pickedResource = null;
		}
		// selectedPath is updated even when the resource is not local and pickedResource was set
		// to null.
		selectedPath = getItemKey(resource);
		selector.toggleSelection(itemView);
	}

	@Override
	public void onPause() {
		super.onPause();
		audioPlayer.stopPlaying();
	}

	@Override
	public void clean() {
		super.clean();
		audioPlayer.stopPlaying();
		pickedResource = null;
	}

	protected void applyUsingPath(Resource resource) {
		resourceContext.setCurrentUsingPath(resource.getDownloadPath());
	}

	protected void finishWithResult(Resource result) {
		// A null result ends the activity with RESULT_CANCELED and no intent.
		int resultCode = Activity.RESULT_CANCELED;
		Intent response = null;
		if (result != null) {
			response = new Intent();
			String path = new ResourcePaths(result, resourceContext).getContentPath();
			response.putExtra("RESPONSE_PICKED_RESOURCE", path);
			// The same content path goes out twice: as a plain string, and as a URI made by
			// parseToUri under the ringtone manager's key.
			response.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ResourceHelper.parseToUri(path));

			resultCode = Activity.RESULT_OK;
		}

		mActivity.setResult(resultCode, response);
		mActivity.finish();
	}

	protected void onDownloadEvent(final Resource result) {
		Log.i(TAG, "do download event...");
		queueDownload(result);
	}
}
