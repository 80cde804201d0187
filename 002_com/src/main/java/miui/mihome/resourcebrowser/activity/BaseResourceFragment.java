/*
 * Base fragment for screens that list resources. Once the activity exists, it takes the current
 * context and controller from the shared ResourceBrowser, builds the subclass adapter and a batch
 * handler, and then wires the list view. Becoming visible posts a DataSetRefreshRunnable 200 ms
 * later; going invisible, pausing, stopping and destroying each pass their own stage code to the
 * adapter's onClean. Between onResume and onPause it observes the local and online controllers and
 * posts adapter notifications through its Handler when data changes. It also observes async tasks
 * through a counted progress bar, and it hands detail-screen results up to the host activity.
 */
package miui.mihome.resourcebrowser.activity;

import com.android.thememanager.util.ThemeAudioBatchHandler;
import com.miui.selterix.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import miui.mihome.async.AsyncTaskObserver;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.ResourceDataObserver;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.app.SDCardStatusListener;

public abstract class BaseResourceFragment extends ResourceFragment
	implements SDCardStatusListener,
		AsyncTaskObserver<Void, Resource, List<Resource>>,
		StoragePaths, ResourceDataObserver {
	
	protected Handler mHandler;
	public Activity mActivity;
	protected ListView mListView;
	protected View mProgressBar;
	protected ResourceBrowser mAppContext;
	public ResourceAdapter mAdapter;
	public ResourceContext mResContext;
	protected ResourceControllerHub mResController;
	boolean mFirstTimeVisible = true;

	/**
	 * Subclasses should override this method if necessary.
	 */
	protected void initializeDataSet() {
	}
	
	/**
	 * Subclasses should override this method if necessary.
	 */
	protected void refreshDataSet() {
	}
	
	/**
	 * All subclasses are required to implement this method.
	 */
	protected abstract ResourceAdapter getAdapter();
	/**
	 * All subclasses are required to implement this method.
	 */
	protected abstract int getContentView();
	/**
	 * All subclasses are required to implement this method.
	 */
	protected abstract int getSourceType();

	/**
	 * Final, so subclasses cannot replace this sequence and hook in through initParams, setupUI
	 * and the adapter, header and footer methods instead.
	 */
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mActivity = getActivity();
		mAppContext = ResourceBrowser.getInstance();
		mResContext = mAppContext.getCurrentResourceContext();
		mResController = mAppContext.getCurrentController();
		
		// When the shared context is incomplete, the host activity is finished and neither adapter
		// nor list is set up, so mAdapter and mListView stay null; the null checks in onPause,
		// onStop and onDestroy cover that case.
		if (ResourceHelper.isContextIncomplete()) {
			mActivity.finish();
		} else {
			initParams(); // Initialization is required to have adapter ready.
			setupUI(); // The list view need be ready before we add header and footer.
		}
	}
	
	/**
	 * Inflates with attachToRoot false, because the fragment framework adds the returned view to
	 * the container itself.
	 */
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		return layoutInflater.inflate(getContentView(), viewGroup, false);
	}
	
	@Override
	public void onVisibleChanged() {
		super.onVisibleChanged();
		if (isVisibleForUser()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	protected void onVisible() {
		// A new Handler is made on each call, so repeated visibility changes within 200 ms queue
		// one refresh each.
		new Handler().postDelayed(new DataSetRefreshRunnable(this), 200L);
	}
	
	protected void onInvisible() {
		mAdapter.onClean(0);
	}

	public void onResume() {
		super.onResume();
		
		// Puts this fragment's context and controller back into the shared ResourceBrowser,
		// because other screens replace them there.
		restoreParams();
		
		// Registration on every resume is undone in onPause, so data callbacks reach this fragment
		// only while it is resumed.
		mResController.getLocalController().addObserver(this);
		mResController.getOnlineController().addObserver(this);
		
		refreshCurrentUsingFlags();
		
		// Re-checks visibility so that a fragment which is already shown refreshes its data after
		// coming back to the foreground.
		onVisibleChanged();
	}
	
	protected void refreshCurrentUsingFlags() {
	}
	
	public void onPause() {
		// mAdapter is still null if onActivityCreated finished the activity before initParams ran.
		if (mAdapter != null) {
			mAdapter.onClean(2);
		}
		if (mResController != null) {
			mResController.getLocalController().removeObserver(this);
			mResController.getOnlineController().removeObserver(this);
		}
		
		super.onPause();
	}
	
	public void onStop() {
		if (mAdapter != null) {
			mAdapter.onClean(3);
		}
		super.onStop();
	}

	public void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onClean(4);
		}
		super.onDestroy();
	}
	
	/**
	 * Any result that carries data, whatever the request code, becomes the host activity's result
	 * and closes the host; results without data are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			mActivity.setResult(resultCode, data);
			mActivity.finish();
		}
	}

	/**
	 * The adapter must exist first because the batch handler takes it in its constructor; the
	 * handler is registered through addObserver before the adapter receives it.
	 */
	protected void initParams() {
		mAdapter = getAdapter();
		mAdapter.setResourceController(mResController);
		
		BatchResourceHandler batchOperationHandler = getBatchOperationHandler();
		batchOperationHandler.setResourceController(mResController);
		batchOperationHandler.setSourceType(getSourceType());
		addObserver(batchOperationHandler);
		
		mAdapter.setResourceBatchHandler(batchOperationHandler);
		mHandler = new Handler();
	}
	
	protected void restoreParams() {
		mAppContext.setCurrentResourceContext(mResContext);
		mAppContext.setCurrentController(mResController);
	}
	
	/**
	 * getView() is non-null here because onCreateView has already returned the layout, which must
	 * contain a ListView with id android.R.id.list and a view with id progressbar.
	 */
	protected void setupUI() {
		mListView = (ListView) getView().findViewById(android.R.id.list);
		
		View headerView = getHeaderView();
		if (headerView != null) {
			// This comes before setAdapter because ListView on older platform versions throws if a
			// header is added after an adapter is set.
			mListView.addHeaderView(headerView);
		}
		
		View footerView = getFooterView();
		if (footerView != null) {
			mListView.addFooterView(footerView);
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setFastScrollEnabled(true);
		mListView.setDividerHeight(0);
		mProgressBar = getView().findViewById(R.id.progressbar);
	}
	
	protected BatchResourceHandler getBatchOperationHandler() {
		// The resource type comes from the context's extra meta and falls back to -1 when it is
		// absent; every other format gets the plain handler.
		if (mResContext.getResourceFormat() == 3) {
			// The theme manager's sounds: its apply sets the sound of the list's kind.
			return new ThemeAudioBatchHandler(this, mAdapter, mResContext, (Long) mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L));
		}
		return new BatchResourceHandler(this, mAdapter, mResContext);
	}
	
	protected View getHeaderView() {
		return null;
	}
	
	protected View getFooterView() {
		return null;
	}
	
	/**
	 * The pair's first value goes out as the item index and its second as the group, and the group
	 * also picks the source type through getSourceType(int). Request code 1 brings the answer back
	 * to onActivityResult. Example: position (4, 1) sends index 4, group 1 and getSourceType(1).
	 */
	public void startDetailActivityForResource(Pair<Integer, Integer> selectedPosition) {
		Intent intent = new Intent();
		Pair<String, String> pairClsName = getResourceDetailActivity();
		intent.setClassName(pairClsName.first, pairClsName.second);
		intent.putExtra("REQUEST_RES_INDEX", selectedPosition.first);
		intent.putExtra("REQUEST_RES_GROUP", selectedPosition.second);
		intent.putExtra("REQUEST_SOURCE_TYPE", getSourceType(((Integer)selectedPosition.second).intValue()));
		addExtraDataForDetailActivity(intent);
		startActivityForResult(intent, 1);
	}
	
	protected void addExtraDataForDetailActivity(Intent intent) {
	}
	
	protected Pair<String, String> getResourceDetailActivity() {
		return new Pair<String, String>(mResContext.getDetailActivityPackage(),
				mResContext.getDetailActivityClass());
	}
	
	/**
	 * By default this ignores the group and returns the fragment-wide source type; subclasses with
	 * mixed groups can override it.
	 */
	protected int getSourceType(int resId) {
		return getSourceType();
	}
	
	@Override
	public void onDataUpdateSuccessful(Resource resource0) {
		// Posting through mHandler runs the adapter notification on the thread that created it in
		// initParams rather than on the caller's thread.
		mHandler.post(new AdapterNotifyRunnable(this));
	}
	
	@Override
	public void onDataSetUpdateSuccessful(){
		mHandler.post(new AdapterNotifyRunnable(this));
	}
	
	@Override
	public void onDataUpdating(Resource resource0) {
	}
	
	@Override
	public void onDataUpdateFailed(Resource resource0) {
	}
	
	@Override
	public void onDataSetUpdating(){
	}

	@Override
	public void onDataSetUpdateFailed() {
	}

	@Override
	public void onStatusChanged(boolean hasSdCardAvailable) {
		// The dialog shows on any change, whether the card appeared or went away, since the flag
		// is not read.
		ResourceHelper.showErrorDialog(mActivity);
	}

	@Override
	public void onPreExecute() {
		setProgressBarVisibility(true);
	}
	
	@Override
	public void onPostExecute(List<Resource> array) {
		setProgressBarVisibility(false);
	}

	@Override
	public void onProgressUpdate(Resource... values) {
	}
	
	@Override
	public void onCancelled() {
		// A cancel with no count yet stores 0; otherwise it takes one off, and the bar hides once
		// the count is zero or below.
		Integer count = (Integer) mProgressBar.getTag();
		if (count == null) {
			count = 0;
		} else {
			count--;
		}
		mProgressBar.setTag(count);
		if (count <= 0) {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows or hides the progress bar. Calls are counted in the bar's tag,
	 * so the bar stays visible while any show is still pending.
	 */
	public void setProgressBarVisibility(boolean isVisible) {
		// Example: two onPreExecute calls give a count of 2; the first onPostExecute brings it to
		// 1 and the bar stays, and the second brings it to 0 and hides it. A hide with no tag yet
		// stores 0.
		Integer count = (Integer) mProgressBar.getTag();
		if (count == null) {
			count = isVisible ? 1 : 0;
		} else {
			count += isVisible ? 1 : -1;
		}
		mProgressBar.setTag(count);
		if (count > 0) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
